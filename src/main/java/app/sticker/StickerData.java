/*
 * Keeps six fixed lists of image resource ids and a shared list of placed Sticker objects, all in
 * static fields. initResourceIds fills the id lists, and buildStickerResults turns one of those
 * lists into Sticker results marked by whether each id is already used in stickers. Because
 * nothing is instance state, every caller reads and writes the same lists. The id lists stay empty
 * until initResourceIds has run at least once.
 */
package app.sticker;

import model.Sticker;

import java.util.ArrayList;

import yta.doubleexposure.blendme.photomixer.photoblender.R;

public class StickerData {

    /**
     * Stickers already in use, matched by getStickerId in buildStickerResults; initResourceIds
     * never resets this list, so its contents outlive reinitialisation.
     */
    public static ArrayList<Sticker> stickers = new ArrayList<>();
    /**
     * Each id list stays empty until initResourceIds runs; after that they hold 30, 30, 28, 50, 20
     * and 25 ids in declaration order, with the list index being the position of the add call.
     */
    public static ArrayList<Integer> stickerIdsA = new ArrayList<>();
    public static ArrayList<Integer> stickerIdsR = new ArrayList<>();
    public static ArrayList<Integer> stickerIdsE = new ArrayList<>();
    public static ArrayList<Integer> stickerIdsB = new ArrayList<>();
    public static ArrayList<Integer> helloIds = new ArrayList<>();
    public static ArrayList<Integer> stickerIdsS2 = new ArrayList<>();

    /**
     * Output of buildStickerResults, one entry per input id; initResourceIds replaces it with a
     * new empty list.
     */
    public static ArrayList<Sticker> stickerResults = new ArrayList<>();
    /**
     * Scratch flag for the id currently being checked in buildStickerResults; being static, it is
     * shared, so two overlapping calls would corrupt each other's flags.
     */
    public static boolean matched = false;

    /**
     * Assigns new lists instead of clearing the old ones, so calling it again does not append a
     * second copy of every id. Code that kept a reference to a former list keeps seeing the old
     * contents.
     */
    public static void initResourceIds (){

        // Replacing the list objects here also empties them before the adds below, so each list
        // ends with exactly its own entries.
        stickerIdsA = new ArrayList<>();
        stickerIdsR = new ArrayList<>();
        stickerIdsE = new ArrayList<>();
        stickerIdsB = new ArrayList<>();
        helloIds = new ArrayList<>();
        stickerIdsS2 = new ArrayList<>();
        stickerResults = new ArrayList<>();

        // Indices follow add order, so index 0 is a1 and index 29 is a30.
        stickerIdsA.add(R.mipmap.a1);
        stickerIdsA.add(R.mipmap.a2);
        stickerIdsA.add(R.mipmap.a3);
        stickerIdsA.add(R.mipmap.a4);
        stickerIdsA.add(R.mipmap.a5);
        stickerIdsA.add(R.mipmap.a6);
        stickerIdsA.add(R.mipmap.a7);
        stickerIdsA.add(R.mipmap.a8);
        stickerIdsA.add(R.mipmap.a9);
        stickerIdsA.add(R.mipmap.a10);
        stickerIdsA.add(R.mipmap.a11);
        stickerIdsA.add(R.mipmap.a12);
        stickerIdsA.add(R.mipmap.a13);
        stickerIdsA.add(R.mipmap.a14);
        stickerIdsA.add(R.mipmap.a15);
        stickerIdsA.add(R.mipmap.a16);
        stickerIdsA.add(R.mipmap.a17);
        stickerIdsA.add(R.mipmap.a18);
        stickerIdsA.add(R.mipmap.a19);
        stickerIdsA.add(R.mipmap.a20);
        stickerIdsA.add(R.mipmap.a21);
        stickerIdsA.add(R.mipmap.a22);
        stickerIdsA.add(R.mipmap.a23);
        stickerIdsA.add(R.mipmap.a24);
        stickerIdsA.add(R.mipmap.a25);
        stickerIdsA.add(R.mipmap.a26);
        stickerIdsA.add(R.mipmap.a27);
        stickerIdsA.add(R.mipmap.a28);
        stickerIdsA.add(R.mipmap.a29);
        stickerIdsA.add(R.mipmap.a30);

        stickerIdsR.add(R.mipmap.r1);
        stickerIdsR.add(R.mipmap.r2);
        stickerIdsR.add(R.mipmap.r3);
        stickerIdsR.add(R.mipmap.r4);
        stickerIdsR.add(R.mipmap.r5);
        stickerIdsR.add(R.mipmap.r6);
        stickerIdsR.add(R.mipmap.r7);
        stickerIdsR.add(R.mipmap.r8);
        stickerIdsR.add(R.mipmap.r9);
        stickerIdsR.add(R.mipmap.r10);
        stickerIdsR.add(R.mipmap.r11);
        stickerIdsR.add(R.mipmap.r12);
        stickerIdsR.add(R.mipmap.r13);
        stickerIdsR.add(R.mipmap.r14);
        stickerIdsR.add(R.mipmap.r15);
        stickerIdsR.add(R.mipmap.r16);
        stickerIdsR.add(R.mipmap.r17);
        stickerIdsR.add(R.mipmap.r18);
        stickerIdsR.add(R.mipmap.r19);
        stickerIdsR.add(R.mipmap.r20);
        stickerIdsR.add(R.mipmap.r21);
        stickerIdsR.add(R.mipmap.r22);
        stickerIdsR.add(R.mipmap.r23);
        stickerIdsR.add(R.mipmap.r24);
        stickerIdsR.add(R.mipmap.r25);
        stickerIdsR.add(R.mipmap.r26);
        stickerIdsR.add(R.mipmap.r27);
        stickerIdsR.add(R.mipmap.r28);
        stickerIdsR.add(R.mipmap.r29);
        stickerIdsR.add(R.mipmap.r30);

        // This group stops at e28, so it holds 28 ids, fewer than the 30 in the two groups above.
        stickerIdsE.add(R.mipmap.e1);
        stickerIdsE.add(R.mipmap.e2);
        stickerIdsE.add(R.mipmap.e3);
        stickerIdsE.add(R.mipmap.e4);
        stickerIdsE.add(R.mipmap.e5);
        stickerIdsE.add(R.mipmap.e6);
        stickerIdsE.add(R.mipmap.e7);
        stickerIdsE.add(R.mipmap.e8);
        stickerIdsE.add(R.mipmap.e9);
        stickerIdsE.add(R.mipmap.e10);
        stickerIdsE.add(R.mipmap.e11);
        stickerIdsE.add(R.mipmap.e12);
        stickerIdsE.add(R.mipmap.e13);
        stickerIdsE.add(R.mipmap.e14);
        stickerIdsE.add(R.mipmap.e15);
        stickerIdsE.add(R.mipmap.e16);
        stickerIdsE.add(R.mipmap.e17);
        stickerIdsE.add(R.mipmap.e18);
        stickerIdsE.add(R.mipmap.e19);
        stickerIdsE.add(R.mipmap.e20);
        stickerIdsE.add(R.mipmap.e21);
        stickerIdsE.add(R.mipmap.e22);
        stickerIdsE.add(R.mipmap.e23);
        stickerIdsE.add(R.mipmap.e24);
        stickerIdsE.add(R.mipmap.e25);
        stickerIdsE.add(R.mipmap.e26);
        stickerIdsE.add(R.mipmap.e27);
        stickerIdsE.add(R.mipmap.e28);

        // This is the largest group, 50 ids from b1 to b50 at indices 0 to 49.
        stickerIdsB.add(R.mipmap.b1);
        stickerIdsB.add(R.mipmap.b2);
        stickerIdsB.add(R.mipmap.b3);
        stickerIdsB.add(R.mipmap.b4);
        stickerIdsB.add(R.mipmap.b5);
        stickerIdsB.add(R.mipmap.b6);
        stickerIdsB.add(R.mipmap.b7);
        stickerIdsB.add(R.mipmap.b8);
        stickerIdsB.add(R.mipmap.b9);
        stickerIdsB.add(R.mipmap.b10);
        stickerIdsB.add(R.mipmap.b11);
        stickerIdsB.add(R.mipmap.b12);
        stickerIdsB.add(R.mipmap.b13);
        stickerIdsB.add(R.mipmap.b14);
        stickerIdsB.add(R.mipmap.b15);
        stickerIdsB.add(R.mipmap.b16);
        stickerIdsB.add(R.mipmap.b17);
        stickerIdsB.add(R.mipmap.b18);
        stickerIdsB.add(R.mipmap.b19);
        stickerIdsB.add(R.mipmap.b20);
        stickerIdsB.add(R.mipmap.b21);
        stickerIdsB.add(R.mipmap.b22);
        stickerIdsB.add(R.mipmap.b23);
        stickerIdsB.add(R.mipmap.b24);
        stickerIdsB.add(R.mipmap.b25);
        stickerIdsB.add(R.mipmap.b26);
        stickerIdsB.add(R.mipmap.b27);
        stickerIdsB.add(R.mipmap.b28);
        stickerIdsB.add(R.mipmap.b29);
        stickerIdsB.add(R.mipmap.b30);
        stickerIdsB.add(R.mipmap.b31);
        stickerIdsB.add(R.mipmap.b32);
        stickerIdsB.add(R.mipmap.b33);
        stickerIdsB.add(R.mipmap.b34);
        stickerIdsB.add(R.mipmap.b35);
        stickerIdsB.add(R.mipmap.b36);
        stickerIdsB.add(R.mipmap.b37);
        stickerIdsB.add(R.mipmap.b38);
        stickerIdsB.add(R.mipmap.b39);
        stickerIdsB.add(R.mipmap.b40);
        stickerIdsB.add(R.mipmap.b41);
        stickerIdsB.add(R.mipmap.b42);
        stickerIdsB.add(R.mipmap.b43);
        stickerIdsB.add(R.mipmap.b44);
        stickerIdsB.add(R.mipmap.b45);
        stickerIdsB.add(R.mipmap.b46);
        stickerIdsB.add(R.mipmap.b47);
        stickerIdsB.add(R.mipmap.b48);
        stickerIdsB.add(R.mipmap.b49);
        stickerIdsB.add(R.mipmap.b50);


        // These 20 ids follow the same pattern, with hello_1 at index 0.
        helloIds.add(R.mipmap.hello_1);
        helloIds.add(R.mipmap.hello_2);
        helloIds.add(R.mipmap.hello_3);
        helloIds.add(R.mipmap.hello_4);
        helloIds.add(R.mipmap.hello_5);
        helloIds.add(R.mipmap.hello_6);
        helloIds.add(R.mipmap.hello_7);
        helloIds.add(R.mipmap.hello_8);
        helloIds.add(R.mipmap.hello_9);
        helloIds.add(R.mipmap.hello_10);
        helloIds.add(R.mipmap.hello_11);
        helloIds.add(R.mipmap.hello_12);
        helloIds.add(R.mipmap.hello_13);
        helloIds.add(R.mipmap.hello_14);
        helloIds.add(R.mipmap.hello_15);
        helloIds.add(R.mipmap.hello_16);
        helloIds.add(R.mipmap.hello_17);
        helloIds.add(R.mipmap.hello_18);
        helloIds.add(R.mipmap.hello_19);
        helloIds.add(R.mipmap.hello_20);

        // The last group holds 25 ids, with s2_1 at index 0 and s2_25 at index 24.
        stickerIdsS2.add(R.mipmap.s2_1);
        stickerIdsS2.add(R.mipmap.s2_2);
        stickerIdsS2.add(R.mipmap.s2_3);
        stickerIdsS2.add(R.mipmap.s2_4);
        stickerIdsS2.add(R.mipmap.s2_5);
        stickerIdsS2.add(R.mipmap.s2_6);
        stickerIdsS2.add(R.mipmap.s2_7);
        stickerIdsS2.add(R.mipmap.s2_8);
        stickerIdsS2.add(R.mipmap.s2_9);
        stickerIdsS2.add(R.mipmap.s2_10);
        stickerIdsS2.add(R.mipmap.s2_11);
        stickerIdsS2.add(R.mipmap.s2_12);
        stickerIdsS2.add(R.mipmap.s2_13);
        stickerIdsS2.add(R.mipmap.s2_14);
        stickerIdsS2.add(R.mipmap.s2_15);
        stickerIdsS2.add(R.mipmap.s2_16);
        stickerIdsS2.add(R.mipmap.s2_17);
        stickerIdsS2.add(R.mipmap.s2_18);
        stickerIdsS2.add(R.mipmap.s2_19);
        stickerIdsS2.add(R.mipmap.s2_20);
        stickerIdsS2.add(R.mipmap.s2_21);
        stickerIdsS2.add(R.mipmap.s2_22);
        stickerIdsS2.add(R.mipmap.s2_23);
        stickerIdsS2.add(R.mipmap.s2_24);
        stickerIdsS2.add(R.mipmap.s2_25);


    }

    // Builds one result per id, flagged when that id is already among the stickers.
    public static void buildStickerResults (ArrayList<Integer> categories){

        // Clearing keeps the same list object, so references to stickerResults stay valid, and
        // only the latest call's results remain. A null categories list fails at the size call
        // below, and an empty one leaves the results empty.
        stickerResults.clear();
        // Output order and length follow categories exactly. A repeated id gives a repeated
        // result, since nothing removes duplicates.
        for (int i = 0; i < categories.size(); i++) {

            // A full scan of stickers runs for every id, with no break after a hit, so the cost is
            // ids times stickers. Several stickers with the same id simply set the flag again.
            for (int j = 0; j < StickerData.stickers.size(); j++) {
                Sticker stickerItem = StickerData.stickers.get(j);
                // equals compares the boxed values, not the object references, so equal ids match
                // even when they are different Integer objects.
                if (categories.get(i).equals(stickerItem.getStickerId())){
                    matched = true;
                }
            }
            // Worked example: categories [a1, a2] with one sticker whose id is a2 gives (a1,
            // false) and then (a2, true).
            Sticker stickerResultItem = new Sticker(categories.get(i), matched);
            stickerResults.add(stickerResultItem);
            // Resetting after each id is required. Otherwise one match would mark every later id
            // in categories as matched too.
            matched = false;
        }
    }

}

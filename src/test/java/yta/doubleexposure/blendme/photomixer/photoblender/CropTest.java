/*
 * Tests the crop screen that home opens after a 400 x 200 two-coloured picture is picked. The
 * tests check that the screen shows the picked bitmap, that rotation and each aspect mode change
 * the stored result, and that Done hands the picture on while Back leaves it alone. Results travel
 * through the static bitmaps on SplashActivity and CropActivity. The home activity is kept in a
 * field so each result can be returned to it.
 */
package yta.doubleexposure.blendme.photomixer.photoblender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;

import yta.doubleexposure.blendme.photomixer.photoblender.activities.CropActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.EditingActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SplashActivity;

public class CropTest extends AppTestBase {

    private SplashActivity home;

    private CropActivity cropOf(int w, int h) throws Exception {
        home = startHome();
        return openCrop(home, pictureFile("crop.png", w, h));
    }

    @Test
    public void showsThePickedPicture() throws Exception {
        CropActivity crop = cropOf(400, 200);
        ImageView view = crop.findViewById(R.id.cropImageView);
        // assertSame checks that the very bitmap object home stored is the one shown.
        assertSame(SplashActivity.pickedBitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void rotateTurnsTheImage() throws Exception {
        CropActivity crop = cropOf(400, 200);
        // Two turns left and one right leave one turn left, so the 400 x 200 picture becomes 200 x
        // 400.
        crop.findViewById(R.id.icRotateLeft).performClick();
        crop.findViewById(R.id.icRotateLeft).performClick();
        crop.findViewById(R.id.icRotateRight).performClick();
        crop.findViewById(R.id.icDone).performClick();
        assertEquals(200, SplashActivity.pickedBitmap.getWidth());
        assertEquals(400, SplashActivity.pickedBitmap.getHeight());
        // one turn left: the picture's left half is now at the bottom
        assertEquals(LEFT, SplashActivity.pickedBitmap.getPixel(100, 390));
    }

    @Test
    public void eachModeIsHighlightedAndCropsToItsRatio() throws Exception {
        CropActivity crop = cropOf(400, 200);
        int accent = ContextCompat.getColor(crop, R.color.colorAccent);
        int white = ContextCompat.getColor(crop, R.color.white);
        int[] groups = {R.id.ll_original, R.id.ll_1_1, R.id.ll_3_4, R.id.ll_4_3, R.id.ll_9_16, R.id.ll_16_9, R.id.ll_Free};
        int[] labels = {R.id.tv_FitImage, R.id.tv_1_1, R.id.tv_3_4, R.id.tv_4_3, R.id.tv_9_16, R.id.tv_16_9, R.id.tv_Free};
        // After each click exactly one label, the chosen one, is in the accent colour and every
        // other label is white.
        for (int chosen = 0; chosen < groups.length; chosen++) {
            crop.findViewById(groups[chosen]).performClick();
            for (int i = 0; i < labels.length; i++) {
                assertEquals(i == chosen ? accent : white, ((TextView) crop.findViewById(labels[i])).getCurrentTextColor());
            }
        }
        crop.findViewById(R.id.ll_1_1).performClick();
        assertNotNull(((ImageView) crop.findViewById(R.id.button1_1)).getColorFilter());
        crop.findViewById(R.id.icDone).performClick();
        // 1:1 on a 400 x 200 picture keeps the largest square, 200 x 200, limited by the shorter
        // side.
        assertEquals(200, SplashActivity.pickedBitmap.getWidth());
        assertEquals(200, SplashActivity.pickedBitmap.getHeight());
    }

    @Test
    public void doneStoresTheCropForTheTabAndOpensTheEditor() throws Exception {
        CropActivity crop = cropOf(400, 200);
        crop.findViewById(R.id.ll_16_9).performClick();
        crop.findViewById(R.id.icDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertSame(CropActivity.croppedBitmap, SplashActivity.pickedBitmap);
        // 16:9 at the full height of 200 is 200 * 16 / 9 = 355.5 px wide, stored as 355.
        assertEquals(355, SplashActivity.pickedBitmap.getWidth());
        returnResult(home, crop);
        assertNotNull(started(home, EditingActivity.class, 55));

        // on the editor's second tab the crop goes to savedBitmap
        Bitmap first = SplashActivity.pickedBitmap;
        EditingActivity.selectedTab = 1;
        SplashActivity.savedBitmap = first;
        // Built directly without an intent. The checks below show that, with tab 1 selected, Done
        // leaves pickedBitmap alone and stores a 200-wide square in savedBitmap.
        CropActivity second = org.robolectric.Robolectric.buildActivity(CropActivity.class).setup().get();
        second.findViewById(R.id.ll_1_1).performClick();
        second.findViewById(R.id.icDone).performClick();
        assertSame(first, SplashActivity.pickedBitmap);
        assertEquals(200, SplashActivity.savedBitmap.getWidth());
    }

    @Test
    public void backCancelsAndKeepsThePicture() throws Exception {
        CropActivity crop = cropOf(400, 200);
        Bitmap before = SplashActivity.pickedBitmap;
        crop.findViewById(R.id.ll_1_1).performClick();
        crop.findViewById(R.id.icBack).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        returnResult(home, crop);
        // Choosing 1:1 before Back changes nothing: the same bitmap stays, and home starts no
        // editor.
        assertSame(before, SplashActivity.pickedBitmap);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}

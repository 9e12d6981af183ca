/*
 * Robolectric tests of the My creations screen, reached the way a user reaches it: files are
 * written into the app's save folder, the list is opened from the home screen, and the share,
 * delete and zoom buttons on its rows and its back button are clicked. saved must run before
 * openList, because the list reads the folder when it is built. row lays the RecyclerView out
 * before anything is clicked, since only rows that layout has bound have view holders.
 */
package yta.doubleexposure.blendme.photomixer.photoblender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import constants.AppConstants;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.MyCreationActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SplashActivity;

public class MyCreationTest extends AppTestBase {

    private final File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);

    /** A picture file of the given size in the save folder; a real picture when it is large. */
    private File saved(String name, int bytes) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Under 1024 bytes the file is all zeros and cannot be decoded as a picture, which the
            // tests use as a too-small file.
            if (bytes < 1024) {
                out.write(new byte[bytes]);
            } else {
                // From 1024 up, the argument only picks this branch. The file is a 200×200 JPEG at
                // quality 100 whose coloured diagonal gives it enough detail to pass 1 KiB.
                Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                for (int x = 0; x < 200; x++) {
                    picture.setPixel(x, x, Color.rgb(x, 255 - x, 128));
                }
                picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        // This guards that branch: a large file that came out under 1 KiB would blur the listing
        // test, which expects only the tiny file to be left out for its size.
        assertTrue(bytes < 1024 || file.length() > 1024);
        return file;
    }

    /** Home, My creations: the list it opens. */
    private MyCreationActivity openList() {
        grantStorage();
        SplashActivity home = startHome();
        home.findViewById(R.id.iv_creation).performClick();
        // Runs the work the click posted, so the started intent is recorded before it is read.
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The list is built from the exact intent the home screen started, so its extras reach it,
        // and setup takes it through create, start and resume.
        MyCreationActivity list = Robolectric.buildActivity(MyCreationActivity.class, next).setup().get();
        idle();
        return list;
    }

    private static RecyclerView.ViewHolder row(MyCreationActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_mycreation);
        // measure(0, 0) asks for an unspecified size. The 720×4000 layout is tall enough to bind
        // the rows these tests use; without it findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheSavedPicturesNewestFirst() throws Exception {
        // An empty folder gives an empty list. That list is left behind, and a fresh one is opened
        // below after the files are written.
        assertEquals(0, openList().creationsAdapter.getItemCount());
        File older = saved("20260101_120000.jpeg", 2000);
        File newer = saved("20261215_120000.jpg", 2000);
        // note.txt holds a real JPEG and tiny.png has a picture extension, yet the test expects
        // neither in the list, so both the extension and the size count.
        saved("note.txt", 2000);
        saved("tiny.png", 100);
        File png = saved("20260601_000000.png", 2000);
        MyCreationActivity list = openList();
        // The expected order follows the date-time in the names, newest first, not the writing
        // order, in which the newest file came second and the png came last.
        assertEquals(Arrays.asList(newer.getPath(), png.getPath(), older.getPath()), AppConstants.creationPaths);
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsThePicture() throws Exception {
        File picture = saved("20261215_120000.jpg", 2000);
        MyCreationActivity list = openList();
        row(list, 0).itemView.findViewById(R.id.iv_item_share).performClick();
        // The share click starts a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.app_name)));
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        File picture = saved("20261215_120000.jpg", 2000);
        MyCreationActivity list = openList();
        row(list, 0).itemView.findViewById(R.id.iv_item_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.txt_cancel).performClick();
        assertFalse(ask.isShowing());
        assertTrue(picture.exists());

        row(list, 0).itemView.findViewById(R.id.iv_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertFalse(picture.exists());
        assertEquals(0, list.creationsAdapter.getItemCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAPictureZoomsIt() throws Exception {
        saved("20261215_120000.jpg", 2000);
        MyCreationActivity list = openList();
        row(list, 0).itemView.findViewById(R.id.iv_item).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(((ImageView) zoom.findViewById(R.id.iv_creationzoom)).getDrawable());
    }

    @Test
    public void backReturnsOk() {
        MyCreationActivity list = openList();
        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }
}

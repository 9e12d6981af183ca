/*
 * Tests the editor screen as home opens it after a 400 x 300 picture is picked and cropped. Each
 * test taps the bottom menu groups and their controls. It then checks the views' bitmaps, alpha,
 * colour filters, margins or rotation and drawn pixels, along with the static bitmaps on
 * SplashActivity and EditingActivity that the editor, crop and save screens use to share pictures.
 * The second-tab test follows a second photo through the gallery and crop screens back into the
 * editor. The save test checks the written file, the media-scan broadcast and the save screen that
 * closes the editor.
 */
package yta.doubleexposure.blendme.photomixer.photoblender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import constants.AppConstants;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.CropActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.EditingActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SaveActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SplashActivity;

public class EditorTest extends AppTestBase {

    private static Bitmap shown(Activity activity, int id) {
        // Fails with a ClassCastException unless the view shows a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener at once, so no idle is needed.
        activity.findViewById(id).performClick();
    }

    @Test
    public void opensOnTheCroppedPictureWithItsEdgeFadedCopy() throws Exception {
        EditingActivity editor = openEditor();
        assertSame(SplashActivity.pickedBitmap, shown(editor, R.id.iv_img1));
        Bitmap faded = shown(editor, R.id.iv_img2);
        // Shifting by 24 with >>> isolates the alpha byte as an unsigned value. The centre (200,
        // 150) of the 400 x 300 copy stays fully opaque, while the corner is more than half
        // transparent.
        assertEquals(255, faded.getPixel(200, 150) >>> 24);
        assertTrue((faded.getPixel(0, 0) >>> 24) < 128);
    }

    @Test
    public void secondTabBlendsASecondPhoto() throws Exception {
        EditingActivity editor = openEditor();
        ((TabLayout) editor.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.main_frm2).getVisibility());
        // the gallery is left without a pick: the adjust bars have no second photo to render
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(editor, R.id.ll_4);
        layout(editor);
        SeekBar bright = editor.findViewById(R.id.seekBright);
        drag(bright, bright.getWidth() - 1, bright.getHeight() / 2f, 0, 0);
        click(editor, R.id.ll_1);
        // The second photo comes from a gallery pick with code 4 and goes through the crop screen
        // with code 5; Done without choosing a mode leaves it 300 px wide.
        assertEquals(4, pickFromGallery(editor, pictureFile("second.png", 300, 300)));
        CropActivity crop = started(editor, CropActivity.class, 5);
        click(crop, R.id.icDone);
        returnResult(editor, crop);
        ImageView background = editor.findViewById(R.id.background);
        assertEquals(300, SplashActivity.savedBitmap.getWidth());
        assertSame(SplashActivity.savedBitmap, shown(editor, R.id.background));
        assertSame(SplashActivity.pickedBitmap, shown(editor, R.id.img));
        assertEquals(150, background.getImageAlpha());

        // iv_tab swaps which photo each of the two views shows.
        click(editor, R.id.iv_tab);
        assertSame(SplashActivity.pickedBitmap, shown(editor, R.id.background));
        assertSame(SplashActivity.savedBitmap, shown(editor, R.id.img));

        layout(editor);
        // Dragging the background by (60, 30) must move it by exactly that much, so the
        // translation follows the finger one to one.
        drag(background, 100, 100, 60, 30);
        assertEquals(60f, background.getTranslationX(), 0.01f);
        assertEquals(30f, background.getTranslationY(), 0.01f);

        ((TabLayout) editor.findViewById(R.id.tabs)).getTabAt(0).select();
        click(editor, R.id.iv_tab);
        // On the first tab, iv_tab asks the gallery with code 766, and the pick goes straight into
        // iv_img2 without a crop, keeping its 120 px width.
        assertEquals(766, pickFromGallery(editor, pictureFile("blend.png", 120, 80)));
        assertEquals(120, shown(editor, R.id.iv_img2).getWidth());
    }

    @Test
    public void blendModesSlideTheOverlayAndOpacitySetsAlpha() throws Exception {
        EditingActivity editor = openEditor();
        click(editor, R.id.ll_1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_blender).getVisibility());
        SeekBar slide = editor.findViewById(R.id.seek_1);
        int[] modes = {R.id.blend1, R.id.blend2, R.id.blend3, R.id.blend4};
        for (int mode = 1; mode <= 4; mode++) {
            click(editor, modes[mode - 1]);
            assertEquals(mode, editor.blendMode);
            // Only modes 3 and 4 put a colour filter on the overlay photo.
            assertEquals(mode >= 3, ((ImageView) editor.findViewById(R.id.iv_img2)).getColorFilter() != null);
            slide.setProgress(20);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) editor.findViewById(R.id.fl_change).getLayoutParams();
            // Progress 20 shifts the frame by 20% of the screen width; for a screenSize.x of 720
            // that is 144 px. Odd modes set it as the left margin and even modes as the right
            // margin.
            int shift = 20 * editor.screenSize.x / 100;
            assertEquals(mode % 2 == 1 ? shift : 0, lp.leftMargin);
            assertEquals(mode % 2 == 0 ? shift : 0, lp.rightMargin);
        }
        ((SeekBar) editor.findViewById(R.id.seek_opacity)).setProgress(90);
        // Opacity 90 goes straight to the image alpha of both photos.
        assertEquals(90, ((ImageView) editor.findViewById(R.id.iv_img2)).getImageAlpha());
        assertEquals(90, ((ImageView) editor.findViewById(R.id.background)).getImageAlpha());
        // at opacity 0 the overlay mode's photo fades away: only the photo below is drawn
        ((SeekBar) editor.findViewById(R.id.seek_opacity)).setProgress(0);
        layout(editor);
        View picture = editor.findViewById(R.id.main_frm);
        Bitmap faded = drawn(picture);
        // If the overlay drew anything at alpha 0, hiding it would change the pixels.
        editor.findViewById(R.id.iv_img2).setVisibility(View.INVISIBLE);
        assertTrue(faded.sameAs(drawn(picture)));
    }

    @Test
    public void backgroundListSetsOrClearsTheBackground() throws Exception {
        EditingActivity editor = openEditor();
        click(editor, R.id.ll_2);
        tapItem(editor, R.id.hlv_bg, 3);
        ImageView bg = editor.findViewById(R.id.iv_bg);
        // Robolectric records the resource a drawable was loaded from in getCreatedFromResId; item
        // 3 must load bg3, and item 0 must leave no drawable.
        assertEquals(R.mipmap.bg3, shadowOf(bg.getDrawable()).getCreatedFromResId());
        tapItem(editor, R.id.hlv_bg, 0);
        assertNull(bg.getDrawable());
    }

    @Test
    public void effectsFilterBothPhotosAndTheFirstResets() throws Exception {
        EditingActivity editor = openEditor();
        click(editor, R.id.ll_3);
        layout(editor);
        ImageView photo = editor.findViewById(R.id.iv_img2);
        int x = photo.getWidth() / 4, y = photo.getHeight() / 2;
        int plain = drawnPixel(photo, x, y);
        Set<Integer> looks = new HashSet<>();
        for (int n = 1; n < 18; n++) {
            tapItem(editor, R.id.hlv_effect, n);
            assertNotNull(((ImageView) editor.findViewById(R.id.background)).getColorFilter());
            looks.add(drawnPixel(photo, x, y));
        }
        // Items 1 to 17 must each give a different colour at the sample point, none equal to the
        // unfiltered one, so no two effects look alike there.
        assertEquals(17, looks.size());
        assertFalse(looks.contains(plain));
        tapItem(editor, R.id.hlv_effect, 0);
        assertNull(photo.getColorFilter());
        assertNull(((ImageView) editor.findViewById(R.id.background)).getColorFilter());
        // Item 0 removes the filters from both photos and brings back the unfiltered colour.
        assertEquals(plain, drawnPixel(photo, x, y));
    }

    @Test
    public void adjustBarsRenderFromTheSourceOnRelease() throws Exception {
        EditingActivity editor = openEditor();
        click(editor, R.id.ll_4);
        layout(editor);
        SeekBar bright = editor.findViewById(R.id.seekBright);
        // A tap at the far right end sets the bar's progress to 130, and the brightened bitmap is
        // then read from the overlay view.
        drag(bright, bright.getWidth() - 1, bright.getHeight() / 2f, 0, 0);
        assertEquals(130, bright.getProgress());
        int lighter = shown(editor, R.id.iv_img2).getPixel(10, 10);
        // LEFT's green of 80 must rise by 65, allowing 2 for rounding, while pickedBitmap itself
        // keeps LEFT.
        assertEquals(80 + 65, Color.green(lighter), 2);
        assertEquals(LEFT, SplashActivity.pickedBitmap.getPixel(10, 10));

        click(editor, R.id.imgiconSaturate);
        assertEquals(View.GONE, bright.getVisibility());
        SeekBar saturate = editor.findViewById(R.id.seekSaturate);
        assertEquals(View.VISIBLE, saturate.getVisibility());
        layout(editor);
        drag(saturate, 0, saturate.getHeight() / 2f, 0, 0);
        int grey = shown(editor, R.id.iv_img2).getPixel(10, 10);
        // nearly grey, and still brightened: both bars render from the untouched source
        assertTrue(Math.abs(Color.red(grey) - Color.green(grey)) < 20);
        assertTrue(Color.green(grey) > 140);
    }

    @Test
    public void mirrorFlipsBothPhotosAndBack() throws Exception {
        EditingActivity editor = openEditor();
        click(editor, R.id.ll_7);
        // ll_7 mirrors both photos by a 180-degree turn about the vertical axis; a second click
        // turns them back to 0.
        assertEquals(180f, editor.findViewById(R.id.iv_img2).getRotationY(), 0f);
        assertEquals(180f, editor.findViewById(R.id.background).getRotationY(), 0f);
        click(editor, R.id.ll_7);
        assertEquals(0f, editor.findViewById(R.id.iv_img2).getRotationY(), 0f);
        assertEquals(0f, editor.findViewById(R.id.background).getRotationY(), 0f);
    }

    @Test
    public void saveWritesAJpegAndTheSaveScreenClosesTheEditor() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);
        EditingActivity leave = openEditor();
        click(leave, R.id.iv_back);
        assertTrue(leave.isFinishing());
        // Leaving with back must finish the editor without creating the output folder.
        assertFalse(folder.exists());

        EditingActivity editor = openEditor();
        // a file where the folder should be: the write fails and the save screen stays shut
        assertTrue(folder.createNewFile());
        click(editor, R.id.iv_save);
        assertEquals("image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertTrue(folder.delete());
        click(editor, R.id.iv_save);
        // Once the blocking file is removed the save succeeds: exactly one .jpeg is written, and
        // it decodes to EditingActivity.savedBitmap's width.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        Bitmap written = android.graphics.BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(EditingActivity.savedBitmap.getWidth(), written.getWidth());
        // The saved file is announced to the media scanner by a broadcast that carries its file
        // URI.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        // The save screen is started with request code 11 and shows the saved bitmap; its home
        // button returns RESULT_OK, which makes the editor finish.
        SaveActivity save = started(editor, SaveActivity.class, 11);
        assertSame(EditingActivity.savedBitmap, shown(save, R.id.iv_saved));
        click(save, R.id.btn_home);
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        returnResult(editor, save);
        assertTrue(editor.isFinishing());
    }
}

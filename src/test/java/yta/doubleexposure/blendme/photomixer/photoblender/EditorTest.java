package yta.doubleexposure.blendme.photomixer.photoblender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

import yta.doubleexposure.blendme.photomixer.photoblender.activities.EditingActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SplashActivity;

public class EditorTest extends AppTestBase {

    private static Bitmap shown(EditingActivity editor, int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void opensOnTheCroppedPictureWithItsEdgeFadedCopy() throws Exception {
        EditingActivity editor = openEditor();
        assertSame(SplashActivity.pickedBitmap, shown(editor, R.id.iv_img1));
        Bitmap faded = shown(editor, R.id.iv_img2);
        assertEquals(255, faded.getPixel(200, 150) >>> 24);
        assertTrue((faded.getPixel(0, 0) >>> 24) < 128);
    }
}

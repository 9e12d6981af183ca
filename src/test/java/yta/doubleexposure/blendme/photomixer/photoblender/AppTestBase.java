package yta.doubleexposure.blendme.photomixer.photoblender;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.sticker.StickerData;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.CropActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.EditingActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.LauncherActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SplashActivity;

/** Starts the app as Android does and drives it along the chains its screens start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppTestBase.DecodingMedia.class)
public abstract class AppTestBase {

    /**
     * Robolectric's own MediaStore.Images.Media.getBitmap returns a blank 100 x 100 bitmap; this
     * one decodes the picture at the URI, as Android does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    protected Application app;

    @Before
    public void resetAppState() {
        app = RuntimeEnvironment.getApplication();
        SplashActivity.pickedBitmap = null;
        SplashActivity.savedBitmap = null;
        EditingActivity.selectedTab = 0;
        StickerData.stickers.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher, as the manifest names it, and the home screen it opens. */
    protected SplashActivity startHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        assertTrue(launcher.isFinishing());
        Intent home = shadowOf(launcher).getNextStartedActivity();
        shadowOf(launcher).clearNextStartedActivities();
        return Robolectric.buildActivity(SplashActivity.class, home).setup().get();
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A w x h picture file: red on the left half, blue on the right. */
    protected Uri pictureFile(String name, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Starts what caller started last, checking its request code. */
    protected static <T extends Activity> T started(Activity caller, Class<T> cls, int requestCode) {
        IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(requestCode, next.requestCode);
        shadowOf(caller).clearNextStartedActivities();
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /** Hands the finished callee's result back to its caller. */
    protected static void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** The gallery pick that caller asked for last returns the picture. */
    protected static void pickFromGallery(Activity caller, Uri picture) {
        IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    /** Home, Start, the gallery returns the picture: the crop screen that home opens. */
    protected CropActivity openCrop(SplashActivity home, Uri picture) {
        grantStorage();
        home.findViewById(R.id.iv_start).performClick();
        idle();
        pickFromGallery(home, picture);
        return started(home, CropActivity.class, 2);
    }

    /** Home, Start, pick a 400 x 300 picture, crop Done: the editor that home opens. */
    protected EditingActivity openEditor() throws IOException {
        SplashActivity home = startHome();
        CropActivity crop = openCrop(home, pictureFile("photo.png", 400, 300));
        crop.findViewById(R.id.icDone).performClick();
        returnResult(home, crop);
        return started(home, EditingActivity.class, 55);
    }
}

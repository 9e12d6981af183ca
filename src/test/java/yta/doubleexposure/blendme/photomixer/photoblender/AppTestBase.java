/*
 * Shared base for the app's Robolectric tests. It resets the static fields the screens use to hand
 * pictures on, and starts the app from its manifest launch intent. It then moves along the chain
 * of activities: it reads each started intent, checks its request code, builds the next activity
 * and delivers results back. Helpers make a two-coloured test picture, feed it in as a gallery
 * pick, lay the screen out at a fixed size and send touch gestures, running queued main-looper
 * work after each step. Graphics are native, so drawn pixels can be read back.
 */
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
            // The stream is closed once decoding ends; BitmapFactory returns null for data it
            // cannot decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    protected Application app;

    @Before
    public void resetAppState() {
        // These static fields outlive a single activity, so each test clears them first; otherwise
        // a picture, a tab or stickers left by an earlier test would change what the next screens
        // show.
        app = RuntimeEnvironment.getApplication();
        SplashActivity.pickedBitmap = null;
        SplashActivity.savedBitmap = null;
        EditingActivity.selectedTab = 0;
        StickerData.stickers.clear();
    }

    protected static void idle() {
        // Runs everything queued on the paused main looper, such as posted clicks and delivered
        // results, so helpers call it after actions that post work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher, as the manifest names it, and the home screen it opens. */
    protected SplashActivity startHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // The launcher only forwards: it must have finished itself, and the intent it started is
        // the home screen's.
        assertTrue(launcher.isFinishing());
        Intent home = shadowOf(launcher).getNextStartedActivity();
        // Clearing the queue stops this intent from being read later as something home started.
        shadowOf(launcher).clearNextStartedActivities();
        return Robolectric.buildActivity(SplashActivity.class, home).setup().get();
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Two clearly different colours, so a test can tell the picture's halves apart after cropping,
     * rotating or filtering.
     */
    protected static final int LEFT = Color.rgb(200, 80, 40), RIGHT = Color.rgb(40, 80, 200);

    /** A w x h picture file: LEFT on the left half, RIGHT on the right. */
    protected Uri pictureFile(String name, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(LEFT);
        Paint paint = new Paint();
        paint.setColor(RIGHT);
        // For w = 400, columns 0 to 199 stay LEFT and columns 200 to 399 become RIGHT; PNG is
        // lossless, so the decoded file keeps these exact colours.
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
        // Building the callee from the recorded intent gives it the same extras the caller put in.
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /** Hands the finished callee's result back to its caller. */
    protected static void returnResult(Activity caller, Activity callee) {
        // The callee's own intent identifies which for-result request is answered, and its
        // recorded result code and data go back to the caller.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** The gallery pick that caller asked for last returns the picture; gives its request code. */
    protected static int pickFromGallery(Activity caller, Uri picture) {
        IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        org.junit.Assert.assertEquals("image/*", pick.intent.getType());
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
        return pick.requestCode;
    }

    /** Measures and lays out the whole screen, as a frame would. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 720 x 1280 px is the configured 360 x 640 dp screen at xhdpi, which scales by 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** A finger put down at (x, y) of the view, moved by (dx, dy) and lifted. */
    protected static void drag(View view, float x, float y, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With no movement only down and up are sent, which a view treats as a tap.
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A click triggered by the lift is posted, so idle runs it before the caller checks the
        // outcome.
        idle();
    }

    /** Lays the screen out and taps item position of the horizontal list, scrolling to it. */
    protected static void tapItem(Activity activity, int listId, int position) {
        layout(activity);
        ViewGroup list = activity.findViewById(listId);
        View item = list.getChildAt(position);
        // An item past the list's right edge is scrolled into view first. The finger starts at the
        // last column and moves left by the overflow: for a width of 720 and an item right of 900,
        // dx is -180, so the list scrolls 180 px and the item ends at the edge.
        if (item.getRight() > list.getWidth()) {
            drag(list, list.getWidth() - 1, 10, list.getWidth() - item.getRight(), 0);
            // onScroll only requests a layout, so the screen is laid out again to move the
            // children before the item's new left is read.
            layout(activity);
        }
        // Tapping 5 px inside the item's left edge lands on it even when its right part is still
        // clipped.
        drag(list, list.getChildAt(position).getLeft() + 5, 10, 0, 0);
    }

    /** The colour the view draws at (x, y). */
    protected static int drawnPixel(View view, int x, int y) {
        return drawn(view).getPixel(x, y);
    }

    /** What the view draws. */
    protected static Bitmap drawn(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Home, Start, the gallery returns the picture: the crop screen that home opens. */
    protected CropActivity openCrop(SplashActivity home, Uri picture) {
        grantStorage();
        home.findViewById(R.id.iv_start).performClick();
        idle();
        // Start's gallery request must use code 4, and the crop screen is then started with code
        // 2.
        org.junit.Assert.assertEquals(4, pickFromGallery(home, picture));
        return started(home, CropActivity.class, 2);
    }

    /** Home, Start, pick a 400 x 300 picture, crop Done: the editor that home opens. */
    protected EditingActivity openEditor() throws IOException {
        SplashActivity home = startHome();
        CropActivity crop = openCrop(home, pictureFile("photo.png", 400, 300));
        crop.findViewById(R.id.icDone).performClick();
        returnResult(home, crop);
        // Home starts the editor with request code 55 once the crop result reaches it.
        return started(home, EditingActivity.class, 55);
    }
}

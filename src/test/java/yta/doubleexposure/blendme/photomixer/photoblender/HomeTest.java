/*
 * Tests the home screen reached through the launcher: the application class, the ad configuration
 * and the empty banner at start, and what each home button does. Share, more apps, rate and policy
 * are checked by the intent home starts. Their failure paths are checked by the toast shown once
 * Robolectric is told to reject unresolvable intents, or once the network is taken away. Start is
 * followed into the crop screen when permissions are granted, and through the permission library's
 * activity when they are denied. Back is followed into the exit screen.
 */
package yta.doubleexposure.blendme.photomixer.photoblender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import yta.doubleexposure.blendme.photomixer.photoblender.activities.CropActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.MyCreationActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.FinishActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.LauncherActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.PolicyActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SplashActivity;

public class HomeTest extends AppTestBase {

    /**
     * The store page prefix; the shared text and the rate intent both end it with the app's
     * package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void appStartsOnTheHomeScreen() {
        assertTrue(app instanceof MyApplication);
        SplashActivity home = startHome();
        assertEquals(app.getString(R.string.more_apps), LauncherActivity.adConfig.getMoreapps());
        assertNotNull(home.findViewById(R.id.iv_start));
        // the banner reported that nothing loaded, so its container was emptied
        assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.bannerContainer)).getChildCount());
    }

    @Test
    public void shareAppWritesTheIconAndOffersTheStoreLink() {
        grantStorage();
        SplashActivity home = startHome();
        home.findViewById(R.id.iv_share).performClick();
        idle();
        // With storage granted above, sharing first writes the icon to image.png in the external
        // cache.
        assertTrue(new File(home.getExternalCacheDir(), "image.png").length() > 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheLinkOrSaysWhyNot() {
        SplashActivity home = startHome();
        home.findViewById(R.id.iv_more).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(app.getString(R.string.more_apps)), view.getData());

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which home answers with a toast.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.iv_more).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // Without an active network the button shows a toast and starts nothing, so the queue
        // stays empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.iv_more).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheStorePageOrSaysWhyNot() {
        SplashActivity home = startHome();
        home.findViewById(R.id.iv_rate).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(STORE + app.getPackageName()), view.getData());

        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.iv_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyShowsItsText() {
        SplashActivity home = startHome();
        home.findViewById(R.id.iv_policy).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.tv_policy)).getText().toString());
    }

    @Test
    public void backOpensTheExitScreen() {
        SplashActivity home = startHome();
        home.onBackPressed();
        // Back does not close home; it starts the exit screen instead.
        assertFalse(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        FinishActivity no = Robolectric.buildActivity(FinishActivity.class, next).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
        assertFalse(home.isFinishing());

        // A second exit screen built from the same intent tests the Yes button on a fresh
        // instance.
        FinishActivity yes = Robolectric.buildActivity(FinishActivity.class, next).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertTrue(yes.isFinishing());
    }

    @Test
    public void startPicksAPhotoAndOpensTheCropScreen() throws Exception {
        SplashActivity home = startHome();
        CropActivity crop = openCrop(home, pictureFile("pick.png", 64, 48));
        // The 64 x 48 size and the LEFT corner show that the file really was decoded through
        // DecodingMedia, not replaced by a blank bitmap.
        assertEquals(64, SplashActivity.pickedBitmap.getWidth());
        assertEquals(48, SplashActivity.pickedBitmap.getHeight());
        assertEquals(LEFT, SplashActivity.pickedBitmap.getPixel(0, 0));
        assertNotNull(crop);
    }

    @Test
    public void startDoesNothingWhenAPermissionIsDenied() {
        SplashActivity home = startHome();
        home.findViewById(R.id.iv_start).performClick();
        idle();
        Intent request = shadowOf(home).getNextStartedActivity();
        // Without a grant, Start goes through the permission library's own activity, which is
        // built here so its request can be answered.
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        // Cleared so the check below sees only what home starts after the answer.
        shadowOf(home).clearNextStartedActivities();
        int[] denied = new int[asked.requestedPermissions.length];
        // -1 is PackageManager.PERMISSION_DENIED, so every permission asked for is refused.
        java.util.Arrays.fill(denied, -1);
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(SplashActivity.pickedBitmap);
    }

    @Test
    public void myCreationsOpensTheList() {
        grantStorage();
        SplashActivity home = startHome();
        home.findViewById(R.id.iv_creation).performClick();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Only the target class is checked; the list screen itself is not built.
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
    }
}

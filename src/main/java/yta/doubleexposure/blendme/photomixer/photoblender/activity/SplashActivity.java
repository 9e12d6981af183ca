/*
 * Runs the app's home screen: its buttons lead to picking a gallery photo, sharing the app,
 * opening saved creations, rating, more apps and the policy page. The start, share and creations
 * buttons store an action code in actionMode and, on API 23 and above, ask for storage and camera
 * permissions first; the permission callback then runs the stored action. A picked photo is
 * decoded into the static pickedBitmap, then CropActivity and EditingActivity run in turn through
 * request codes 4, 2 and 55. Two ad paths run side by side: an AdMob interstitial kept in the
 * interstitialAd field, and a banner and interstitial driven through the static AdManager.
 */
package yta.doubleexposure.blendme.photomixer.photoblender.activity;

import ads.AdManager;
import ads.AdSize;
import ads.BannerAdView;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import errors.AdError;

import listeners.BannerCallback;
import listeners.InterstitialCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import yta.doubleexposure.blendme.photomixer.photoblender.R;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.CropActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.EditingActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.MyCreationActivity;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set from the gallery result just before CropActivity starts; the crop intent carries no
     * image, so the bitmap reaches later screens only through this static field.
     */
    public static Bitmap pickedBitmap;
    public static Bitmap savedBitmap;
    /**
     * Null until createInterstitialAd runs in onCreate, which is why requestInterstitialAd and
     * showInterstitialAd both check for null first.
     */
    public InterstitialAd interstitialAd;
    public ImageView rateButton;
    public LinearLayout startButton;
    public LinearLayout creationButton;
    public ImageView shareButton;
    public ImageView moreButton;
    public ImageView policyButton;
    // Action to run once permissions are granted: 1 = pick image, 2 = share app, 3 = open creations
    public int actionMode;
    public FirebaseAnalytics analytics;


    /**
     * Returns false both when no network is active and when the active one is not yet connected,
     * so a network that is still connecting counts as offline.
     */
    public final Boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks for all three permissions together; the listener acts only when every one is granted
     * and then runs the action that onClick stored in actionMode. Any denial leaves the screen
     * unchanged, and actionMode keeps its value until the next tap.
     */
    public void requestStoragePermissions() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> requests, PermissionToken token) {
                        // Continuing lets the system dialog appear again at once instead of
                        // showing a custom explanation first.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            if (actionMode == 1) {
                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                // Request code 4 sends the picked image to the gallery branch of
                                // onActivityResult, the same code used by the pre-API-23 path in
                                // onClick.
                                startActivityForResult(intent, 4);
                            } else if (actionMode == 2) {
                                shareImage();
                            } else if (actionMode == 3) {
                                Intent intent2 = new Intent(SplashActivity.this, MyCreationActivity.class);
                                startActivity(intent2);
                                showInterstitialAd();

                            }
                        }
                    }
                })
                .check();
    }

    public final void initViews() {
        rateButton = findViewById(R.id.iv_rate);
        startButton = findViewById(R.id.iv_start);
        creationButton = findViewById(R.id.iv_creation);
        shareButton = findViewById(R.id.iv_share);
        moreButton = findViewById(R.id.iv_more);
        policyButton = findViewById(R.id.iv_policy);

        rateButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        policyButton.setOnClickListener(this);
        creationButton.setOnClickListener(this);
    }

    /**
     * Only builds the ad and attaches its listener; the first load is started separately by
     * requestInterstitialAd. The onAdLoaded callback logs through analytics, so that field must be
     * set before any load finishes.
     */
    public final void createInterstitialAd(Context context) {
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle iabundle = new Bundle();
                iabundle.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
                SplashActivity.this.analytics.logEvent("AdMobInterLoaded", iabundle);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Starting a new load as soon as an ad is dismissed means the next
                // showInterstitialAd call can usually find a loaded ad.
                SplashActivity.this.requestInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Puts a banner at the bottom layer of bannerContainer and loads it; if loading fails, the
     * container is emptied so no blank banner space is left.
     */
    public final void setUpBannerAd() {
        AdManager.init(this, "YOUR_APP_KEY", AdManager.AdType.BANNER);
        final FrameLayout frameLayout = findViewById(R.id.bannerContainer);
        BannerAdView bannerAdView = AdManager.createBanner(this, AdSize.DEFAULT);
        // Index 0 puts the banner beneath other children.
        frameLayout.addView(bannerAdView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        bannerAdView.setBannerListener(new BannerCallback() {
            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdLoaded() {

            }

            @Override
            public void onBannerAdLoadFailed(AdError error) {
                // Views may only be changed on the UI thread, so the removal is posted there in
                // case the callback arrives on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frameLayout.removeAllViews();
                    }
                });
            }
        });
        AdManager.loadBanner(bannerAdView);
    }

    /**
     * Sets up the AdManager interstitial and starts its first load; the close callback loads the
     * next one, so each dismissal leaves a fresh ad loading for the next showInterstitial call in
     * onActivityResult.
     */
    public final void setUpInterstitialSdk() {
        AdManager.init(this, "YOUR_APP_KEY", AdManager.AdType.INTERSTITIAL);
        AdManager.setInterstitialListener(new InterstitialCallback() {
            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdLoadFailed(AdError error) {
                Log.e("print", "onInterstitialAdLoadFailed: " + error.getErrorMessage());
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdShowFailed(AdError error) {

            }

            @Override
            public void onInterstitialAdClosed() {
                // Preload the next interstitial once the current one is dismissed
                AdManager.loadInterstitial();

            }
        });
        AdManager.loadInterstitial();
    }

    /**
     * Skips the request while an ad is already loaded, so a ready ad is not replaced. For example,
     * the onCreate call loads one ad, and after onAdClosed fires the ad is no longer loaded, so
     * the next call loads again.
     */
    public final void requestInterstitialAd() {
        if (this.interstitialAd != null && !this.interstitialAd.isLoaded()) {
            Bundle iabundle = new Bundle();
            iabundle.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            this.analytics.logEvent("AdMobInterLoading", iabundle);
            this.interstitialAd.loadAd(new AdRequest.Builder().build());

        }
    }

    /**
     * Writes the launcher foreground image as a full-quality PNG named image.png in the external
     * cache, replacing any earlier copy, and then opens a share chooser whose text is the store
     * link for this package.
     */
    public final void shareImage() {
        Bitmap bitmap;
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_foreground);
        File file = new File(getExternalCacheDir() + "/" + "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (Exception e) {
            // A write failure is rethrown unchecked, so the method ends there and the chooser
            // never opens.
            throw new RuntimeException(e);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Does nothing when no ad has loaded yet, so callers can call it after every navigation
     * without checking first.
     */
    public final void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            Bundle iabundle = new Bundle();
            iabundle.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            this.analytics.logEvent("AdMobInterShow", iabundle);
            this.interstitialAd.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                startActivityForResult(new Intent(this, EditingActivity.class), 55);
                showInterstitialAd();
            } else if (requestCode == 4) {
                // On a successful pick, the chosen image's content URI arrives as the intent's
                // data.
                Uri selectedImage = data.getData();
                try {
                    // If decoding fails, CropActivity does not start.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    pickedBitmap = bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                startActivityForResult(new Intent(this, CropActivity.class), 2);
                // The AdManager interstitial is shown after the crop screen starts, using the
                // placement name given here.
                AdManager.showInterstitial("DefaultInterstitial");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens FinishActivity instead of finishing this activity, and shows the AdMob
        // interstitial if one is ready.
        startActivity(new Intent(this, FinishActivity.class));
        showInterstitialAd();
    }

    @Override
    public void onClick(View view) {
        // Each of the three buttons that need storage stores its action code before asking for
        // permission, so the shared callback in requestStoragePermissions knows which action to
        // finish.
        switch (view.getId()) {
            case R.id.iv_creation:
                this.actionMode = 3;
                // Runtime permissions exist from API 23; on older versions they are granted at
                // install, so the action runs directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestStoragePermissions();
                } else {
                    startActivity(new Intent(SplashActivity.this, MyCreationActivity.class));
                    showInterstitialAd();
                }

                break;
            case R.id.iv_more:
                if (isNetworkAvailable(this)) {
                    // The more-apps address comes from the remote ad configuration held in
                    // LauncherActivity.adConfig. If no app can open it, a toast is shown instead
                    // of a crash.
                    Uri uri = Uri.parse(LauncherActivity.adConfig.getMoreapps());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_policy:
                Intent intent2 = new Intent(this, PolicyActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_rate:
                // Builds the store page address from this package's name; the
                // ActivityNotFoundException catch covers devices where nothing can open it.
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent3 = new Intent(Intent.ACTION_VIEW, uri2);
                try {
                    startActivity(intent3);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_share:
                this.actionMode = 2;
                if (Build.VERSION.SDK_INT >= 23) {
                    requestStoragePermissions();
                } else {
                    shareImage();
                }
                break;
            case R.id.iv_start:
                this.actionMode = 1;
                if (Build.VERSION.SDK_INT >= 23) {
                    requestStoragePermissions();
                } else {
                    Intent intent4 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent4.setType("image/*");
                    startActivityForResult(intent4, 4);
                }
                break;
        }
    }

    /**
     * The order matters: the window feature and fullscreen flags come before setContentView,
     * analytics is set before requestInterstitialAd logs through it, and initViews runs after the
     * layout is inflated so findViewById can find the buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        setUpInterstitialSdk();
        setUpBannerAd();
        this.analytics = FirebaseAnalytics.getInstance(this);
        createInterstitialAd(this);
        requestInterstitialAd();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause and resume lifecycle events to AdManager so its banner and interstitial
        // follow this screen's lifecycle.
        AdManager.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.onResume(this);
    }
}

/*
 * Shows saved images in a one-column list, and CreationAdapter calls back through its Listener for
 * share, delete and full-screen view. onCreate clears the shared path list, refills it by scanning
 * the folder, orders it descending, then builds the adapter over that list. Deleting removes the
 * entry from the list and calls refresh, so list and adapter stay in step. A banner from a
 * separate ad SDK is added to its container and removed if it fails to load. Leaving the screen
 * returns RESULT_OK.
 */
package yta.doubleexposure.blendme.photomixer.photoblender.activities;

import ads.AdManager;
import ads.AdSize;
import ads.BannerAdView;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import errors.AdError;

import listeners.BannerCallback;

import java.io.File;
import java.util.Collections;

import yta.doubleexposure.blendme.photomixer.photoblender.R;

import constants.AppConstants;

import adapters.CreationAdapter;

/**
 * Lists saved images from AppConstants.FOLDER_NAME on external storage. The paths are kept in the
 * static AppConstants.creationPaths, and adapter positions index straight into that list.
 */
public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.Listener {
    public ImageView backButton;
    public RecyclerView creationsList;
    public Dialog dialog;
    public CreationAdapter creationsAdapter;

    public final void loadBannerAd() {
        // The SDK is initialized for banners before the banner view is created and loaded.
        AdManager.init(this, "YOUR_APP_KEY", AdManager.AdType.BANNER);
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        BannerAdView adView = AdManager.createBanner(this, AdSize.DEFAULT);
        // Inserted as the container's first child, at full width and wrap-content height.
        bannerContainer.addView(adView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        adView.setBannerListener(new BannerCallback() {
            @Override
            public void onBannerAdLoadFailed(AdError adError) {
                // Clearing is posted to the UI thread, where view changes must happen, and leaves
                // the container with no banner.
                runOnUiThread(bannerContainer::removeAllViews);
            }

            @Override
            public void onBannerAdLoaded() {

            }

            @Override
            public void onBannerAdClicked() {

            }
        });
        AdManager.loadBanner(adView);
    }

    /**
     * listFiles returns null for a missing or unreadable folder, and then only a message is
     * printed.
     */
    public final void loadImagesFromFolder(File folder) {
        File[] listOfFile = folder.listFiles();
        if (listOfFile != null) {
            for (int i = listOfFile.length - 1; i >= 0; i--) {
                String path = listOfFile[i].toString();
                File file = new File(path);
                // Keeps files larger than 1024 bytes whose path contains .jpg, .png or .jpeg
                // anywhere; a 0-byte file is skipped.
                if (file.length() > 1024 && (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg"))) {
                    AppConstants.creationPaths.add(path);
                }
                System.out.println(path);
            }
            // Sorting then reversing gives descending character order, so IMG_2.jpg comes before
            // IMG_10.jpg, because the order compares characters, not numbers.
            Collections.sort(AppConstants.creationPaths);
            Collections.reverse(AppConstants.creationPaths);
            return;
        }
        System.out.println("Empty Folder");
    }

    @Override
    public void onShare(int i) {
        // Sends the file at index i as a stream, with a text line naming the app and its store
        // page; the chooser lets the user pick the target app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConstants.creationPaths.get(i))));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    public void showDeleteDialog(final int i) {
        dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyCreationActivity.this.dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The file is deleted only if it still exists, and the list entry is removed
                // either way.
                File file = new File(AppConstants.creationPaths.get(i));
                if (file.exists()) {
                    file.delete();
                }
                AppConstants.creationPaths.remove(i);
                creationsAdapter.refresh();
                // An empty list after a delete only shows a toast; the screen stays open.
                if (AppConstants.creationPaths.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
                MyCreationActivity.this.dialog.dismiss();
            }
        });
        dialog.show();
        // After show, the window is resized to full width and wrap-content height, replacing the
        // full size set earlier.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void showZoomDialog(int i) {
        // Each tap builds a new borderless full-screen dialog for the image at index i.
        Dialog dialog = new Dialog(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A transparent background means only the image shows, without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);
        // The dialog takes the full screen size, for example 1080 x 2340 px.
        dialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
        ((ImageView) dialog.findViewById(R.id.iv_creationzoom)).setImageURI(Uri.parse(AppConstants.creationPaths.get(i)));
        dialog.show();
    }

    public void onBackPressed() {
        // Reports RESULT_OK whether or not anything was deleted.
        setResult(RESULT_OK);
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        loadBannerAd();

        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Empty VM policy so file:// URIs can be shared
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The list is static, so it is cleared first; otherwise paths from an earlier visit would
        // be added again and appear twice.
        AppConstants.creationPaths.clear();
        StringBuilder sb = new StringBuilder();
        // The folder is the external storage root plus FOLDER_NAME, for example
        // /storage/emulated/0/ followed by that name and a slash.
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append("/");
        sb.append(AppConstants.FOLDER_NAME);
        sb.append("/");
        loadImagesFromFolder(new File(sb.toString()));
        Collections.sort(AppConstants.creationPaths);
        Collections.reverse(AppConstants.creationPaths);
        creationsList = findViewById(R.id.rv_mycreation);
        creationsList.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        creationsList.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter is given AppConstants.creationPaths, the same list the callbacks index with
        // i.
        creationsAdapter = new CreationAdapter(this, this, AppConstants.creationPaths);
        creationsList.setAdapter(creationsAdapter);
    }
}

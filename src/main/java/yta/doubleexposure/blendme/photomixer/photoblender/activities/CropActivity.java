/*
 * Crops one of two shared static bitmaps in place. EditingActivity.selectedTab picks the source: 0
 * means SplashActivity.pickedBitmap, 1 means SplashActivity.savedBitmap, and any other value
 * leaves the crop view empty. The rotation and aspect-ratio controls drive the CropImageView. Done
 * writes the result back to the same static field it came from, keeps it in croppedBitmap and
 * returns RESULT_OK. Loading and saving both read selectedTab, so it must not change while this
 * screen is open.
 */
package yta.doubleexposure.blendme.photomixer.photoblender.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.isseiaoki.simplecropview.CropImageView;

import yta.doubleexposure.blendme.photomixer.photoblender.MyApplication;
import yta.doubleexposure.blendme.photomixer.photoblender.R;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SplashActivity;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the last cropped result; being static, it keeps that bitmap after the activity
     * finishes.
     */
    public static Bitmap croppedBitmap = null;

    public ImageView backButton, rotateLeftButton, rotateRightButton, doneButton;
    public ImageView fitImageButton, ratio11Icon, ratio34Icon, ratio43Icon, ratio916Icon, ratio169Icon, freeIcon;
    public TextView fitImageLabel, ratio11Label, ratio34Label, ratio43Label, ratio916Label, ratio169Label, freeLabel;

    public CropImageView cropImageView;

    /**
     * Finds every view, then loads the image last, because loadEditedImage needs cropImageView to
     * have been found.
     */
    public final void initViews() {
        backButton = findViewById(R.id.icBack);
        backButton.setOnClickListener(this);

        rotateLeftButton = findViewById(R.id.icRotateLeft);
        rotateLeftButton.setOnClickListener(this);

        rotateRightButton = findViewById(R.id.icRotateRight);
        rotateRightButton.setOnClickListener(this);

        doneButton = findViewById(R.id.icDone);
        doneButton.setOnClickListener(this);

        cropImageView = findViewById(R.id.cropImageView);

        fitImageButton = findViewById(R.id.buttonFitImage);
        ratio11Icon = findViewById(R.id.button1_1);
        ratio34Icon = findViewById(R.id.button3_4);
        ratio43Icon = findViewById(R.id.button4_3);
        ratio916Icon = findViewById(R.id.button9_16);
        ratio169Icon = findViewById(R.id.button16_9);
        freeIcon = findViewById(R.id.buttonFree);

        fitImageLabel = findViewById(R.id.tv_FitImage);
        ratio11Label = findViewById(R.id.tv_1_1);
        ratio34Label = findViewById(R.id.tv_3_4);
        ratio43Label = findViewById(R.id.tv_4_3);
        ratio916Label = findViewById(R.id.tv_9_16);
        ratio169Label = findViewById(R.id.tv_16_9);
        freeLabel = findViewById(R.id.tv_Free);

        loadEditedImage();
    }

    /**
     * Turns every mode icon and label white, so that each crop-mode case can then tint only its
     * own pair with colorAccent and just one mode looks highlighted.
     */
    public final void resetCropModeHighlights() {
        fitImageButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio11Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio34Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio43Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio916Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio169Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        freeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));

        fitImageLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio11Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio34Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio43Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio916Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio169Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        freeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    public final void loadEditedImage() {
        // Picks the source by tab; for a tab other than 0 or 1, nothing is set.
        if(EditingActivity.selectedTab == 0) {
            cropImageView.setImageBitmap(SplashActivity.pickedBitmap);
        }
        else if(EditingActivity.selectedTab == 1){
            cropImageView.setImageBitmap(SplashActivity.savedBitmap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 112 is passed on to this screen's caller, and this screen closes
        // too.
        if (resultCode == RESULT_OK && requestCode == 112) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes without setting a result, so the caller gets RESULT_CANCELED and the
            // shared bitmaps stay untouched.
            case R.id.icBack:
                finish();
                break;
            case R.id.icDone:
                // Reads the area inside the current crop frame from the view.
                croppedBitmap = cropImageView.getCroppedBitmap();

                // Writes to the same field loadEditedImage read from, so later screens see the
                // cropped image in place of the original.
                if(EditingActivity.selectedTab == 0) {
                    SplashActivity.pickedBitmap = croppedBitmap;
                }
                else if(EditingActivity.selectedTab == 1){
                    SplashActivity.savedBitmap = croppedBitmap;
                }

                setResult(RESULT_OK);
                finish();
                break;
            case R.id.icRotateLeft:
                // ROTATE_M90D turns 90 degrees counterclockwise; ROTATE_90D below turns clockwise.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.icRotateRight:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            // Each mode case resets every highlight, tints its own icon and label with
            // colorAccent, then sets the crop mode. FIT_IMAGE follows the image's own ratio, so a
            // 4000 x 3000 image gets a 4:3 frame.
            case R.id.ll_original:
                resetCropModeHighlights();
                fitImageButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                fitImageLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.ll_1_1:
                resetCropModeHighlights();
                ratio11Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                ratio11Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.ll_3_4:
                resetCropModeHighlights();
                ratio34Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                ratio34Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.ll_4_3:
                resetCropModeHighlights();
                ratio43Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                ratio43Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.ll_9_16:
                resetCropModeHighlights();
                ratio916Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                ratio916Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.ll_16_9:
                resetCropModeHighlights();
                ratio169Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                ratio169Label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            // FREE lets the frame take any aspect ratio.
            case R.id.ll_Free:
                resetCropModeHighlights();
                freeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                freeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // The banner is requested before initViews. The activity itself is passed as the context
        // because getAdaptiveBannerSize casts it to Activity.
        MyApplication.loadAdBanner(this, findViewById(R.id.admobView));

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

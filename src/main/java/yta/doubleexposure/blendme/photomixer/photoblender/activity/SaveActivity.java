/*
 * Shows the static EditingActivity.savedBitmap as it is when this screen is created and reports
 * back through the activity result. btn_home sets RESULT_OK, while leaving by back keeps the
 * default RESULT_CANCELED.
 */
package yta.doubleexposure.blendme.photomixer.photoblender.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import yta.doubleexposure.blendme.photomixer.photoblender.R;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.EditingActivity;

/**
 * Shows the picture the editor just saved. Its button returns RESULT_OK, which closes the editor
 * too; back returns to the editor.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(EditingActivity.savedBitmap);
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so the calling screen receives RESULT_OK with the result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

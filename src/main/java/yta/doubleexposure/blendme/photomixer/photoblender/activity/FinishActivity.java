/*
 * Two buttons decide the exit. btn_yes calls finishAffinity, which finishes this screen and those
 * below it in the task that share its affinity; btn_no finishes only this one.
 */
package yta.doubleexposure.blendme.photomixer.photoblender.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import yta.doubleexposure.blendme.photomixer.photoblender.R;

/**
 * The exit screen: yes closes every screen of the app, no returns to the home screen below.
 */
public class FinishActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes, so whatever started it shows again.
                finish();
            }
        });
    }
}

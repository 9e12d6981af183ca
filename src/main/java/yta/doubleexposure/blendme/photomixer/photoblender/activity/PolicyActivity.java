/*
 * Only inflates activity_policy; the text and any scrolling come from that layout.
 */
package yta.doubleexposure.blendme.photomixer.photoblender.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import yta.doubleexposure.blendme.photomixer.photoblender.R;

/**
 * Shows the privacy policy text; back returns to the home screen.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}

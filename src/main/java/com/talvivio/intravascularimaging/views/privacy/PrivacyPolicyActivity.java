/*
 * Screen that only inflates the privacy policy layout; it keeps no state and adds no behaviour
 * beyond the base activity.
 */
package com.talvivio.intravascularimaging.views.privacy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvivio.intravascularimaging.R;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}

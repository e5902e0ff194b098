/*
 * Screen that only inflates the user agreement layout, with no state or behaviour of its own.
 */
package com.talvivio.intravascularimaging.views.privacy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvivio.intravascularimaging.R;

/**
 * 用户协议
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
    }
}

/*
 * Provides a barcode scan screen built on the library's CaptureActivity, with its own layout and a
 * back button that cancels the scan.
 */
package com.talvivio.intravascularimaging.dynamicQR;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.king.zxing.CaptureActivity;
import com.talvivio.intravascularimaging.R;

/**
 * 自定义扫码界面，实现返回箭头关闭界面方法
 */
public class CustomCaptureActivity extends CaptureActivity implements View.OnClickListener {
    private ImageButton back_btn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_btn = findViewById(R.id.btn_return);
        back_btn.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that the base class loads, which must contain the btn_return button
        // looked up in onCreate.
        return R.layout.custom_capture_activity;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_return){
            // RESULT_CANCELED tells the caller that no scan result was produced.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}

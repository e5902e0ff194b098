package com.talvivio.intravascularimaging.views.privacy;

import android.app.Dialog;
import android.content.Context;

import com.talvivio.intravascularimaging.R;

/**
 * 隐私申明弹窗. The content view is set here, so its views can be looked up before show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        //必须选择同意或退出
        setCancelable(false);
    }
}

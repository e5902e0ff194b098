/*
 * Shows a splash screen on launch, keeps the screen on, and either opens MainActivity after a
 * delay or asks the user to accept the privacy terms first. The choice depends on two saved
 * preferences: a consent flag and the version code saved when the user last answered the dialog.
 * The dialog text has two tappable phrases that open the terms screen and the privacy policy
 * screen. The exit button saves a refusal and closes the app, and the enter button saves consent
 * and continues. The shared handler holds the delayed launch, and onDestroy cancels it.
 */
package com.talvivio.intravascularimaging;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvivio.intravascularimaging.views.privacy.AppUtil;
import com.talvivio.intravascularimaging.views.privacy.PrivacyDialog;
import com.talvivio.intravascularimaging.views.privacy.PrivacyPolicyActivity;
import com.talvivio.intravascularimaging.views.privacy.SPUtil;
import com.talvivio.intravascularimaging.views.privacy.TermsActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * Preference key for the consent flag; it is read in CheckPrivacy and written by both dialog
     * buttons.
     */
    private String SP_PRIVACY = "sp_privacy";
    /**
     * Preference key for the app version code that was current when the user last answered the
     * dialog.
     */
    private String SP_VERSION_CODE = "sp_version_code";
    private long currentVersionCode;
    private long versionCode;

    private boolean isCheckPrivacy = false;
    /**
     * Created while the activity is constructed, so the delayed launch below runs on the main
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //显示时屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CheckPrivacy();
    }

    /*
     * 检查隐私申明状态
     * 如果没有同意 就弹窗
     * */
    private void CheckPrivacy(){
        currentVersionCode = AppUtil.getAppVersionCode(this);
        // The 0L default makes the stored value come back as a long. On a first run nothing is
        // stored, so the flag reads false and control goes to the dialog.
        versionCode = (long)SPUtil.get(this,SP_VERSION_CODE,0L);
        //sp缓存与当前版本号相等时 就不在提示隐私弹窗
        isCheckPrivacy = (boolean) SPUtil.get(SplashActivity.this,SP_PRIVACY,false);
        // Both conditions must hold. For example, if the flag is true with a stored version of 5
        // and the current version is 6, the dialog is shown again after the upgrade.
        if(isCheckPrivacy && versionCode == currentVersionCode){
            //直接进入程序入口
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                }
            }, 2000);
        }else{
            showPrivacy();
        }
    }

    private void showPrivacy(){
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        TextView tv_privacy_tips = privacyDialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = privacyDialog.findViewById(R.id.btn_exit);
        TextView btn_enter = privacyDialog.findViewById(R.id.btn_enter);
        privacyDialog.show();
        String tips = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);

        // Both key phrases must appear inside the tip string. A missing phrase gives -1, and the
        // setSpan calls below then throw for the negative range.
        int key1Index = tips.indexOf(key1);
        int key2Index = tips.indexOf(key2);
        SpannableString ss = new SpannableString(tips);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),key1Index,key1Index + key1.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),key2Index,key2Index + key2.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The true flag makes 16 a dp size, so the phrases scale with screen density.
        ss.setSpan(new AbsoluteSizeSpan(16,true),key1Index,key1Index + key1.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(16,true),key2Index,key2Index + key2.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this,TermsActivity.class);
                startActivity(intent);
            }
        };
        ss.setSpan(clickableSpan,key1Index,key1Index+key1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        };
        ss.setSpan(clickableSpan2,key2Index,key2Index+key2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the coloured box that would otherwise flash behind a
        // tapped phrase.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(ss);

        //获取屏幕的宽高
        Display display = this.getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = privacyDialog.getWindow().getAttributes();
        // Sets the dialog to 80% of the screen width; for example, a 1080 px wide display gives an
        // 864 px dialog.
        p.width = (int)(display.getWidth()*0.8);
        privacyDialog.getWindow().setAttributes(p);


        //设置首次进入应用标记
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出
                privacyDialog.dismiss();
                // The version is saved along with a false flag, so the next launch still shows the
                // dialog because the flag fails the check.
                SPUtil.put(SplashActivity.this, SP_VERSION_CODE,currentVersionCode);
                SPUtil.put(SplashActivity.this, SP_PRIVACY,false);
                finish();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
                // Saving the current version with a true flag skips the dialog on later launches
                // until the version code changes.
                SPUtil.put(SplashActivity.this, SP_VERSION_CODE,currentVersionCode);
                SPUtil.put(SplashActivity.this, SP_PRIVACY,true);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed launch so that MainActivity is not started after this activity
        // has been destroyed.
        handler.removeCallbacksAndMessages(null);
        finish();
    }
}

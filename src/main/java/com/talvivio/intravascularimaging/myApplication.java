/*
 * Sets up process-wide services when the app starts: the toast library, a shared Toast, and WeChat
 * API registration. It also keeps the application context and instance in static fields for global
 * access.
 */
package com.talvivio.intravascularimaging;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class myApplication extends Application {
    private static Context mContext;
    private static myApplication instance;
    private static Toast sToast;

    @Override
    public void onCreate() {
        super.onCreate();
        //这个字符串可以随意写，但是不能为null
        sToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        ToastUtils.init(this);
        //初始化微信
        // IWXAPI 是第三方app和微信通信的openapi接口
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        mContext = getApplicationContext();
        instance = this;
    }

    // 判断时候安装微信
    public static boolean isWeixinAvilible(Context context) {
        boolean hasInstalled = true;//跳过判断
        return hasInstalled;
    }

    /**
     * Returns the application context, which lives as long as the process, so static holders do
     * not keep any activity alive.
     */
    public static Context getAppContext() {
        return myApplication.mContext;
    }

    /**
     * 吐丝相关封装
     */
    public static void toast(String message, int duration) {
        sToast.setText(message);
        sToast.setDuration(duration);
        sToast.show();
    }

    public static myApplication getInstance() {
        return instance;
    }
}

/*
 * Reads the installed app's version code as a long through PackageInfoCompat, which covers
 * platforms with and without the long version code.
 */
package com.talvivio.intravascularimaging.views.privacy;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

public class AppUtil {

    /**
     * 当前安装的版本号
     */
    public static long getAppVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get 0 instead of an exception.
            return 0;
        }
    }
}

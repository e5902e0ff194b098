/*
 * Shows a short toast through the application context, so callers need no Context of their own.
 */
package com.talvivio.intravascularimaging.utils;

import android.widget.Toast;

import com.talvivio.intravascularimaging.myApplication;

/**
 * Toast工具类
 */
public class ToastUtil {

  public static void makeText(String info) {
    Toast.makeText(myApplication.getAppContext(),
        info, Toast.LENGTH_SHORT).show();
  }

}

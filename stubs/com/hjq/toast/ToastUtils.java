/*
 * Stand-in for com.hjq.toast.ToastUtils (the Toast library that no registry here serves): a small
 * working replacement with the members that the app calls. show may be called from any thread; the
 * toast is shown on the main thread.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
  private static Application application;
  private static Handler handler;

  public static void init(Application app) {
    application = app;
    handler = new Handler(Looper.getMainLooper());
  }

  public static void show(final CharSequence text) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
      }
    });
  }
}

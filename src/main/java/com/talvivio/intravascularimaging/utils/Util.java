/*
 * Static helpers for making a directory tree, holding one shared thread pool, and compressing a
 * Bitmap to JPEG bytes.
 */
package com.talvivio.intravascularimaging.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 工具类
 */
public class Util {

  private static final String TAG = Util.class.getSimpleName();

  /**
   * 生成文件夹
   */
  public static void mkdirs(String path) {
    File cacheFile = new File(path);
    boolean result = cacheFile.mkdirs();
    Log.d(TAG, "mkdirs: " + result);
  }

  /**
   * Each startExecutor call replaces this pool without stopping the old one; shutExecutor
   * interrupts running tasks but leaves the field on the stopped pool.
   */
  public static ExecutorService EXECUTOR = null;

  public static ExecutorService startExecutor() {
    EXECUTOR = Executors.newCachedThreadPool();
    return EXECUTOR;
  }

  public static void shutExecutor() {
    if(EXECUTOR != null)
      EXECUTOR.shutdownNow();
  }

  /**
   * Bitmap 转 byte[]
   */
  public static byte[] bmpToByteArray(Bitmap backgroundBmp, boolean needRecycle) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // Compression at quality 100 comes before the optional recycle, so the bytes exist before the
    // pixels are freed.
    backgroundBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
    if (needRecycle) {
      backgroundBmp.recycle();
    }
    byte[] result = output.toByteArray();

    try {
      output.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

}

/*
 * Tests whether a string is null or has zero length.
 */
package com.talvivio.intravascularimaging.utils;

/**
 * String工具类
 */
public class StringUtil {
  public static boolean isEmpty(String s) {
    return s == null || s.equals("");
  }
}

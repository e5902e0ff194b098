/*
 * Stand-in for com.mylhyl.acp.Acp (the permission library that no registry here serves): a small
 * working replacement. It checks each permission, asks an Activity for the missing ones, and
 * answers onGranted when none is missing, else onDenied with the ones not granted.
 */
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class Acp {
  private static final int REQUEST_CODE = 0x0acb;
  private final Context context;

  private Acp(Context context) {
    this.context = context;
  }

  public static Acp getInstance(Context context) {
    return new Acp(context);
  }

  public void request(AcpOptions options, AcpListener listener) {
    List<String> denied = new ArrayList<>();
    for (String permission : options.getPermissions()) {
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        denied.add(permission);
      }
    }
    if (denied.isEmpty()) {
      listener.onGranted();
      return;
    }
    if (context instanceof Activity) {
      ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE);
    }
    listener.onDenied(denied);
  }
}

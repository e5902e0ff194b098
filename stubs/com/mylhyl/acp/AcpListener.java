/*
 * Stand-in for com.mylhyl.acp.AcpListener (the permission library that no registry here serves).
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
  void onGranted();

  void onDenied(List<String> permissions);
}

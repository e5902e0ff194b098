/*
 * Stand-in for me.leefeng.promptlibrary.PromptDialog (the prompt library that no registry here
 * serves): the app only creates one, so the constructor is all there is.
 */
package me.leefeng.promptlibrary;

import android.app.Activity;

public class PromptDialog {

  public PromptDialog(Activity activity) {
  }
}

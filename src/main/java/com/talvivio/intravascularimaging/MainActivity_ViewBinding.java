/*
 * Binds MainActivity's pager, dot strip, step image and terms layout from a root view, and routes
 * touches on the scan button to the activity's onTouch. unbind clears those fields and the touch
 * listener, and throws on a second call. Only the touch listener is set here; the scan button's
 * clicks reach MainActivity's own onClick, which onCreate registers.
 */
package com.talvivio.intravascularimaging;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131230794;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.newsPager = Utils.findRequiredViewAsType(source, R.id.newsPager, "field 'newsPager'", ViewPager.class);
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.newsPagerIndex, "field 'viewGroup'", LinearLayout.class);
    target.step = Utils.findRequiredViewAsType(source, R.id.step, "field 'step'", ImageView.class);
    target.termsAndPrivacyLinearLayout = Utils.findRequiredViewAsType(source, R.id.termsAndPrivacyLinearLayout, "field 'termsAndPrivacyLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_scan_bt, "method 'onTouch'");
    view2131230794 = view;
    // MainActivity's onTouch always returns false, so the event still reaches the button and its
    // click listener.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first is what makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsPager = null;
    target.viewGroup = null;
    target.step = null;
    target.termsAndPrivacyLinearLayout = null;

    view2131230794.setOnTouchListener(null);
    view2131230794 = null;
  }
}

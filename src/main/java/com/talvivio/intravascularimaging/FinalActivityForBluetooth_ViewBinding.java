/*
 * Connects a FinalActivityForBluetooth to its layout: the constructor looks up the toolbar and the
 * full-screen image view, then wires five buttons to the activity's share, save, return, edit and
 * print methods. unbind undoes all of that. The one-argument constructor searches the window's
 * decor view, while the two-argument one accepts any root view. Each button view is kept in its
 * own field so that unbind can detach its listeners later. Binding has to run on the UI thread
 * after the layout is set, and unbind may run only once.
 */
package com.talvivio.intravascularimaging;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FinalActivityForBluetooth_ViewBinding implements Unbinder {
  private FinalActivityForBluetooth target;

  private View view2131230996;

  private View view2131230997;

  private View view2131230994;

  private View view2131230995;

  private View view2131230992;

  @UiThread
  public FinalActivityForBluetooth_ViewBinding(FinalActivityForBluetooth target) {
    // Uses the whole window as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinalActivityForBluetooth_ViewBinding(final FinalActivityForBluetooth target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.guideLine, "field 'toolbar'", Toolbar.class);
    target.wholeScreenImageView = Utils.findRequiredViewAsType(source, R.id.wholeScreenImageView, "field 'wholeScreenImageView'", ImageView.class);
    // The share button gets both a click and a touch listener. The touch listener returns whatever
    // the activity's onTouch returns, and a true result there consumes the event before any click
    // can fire.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'shareWX' and method 'onTouch'");
    view2131230996 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just passed on,
    // so a quick double tap does not share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWX();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // Save is wired the same way as share: one click method plus the shared onTouch handler.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveLocal' and method 'onTouch'");
    view2131230997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveLocal();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // Return passes the clicked view on to close, while the other buttons call methods that take
    // no arguments.
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'close'");
    view2131230994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'EditReport'");
    view2131230995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EditReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_print, "method 'PrintImage'");
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PrintImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalActivityForBluetooth target = this.target;
    // Clearing target before anything else makes a second unbind fail here, instead of reaching
    // views whose fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.wholeScreenImageView = null;

    // Detaching the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    view2131230996.setOnClickListener(null);
    view2131230996.setOnTouchListener(null);
    view2131230996 = null;
    view2131230997.setOnClickListener(null);
    view2131230997.setOnTouchListener(null);
    view2131230997 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
  }
}

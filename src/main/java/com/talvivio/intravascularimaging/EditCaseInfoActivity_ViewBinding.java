/*
 * Connects four buttons in EditCaseInfoActivity's layout to its handler methods when ButterKnife
 * binds the activity, and removes those listeners again on unbind. Each view it finds is kept in a
 * field so that unbind can reach it later.
 */
package com.talvivio.intravascularimaging;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditCaseInfoActivity_ViewBinding implements Unbinder {
    private EditCaseInfoActivity target;

    private View view7f08004b;
    private View view7f08004c;
    private View view7f080098;
    private View view7f080074;

    /**
     * Binds against the window's decor view, so ids are looked up across the whole activity
     * layout.
     */
    public EditCaseInfoActivity_ViewBinding(EditCaseInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditCaseInfoActivity_ViewBinding(final EditCaseInfoActivity target, View source) {
        this.target = target;

        View view;

        // findRequiredView fails if the id is not in the layout, and the quoted method name
        // appears in that error. DebouncingOnClickListener suppresses rapid repeated clicks before
        // forwarding to the activity.
        view = Utils.findRequiredView(source, R.id.btn_printReport, "method 'onClickPrintReportBtn'");
        view7f08004b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClickPrintReportBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_return, "method 'close'");
        view7f08004c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.maleRadioButton, "method 'maleRadioButtonClicked'");
        view7f080098 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.maleRadioButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.femaleRadioButton, "method 'femaleRadioButtonClicked'");
        view7f080074 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.femaleRadioButtonClicked();
            }
        });

    }

    @Override
    public void unbind() {
        // A second unbind throws, since target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;


        // Clearing each listener and reference stops these views from holding the activity after
        // unbinding.
        view7f08004b.setOnClickListener(null);
        view7f08004b = null;
        view7f08004c.setOnClickListener(null);
        view7f08004c = null;
        view7f080098.setOnClickListener(null);
        view7f080098 = null;
        view7f080074.setOnClickListener(null);
        view7f080074 = null;

    }
}

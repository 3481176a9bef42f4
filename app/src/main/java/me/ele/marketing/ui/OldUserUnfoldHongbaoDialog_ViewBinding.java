/*
 * ButterKnife-style binding for OldUserUnfoldHongbaoDialog. It looks up three views in the
 * dialog's decor view (or a given root) and stores them in the target's fields. Two of those views
 * get debounced click listeners that call the dialog's handlers. unbind reverses all of this
 * exactly once.
 */
package me.ele.marketing.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OldUserUnfoldHongbaoDialog_ViewBinding implements Unbinder {
    private OldUserUnfoldHongbaoDialog target;

    private View view2131821708;

    private View view2131821706;

    public OldUserUnfoldHongbaoDialog_ViewBinding(OldUserUnfoldHongbaoDialog target) {
        // Binds against the window's decor view, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public OldUserUnfoldHongbaoDialog_ViewBinding(final OldUserUnfoldHongbaoDialog target,
                                                  View source) {
        this.target = target;

        View view;
        // The "required" lookups fail with the quoted field description when a view is missing.
        target.remindText = Utils.findRequiredViewAsType(source, 2131821707, "field 'remindText'",
                TextView.class);
        view = Utils.findRequiredView(source, 2131821708, "field 'useHongbaoBtn' and method 'onUsetHongbaoBtnClick'");
        target.useHongbaoBtn = view;
        // The clickable views are kept so that unbind can remove their listeners.
        view2131821708 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUsetHongbaoBtnClick();
            }
        });
        view = Utils.findRequiredView(source, 2131821706, "field 'closeGuideBtn' and method 'onCloseGuideBtnClick'");
        target.closeGuideBtn = view;
        view2131821706 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseGuideBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        OldUserUnfoldHongbaoDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.remindText = null;
        target.useHongbaoBtn = null;
        target.closeGuideBtn = null;

        view2131821708.setOnClickListener(null);
        view2131821708 = null;
        view2131821706.setOnClickListener(null);
        view2131821706 = null;
    }
}

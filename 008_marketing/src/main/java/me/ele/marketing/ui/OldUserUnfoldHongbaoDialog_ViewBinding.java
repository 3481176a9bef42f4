/*
 * Binds the OldUserUnfoldHongbaoDialog's reminder text and two buttons from its view tree. Taps on
 * the use and close buttons go to onUsetHongbaoBtnClick and onCloseGuideBtnClick, each followed by
 * click tracking. unbind nulls the three fields and both buttons' listeners; a second call throws.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.marketing.R;

public class OldUserUnfoldHongbaoDialog_ViewBinding implements Unbinder {
    private OldUserUnfoldHongbaoDialog target;

    /**
     * Separate references to the two clickable views let unbind detach their listeners after the
     * target's fields are nulled.
     */
    private View viewUseHongbaoBtn;
    private View viewCloseGuideBtn;

    @UiThread
    public OldUserUnfoldHongbaoDialog_ViewBinding(OldUserUnfoldHongbaoDialog target) {
        // Views are searched under the window's decor view, so the dialog's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OldUserUnfoldHongbaoDialog_ViewBinding(final OldUserUnfoldHongbaoDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing, naming the field or method in the
        // message.
        target.remindText = Utils.findRequiredViewAsType(source, R.id.remind_text, "field 'remindText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_use_hongbao, "field 'useHongbaoBtn' and method 'onUsetHongbaoBtnClick'");
        target.useHongbaoBtn = view;
        viewUseHongbaoBtn = view;
        // Debounced so a burst of taps runs the handler once; the handler also removes this
        // listener itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUsetHongbaoBtnClick();

                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_guide, "field 'closeGuideBtn' and method 'onCloseGuideBtnClick'");
        target.closeGuideBtn = view;
        viewCloseGuideBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseGuideBtnClick();

                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OldUserUnfoldHongbaoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.remindText = null;
        target.useHongbaoBtn = null;
        target.closeGuideBtn = null;

        // Listeners are removed before the references are dropped. Both references must still be
        // set, so unbind is valid only after the constructor has finished.
        viewUseHongbaoBtn.setOnClickListener(null);
        viewUseHongbaoBtn = null;
        viewCloseGuideBtn.setOnClickListener(null);
        viewCloseGuideBtn = null;
    }
}

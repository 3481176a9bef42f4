/*
 * Wires a ShareDialog's three buttons to its handlers: share_wechat to shareToWechat, share_moment
 * to shareToMoment and share_close to closeDialog. The one-argument constructor looks them up in
 * the dialog window's decor view. Each lookup goes through Utils.findRequiredView, so a missing id
 * fails at bind time. Each listener is debouncing: it calls the handler first and then reports the
 * click to ClickTracker. Any exception from tracking is caught and printed, so it does not
 * propagate out of the click. unbind detaches all three listeners and clears the references.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    private View shareWechatView;
    private View shareMomentView;
    private View shareCloseView;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.share_wechat, "method 'shareToWechat'");
        shareWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // shareToWechat is protected; this call compiles because this class is in the
                // dialog's package.
                target.shareToWechat();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.share_moment, "method 'shareToMoment'");
        shareMomentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToMoment();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.share_close, "method 'closeDialog'");
        shareCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target field also marks whether binding is active: null means unbind has already
        // run, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its reference is cleared, so the buttons stop calling
        // into the dialog.
        shareWechatView.setOnClickListener(null);
        shareWechatView = null;
        shareMomentView.setOnClickListener(null);
        shareMomentView = null;
        shareCloseView.setOnClickListener(null);
        shareCloseView = null;

    }
}

/*
 * Binds SharePreviewActivity's views. It looks up the image view and the share button in the given
 * source view, keeps the button, and routes debounced clicks to onClickShare followed by click
 * tracking. unbind() clears those references and works only once.
 */
package me.ele.shopping.ui.shop.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class SharePreviewActivity_ViewBinding implements Unbinder {
    private SharePreviewActivity target;

    private View shareView;

    @UiThread
    public SharePreviewActivity_ViewBinding(SharePreviewActivity target) {
        // The single-argument form searches the whole window decor view, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SharePreviewActivity_ViewBinding(final SharePreviewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the source or the view has a
        // different type.
        target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.share, "method 'onClickShare'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare();
                // Tracking runs after the handler, and its exceptions are caught and printed, so a
                // tracking failure never escapes the click.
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
        SharePreviewActivity target = this.target;
        // A second unbind() throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vImage = null;

        // Removing the listener drops the anonymous listener's hold on the activity.
        shareView.setOnClickListener(null);
        shareView = null;
    }
}

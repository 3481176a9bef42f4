/*
 * Lays out the back dialog screen. The constructor inflates the layout and finds a root
 * FrameLayout and a loading view, and onStart starts the loading animation. onNavigationClick
 * replaces the root's content with the rendered dialog view. The view is added only after the root
 * has been laid out, so it can be given the root's exact measured size.
 */
package me.ele.warlock.extlink.app.v2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.components.refresh.EleLoadingView;

public class BackDialogView extends Contract.BackDialogView {

    private static transient IpChange $ipChange;

    private final FrameLayout rootLayout;
    private final EleLoadingView loadingView;

    public BackDialogView(Activity activity, Contract.BackDialogPresenter presenter) {
        super(activity, presenter);
        setContentView(R.layout.extlink_activity_back_dialog);
        rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        loadingView = (EleLoadingView) findViewById(R.id.ele_loading_view);
    }

    @Override
    public void onStart() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148315")) {
            incrementalChange.ipc$dispatch("148315", new Object[]{this});
            return;
        }

        loadingView.start();
    }

    @Override
    public void onNavigationClick(View view) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148311")) {
            incrementalChange.ipc$dispatch("148311", new Object[]{this, view});
            return;
        }

        // Clearing first removes the loading view and any earlier dialog, so the root holds only
        // the view added by this call.
        rootLayout.removeAllViews();
        // Retries on the next frame until the root layout has been measured.
        new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange incrementalChange = $ipChange;
                if (AndroidInstantRuntime.support(incrementalChange, "148255")) {
                    incrementalChange.ipc$dispatch("148255", new Object[]{this});
                    return;
                }
                if (rootLayout.isLaidOut()) {
                    int width = rootLayout.getMeasuredWidth();
                    int height = rootLayout.getMeasuredHeight();
                    // Example: a root measured at 1080 by 1920 pixels gives the dialog view fixed
                    // 1080 by 1920 layout params, filling the root.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                    rootLayout.addView(view, layoutParams);
                } else if (!isDestroyed()) {
                    rootLayout.post(this);
                }
            }
        }.run();
    }

}

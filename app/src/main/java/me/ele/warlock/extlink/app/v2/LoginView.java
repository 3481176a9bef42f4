/*
 * Lays out the login screen. The constructor inflates the layout and finds a root FrameLayout and
 * a loading view, and onStart starts the loading animation. onNavigationClick swaps the root's
 * content for the rendered login dialog, pinned to the bottom.
 */
package me.ele.warlock.extlink.app.v2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.components.refresh.EleLoadingView;

public class LoginView extends Contract.LoginView {

    private static transient IpChange $ipChange;

    private final FrameLayout rootLayout;
    private final EleLoadingView loadingView;

    public LoginView(Activity activity, Contract.LoginPresenter presenter) {
        super(activity, presenter);
        setContentView(R.layout.extlink_activity_login);
        rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        loadingView = (EleLoadingView) findViewById(R.id.ele_loading_view);
    }

    @Override
    public void onStart() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148294")) {
            incrementalChange.ipc$dispatch("148294", new Object[]{this});
            return;
        }

        loadingView.start();
    }

    @Override
    public void onNavigationClick(View view) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148286")) {
            incrementalChange.ipc$dispatch("148286", new Object[]{this, view});
            return;
        }

        // Removing all children drops the loading view together with any earlier dialog.
        rootLayout.removeAllViews();
        // The view must already carry layout params; their width and height are copied and only
        // the gravity changes, so unlike the back dialog the view keeps its own size instead of
        // taking the root's.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getLayoutParams());
        layoutParams.gravity = Gravity.BOTTOM;
        rootLayout.addView(view, layoutParams);
    }

}

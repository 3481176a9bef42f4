/*
 * Controls the shop detail page's chrome: the loading layer with its skeleton placeholder, the
 * error container, the navigator bar and a locating dialog. bindViews must run first, because it
 * looks up the views inside the given container, wires the back button and builds the skeleton
 * over the loading view. Until then, the loading and error methods change at most the loading and
 * errorType flags. showLoading and hideLoading toggle the progress layout, and hideLoading
 * discards the skeleton, so the skeleton is only used until the first hideLoading after bindViews.
 * showError and showErrorWithButton configure the same error view with different content.
 */
package me.ele.shopdetailv2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Action;

import me.ele.R;
import me.ele.android.wmskeleton.MistViewHelper;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.ViewHelper;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;

public class DetailPageHelper {
    private static transient IpChange $ipChange;

    /**
     * progress bar layout
     */
    private ViewGroup progressLayout;
    /**
     * loadingView
     */
    private EleLoadingView progressView;

    /**
     * Created in bindViews over the progress view and cleared by hideLoading; while it is null,
     * showLoading falls back to the spinner.
     */
    private MistViewHelper.MistViewBuilder skeleton;

    /**
     * error view
     */
    private EleErrorView errorView;

    /**
     * error view container
     */
    private FrameLayout errorContainer;

    /**
     * navigator sits under the status bar and locatingDialog is created by createDialog. loading
     * and errorType record the last state requested.
     */
    private View navigator;
    private Dialog locatingDialog;
    private boolean loading;
    private int errorType;

    static {
        ReportUtil.addClassCallTime(-1442281311);
    }

    public void bindViews(ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "571")) {
            change.ipc$dispatch("571", new Object[]{this, container});
            return;
        }
        this.progressLayout = (ViewGroup) container.findViewById(R.id.spd2_progress_layout);
        this.progressView = (EleLoadingView) container.findViewById(R.id.spd2_progress);
        this.errorContainer = (FrameLayout) container.findViewById(R.id.spd2_error_container);
        this.errorView = (EleErrorView) container.findViewById(R.id.spd2_error_view);
        // The skeleton targets progressView, so progressView must be looked up before initSkeleton
        // runs.
        initNavigator(container);
        initSkeleton(progressView);
    }

    private void initSkeleton(View targetView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "594")) {
            change.ipc$dispatch("594", new Object[]{this, targetView});
            return;
        }
        // The skeleton is configured from the degrade config identified by these two keys and
        // attached to targetView.
        skeleton = new MistViewHelper.MistViewBuilder()
                .setTargetView(targetView)
                .loadDegradeConfig("wm_skeleton", "wm_shop_skeleton");
    }

    private void initNavigator(ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "563")) {
            change.ipc$dispatch("563", new Object[]{this, container});
            return;
        }
        navigator = container.findViewById(R.id.fake_navigator);
        container.findViewById(R.id.wm_page_back).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1242097902);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "550")) {
                    change.ipc$dispatch("550", new Object[]{this, v});
                    return;
                }
                // Closes the hosting activity; if the view has no activity, the click does
                // nothing.
                Activity activity = ViewHelper.getActivity(v);
                if (null != activity) {
                    activity.finish();
                }
            }
        });
        // The navigator's params must be MarginLayoutParams or this cast throws. Setting the top
        // margin to the status bar height keeps the navigator below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.navigator.getLayoutParams();
        layoutParams.topMargin = ScreenUtils2.getStatusBarHeight();
        navigator.setLayoutParams(layoutParams);
    }

    public void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "617")) {
            change.ipc$dispatch("617", new Object[]{this});
            return;
        }
        // loading is set before the null check, so it records the request even before bindViews.
        loading = true;
        if (progressView == null) {
            return;
        }
        // The spinner starts when there is no skeleton or when render() returns true; if render()
        // returns false, only the layout is shown. After the first hideLoading the skeleton is
        // null, so later calls always start the spinner.
        if (skeleton == null || skeleton.render()) {
            progressView.start();
        }
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "585")) {
            change.ipc$dispatch("585", new Object[]{this});
            return;
        }
        loading = false;
        // Removing and dropping the skeleton here means a later showLoading uses only the spinner,
        // until bindViews builds a new skeleton.
        if (skeleton != null) {
            skeleton.removeMistView();
            skeleton = null;
        }
        if (progressView != null && progressLayout != null) {
            progressView.stop();
            progressLayout.setVisibility(View.GONE);
        }
    }

    public void showError(int errorCode, Action action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "604")) {
            change.ipc$dispatch("604", new Object[]{this, errorCode, action});
            return;
        }
        // errorType is stored even when the error views are unbound.
        errorType = errorCode;
        if (errorContainer != null && errorView != null) {
            errorContainer.setVisibility(View.VISIBLE);
            errorView.setErrorType(errorCode);
            errorView.setNegativeButtonEnable(false);
            // The positive button runs action. A null action makes the click a no-op, and an
            // exception thrown by it is printed instead of propagating to the click handler.
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1242097903);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "656")) {
                        innerChange.ipc$dispatch("656", new Object[]{this, v});
                        return;
                    }
                    if (action != null) {
                        try {
                            action.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void showErrorWithButton(String title, String desc, String btn, View.OnClickListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "608")) {
            change.ipc$dispatch("608", new Object[]{this, title, desc, btn, callback});
            return;
        }
        if (errorContainer != null && errorView != null) {
            errorContainer.setVisibility(View.VISIBLE);
            // Error type 0 is set on the view, with title, subtitle and button text supplied by
            // the caller; the errorType field is left unchanged here.
            errorView.setErrorType(0);
            errorView.setNegativeButtonEnable(false);
            errorView.setErrorTitle(title);
            errorView.setErrorSubtitle(desc);
            errorView.setPositiveButtonText(btn);
            errorView.setOnPositiveClickListener(callback);
        }
    }

    public void hideError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "580")) {
            change.ipc$dispatch("580", new Object[]{this});
            return;
        }
        // errorType is reset before the null check, so it is cleared even if no error views were
        // bound.
        errorType = 0;
        if (errorContainer == null) {
            return;
        }
        errorContainer.setVisibility(View.GONE);
    }


    public void createDialog(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "622")) {
            change.ipc$dispatch("622", new Object[]{this, context});
            return;
        }
        // The dialog is only built here; nothing in this class shows it, and dismissDialog acts
        // only once it exists.
        locatingDialog = new StableAlertDialogBuilder(context)
                .setTitleRes(R.string.spd2_alert_common_title)
                .setContentRes(R.string.spd2_locating)
                .build();
    }

    public void dismissDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "589")) {
            change.ipc$dispatch("589", new Object[]{this});
            return;
        }
        // The field is kept after dismissal, so later calls pass the same dialog to
        // DialogDisplayer again.
        if (locatingDialog != null) {
            DialogDisplayer.dismissDialog(locatingDialog);
        }
    }

    public void setLoadingVisible(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "630")) {
            change.ipc$dispatch("630", new Object[]{this, visible});
        }
    }

    public void setErrorVisible(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "637")) {
            change.ipc$dispatch("637", new Object[]{this, visible});
        }
    }
}

/*
 * Connects the checkout view contract to a host screen supplied through UltronHost. The adapter
 * asks the host for its activity, loading layout, skeleton config and presenter, and draws
 * loading, skeleton, error and alert UI on the host's loading layout. The presenter is created
 * lazily on the first getPresenter call and is detached on back press or destroy. The host reports
 * its visibility through onHostResume and onHostPause; while the host is paused, loading-dialog
 * show requests are queued and replayed on the next resume.
 */
package me.ele.echeckout.ultronage.entrypoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.echeckout.json.MainThreadUtils;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.echeckout.ultronage.utils.dialog.DialogUtil;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

/**
 * UltronView 实现类，适配到宿主容器
 */
public class AlscUltronAdapter implements UltronView {

    private static final String TAG = "AlscUltronAdapter";

    /**
     * Stays null until the first getPresenter call creates it, which is why onBackPressed and
     * onDestroy null-check it.
     */
    private AlscUltronBasePresenter presenter;
    private UltronHost host;
    /**
     * Full-size overlay that is added to the loading layout on the first error and then reused;
     * later errors clear its children and make it visible again.
     */
    private FrameLayout errorContainer;
    private AlscLoadingDialog loadingDialog;
    private AlscSkeletonView skeletonView;
    /**
     * Starts true, so dialog requests made before the host's first pause show at once; onHostPause
     * sets it to false and onHostResume sets it back to true.
     */
    private boolean ready = true;
    /**
     * Holds dialog-show actions deferred while not ready; onHostResume replays them in insertion
     * order and then clears the list.
     */
    private List<Runnable> pendingActions = new ArrayList<>();

    public AlscUltronAdapter(UltronHost host) {
        this.host = host;
        // Relies on host being assigned on the previous line, because getContext reads it; this
        // one dialog is reused for every show and dismiss.
        this.loadingDialog = AlscLoadingDialog.createBuilder(getContext())
                .setMessage("")
                .setLoadingColor(Color.parseColor("#FF6200"))
                .build();
        // Non-cancelable, so the back key does not dismiss the loading dialog; hideLoadingDialog
        // is the adapter's way to close it.
        this.loadingDialog.setCancelable(false);
    }

    /**
     * Unlike getContext, this does not guard against a null host; ensurePresenter passes this
     * intent to createPresenter.
     */
    public Intent getIntent() {
        return host.getHostActivity().getIntent();
    }

    public Context getContext() {
        return host != null ? host.getHostActivity() : null;
    }

    public ContentLoadingLayout getContentLoadingLayout() {
        return host.getHostLoadingLayout();
    }

    @Override
    public void showLoading() {
        // Without a host loading layout there is nowhere to add the skeleton or the spinner, so
        // the call only logs a warning.
        if (getContentLoadingLayout() == null) {
            CheckoutLogger.warn("AlscUltronAdapter", "getContentLoadingLayout is null, return");
            return;
        }
        // The skeleton view is built at most once and then reused; while it is still null, the
        // host's config is read again on every call.
        if (skeletonView == null) {
            SkeletonModel skeletonModel = host.getSkeletonConfig();
            //有骨架图配置信息
            if (skeletonModel != null && skeletonModel.hasName() && getContext() != null) {
                skeletonView = new AlscSkeletonView(getContext());
                skeletonView.setBackgroundColor(Color.WHITE);
                skeletonView.show(skeletonModel);
                // -1 is MATCH_PARENT for both dimensions, so the skeleton covers the whole loading
                // layout.
                getContentLoadingLayout().addView(skeletonView, new FrameLayout.LayoutParams(-1, -1));
            }
        }
        if (skeletonView != null) {
            skeletonView.setVisibility(View.VISIBLE);
        } else {
            getContentLoadingLayout().showAlscLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Both the skeleton and the layout's own loading state are cleared, because showLoading
        // may have used either one.
        if (skeletonView != null) {
            skeletonView.setVisibility(View.GONE);
        }
        if (getContentLoadingLayout() != null) {
            getContentLoadingLayout().hideLoading();
        }
    }

    @Override
    public void showLoadingDialog() {
        // The ready check and any queueing happen inside the main-thread task, so they see the
        // state at the time the task runs.
        MainThreadUtils.runOnMainThread(() -> showDialogWhenReady());
    }

    // 宿主不在前台时先缓存，恢复后再展示
    private void showDialogWhenReady() {
        Runnable runnable = () -> showDialog();
        // Example: after onHostPause, two showLoadingDialog calls queue two runnables, and the
        // next onHostResume runs both, calling show on the same dialog twice.
        if (ready) {
            runnable.run();
        } else {
            pendingActions.add(runnable);
        }
    }

    private void showDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Dismiss is never queued: a hide issued while paused runs right away, and a show queued
        // earlier still runs on the next resume.
        MainThreadUtils.runOnMainThread(() -> dismissDialog());
    }

    private void dismissDialog() {
        // Any throwable from the dismiss is caught and printed, so hiding never propagates an
        // error to the caller.
        try {
            DialogDisplayer.dismissDialog(loadingDialog);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The queued shows run before the list is cleared, so each deferred request runs once.
     */
    public void onHostResume() {
        ready = true;
        for (Runnable runnable : pendingActions) {
            runnable.run();
        }
        pendingActions.clear();
    }

    public void onHostPause() {
        ready = false;
    }

    @Override
    public void showErrorView() {
        // Delegates with type 102, which is passed unchanged to setErrorType in the non-login
        // branch.
        showErrorView(102);
    }

    @Override
    public void showErrorView(int type) {
        // The container is created and attached only on the first error; with no context, nothing
        // is shown.
        if (errorContainer == null) {
            if (getContext() == null) {
                return;
            }
            errorContainer = new FrameLayout(getContext());
            errorContainer.setBackgroundColor(Color.parseColor("#F4F8FB"));
            // Clickable so that touches on the overlay are consumed rather than reaching the views
            // beneath it.
            errorContainer.setClickable(true);
            getContentLoadingLayout().addView(errorContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        } else {
            errorContainer.removeAllViews();
            errorContainer.setVisibility(View.VISIBLE);
        }
        EleErrorView errorView;
        // When the host needs login and the account service reports no login, a login prompt is
        // built instead; this view is handed to the host through attachErrorView rather than added
        // to the container.
        if (host.needsLogin() && !BaseApplication.getInstance(AccountFacade.class).isLogin()) {
            errorView = new EleErrorView(getContext());
            errorView.setErrorType(7);
            errorView.setErrorTitle("登录后查看订单");
            errorView.setErrorSubtitle("");
            errorView.setPositiveButtonText("去登录");
            errorView.setPositiveButtonEnable(true);
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the login route with the host activity as the context.
                    RouteRequest.newBuilder(getContext(), "eleme://login").open();
                }
            });
        } else {
            errorView = new EleErrorView(getContext());
            errorView.setErrorType(type);
            errorView.setNegativeButtonText("返回上一页");
            // The back button gets its text but is disabled; its click listener is still wired to
            // onBackClick.
            errorView.setNegativeButtonEnable(false);
            View.OnClickListener backClick = v -> onBackClick(v);
            errorView.setOnPositiveClickListener(v -> onRetryClick(v));
            errorView.setOnNegativeClickListener(backClick);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A centered, wrap-content view inside the full-size container.
            layoutParams.gravity = Gravity.CENTER;
            errorContainer.addView(errorView, layoutParams);
        }
        // The host receives the error view in both branches.
        host.attachErrorView(errorView);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * A retry shows the blocking dialog and rebuilds through the presenter's builder, creating the
     * presenter first if none exists yet.
     */
    private void onRetryClick(View v) {
        showLoadingDialog();
        getPresenter().getBuilder().build();
    }

    @Override
    public void hideErrorView() {
        // Children are removed so that the next showErrorView starts from an empty container.
        if (errorContainer != null) {
            errorContainer.removeAllViews();
            errorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void alertError(String message, boolean eClose, Drawable icon, Drawable checkedIcon) {
        DialogModel model = new DialogModel();
        model.setTitle("温馨提示");
        model.setContent(message);
        DialogModel.DialogButton button = new DialogModel.DialogButton();
        button.setBtnText("知道了");
        // With eClose set, the button carries the close-page action code; otherwise it has no
        // action code.
        if (eClose) {
            button.setBtnActionCode("ACTION_CODE_CLOSE_PAGE");
        }
        model.setPositiveBtn(button);
        // Arguments are evaluated left to right, so getPresenter creates the presenter before
        // presenter.getToken() runs, even if none existed before.
        DialogUtil.showDialog(getContext(), model, null, getPresenter(), presenter, presenter.getToken(), icon, checkedIcon);
    }

    @Override
    public void finish() {
        host.finishHost();
    }

    @Override
    public void onBackPressed() {
        // Detaches only a presenter that was already created; a back press never creates one.
        if (presenter != null) {
            presenter.detach();
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Non-null as long as host.createPresenter returns a presenter, because ensurePresenter builds
     * it on the first call.
     */
    public @NonNull
    CheckoutPage getPresenter() {
        ensurePresenter();
        return presenter;
    }

    /**
     * Protected so subclasses can change creation; init is called once, right after the host
     * builds the presenter from the activity intent.
     */
    protected void ensurePresenter() {
        if (presenter == null) {
            presenter = host.createPresenter(getIntent());
            presenter.init();
        }
    }

    @Override
    public String getPageType() {
        return host.getHostPageType();
    }

    @Override
    public void scrollToComponent(@NonNull IDMComponent component) {
        host.hostScrollToComponent(component);
    }

    @Override
    public void scrollToComponent(@NonNull String key) {
        host.hostScrollToKey(key);
    }

    public UltronHost getHost() {
        return host;
    }

    /**
     * Everything the adapter needs from its container; the defaults mean no skeleton, no scrolling
     * and no login requirement unless a host overrides them.
     */
    public static interface UltronHost {

        Activity getHostActivity();

        void finishHost();

        AlscUltronBasePresenter createPresenter(Intent intent);

        default SkeletonModel getSkeletonConfig() {
            return null;
        }

        ContentLoadingLayout getHostLoadingLayout();

        void attachErrorView(View errorView);

        String getHostPageType();

        default void hostScrollToComponent(@NonNull IDMComponent component) {

        }

        default void hostScrollToKey(@NonNull String key) {

        }

        default boolean needsLogin() {
            return false;
        }
    }

    @Override
    public void onOwnerRendererPage(){}
}

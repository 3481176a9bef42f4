/*
 * Abstract activity base that sets the content view, configures the action bar, creates a
 * main-looper Handler and a PageHelper, and registers with BreakfastManager from onCreate until
 * onDestroy. It implements LoadingView: showLoading and hideLoading post to the handler, and the
 * posted work shows or dismisses the single loading DialogFragment kept in loadingDialog.
 * onDestroy nulls the handler, so loading calls made later return early, and a destroyed flag
 * stands in for isDestroyed below API 17. Subclasses supply a layout id or build views in
 * initView.
 */
package me.ele.breakfast.ui.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import cn.mycommons.aoplog.library.LogTraceMethod;

import me.ele.BreakfastManager;
import me.ele.AppUtils;
import me.ele.Logger;
import me.ele.breakfast.R;
import me.ele.breakfast.BreakfastTracker;
import me.ele.PageHelper;
import me.ele.breakfast.ui.base.mvp.LoadingView;

public abstract class BaseActivity extends AppCompatActivity implements LoadingView {

    @NonNull
    private static final String LOADING_DIALOG_TAG = "loading_dialog";
    /**
     * Created in onCreate and nulled in onDestroy; while null, showLoading and hideLoading do
     * nothing.
     */
    @Nullable
    protected Handler handler;
    /**
     * Holds at most one dialog, replaced on each showLoadingDialog.
     */
    @Nullable
    private DialogFragment loadingDialog;
    private PageHelper pageHelper;
    // 实现父类,避免使用新的api
    private boolean destroyed = false;

    /**
     * Returning 0 means no layout resource, so onCreate calls initView instead of setContentView.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    @LogTraceMethod
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // For example, a subclass returning a layout id gets setContentView and this class never
        // calls its initView; the default 0 leads to initView.
        if (layoutId != 0) {
            setContentView(layoutId);
        }else {
            initView();
        }
        // Paired with BreakfastManager.unregister in onDestroy.
        BreakfastManager.register(this);
        // 设置 ActionBar
        setupActionBar();
        // Bound to the main looper, so posted loading work runs on the UI thread whichever thread
        // called.
        handler = new Handler(getMainLooper());
        // Creates the PageHelper now rather than on first use.
        getPageHelper();
    }

    private void setupActionBar() {
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        // Zero elevation removes the action bar shadow.
        getSupportActionBar().setElevation(0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // 处理 ActionBar back 按钮点击事件
        finish();
        // Returning true reports the up navigation as handled.
        return true;
    }

    @Override
    public void setTitle(int titleId) {
        // Routes resource ids through the CharSequence overload, so both forms reach the action
        // bar.
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // 设置 ActionBar 标题
        if (getSupportActionBar() == null) return;
        // Does not call super; with no support action bar the title is dropped.
        getSupportActionBar().setTitle(title);
    }

    @Override
    @NonNull
    public Context getContext() {
        // Gives LoadingView callers a Context.
        return this;
    }

    @Override
    public void showLoading() {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // loading 会关闭之前的 loadingDialog
                showLoadingDialog();
            }
        });
    }

    private void showLoadingDialog() {
        // 显示 loadingDialog
        dismissLoadingDialog();
        // A show posted just before onDestroy still runs afterward; this check keeps it from
        // showing a dialog on a destroyed activity.
        if (!isActivityDestroyed()) {
            LoadingDialog dialog = LoadingDialog.newInstance((String) null);
            // Allowing state loss avoids an exception when this runs after onSaveInstanceState.
            dialog.showAllowingStateLoss(getSupportFragmentManager(), LOADING_DIALOG_TAG);
            loadingDialog = dialog;
        }
    }

    private boolean isActivityDestroyed() {
        // isDestroyed exists only from API 17; older devices rely on the flag set in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }
        return destroyed;
    }

    @Override
    public void hideLoading() {
        // 此处处理了多线程调用
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    private void dismissLoadingDialog() {
        // 关闭 loadingDialog
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void showError(String message) {
        Logger.e("showError.message = " + message);
        // Only logged and passed to the tracker; no UI is shown here.
        BreakfastTracker.handleError(message);
    }

    @LogTraceMethod
    @Override
    protected void onDestroy() {
        // Set first so any posted work that runs later sees the activity as destroyed on older API
        // levels.
        destroyed = true;
        AppUtils.onActivityDestroyed(this);
        BreakfastManager.unregister(this);
        getPageHelper().destroy();
        // With the handler gone, the dialog is dismissed directly below instead of through a post.
        handler = null;
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including the one from onSupportNavigateUp.
        overridePendingTransition(R.anim.bf_enter_from_left, R.anim.bf_exit_to_right);
    }

    @NonNull
    protected final PageHelper getPageHelper() {
        // Lazily created; onCreate normally creates it before onDestroy calls destroy on it.
        if (pageHelper == null) {
            pageHelper = new PageHelper(this);
        }
        return pageHelper;
    }


// 其余方法都可重写实现需求


    @LogTraceMethod
    @Override
    protected void onStart() {
        super.onStart();
    }

    @LogTraceMethod
    @Override
    protected void onResume() {
        super.onResume();
        // Reports each resume to the tracker, with null as the second argument.
        BreakfastTracker.onPageResume(this, null);
    }

    @LogTraceMethod
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @LogTraceMethod
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}

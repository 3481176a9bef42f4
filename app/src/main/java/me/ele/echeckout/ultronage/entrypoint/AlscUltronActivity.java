/*
 * Base activity for checkout pages that puts the loading, error and alert UI onto a presenter from
 * a subclass. While loading it shows a skeleton view when the subclass gives a named skeleton
 * model, and otherwise the layout's built-in loading indicator. Calls that show or hide the
 * loading dialog while the activity is paused are queued and run in onResume. The presenter is
 * created and initialized lazily on first access, and detached on back press and on destroy.
 */
package me.ele.echeckout.ultronage.entrypoint;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DialogDisplayer;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.echeckout.json.MainThreadUtils;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.echeckout.ultronage.utils.dialog.DialogUtil;

public abstract class AlscUltronActivity extends ContentLoadingActivity implements UltronView {

    private static final String TAG = "AlscUltronActivity";
    private AlscUltronBasePresenter alscUltronPresenter;
    private AlscSkeletonView skeletonView;
    private AlscLoadingDialog loadingDialog;
    private FrameLayout errorContainer;

    /**
     * 当前页面是否已经resume(处于前台)
     */
    private boolean isResumed = true;

    /**
     * 在 onResume 之前就调用了 loadingDialog 的
     * 显示/隐藏时，
     * 在此处把这些操作先缓存,在{@link #onResume()} 中执行
     */
    private List<Runnable> resumeTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is built once here with an empty message and reused for every show
        // and hide.
        loadingDialog = AlscLoadingDialog.createBuilder(this).setMessage("").build();
    }

    @Override
    public void showLoading() {
        if (getContentLoadingLayout() == null) {
            CheckoutLogger.warn(TAG, "getContentLoadingLayout is null, return");
            return;
        }
        // The skeleton is built at most once; without a model, or with a model that has no name,
        // it stays null and the fallback indicator is used each time.
        if (skeletonView == null) {
            SkeletonModel model = getAlscSkeletonModel();
            if (model != null && model.hasName()) {
                skeletonView = new AlscSkeletonView(getContext());
                skeletonView.setBackgroundColor(Color.WHITE);
                skeletonView.show(model);
                addSkeletonView(skeletonView);
            }
        }
        if (skeletonView != null) {
            skeletonView.setVisibility(View.VISIBLE);
        } else {
            getContentLoadingLayout().showAlscLoading();
        }
    }

    protected void addSkeletonView(AlscSkeletonView skeletonView) {
        getContentLoadingLayout().addView(skeletonView, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideLoading() {
        if (skeletonView != null) {
            skeletonView.setVisibility(View.GONE);
        }
        // Hides both indicators, since either one may have been shown.
        if (getContentLoadingLayout() != null) {
            getContentLoadingLayout().hideLoading();
        }
    }

    @Override
    public void showLoadingDialog() {
        // Posting to the main thread lets callers on any thread use this; the resumed check runs
        // on the main thread, where onResume and onPause also run.
        MainThreadUtils.runOnMainThread(() -> {

            Runnable task = () -> {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            };

            if (isResumed) {
                task.run();
            } else {
                // Queued tasks keep their order, so a show followed by a hide while paused leaves
                // the dialog hidden after resume.
                resumeTasks.add(task);
            }

        });
    }

    @Override
    public void hideLoadingDialog() {
        MainThreadUtils.runOnMainThread(() -> {
            Runnable task = () -> DialogDisplayer.dismissDialog(loadingDialog);

            if (isResumed) {
                task.run();
            } else {
                resumeTasks.add(task);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        // Tasks run in the order they were queued, and the list is cleared afterwards so no task
        // runs on a later resume.
        for (Runnable resumeTask : resumeTasks) {
            resumeTask.run();
        }
        resumeTasks.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    public void showErrorView(int errorType) {
        // The container is built only on the first call; later calls just make it visible again
        // and ignore the new errorType.
        if (errorContainer == null) {
            errorContainer = new FrameLayout(this);
            errorContainer.setBackgroundColor(Color.WHITE);
            //必须设置这个，否则错误页点击会穿透到下面的布局
            errorContainer.setClickable(true);
            EleErrorView eleErrorView = new EleErrorView(this);
            eleErrorView.setBackgroundColor(Color.WHITE);
            eleErrorView.setErrorType(errorType);
            eleErrorView.setNegativeButtonText("返回上一页");
            View.OnClickListener negativeClick = view -> onBackPressed();
            // Retry rebuilds the page through the presenter's builder with the DIALOG scope and no
            // callback; getAlscUltronPresenter creates the presenter if it does not exist yet.
            eleErrorView.setOnPositiveClickListener(view -> getAlscUltronPresenter().getBuilder().build(BuildScope.DIALOG, (CheckoutCallback) null));
            eleErrorView.setOnNegativeClickListener(negativeClick);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            errorContainer.addView(eleErrorView, params);
            addErrorView(errorContainer);
        } else {
            errorContainer.setVisibility(View.VISIBLE);
        }

    }

    protected void addErrorView(FrameLayout errorContainer) {
        getContentLoadingLayout().addView(errorContainer, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showErrorView() {
        // Uses a fixed default error type.
        this.showErrorView(102);
    }

    @Override
    public void hideErrorView() {
        if (errorContainer != null) {
            errorContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void alertError(String msg, boolean isClosePage, Drawable closeDrawable, Drawable positiveDrawable) {
        DialogModel dialogModel = new DialogModel();
        dialogModel.setTitle("温馨提示");
        dialogModel.setContent(msg);
        DialogModel.DialogButton dialogButton = new DialogModel.DialogButton();
        dialogButton.setBtnText("知道了");

        // Only a page-closing alert gets the close-page action code; otherwise the button just
        // dismisses the dialog.
        if (isClosePage) {
            dialogButton.setBtnActionCode("ACTION_CODE_CLOSE_PAGE");
        }
        dialogModel.setPositiveBtn(dialogButton);
        // getAlscUltronPresenter() is evaluated first among the arguments and creates the
        // presenter if needed, so the later direct uses of the field are not null.
        DialogUtil.showDialog(getActivity(), dialogModel, null, getAlscUltronPresenter(), alscUltronPresenter, alscUltronPresenter.getToken(), closeDrawable, positiveDrawable);
    }

    @Override
    public void onBackPressed() {
        if (alscUltronPresenter != null) {
            // The presenter is detached before the superclass handles back, and it is also
            // detached in onDestroy.
            alscUltronPresenter.detach();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (alscUltronPresenter != null) {
            alscUltronPresenter.detach();
        }
        super.onDestroy();
    }

    @NonNull
    protected CheckoutPage getAlscUltronPresenter() {
        // Creates the presenter on first access, so callers always get a non-null one as long as
        // createPresenter does not return null.
        setupAlscUltronPresenter();
        return alscUltronPresenter;
    }

    protected void setupAlscUltronPresenter() {
        if (alscUltronPresenter == null) {
            // The presenter is created from the launching intent and initialized exactly once,
            // guarded by the null check.
            alscUltronPresenter = createPresenter(getIntent());
            alscUltronPresenter.init();
        }
    }

    @NonNull
    protected abstract AlscUltronBasePresenter createPresenter(Intent intent);

    @Nullable
    protected SkeletonModel getAlscSkeletonModel() {
        // A null model means showLoading uses the layout's built-in loading indicator instead of a
        // skeleton.
        return null;
    }

    @Override
    public String getPageType() {
        return "ultronPage";
    }

    @Override
    public void onOwnerRendererPage() {

    }

}

/*
 * Wraps a subclass's layout in a ContentLoadingLayout. Once the activity exists, it builds a
 * loading dialog and starts the subclass's Loader. Loading can be shown in three ways: a skeleton
 * view, the layout's own indicator, or the dialog. Dialog show and hide requests are posted
 * through ThreadHelper. If the fragment is not resumed, they are queued in pendingActions and
 * replayed in onResume. Subclasses supply the layout id, the loader, resetLoading and loadData,
 * and the loader is destroyed in onDestroy.
 */
package me.ele.echeckout.ultronage.entrypoint;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DialogUtil;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.loading.LoadingDialog2;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonConfig;
import me.ele.echeckout.util.ThreadHelper;
import me.ele.echeckout.ultronage.ui.dialog.DialogConfig;
import me.ele.echeckout.ultronage.ui.dialog.DialogHelper;

public abstract class AlscUltronFragment extends Fragment implements UltronView {

    private static final String TAG = "AlscUltronFragment";
    private static final boolean ENABLED = true;

    /**
     * Set in onCreateView; until then findView returns null and showLoading falls back to no
     * inline indicator.
     */
    private ContentLoadingLayout contentLayout;
    private Loader loader;
    private LoadingDialog2 loadingDialog;
    private AlscSkeletonView skeletonView;

    // Dialog actions requested while the fragment is not resumed; run in onResume.
    private List<Runnable> pendingActions = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentLayout = new ContentLoadingLayout(getContext());
        contentLayout.setContentOverlayColor(Color.WHITE);
        // Inflated with a null parent, so the XML root's own layout params are dropped; the -1
        // (MATCH_PARENT) params below make the content fill the wrapper instead.
        View contentView = inflater.inflate(getLayoutId(), null);
        contentLayout.addView(contentView, new ViewGroup.LayoutParams(-1, -1));
        return contentLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        setupLoading(activity);
    }

    /**
     * resetLoading runs first so the subclass can clear its state before the dialog and loader
     * fields are replaced. The new loader is started immediately, so calling this again starts
     * another one.
     */
    public void setupLoading(@NonNull Activity activity) {
        resetLoading();
        loadingDialog = LoadingDialog2.with(activity)
                .message("")
                .build();
        loader = createLoader(activity);
        loader.start();
    }

    @NonNull
    public abstract Loader createLoader(@NonNull Activity activity);

    public abstract void resetLoading();

    public abstract int getLayoutId();

    /**
     * Searches the whole wrapper, which also contains the skeleton view once it exists.
     */
    public final <T extends View> T findView(@IdRes int id) {
        if (contentLayout == null) {
            return null;
        }
        return contentLayout.findViewById(id);
    }

    @Override
    public abstract void loadData();

    /**
     * Returning null (the default) means showLoading uses the ContentLoadingLayout indicator
     * instead of a skeleton.
     */
    @Nullable
    public SkeletonConfig createSkeleton() {
        return null;
    }

    @Override
    public void showLoading() {
        // The skeleton is built at most once and only from a non-null, valid config. Until one is
        // built, createSkeleton is asked again on every call. It is added last, so it draws over
        // the content.
        if (skeletonView == null) {

            SkeletonConfig skeletonConfig = createSkeleton();
            if (skeletonConfig != null && skeletonConfig.isValid()) {
                skeletonView = new AlscSkeletonView(getContext());
                skeletonView.setBackgroundColor(Color.WHITE);
                skeletonView.show(skeletonConfig);

                contentLayout.addView(skeletonView, new FrameLayout.LayoutParams(-1, -1));
            }

        }

        if (skeletonView != null) {
            skeletonView.setVisibility(View.VISIBLE);
        } else if (contentLayout != null) {
            contentLayout.showAlscLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Hides both the skeleton and the inline indicator, whichever of them was used.
        if (skeletonView != null) {
            skeletonView.setVisibility(View.GONE);
        }

        if (contentLayout != null) {
            contentLayout.hideLoading();
        }
    }

    @Override
    public void showLoadingSafely() {
        ThreadHelper.post(() -> AlscUltronFragment.this.showLoadingWhenResumed());
    }

    /**
     * If not resumed, the show is queued. For example, show then hide requested while paused are
     * both queued and run in that order on resume, leaving the dialog dismissed.
     */
    private void showLoadingWhenResumed() {
        Runnable action = () -> {
            showLoadingDialog();
        };

        if (isResumed()) {
            action.run();
            return;
        }

        pendingActions.add(action);
    }

    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingSafely() {
        ThreadHelper.post(() -> hideLoadingWhenResumed());
    }

    private void hideLoadingWhenResumed() {
        Runnable action = () -> {
            dismissLoadingDialog();
        };

        if (isResumed()) {
            action.run();
            return;
        }

        pendingActions.add(action);
    }

    private void dismissLoadingDialog() {
        DialogUtil.dismiss(loadingDialog);
    }

    /**
     * Queued actions run in request order, then the queue is emptied so none runs twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        for (Runnable r : pendingActions) {
            r.run();
        }
        pendingActions.clear();
    }

    @Override
    public void goBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void showWarning(String warning, boolean finishPageWhenConfirmed) {
        DialogConfig config = new DialogConfig();
        config.setTitle("温馨提示");
        config.setContent(warning);
        DialogConfig.ButtonConfig positiveButtonConfig = new DialogConfig.ButtonConfig();
        positiveButtonConfig.setBtnText("知道了");
        config.setPositiveBtn(positiveButtonConfig);
        Runnable positiveAction = finishPageWhenConfirmed ? () -> {
            closePage();
        } : null;
        DialogHelper.show(getActivity(), config, positiveAction);
    }

    @Override
    public void closePage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // The loader is destroyed before the superclass teardown.
        if (loader != null) {
            loader.destroy();
        }
        super.onDestroy();
    }

    /**
     * Null until setupLoading has run.
     */
    public Loader getLoader() {
        return loader;
    }

}

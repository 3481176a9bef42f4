/*
 * A DialogFragment base class that a custom module's screen extends. It holds the owning module,
 * which setModule must supply before any transition animates, because onCreateAnimation reads the
 * enter and hide animations from it. It creates a loading view on first use and reuses it
 * afterwards. The final methods complete and stateUpdated hand events to the overridable
 * onComplete and onStateUpdated hooks. The draft, commit and rollback hooks do nothing here, so a
 * subclass overrides only the ones it needs.
 */
package com.taobao.taopai.container.module.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.media.task.SequenceBuilder;

import me.ele.R;

/**
 * 自定义Module的时候，实现这个类
 */
public class CustomFragment<T extends CustomModule> extends DialogFragment {

    /**
     * Owning module, used only to pick transition animations and returned by getModule; it stays
     * null until setModule is called.
     */
    private T mModule;

    /**
     * Built on the first showProgress call and kept for reuse; until then dismissProgress has
     * nothing to dismiss and returns quietly.
     */
    private LoadingView mLoadingView;

    public final void setModule(T module) {
        mModule = module;
    }

    public final T getModule() {
        return mModule;
    }

    /**
     * 显示进度条
     */
    public final void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    /**
     * getContext and getString need the fragment to be attached. The text is updated only when the
     * resolved string is non-empty, so an empty resource leaves the view's current text in place.
     */
    public final void showProgress(@StringRes int text) {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();
        String rs = getString(text);
        if (!TextUtils.isEmpty(rs)) {
            mLoadingView.updateProgressText(rs);
        }
    }

    public final void dismissProgress() {
        if (mLoadingView != null) {
            // Any throwable from dismiss is swallowed, so callers never see a failure from hiding
            // progress.
            try {
                mLoadingView.dismiss();
            } catch (Throwable throwable) {
                //ignore
            }

        }
    }

    /**
     * 是否作为一个Dialog展示，如果返回true,可通过返回键退出，否则走正常的Fragment展示
     *
     * @return true 作为一个Dialog展示；false 作为一个正常的Fragment展示
     */
    public boolean useAsDialog() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the fragment builds its view, so a subclass that returns true
        // from useAsDialog is shown as a dialog instead of being embedded.
        setShowsDialog(useAsDialog());
    }



    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // transit and nextAnim are ignored, and the module decides both directions; mModule must
        // be non-null by this point.
        return enter ? mModule.getEnterAnimation() : mModule.getHideAnimation();
    }

    /**
     * 把完成事件交给 onComplete 处理
     */
    public final void complete(SequenceBuilder sequenceBuilder) {
        // The entry point is final so subclasses can only react through onComplete.
        onComplete(sequenceBuilder);
    }

    /**
     * 通知状态值更新了
     */
    public final void stateUpdated(String key, Object value) {
        onStateUpdated(key, value);
    }

    /**
     * Empty default hooks; a subclass overrides whichever of these its module uses.
     */
    public void commit() {

    }

    public void saveDraft(DraftHelperV2 draftHelper) {

    }

    public void restoreDraft(int nextBackup, Object model) {

    }

    public void onComplete(SequenceBuilder sequenceBuilder) {

    }

    public void onStateUpdated(String key, Object value) {

    }

    public void rollback() {

    }
}

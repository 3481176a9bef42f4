/*
 * Base fragment for a capture module's UI that runs either embedded or as a dialog, chosen by
 * useAsDialog when the fragment is created. The owning module is injected through setModule, and
 * state and completion calls are routed into the abstract onStateUpdated and onComplete hooks. It
 * also keeps one lazily built loading view for progress, and finish removes the fragment in the
 * way that matches its mode.
 */
package com.taobao.taopai.container.record.module;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.media.task.SequenceBuilder;

import me.ele.R;

public abstract class MediaCaptureToolFragment<T extends IMediaCaptureModule> extends DialogFragment {

    protected T mModule;

    private LoadingView mLoadingView;

    static {
        ReportUtil.addClassCallTime(-1007539837);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is fixed here in onCreate, so useAsDialog must keep returning the same value,
        // because finish asks it again to choose between dismiss and a removal transaction.
        setShowsDialog(useAsDialog());
    }

    public boolean useAsDialog() {
        return false;
    }

    public void setModule(T module) {
        this.mModule = module;
    }

    public final void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    public final void showProgress(@StringRes int resId) {
        if (null == mLoadingView) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();
        // getString throws if the fragment is not attached. An empty string leaves the text the
        // view already shows unchanged.
        String progressText = getString(resId);
        if (!TextUtils.isEmpty(progressText)) {
            mLoadingView.updateProgressText(progressText);
        }
    }

    public final void dismissProgress() {
        if (mLoadingView != null) {
            try {
                mLoadingView.dismiss();
            } catch (Throwable ignored) {

            }
        }
    }

    public final void finish() {
        if (useAsDialog()) {
            dismiss();
        } else {
            // getFragmentManager returns null once the fragment is detached, so finishing an
            // embedded fragment in that state throws.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    public final void complete(SequenceBuilder stages) {
        onComplete(stages);
    }

    public String getFragmentTag() {
        return null;
    }

    @Deprecated
    protected abstract void onStateUpdated(String key, Object value);

    @Deprecated
    protected abstract void onComplete(SequenceBuilder stages);
}

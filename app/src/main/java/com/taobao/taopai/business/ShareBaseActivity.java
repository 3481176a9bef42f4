/*
 * Base activity for the share screens. It applies the theme carried in the launch intent, sets up
 * a toolbar whose navigation button finishes the activity, and owns one lazily created LoadingView
 * for progress display. Because initToolbar looks views up by id, subclasses call it after
 * setContentView, and they pair showProgress with dismissProgress; a back press also dismisses the
 * progress view. Every method first checks the IpChange handle and, when a handler is registered
 * for its key, forwards the call there instead of running its body.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.view.share.LoadingView;

import java.util.Map;

import me.ele.R;

public class ShareBaseActivity extends BaseControllerActivity {
    private static transient IpChange $ipChange;
    /**
     * Created on the first showProgress and reused afterwards; while it is still null,
     * dismissProgress has nothing to hide.
     */
    private LoadingView mLoadingView;
    public JsFinishedCallback jsCallback;
    protected boolean supported;

    /**
     * Receives either a back signal or a finished signal that carries a string-to-string result
     * map.
     */
    public interface JsFinishedCallback {
        void jsBack();

        void jsFinished(Map<String, String> map);
    }

    static {
        ReportUtil.addClassCallTime(-1054778890);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132560")) {
            ipChange.ipc$dispatch("132560", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // With no intent, no theme is set here.
        Intent intent = getIntent();
        if (intent != null) {
            int theme = TaopaiParams.getTheme(intent);
            // BaseActivity applies the theme itself
            if (!(this instanceof BaseActivity)) {
                // Subclasses should call setContentView only after this returns, so that views are
                // inflated with this theme.
                setTheme(theme);
            }
        }
    }

    /**
     * Looks up the toolbar by id i and installs it as the support action bar with an up arrow. If
     * no view has id i, toolbar is null and the listener call below throws.
     */
    protected Toolbar initToolbar(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132457")) {
            return (Toolbar) ipChange.ipc$dispatch("132457", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
        }
        Toolbar toolbar = (Toolbar) findViewById(i);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The built-in title is turned off; the three-argument overload shows its text in a
            // separate TextView instead.
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-30230269);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "137143")) {
                    ipChange2.ipc$dispatch("137143", new Object[]{this, view});
                } else {
                    // A navigation tap goes through this class's finish(), so any subclass
                    // override of finish also applies.
                    ShareBaseActivity.this.finish();
                }
            }
        });
        return toolbar;
    }

    /**
     * Same setup as the two-argument version, and it also puts str into the TextView with id i2.
     * That view must exist in the content view, or setText fails on null.
     */
    protected Toolbar initToolbar(int i, int i2, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132498")) {
            return (Toolbar) ipChange.ipc$dispatch("132498", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), str});
        }
        Toolbar toolbar = (Toolbar) findViewById(i);
        ((TextView) findViewById(i2)).setText(str);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-30230268);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "132371")) {
                    ipChange2.ipc$dispatch("132371", new Object[]{this, view});
                } else {
                    ShareBaseActivity.this.finish();
                }
            }
        });
        return toolbar;
    }

    @Deprecated
    public void showProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132573")) {
            ipChange.ipc$dispatch("132573", new Object[]{this});
        } else {
            // Uses the shared loading string resource as the default text.
            showProgress(R.string.taopai_recorder_loading);
        }
    }

    /**
     * Does nothing once the activity is destroyed or finishing, so late callers do not show the
     * view on a closing screen. The view is shown before its text is set.
     */
    @Deprecated
    public void showProgress(@StringRes int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132588")) {
            ipChange.ipc$dispatch("132588", new Object[]{this, Integer.valueOf(i)});
        } else if (isDestroyed() || isFinishing()) {
        } else {
            if (this.mLoadingView == null) {
                this.mLoadingView = new LoadingView(this);
            }
            this.mLoadingView.show();
            String string = getString(i);
            // When the resolved string is empty, the view keeps whatever text it already had.
            if (TextUtils.isEmpty(string)) {
                return;
            }
            this.mLoadingView.updateProgressText(string);
        }
    }

    public void dismissProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132409")) {
            ipChange.ipc$dispatch("132409", new Object[]{this});
            return;
        }
        LoadingView loadingView = this.mLoadingView;
        if (loadingView == null) {
            return;
        }
        // Any Throwable from dismiss is caught and ignored, so calling this during teardown does
        // not propagate an error. The field is not cleared, so the next showProgress reuses the
        // same view.
        try {
            loadingView.dismiss();
        } catch (Throwable unused) {
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132546")) {
            ipChange.ipc$dispatch("132546", new Object[]{this});
            return;
        }
        super.onBackPressed();
        // Progress is hidden after the framework's back handling has run.
        dismissProgress();
    }

    @Override // android.app.Activity
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132420")) {
            ipChange.ipc$dispatch("132420", new Object[]{this});
        } else {
            // Apart from the dispatch check, this is the framework finish; the toolbar listeners
            // and subclasses reach it through this override.
            super.finish();
        }
    }
}

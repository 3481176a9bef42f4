/*
 * Shows a questionnaire web page in a centred window that is smaller than the screen. onCreate
 * reads the question type, URL and trigger from the intent and inflates survey_detail. initSurvey
 * then adds device info to the URL and loads it into an H5 view inside survey_container; if the
 * question id or URL is empty, the activity finishes instead. A shown survey registers itself with
 * RapidSurveyHelper and logs a show event, and onDestroy unregisters it. The close icon, the back
 * key and the failure paths in onCreate all go through the overridden finish, which closes the H5
 * view, logs the close and calls the inherited callback with 106.
 */
package com.alipay.mobile.rapidsurvey.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.columbus.common.AbstractH5View;
import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

/**
 * 统一的问卷调查详情页面.
 */
public class RapidSurveyDetailActivity extends BaseQuestionActivity {
    private static transient IpChange $ipChange;

    private static final String TAG = "[Questionnaire]DetailActivity";

    /**
     * 问卷H5地址
     */
    private String mUrl;

    /**
     * 问卷类型
     */
    private int mInvitationType;
    /**
     * 调查问卷启动方式
     */
    private String mLaunchMode;
    private ImageView mIvClose;

    /**
     * 问卷的H5容器
     */
    private AbstractH5View mH5WebView;

    static {
        ReportUtil.addClassCallTime(-995312342);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172099")) {
            ipChange.ipc$dispatch("172099", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        LogUtil.info(TAG, "onCreate");
        // 1 is SCREEN_ORIENTATION_PORTRAIT. The override below logs the error instead of throwing
        // if the platform rejects the request.
        setRequestedOrientation(1);
        try {
            // Any failure while reading the extras finishes the activity before any layout is set.
            mInvitationType = getIntent().getIntExtra("questionType", 0);
            mUrl = getIntent().getStringExtra("url");
            mLaunchMode = getIntent().getStringExtra("trigger");
        } catch (Throwable e) {
            LogUtil.warn(TAG, "解析调查问卷数据异常", e);
            finish();
            return;
        }
        // Must come before initSurvey, which looks up survey_container in this layout. initIcon
        // and initSize run only when the survey loads.
        setContentView(R.layout.survey_detail);
        if (!initSurvey()) {
            finish();
        } else {
            initIcon();
            initSize();
            RapidSurveyHelper.updateQuestionActivity(this);
            LogUtil.logBehavor("UC-QTN-180101-06", "qtnshow", mQuestionId);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172115")) {
            ipChange.ipc$dispatch("172115", new Object[]{this, Integer.valueOf(requestedOrientation)});
            return;
        }
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172103")) {
            ipChange.ipc$dispatch("172103", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Runs on every destroy, including when initSurvey failed and updateQuestionActivity was
        // never called.
        RapidSurveyHelper.removeQuestionActivity();
    }

    /**
     * Sizes the window to the screen minus dp_56 across and dp_151 down, centred by gravity 17.
     * For example, on a 1080x1920 screen where those resolve to 168 px and 453 px, the window is
     * 912 by 1467.
     */
    private void initSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172092")) {
            ipChange.ipc$dispatch("172092", new Object[]{this});
            return;
        }
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        int actualPadding = getResources().getDimensionPixelOffset(R.dimen.dp_56);
        int actualVerticalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_151);
        Window window = getWindow();
        window.setLayout(width - actualPadding, height - actualVerticalPadding);
        window.setGravity(17);
    }

    private void initIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172091")) {
            ipChange.ipc$dispatch("172091", new Object[]{this});
            return;
        }
        // Tapping the close icon goes through the overridden finish, so it gets the same logging
        // and callback as the back key.
        mIvClose = (ImageView) findViewById(R.id.iv_cancel);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1282547511);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "172058")) {
                    ipChange.ipc$dispatch("172058", new Object[]{this, v});
                    return;
                }
                RapidSurveyDetailActivity.this.finish();
            }
        });
    }

    private boolean initSurvey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172093")) {
            return ((Boolean) ipChange.ipc$dispatch("172093", new Object[]{this})).booleanValue();
        }
        // Both the inherited question id and the URL are required; returning false makes onCreate
        // finish the activity.
        if (TextUtils.isEmpty(mQuestionId) || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        // The URL is rewritten with the question id, type and launch mode before the H5 view
        // exists or loads it.
        this.mUrl = SurveyUtil.addDeviceInfo(this.mUrl, mQuestionId, mInvitationType, mLaunchMode);
        mH5WebView = H5Resolver.createH5View(this);
        mH5WebView.setBizId(mQuestionId);
        mH5WebView.setAllowBounceVertical(false);
        ((LinearLayout) findViewById(R.id.survey_container)).addView(mH5WebView);
        mH5WebView.loadUrl(mUrl);
        return true;
    }

    /**
     * Also runs from onCreate's failure paths, where mH5WebView may still be null and the survey
     * was never shown. The close event and callback(106) are sent in those cases too.
     */
    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172088")) {
            ipChange.ipc$dispatch("172088", new Object[]{this});
            return;
        }
        super.finish();
        if (mH5WebView != null) {
            mH5WebView.finish();
        }
        LogUtil.logBehavor("UC-QTN-180101-07", "qtnclose", mQuestionId);
        LogUtil.info(TAG, "通知问卷页面关闭id:" + mQuestionId);
        callback(106);
    }

    /**
     * Key code 4 is KEYCODE_BACK. It is consumed and sent through finish; all other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172110")) {
            return ((Boolean) ipChange.ipc$dispatch("172110", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        } else if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        } else {
            finish();
            return true;
        }
    }
}

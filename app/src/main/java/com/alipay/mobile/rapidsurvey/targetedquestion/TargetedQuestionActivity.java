/*
 * Shows a targeted survey as a portrait page whose lower area hosts an H5 web view loading the
 * intent's url with device info appended. onCreate reads the intent and looks up the question
 * record, finishing early on a missing value or any exception; only then are the views built. The
 * H5 side drives the title bar through updateH5BridgeContext, updateTitle, updateBackButton and
 * updateFeedbackButtonStatus, and the back icon, back key and feedback button send "action"
 * results back through the stored bridge context. A global layout listener pulls the web view's
 * bottom up when the soft keyboard shrinks the visible height and restores it afterwards.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.columbus.common.AbstractH5View;
import com.alipay.mobile.columbus.common.H5ContextWrapper;
import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.ui.BaseQuestionActivity;

import me.ele.R;

/**
 * 精准运营问卷页面
 */
public class TargetedQuestionActivity extends BaseQuestionActivity {
    private static final String TAG = "[Questionnaire]StrategyActivity";

    private TextView mTvTitle;
    private ImageView mIconCancel;
    private Button mBtnFeedback;
    private AbstractH5View mH5WebView;
    private H5ContextWrapper mH5BridgeContext;
    private LinearLayout mContainer;
    private String mUrl;
    private int mType;
    private String mTargetPage;
    private String mLaunchMode;
    private TargetedQuestion mTargetQuestionInfo;

    /**
     * Only style 0 makes back close the page; styles 1 and 2 merely tell the H5 page "back" and
     * leave it to navigate.
     */
    private int mBackStyle = 0; // 0=关闭 1=后退 2=后退+反馈
    /**
     * Zero means no baseline yet; the first layout pass records the visible height and the web
     * view's original bottom.
     */
    private int mPreVisibleHeight = 0;
    private int mOriWebviewBottom = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //禁止横屏展示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            // 获取H5 url
            mUrl = getIntent().getStringExtra("url");
            LogUtil.info(TAG, "精准运营url：" + mUrl);

            // An empty or null url finishes before any view exists, so mH5WebView stays null and
            // finish() skips the web view close and the close log.
            if (TextUtils.isEmpty(mUrl)) {
                finish();
                return;
            }
            mType = getIntent().getIntExtra("type", -1);
            mTargetPage = getIntent().getStringExtra("targetpage");
            mLaunchMode = getIntent().getStringExtra("trigger");

            // Types 10001 and 10006 look the question up by id alone; every other type looks it up
            // by target page plus id. A record of another class fails the cast, which the catch
            // below turns into finish().
            if (mType == 10001
                || mType == 10006) {
                mTargetQuestionInfo = (TargetedQuestion) Questionnaire.getInstance()
                    .getQuestion(mQuestionId);
            } else {
                mTargetQuestionInfo = (TargetedQuestion) Questionnaire.getInstance()
                    .getAutoQuestionInfo(mTargetPage, mQuestionId);
            }
            if (mTargetQuestionInfo == null) {
                LogUtil.warn(TAG, "没有找到对应的问卷信息");
                finish();
                return;
            }

        } catch (Throwable e) {
            LogUtil.warn(TAG, "获取攻略url异常！", e);
            finish();
            return;
        }

        // Views are built only after the url and question record have been validated.
        setContentView(R.layout.targeted_question_activiey);
        initViews();
        initStyle();

        // The activity registers itself with RapidSurveyHelper here, and onDestroy removes it
        // again.
        RapidSurveyHelper.updateQuestionActivity(this);

        // 页面可见时触发埋点
        LogUtil.logBehavor("UC-QTN-180101-06", "qtnshow", mQuestionId);

        // Reports 102 through callback once the page is shown; userFinish later reports 106 and
        // autoFinish 107.
        callback(102);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Any exception from the platform is logged instead of thrown, so onCreate carries on in
        // whatever orientation results.
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RapidSurveyHelper.removeQuestionActivity();
        // Dropping the bridge context makes later back or feedback taps send nothing to H5.
        mH5BridgeContext = null;
    }

    @Override
    public void finish() {
        super.finish();
        // 取消转场动画
        overridePendingTransition(0, 0);
        // Null only when onCreate finished early, so the close log is written just for pages that
        // loaded.
        if (mH5WebView != null) {
            mH5WebView.finish();
            // 页面关闭时触发埋点
            LogUtil.logBehavor("UC-QTN-180101-07", "qtnclose", mQuestionId);
        }
    }

    public void userFinish() {
        // Guards against a second back tap while finishing, which would otherwise report 106 twice
        // and count two closes.
        if (isFinishing()) {
            LogUtil.info(TAG, "call userFinish when isFinishing");
            return;
        }
        finish();
        LogUtil.info(TAG, "通知用户关闭问卷页面，id:" + mQuestionId + "，callback：" + mCallback);
        callback(106);

        // 用户手动关闭，记录关闭次数
        mTargetQuestionInfo.userCloseCount++;
        Questionnaire.getInstance().save(mTargetQuestionInfo);
    }

    /**
     * 自动关闭问卷，如跳转到问卷页面
     */
    public void autoFinish() {
        finish();
        LogUtil.info(TAG, "通知用户跳转问卷页面自动关闭，id:" + mQuestionId + "，callback：" + mCallback);
        callback(107);
    }

    private void initViews() {
        // 上层区域高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // Example: a 1920px screen gives 1280px; if dp_400 resolves to 1200px that 1280 stands and
        // the header gets 640px, while on a 1500px screen 1000 is raised to 1200 and the header
        // gets 300px.
        int upperAreaHeight = screenHeight * 2 / 3;
        int minUpperAreaHeightDp = getResources().getDimensionPixelOffset(R.dimen.dp_400); // 不低于400dp
        if (upperAreaHeight <= minUpperAreaHeightDp) {
            upperAreaHeight = minUpperAreaHeightDp;
        }
        View headerLayout = findViewById(R.id.layout_header);
        LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerLayout
            .getLayoutParams();
        // The header fills whatever height the upper area leaves.
        headerLayoutParams.height = screenHeight - upperAreaHeight;
        headerLayout.setLayoutParams(headerLayoutParams);

        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mIconCancel = (ImageView) findViewById(R.id.iv_cancel);
        mIconCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserBack();
            }
        });

        mBtnFeedback = (Button) findViewById(R.id.btn_feedback);
        mBtnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUserFeedback();
            }
        });

        // 附加设备信息
        mUrl = SurveyUtil.addDeviceInfo(mUrl, mQuestionId, 0, mLaunchMode);

        mH5WebView = H5Resolver.createH5View(this);
        mH5WebView.setBizId(mQuestionId);
        mH5WebView.setAllowBounceVertical(true);
        ((LinearLayout) findViewById(R.id.webview_container)).addView(mH5WebView);
        mH5WebView.loadUrl(mUrl);

        mContainer = (LinearLayout) findViewById(R.id.survey_container);
        mContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int visibleHeight = getVisibleHeight();
                        // The first layout pass only captures the baseline; nothing is resized
                        // yet.
                        if (mPreVisibleHeight == 0) {
                            mPreVisibleHeight = visibleHeight;
                            mOriWebviewBottom = mH5WebView.getBottom();
                        } else {
                            // 避免重复回调
                            if (mPreVisibleHeight != visibleHeight) {
                                if (mPreVisibleHeight > visibleHeight) {
                                    // 键盘弹出
                                    int heightDiffer = mPreVisibleHeight - visibleHeight;
                                    mH5WebView
                                            .setBottom(mOriWebviewBottom - heightDiffer);
                                    LogUtil.info(TAG, "键盘弹出");
                                } else {
                                    // 键盘关闭
                                    mH5WebView.setBottom(mOriWebviewBottom);
                                    LogUtil.info(TAG, "键盘关闭");
                                }
                                mPreVisibleHeight = visibleHeight;
                            }
                        }
                    }
                });
    }

    private void initStyle() {
        // From Lollipop on, the status bar is drawn transparent over the window instead of
        // translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the system never finishes the page directly; onUserBack
        // decides from mBackStyle.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onUserBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onUserFeedback() {
        LogUtil.info(TAG, "用户提交反馈：" + mH5BridgeContext);
        // Without a bridge context from H5 the tap does nothing.
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResultWithCallbackKept("action", "submit");
        }
    }

    private void onUserBack() {
        LogUtil.info(TAG, "用户后退：" + mH5BridgeContext + ", backStyle:" + mBackStyle);
        if (mH5BridgeContext != null) {
            // Style 0 sends "close", any other style sends "back".
            mH5BridgeContext.sendBridgeResultWithCallbackKept("action", mBackStyle == 0 ? "close" : "back");
        }
        if (mBackStyle == 0) {
            userFinish();
        }
    }

    /**
     * 更新当前操作的H5Bridge上下文，用于后续向H5回传结果
     */
    public void updateH5BridgeContext(H5ContextWrapper h5BridgeContext) {
        mH5BridgeContext = h5BridgeContext;
        LogUtil.info(TAG, "current H5BridgeContext：" + h5BridgeContext);
    }

    /**
     * 更新标题
     */
    public void updateTitle(String title) {
        // A null or empty title keeps the current text.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    /**
     * 更新返回按钮样式
     *
     * @param backStyle 0=关闭 1=后退 2=后退+反馈
     */
    public void updateBackButton(int backStyle) {
        LogUtil.info(TAG, "更新标题栏按钮样式：" + backStyle);
        // A value outside 0 to 2 is stored but leaves the icons untouched, and onUserBack then
        // treats it like back.
        mBackStyle = backStyle;
        if (backStyle == 0) {
            mIconCancel.setImageResource(R.drawable.icon_close);
            mBtnFeedback.setVisibility(View.GONE);
        } else if (backStyle == 1) {
            mIconCancel.setImageResource(R.drawable.icon_back);
            mBtnFeedback.setVisibility(View.GONE);
        } else if (backStyle == 2) {
            mIconCancel.setImageResource(R.drawable.icon_back);
            mBtnFeedback.setVisibility(View.VISIBLE);
            // Style 2 shows the feedback button disabled until updateFeedbackButtonStatus(true)
            // enables it.
            mBtnFeedback.setClickable(false);
            mBtnFeedback.setAlpha(0.4f);
        }
    }

    /**
     * 更新反馈按钮状态
     *
     * @param canSubmit true=可反馈 false=不可反馈
     */
    public void updateFeedbackButtonStatus(boolean canSubmit) {
        // The 0.4 alpha gives the same disabled look that updateBackButton sets for style 2.
        mBtnFeedback.setClickable(canSubmit);
        mBtnFeedback.setAlpha(canSubmit ? 1.0f : 0.4f);
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        mContainer.getWindowVisibleDisplayFrame(r);
        LogUtil.info(TAG, "RegisterHighlightHelper computeUsableHeight r.bottom：" + r.bottom + " r.top" + r.top);
        // Below API 21 the visible frame's height is returned, from 21 its bottom edge; the
        // listener only compares successive values, so each branch is measured consistently with
        // itself.
        if (Build.VERSION.SDK_INT < 21) {
            return (r.bottom - r.top);
        }
        return r.bottom;
    }
}

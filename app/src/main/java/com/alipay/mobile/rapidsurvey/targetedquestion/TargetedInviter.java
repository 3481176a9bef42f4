/*
 * Shows the invitation float layer for a targeted questionnaire and handles the user's answer to
 * it. canShowInvitation turns away anything that is not a TargetedQuestion before the inherited
 * checks run. getViewCreater stores the question in mTargetedInfo and returns a creator whose
 * createView fills the layout from it and whose getLayoutParams places it by tipPosition. Cancel
 * goes to the inherited onUserCancel and start goes to onUserAccept. The creator's callbacks read
 * mTargetedInfo only when they run, so a later getViewCreater call on the same inviter changes
 * what earlier views use.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;

import me.ele.R;

/**
 * 精准运营问卷邀请处理
 */

public class TargetedInviter extends CommonInviter {

    protected static final String TAG = "[Questionnaire]TargetedLauncher";
    // 精准运营问卷，悬浮层内容的展示
    protected TargetedQuestion mTargetedInfo;

    /**
     * mTargetedInfo stays null until getViewCreater runs, and onUserAccept passes it to
     * startTargetedActivity, so accepting only works after the creator has been built.
     */
    public TargetedInviter() {
        mTargetedInfo = null;
    }

    @Override
    protected boolean canShowInvitation(Question qtn, Activity auxiliaryActivity) {
        // This type filter is what makes the cast in getViewCreater hold; a null qtn also fails
        // instanceof and returns false.
        if (!(qtn instanceof TargetedQuestion)) {
            return false;
        }
        return super.canShowInvitation(qtn, auxiliaryActivity);
    }

    @Override
    protected FloatLayerInflator.ViewCreater getViewCreater(final Activity homeActivity, Question question,
                                         final RapidSurveyCallback callback) {
        // Relies on canShowInvitation having let through only TargetedQuestion instances.
        mTargetedInfo = (TargetedQuestion) question;
        FloatLayerInflator.ViewCreater tmpViewCrt = new FloatLayerInflator.ViewCreater() {

            @SuppressLint("InflateParams")
            @Override
            public View createView() {
                // Inflated with a null parent, so the root gets no layout params from the file;
                // FloatLayerInflator takes them from getLayoutParams instead, which is why the
                // lint warning is suppressed.
                View view = LayoutInflater.from(homeActivity.getApplicationContext()).inflate(
                        R.layout.targeted_floatlayer, null, false);

                // 设置悬浮层的点击监听，拦截
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 避免悬浮层点击事件影响底部页面
                    }
                });

                // An empty title leaves the layout's default text in place.
                if (!TextUtils.isEmpty(mTargetedInfo.title)) {
                    ((TextView) view.findViewById(R.id.tv_title)).setText(mTargetedInfo.title);
                }

                TextView subTitleTxt = (TextView) view.findViewById(R.id.tv_sub_title);
                // An empty subtitle is cleared and set to GONE, so it takes no space and the layer
                // shrinks.
                if (TextUtils.isEmpty(mTargetedInfo.subTitle)) {
                    subTitleTxt.setText("");
                    subTitleTxt.setVisibility(View.GONE);
                } else {
                    subTitleTxt.setVisibility(View.VISIBLE);
                    subTitleTxt.setText(mTargetedInfo.subTitle);
                }
                if (!TextUtils.isEmpty(mTargetedInfo.mainBtnText)) {
                    ((TextView) view.findViewById(R.id.tv_start)).setText(mTargetedInfo.mainBtnText);
                }

                ImageView cancelBtn = (ImageView) view.findViewById(R.id.iv_cancel);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel goes through the inherited handler with the shared mTargetedInfo,
                        // not the question passed in.
                        onUserCancel(homeActivity, mTargetedInfo, callback);
                    }
                });

                // The start button keeps its layout text when mainBtnText is empty.
                TextView startButton = (TextView) view.findViewById(R.id.tv_start);
                if (!TextUtils.isEmpty(mTargetedInfo.mainBtnText)) {
                    startButton.setText(mTargetedInfo.mainBtnText);
                }
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUserAccept(homeActivity, mTargetedInfo, callback);
                    }
                });

                return view;
            }

            // 计算悬浮层布局参数
            @Override
            public FrameLayout.LayoutParams getLayoutParams(Activity activity) {
                // 底部虚拟导航高度(如果有)
                int navigationHeight = SurveyUtil.getNavigationHeight(homeActivity);
                boolean hasNav = navigationHeight > 0;

                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // Codes 10 and 11 anchor the layer to the top and every other value anchors it to
                // the bottom; all cases keep the same dp_12 left and right inset.
                switch (mTargetedInfo.tipPosition) {
                    case 10:
                        // 顶部
                        flParams.gravity = Gravity.TOP;
                        // The top margin is the status bar height plus the dp_50 offset, so the
                        // layer clears the status bar and the strip below it.
                        flParams.setMargins(SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
                                SurveyUtil.getStatusBarHeight(homeActivity) + SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_50), SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12), 0);
                        break;
                    case 11:
                        // 顶部：与菜单底部间距5
                        flParams.gravity = Gravity.TOP;
                        // Same as case 10 but with only the dp_5 offset added below the status
                        // bar, so it sits much higher.
                        flParams.setMargins(SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
                                SurveyUtil.getStatusBarHeight(homeActivity) + SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_5), SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12), 0);
                        break;
                    case 20:
                        // 底部
                        flParams.gravity = Gravity.BOTTOM;
                        int bottom = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_70);
                        // The dp_45 offset is added only when a virtual navigation bar reports a
                        // positive height; with one present, the bottom margin is the dp_70 offset
                        // plus the dp_45 offset.
                        if (hasNav) {
                            bottom += SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                        }
                        flParams.setMargins(SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12), 0, SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12), bottom);
                        break;
                    case 21:
                        // 底部：与底部导航菜单栏上边距10
                        flParams.gravity = Gravity.BOTTOM;
                        // Case 21 uses the small dp_10 base, so the layer sits closer to the
                        // bottom edge than in case 20.
                        int bottomMargin = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_10);
                        if (hasNav) {
                            bottomMargin += SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                        }
                        flParams.setMargins(SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12), 0, SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12), bottomMargin);
                        break;
                    // Any unknown or unset position is handled exactly like case 20.
                    default:
                        // 默认底部
                        flParams.gravity = Gravity.BOTTOM;
                        int marginBottom = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_70);
                        if (hasNav) {
                            marginBottom += SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                        }
                        flParams.setMargins(SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12), 0, SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12), marginBottom);
                        break;
                }
                return flParams;
            }
        };

        return tmpViewCrt;
    }

    /**
     * Stops the inherited show timer first, then opens the page with mTargetedInfo while taking
     * the URL from the question parameter. It registers the callback, removes the layer, marks the
     * answer and logs the acceptance event with the question id.
     */
    @Override
    public void onUserAccept(Activity homeActivity, Question question, RapidSurveyCallback callback) {
        LogUtil.info(TAG, "用户选择打开精准运营问卷");
        cancelShowTimer();
        // The inherited mParams are appended to the question URL as extra query parameters.
        String withQuery = SurveyUtil.addExternalQuerys(question.url, this.mParams);
        // 打开问卷页面，并移除悬浮层
        RapidSurveyHelper.startTargetedActivity(homeActivity, mTargetedInfo, withQuery);
        RapidSurveyHelper.updateQuestionCallback(callback);
        FloatLayerInflator.removeSurvey(homeActivity);
        question.onAnswer();
        LogUtil.logBehavor("UC-QTN-180101-05", "qtnaccept", question.questionId);
    }
}

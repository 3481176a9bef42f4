/*
 * Builds and places the floating invite view for a question. createViewByStyle takes a
 * host-supplied view or inflates a bundled layout. uiConfig then applies host colours and
 * drawables, setViewTitle fills in the title text, and getLayoutParams computes its FrameLayout
 * position. Every method branches on "white_layer" versus any other style, including null. The
 * UIConfigResolver from ColumbusService supplies the host customisations, and a null resolver, a
 * zero colour or a null drawable keeps the bundled look. The view must contain the ids these
 * methods look up: tv_title, tv_start and iv_logo, plus tv_subTitle for white_layer.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.UIConfigResolver;
import com.alipay.mobile.rapidsurvey.SurveyUtil;

import me.ele.R;

public class InviteStyleResolver {

    //悬浮窗邀请样式
    public static View createViewByStyle(String inviteStyle) {
        View layoutView;
        // The resolver may be null, and then the bundled layouts are used.
        UIConfigResolver uiResolver = ColumbusService.getInstance().getUiConfigResolver();
        // "white_layer" asks the host for slot 500; every other style asks for slot 501.
        if ("white_layer".equals(inviteStyle)) {
            //获取宿主定制样式
            if (uiResolver != null && uiResolver.getCustomInviteView(500) != null) {
                layoutView = uiResolver.getCustomInviteView(500);
            } else {
                //获取本地样式
                layoutView = LayoutInflater.from(ColumbusService.getInstance().getApplicationContext()).inflate(R.layout.common_abtest_style3_floatlayer, null, false);
            }
        } else {
            if (uiResolver != null && uiResolver.getCustomInviteView(501) != null) {
                //获取宿主定制样式
                layoutView = uiResolver.getCustomInviteView(501);
            } else {
                //获取本地样式
                layoutView = LayoutInflater.from(ColumbusService.getInstance().getApplicationContext()).inflate(R.layout.survey_floatlayer, null, false);
            }

        }
        return layoutView;
    }

    //悬浮窗邀请UI样式调整
    public static void uiConfig(String inviteStyle, View layoutView) {
        //钱包样式不配置
        if(SurveyUtil.isWallet()) {
            return;
        }
        //获取宿主UI定制
        UIConfigResolver uiResolver = ColumbusService.getInstance().getUiConfigResolver();
        if (uiResolver == null) {
            return;
        }
        if ("white_layer".equals(inviteStyle)) {
            //背景透明全屏样式
            int textColor = uiResolver.getColor(201);
            if (textColor != 0) {
                //标题文字颜色
                ((TextView) layoutView.findViewById(R.id.tv_title)).setTextColor(textColor);
                //副标题文字颜色
                ((TextView) layoutView.findViewById(R.id.tv_subTitle)).setTextColor(textColor);
            }

            // White layer slots: 201 colours both title lines, 202 the button text, 200 the logo
            // and 203 the background.
            int buttonTextColor = uiResolver.getColor(202);
            if (buttonTextColor != 0) {
                //按钮文字颜色
                ((TextView) layoutView.findViewById(R.id.tv_start)).setTextColor(buttonTextColor);
            }

            Drawable logoDrawable = uiResolver.getDrawable(200);
            if (logoDrawable != null) {
                //logo
                ((ImageView) layoutView.findViewById(R.id.iv_logo)).setImageDrawable(logoDrawable);
            }

            Drawable backgroundDrawable = uiResolver.getDrawable(203);
            if (backgroundDrawable != null) {
                //背景
                layoutView.setBackground(backgroundDrawable);
            }
        } else {
            // Default slots: 101 colours the title, 102 the button text, 100 the logo, 103 the
            // background and 104 the button background.
            int textColor = uiResolver.getColor(101);
            if (textColor != 0) {
                //标题文字颜色
                ((TextView) layoutView.findViewById(R.id.tv_title)).setTextColor(textColor);
            }

            int buttonTextColor = uiResolver.getColor(102);
            if (buttonTextColor != 0) {
                //按钮文字颜色
                ((TextView) layoutView.findViewById(R.id.tv_start)).setTextColor(buttonTextColor);
            }

            Drawable logoDrawable = uiResolver.getDrawable(100);
            if (logoDrawable != null) {
                //logo
                ImageView logoImg = ((ImageView) layoutView.findViewById(R.id.iv_logo));
                logoImg.setImageDrawable(logoDrawable);
                // The logo is made visible only when a drawable is supplied; otherwise its
                // visibility stays as the layout defines it.
                logoImg.setVisibility(View.VISIBLE);
            }

            Drawable backgroundDrawable = uiResolver.getDrawable(103);
            if (backgroundDrawable != null) {
                //背景
                layoutView.setBackground(backgroundDrawable);
            }
            // Only the default style has a button background slot.
            Drawable buttonDrawable = uiResolver.getDrawable(104);
            if (buttonDrawable != null) {
                //按钮背景
                TextView tvStart = ((TextView) layoutView.findViewById(R.id.tv_start));
                tvStart.setBackground(buttonDrawable);
            }
        }


    }

    //设置悬浮窗邀请标题
    public static void setViewTitle(Question question, String appTitle, View layoutView) {
        TextView title = ((TextView) layoutView.findViewById(R.id.tv_title));

        // In white_layer, when title and subtitle are both empty only the subtitle is hidden; the
        // title view is not changed.
        if ("white_layer".equals(question.inviteStyle)) {
            //白色样式
            TextView subWhiteTitle = ((TextView) layoutView.findViewById(R.id.tv_subTitle));
            if (TextUtils.isEmpty(question.title) && TextUtils.isEmpty(question.subTitle)) {
                subWhiteTitle.setVisibility(View.GONE);
            } else {
                String tl = question.title;

                // A host app name replaces "{appname}" wrapped in quotes, so "Try {appname}" with
                // "Shop" becomes Try "Shop". An empty appTitle inserts a fixed default name with
                // no quotes.
                if (!TextUtils.isEmpty(appTitle)) {
                    //替换{appname}应用名
                    tl = tl.replace("{appname}", "\"" + appTitle + "\"");
                } else {
                    //替换{appname}默认的应用名
                    tl = tl.replace("{appname}", "支付宝");
                }

                // The title is hidden when the text is empty after substitution.
                if (TextUtils.isEmpty(tl)) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setText(tl);
                    title.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(question.subTitle)) {
                    subWhiteTitle.setVisibility(View.GONE);
                } else {
                    subWhiteTitle.setVisibility(View.VISIBLE);
                    subWhiteTitle.setText(question.subTitle);
                }
            }

        } else {
            //默认样式
            if (!TextUtils.isEmpty(question.title)) {
                String tl = question.title;
                if (!TextUtils.isEmpty(appTitle)) {
                    //替换{appname}应用名
                    tl = tl.replace("{appname}", "\"" + appTitle + "\"");
                } else {
                    //替换{appname}默认的应用名
                    tl = tl.replace("{appname}", "支付宝");
                }
                title.setText(tl);

            }
        }
    }

    /**
     * Returns pixel margins and gravity. Style 21 and unknown styles sit at the bottom; 10 and 11
     * sit at the top. With a navigation bar, style 21 gets a bottom margin of dp_10 plus dp_45,
     * style 10 gets a top margin of status bar plus dp_50, and style 11 status bar plus dp_5.
     */
    public static FrameLayout.LayoutParams getLayoutParams(Activity act, String inviteStyle, int locationStyle) {
        //根据不同的位置样式，做不同的显示处理
        //上下边距定义
        int top, bottom;
        //外层布局的相关属性
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int height = SurveyUtil.getNavigationHeight(act);
        // Only the presence of a navigation bar is used; a fixed dp_45 is added rather than the
        // measured height.
        boolean hasNavigationBar = height > 0 ? true : false;
        switch (locationStyle) { //根据不同的位置样式设置边距
            case 21://view bottom
                layoutParams.gravity = Gravity.BOTTOM;
                bottom = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_10);
                if (hasNavigationBar) {
                    //如果有操作条，加上高度
                    bottom = bottom + SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                }
                //其他的设置为0

                top = 0;
                break;
            case 10: //view top
                layoutParams.gravity = Gravity.TOP;
                int statusBar_test = SurveyUtil.getStatusBarHeight(act);
                //状态栏高度 + 50dp
                top = statusBar_test + SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_50);
                bottom = 0;
                break;
            case 11: //view top
                layoutParams.gravity = Gravity.TOP;
                top = SurveyUtil.getStatusBarHeight(act) + SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_5);
                bottom = 0;
                break;
            default: //view bottom
                layoutParams.gravity = Gravity.BOTTOM;
                bottom = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_70);
                //获取宿主TabBar高度，如果大于0，直接使用
                UIConfigResolver uiResolver = ColumbusService.getInstance().getUiConfigResolver();
                // A positive host tab bar height from slot 400 replaces the dp_70 default; dp_45
                // is then added when a navigation bar exists.
                int navigationBarHeight_d = uiResolver != null ? uiResolver.getTabBarHeight(400) : 0;
                if (navigationBarHeight_d > 0) {
                    bottom = navigationBarHeight_d;
                }

                if (hasNavigationBar) {
                    //如果有操作条，加上高度
                    bottom = bottom + SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                }

                top = 0;
        }
        // white_layer discards the location result: it sits at the bottom with only a bottom
        // margin, dp_45 with a navigation bar and 1 pixel without.
        if ("white_layer".equals(inviteStyle)) {
            //全屏背景样式
            bottom = hasNavigationBar ? SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45) : 1;
            layoutParams.setMargins(0, 0, 0, bottom);
            layoutParams.gravity = Gravity.BOTTOM;
        } else {
            //非全屏样式
            layoutParams.setMargins(SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_5), top, SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_5), bottom);
        }
        return layoutParams;

    }


}

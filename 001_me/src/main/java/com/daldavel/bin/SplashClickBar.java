/*
 * Builds a bottom-centred click bar that holds one SplashClickBarBtn and sizes it from an AdInfo.
 * The constructor creates the button. bindConfig then copies the width, height, margins, display
 * mode, style and hidden flag into public fields and passes the interaction settings on to the
 * button. setBtnLayout reads those fields to set the button's size, bottom margin and gravity, so
 * it must run after bindConfig. bindListener passes click handling through to the button.
 */
package com.daldavel.bin;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.daldavel.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.touch2.AdListener;

/**
 * 开屏点击条，用于配置开屏广告时的底部点击条样式
 */
@VersionInfo(value = {0, 1, 498, 1240})
public class SplashClickBar extends FrameLayout {

    // 热修复分发入口，由运行时按名称注入
    private static transient IpChange $ipChange;

    /**
     * 点击条宽度
     */
    public int width;
    /**
     * 点击条高度
     */
    public int height;
    /**
     * 点击条距离底部距离
     */
    public int bottomMargin;
    /**
     * 点击条距离底部的默认距离
     */
    public int defaultBottomMargin;
    /**
     * 开屏广告展示类型
     */
    public int displayMode;
    /**
     * 点击条标题
     */
    public String title;
    /**
     * 开屏广告点击条的样式
     */
    public int shakeType;
    /**
     * 是否隐藏点击条
     */
    public boolean hidden;
    /**
     * 开屏广告点击按钮
     */
    public SplashClickBarBtn button;

    // Calls initView, so the button exists from construction on and later calls can reach it.
    public SplashClickBar(Context context, AdInfo adInfo) {
        super(context);
        initView(context, adInfo);
    }

    /**
     * 点击条控件初始化
     * @param context 上下文
     * @param adInfo 广告对象
     */
    public void initView(Context context, AdInfo adInfo) {
        // When the runtime supports this id, the receiver and arguments go to the dispatcher and
        // the body below is skipped; each method here starts this way with its own id.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224978")) {
            change.ipc$dispatch("224978", new Object[]{this, context, adInfo});
            return;
        }
        // Turning off clipping here and on the button lets each of them draw its children past its
        // own bounds.
        setClipChildren(false);

        button = new SplashClickBarBtn(getContext(), adInfo);
        addView(button);

        button.setClipChildren(false);

    }

    /**
     * 点击条样式初始化
     * @param adInfo 广告对象
     */
    public void bindConfig(AdInfo adInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224987")) {
            change.ipc$dispatch("224987", new Object[]{this, adInfo});
            return;
        }
        this.width = adInfo.getWidth();
        this.height = adInfo.getHeight();
        this.bottomMargin = adInfo.getBottomMargin();
        this.defaultBottomMargin = adInfo.getDefaultBottomMargin();
        this.displayMode = adInfo.getDisplayMode();
        this.title = adInfo.getTitle();
        this.shakeType = adInfo.getShakeType();
        this.hidden = adInfo.isHidden();
        if (button != null) {
            button.setShakeValue(adInfo.getShakeValue());
            button.setDeepShakeValue(adInfo.getDeepShakeValue());
            button.setWriggleValue(adInfo.getWriggleValue());
            button.setTwistConfig(adInfo.getTwistConfig());
            button.setShakeInteractConf(adInfo.getShakeInteractConf());
            button.setTwistInteractConf(adInfo.getTwistInteractConf());
            button.setCalculationTwistMethod(adInfo.getCalculationTwistMethod());
            button.setCalculationMethod(adInfo.getCalculationMethod());
        }
        button.bindButtonConfig(adInfo.getButtonConfig());
        // The bar is taken out of layout only when display mode is 1 and hidden is set; any other
        // combination shows it, so a later config can bring it back.
        if (displayMode == 1 && hidden) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 点击条样式动态布局大小及位置
     */
    public void setBtnLayout(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224965")) {
            change.ipc$dispatch("224965", new Object[]{this, visible});
            return;
        }

        // Widens the stored width to at least height plus 150 unless the style is 4; for example,
        // height 40 and width 150 gives 190, while width 200 stays. The field itself changes, so
        // the new width persists across calls.
        if (width <= height + 150 && shakeType != 4) {
            width = height + 150;
        }
        // When visible is true the configured margin is used, otherwise the default one; a
        // negative value becomes 0.
        int bottomMargin = visible ? this.bottomMargin : defaultBottomMargin;
        if (bottomMargin < 0) {
            bottomMargin = 0;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        // Without layout params nothing is changed, including the gravity.
        if (params == null) {
            return;
        }
        // Styles 7, 5 and 4 set both dimensions to -50 instead of the configured size. Styles 7
        // and 5 also add dp2px of 20 or 10 to the margin before it is converted below.
        switch (shakeType) {
            case 7:
                params.height = -50;
                params.width = -50;
                bottomMargin += ViewUtils2.dp2px(getContext(), 20.0F);
                break;
            case 5:
                params.height = -50;
                params.width = -50;
                bottomMargin += ViewUtils2.dp2px(getContext(), 10.0F);
                break;
            case 4:
                params.height = -50;
                params.width = -50;
                break;
            default:
                // Other styles convert the dp height and width to pixels with the application
                // context.
                params.height = ViewUtils2.dp2px(AppContext2.getContext(), height);
                params.width = ViewUtils2.dp2px(AppContext2.getContext(), width);
        }

        params.bottomMargin = ViewUtils2.dp2px(AppContext2.getContext(), bottomMargin);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        button.setLayoutParams(params);
    }

    // Forwards the listener to the button, so initView must have run first.
    public void bindListener(AdListener adListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224994")) {
            change.ipc$dispatch("224994", new Object[]{this, adListener});
            return;
        }

        button.setAdListener(adListener);
    }

}

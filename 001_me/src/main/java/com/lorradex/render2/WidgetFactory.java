/*
 * Builds one widget for a layout unit by switching on the type id of its root brick. The widget
 * class is picked from that id, and each case passes the same context, root view and unit to it. A
 * few ids check the scroll direction, AppContextUtils.isReady() or the render request before
 * choosing a class. When a widget is made, its sensor flag is taken from the render request's
 * enabled value. Null inputs, ids with no case and a blocked lottie case all return null.
 */
package com.lorradex.render2;

import android.content.Context;

import com.lorradex.adconfig3.AdConfig2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.fat.DynamicLayoutUnit;
import com.lorradex.erj.AppContextUtils;
import com.lorradex.vt.DynamicBaseInternalScrollWidgetImp;
import com.lorradex.vt.DynamicBaseScrollWidgetImp;
import com.lorradex.vt.DynamicBaseWidget;
import com.lorradex.vt.DynamicBaseWidgetImp;
import com.lorradex.vt.DynamicButton;
import com.lorradex.vt.DynamicClose;
import com.lorradex.vt.DynamicDislike;
import com.lorradex.vt.DynamicDislikeFeedBack;
import com.lorradex.vt.DynamicImageFlipSlide;
import com.lorradex.vt.DynamicImageView;
import com.lorradex.vt.DynamicLeisureWidget;
import com.lorradex.vt.DynamicLogoAd;
import com.lorradex.vt.DynamicLogoUnion;
import com.lorradex.vt.DynamicLottie;
import com.lorradex.vt.DynamicMutedView;
import com.lorradex.vt.DynamicPrivacyView;
import com.lorradex.vt.DynamicRoot;
import com.lorradex.vt.DynamicRootView;
import com.lorradex.vt.DynamicSkipCountDown;
import com.lorradex.vt.DynamicSkipCountDownBtn;
import com.lorradex.vt.DynamicSkipCountDownContainer;
import com.lorradex.vt.DynamicSplitLineView;
import com.lorradex.vt.DynamicStarView;
import com.lorradex.vt.DynamicTextView;
import com.lorradex.vt.DynamicTimeOuter;
import com.lorradex.vt.DynamicTimeOuterContainerWidgetImp;
import com.lorradex.vt.DynamicTimeOuterRewardFullSkip;
import com.lorradex.vt.DynamicTimeOuterSkip;
import com.lorradex.vt.DynamicUnKnowView;
import com.lorradex.vt.DynamicVerticalScrollWidgetImp;
import com.lorradex.vt.DynamicVideoView;

//视图工厂
@VersionInfo(versions = {0, 1, 56, 57})
public class WidgetFactory {

    //创建组件
    public static DynamicBaseWidget createWidget(Context context, DynamicRootView rootView, DynamicLayoutUnit LayoutUnit) {
        // Stays null for ids with no case, and for 28 when the app context is not ready.
        DynamicBaseWidget widget = null;
        //验证基础数据  此验证失败不上报任何事件
        if (context == null
                || rootView == null
                || LayoutUnit == null
                || LayoutUnit.getRootBrick() == null) {
            // This check runs before the switch, so getRootBrick() is never null when getTypeId()
            // is read.
            return null;
        }
        // Several ids share a class: 6, 9 and 17 give DynamicBaseWidgetImp; 1 and 16 give
        // DynamicImageView; 27, and 15 when not ready, give DynamicTimeOuterSkip.
        switch (LayoutUnit.getRootBrick().getTypeId()) {
            //  创建未知组件
            case -1:
                // -1 has its own placeholder widget, while ids with no case at all fall to default
                // and return null.
                widget = new DynamicUnKnowView(context, rootView, LayoutUnit);
                break;
            //  创建静态文字组件
            case 0:
                widget = new DynamicTextView(context, rootView, LayoutUnit);
                break;
            //  创建图片组件
            case 1:
                widget = new DynamicImageView(context, rootView, LayoutUnit);
                break;
            //  创建按钮组件
            case 2:
                widget = new DynamicButton(context, rootView, LayoutUnit);
                break;
            //  创建不喜欢按钮组件
            case 3:
                widget = new DynamicDislike(context, rootView, LayoutUnit);
                break;
            //  创建LOGO组件
            case 4:
                widget = new DynamicLogoAd(context, rootView, LayoutUnit);
                break;
            //  创建不喜欢浮层组件 ID IS 12
            case 12:
                widget = new DynamicDislikeFeedBack(context, rootView, LayoutUnit);
                break;
            //  创建UnionlLogo组件
            case 5:
                widget = new DynamicLogoUnion(context, rootView, LayoutUnit);
                break;
            //  创建滚动组件  按方向判断为纵向滚动视图  否则为内部滚动视图
            case 26:
                // Only the exact string "vertical" selects the vertical scroller; null or any
                // other direction gives the internal scroll widget.
                if ("vertical".equals(LayoutUnit.getRootBrick().getStyle().getDirection())) {
                    widget = new DynamicVerticalScrollWidgetImp(context, rootView, LayoutUnit);
                } else {
                    widget = new DynamicBaseInternalScrollWidgetImp(context, rootView, LayoutUnit);
                }

                break;
            //  创建视频组件
            case 7:
                widget = new DynamicVideoView(context, rootView, LayoutUnit);
                break;
            //  创建系统容器组件
            case 8:
                // Id 8 is the container type, so this is where the tree of child widgets is
                // expected to start.
                widget = new DynamicRoot(context, rootView, LayoutUnit);
                break;
            //  创建喇叭组件
            case 10:
                widget = new DynamicMutedView(context, rootView, LayoutUnit);
                break;
            //  创建星级组件
            case 11:
                widget = new DynamicStarView(context, rootView, LayoutUnit);
                break;
            //  创建ITEM组件
            case 9:
                widget = new DynamicBaseWidgetImp(context, rootView, LayoutUnit);
                break;
            //  创建点击交互区组件 ID IS 6
            case 6:
                widget = new DynamicBaseWidgetImp(context, rootView, LayoutUnit);
                break;
            //  创建点击时间组件 ID IS 13
            case 13:
                widget = new DynamicTimeOuter(context, rootView, LayoutUnit);
                break;
            //  创建自定义时间组件 ID 14
            case 14:
                widget = new DynamicTimeOuterContainerWidgetImp(context, rootView, LayoutUnit);
                break;
            //  创建全屏视频奖励 ID 15
            case 15:
                // The same readiness check as case 28 chooses between the reward-full skip widget
                // and the plain skip timer.
                if (AppContextUtils.isReady()) {
                    widget = new DynamicTimeOuterRewardFullSkip(context, rootView, LayoutUnit);
                } else {
                    widget = new DynamicTimeOuterSkip(context, rootView, LayoutUnit);
                }
                break;

            //  创建图片组件 ID IS 16
            case 16:
                widget = new DynamicImageView(context, rootView, LayoutUnit);
                break;

            //  创建占位片区域组件 ID 17
            case 17:
                widget = new DynamicBaseWidgetImp(context, rootView, LayoutUnit);
                break;
            //  创建分割线组件 ID 18
            case 18:
                widget = new DynamicSplitLineView(context, rootView, LayoutUnit);
                break;
            //  创建跳过 + 倒计时容器
            case 19:
                widget = new DynamicSkipCountDownContainer(context, rootView, LayoutUnit);
                break;
            //  创建跳过 + 倒计时 文本
            case 20:
                widget = new DynamicSkipCountDown(context, rootView, LayoutUnit);
                break;
            //  创建 跳过按钮
            case 21:
                widget = new DynamicSkipCountDownBtn(context, rootView, LayoutUnit);
                break;
            // 创建关闭view
            case 22:
                widget = new DynamicClose(context, rootView, LayoutUnit);
                break;
            //    创建隐私view
            case 23:
                widget = new DynamicPrivacyView(context, rootView, LayoutUnit);
                break;
            //   创建ScrollView滚动区
            case 24:
                // Id 24 is a separate scroll class from the two direction-based scrollers of id
                // 26.
                widget = new DynamicBaseScrollWidgetImp(context, rootView, LayoutUnit);
                break;
            //  创建LEISURE系统容器组件
            case 25:
                widget = new DynamicLeisureWidget(context, rootView, LayoutUnit);
                break;
            //  创建跳过计时组件 ID 27
            case 27:
                widget = new DynamicTimeOuterSkip(context, rootView, LayoutUnit);
                break;
            // 创建 lottie 布局
            case 28:
                // When the app context is not ready, widget stays null and the break leads to a
                // null return.
                if (AppContextUtils.isReady()) {
                    AdConfig2 renderConfig = rootView.getRenderRequest();
                    if (renderConfig == null) {
                        // This returns before the sensor step, so a lottie widget is never built
                        // without a render request.
                        return null;
                    } else {
                        // The render request's name is passed to the lottie widget as an extra
                        // constructor argument.
                        widget = new DynamicLottie(context, rootView, LayoutUnit, renderConfig.getName());
                    }

                }
                break;

            case 29:
                widget = new DynamicImageFlipSlide(context, rootView, LayoutUnit);
                break;
            // Unknown ids give no widget; callers must handle null just as they do for invalid
            // input.
            default:
                break;
        }

        //  设置组件是否可使用传感器
        if (widget != null && rootView.getRenderRequest() != null)
            widget.setCanUseSensor(rootView.getRenderRequest().getEnabled());
        // The sensor flag is applied only when both a widget and a render request exist; otherwise
        // the widget keeps its default.
        return widget;
    }

}

/*
 * Shows a temporary guide bubble below an anchor view. showGuideTip checks the content, inflates
 * and styles the bubble, and requires the anchor to be more than half visible and not too near
 * either screen edge. It then measures the bubble, picks a horizontal position kept 12dp from the
 * screen sides, moves the arrow to point at the anchor's center and opens a PopupWindow 5dp below
 * the anchor. Every failed check returns false without showing anything, and a posted task closes
 * the window after three seconds.
 */
package me.ele.search.page.result.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.views.rapidfilter.model.RapidFilterItem.TipContent;
import me.ele.search.views.rapidfilter.model.RapidFilterItem.TipStyle;

public class GuideTipHelper {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method
     * forwards its arguments through this field's ipc$dispatch and returns that result instead of
     * running its own body.
     */
    @SuppressWarnings("all")
    private static transient IpChange $ipChange;

    /**
     * 展示引导气泡View
     *
     * @param anchorView 锚点视图
     * @param tipContent 气泡内容和样式
     */
    public static boolean showGuideTip(Context context, View anchorView, TipContent tipContent) {
        if (AndroidInstantRuntime.support($ipChange, "21885")) {
            return (boolean) $ipChange.ipc$dispatch("21885", new Object[]{context, anchorView, tipContent});
        }

        // Text and style are both required; a null or empty value shows nothing and returns false.
        if (tipContent == null || StringUtils2.isEmpty(tipContent.text) || tipContent.style == null) {
            return false;
        }

        // A null view means inflating or styling threw inside createGuideTipView.
        View tipView = createGuideTipView(context, tipContent, anchorView);
        if (tipView == null) {
            return false;
        }

        int screenWidth = ScreenUtil2.screenWidth();
        int[] positions = new int[2];
        anchorView.getLocationInWindow(positions);
        int gap = ScreenUtil2.dpToPx(12); //气泡两侧的最小间距
        int anchorCenterX = positions[0] + anchorView.getWidth() / 2;
        int minDistanceFromAnchor = ScreenUtil2.dpToPx(26); //气泡箭头水平方向到锚点在屏幕内需要的最小距离

        // 不允许在锚点View小于50%的时候展示气泡
        if (!isAnchorHalfVisible(anchorView) || (screenWidth - anchorCenterX < minDistanceFromAnchor)
                || anchorCenterX < minDistanceFromAnchor) {
            // Reached when the visible part is no more than half the anchor's width, or its center
            // is within 26dp of either screen edge.
            return false;
        }

        TextView textView = tipView.findViewById(R.id.sc_guide_tip_text);
        // Width is the text's natural width capped to the screen minus both gaps, while height is
        // a fixed 47dp whatever the text length.
        int tipWidth = measureTipWidth(textView);
        int tipHeight = ScreenUtil2.dpToPx(47);
        PopupWindow popupWindow = new PopupWindow(tipView, tipWidth, tipHeight);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // ariwX centers the bubble on the anchor. If that leaves no 12dp left margin, x stays at
        // gap; if the right edge plus gap reaches the screen width, the bubble is pinned gap from
        // the right. Example with gap 36px, screen 1080, tip 400: center 1000 gives ariwX 800 and
        // 1000+200+36=1236 ≥ 1080, so x = 644. Center 100 gives ariwX -100, so x = 36.
        int ariwX = anchorCenterX - tipWidth / 2;
        int x = gap;
        if (ariwX - gap > 0) {
            if (anchorCenterX + tipWidth / 2 + gap >= screenWidth) {
                x = screenWidth - tipWidth - gap;
            } else {
                x = ariwX;
            }
        }

        // The bubble's top sits 5dp below the anchor's bottom edge.
        int y = positions[1] + anchorView.getHeight() + ScreenUtil2.dpToPx(5);

        View arrowView = (View) tipView.findViewById(R.id.sc_guide_tip_arrow);
        // The arrow margin is set before the window is shown, so it takes effect when the bubble
        // is laid out on show.
        positionArrow(arrowView, tipWidth, x, anchorCenterX);

        // Only an Activity context can be checked for being destroyed or finishing, so any other
        // context returns false.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        // The anchor must still be shown at this moment, as well as the Activity being alive,
        // before the popup is attached to it.
        if (activity.isDestroyed() || activity.isFinishing() || !anchorView.isShown()) {
            return false;
        }
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        // After 3000 ms dismissWindow closes the window only if it is still showing, so a window
        // already dismissed by a touch is left alone.
        MainHandler2.handler.postDelayed(() -> dismissWindow(popupWindow), 3000);

        return true;
    }

    private static void dismissWindow(PopupWindow window) {
        if (AndroidInstantRuntime.support($ipChange, "21874")) {
            $ipChange.ipc$dispatch("21874", new Object[]{window});
            return;
        }
        // An exception from isShowing or dismiss is printed and swallowed so it does not escape
        // the delayed task.
        try {
            if (window.isShowing()) {
                window.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否锚点View有一半以上展示在屏幕中
     *
     * @param anchorView 锚点View
     * @return true表示锚点View有一半以上的面积位于屏幕中，false表示锚点View不到一半的面积位于屏幕中
     */
    private static boolean isAnchorHalfVisible(@NonNull View anchorView) {
        if (AndroidInstantRuntime.support($ipChange, "21866")) {
            return (boolean) $ipChange.ipc$dispatch("21866", new Object[]{anchorView});
        }

        Rect rect = new Rect();
        // getLocalVisibleRect fills rect with the anchor's visible part; only its width is tested,
        // so vertical clipping is ignored. Example: width 200 with 100 visible gives 100 > 100,
        // which is false.
        anchorView.getLocalVisibleRect(rect);
        boolean isVisible = rect.width() > anchorView.getWidth() / 2;
        LogUtils2.debug("GuideTipUtil",
                "isAnchorViewHalfInScreen: " + isVisible + ", rect: " + rect + ", rect.width(): " + rect.width()
                        + ", anchorView.width(): " + anchorView.getWidth());
        return isVisible;
    }

    /**
     * 创建气泡的视图布局
     */
    @Nullable
    private static View createGuideTipView(@NonNull Context context,
            @NonNull TipContent tipContent,
            @NonNull View anchorView) {
        if (AndroidInstantRuntime.support($ipChange, "21860")) {
            return (View) $ipChange.ipc$dispatch("21860", new Object[]{context, tipContent, anchorView});
        }

        View tipView;
        try {
            TipStyle tipStyle = tipContent.style;
            // Inflated with a null parent, the root takes no layout params from a parent; the
            // PopupWindow gives it its size instead.
            tipView = LayoutInflater.from(context).inflate(R.layout.sc_guide_tip_layout, null);

            ImageView arrowView = tipView.findViewById(R.id.sc_guide_tip_arrow);
            TextView textView = tipView.findViewById(R.id.sc_guide_tip_text);
            textView.setText(tipContent.text);

            // Resource colors are the defaults; a non-empty style string is parsed with that
            // default as fallback.
            int bgColor = ResourceUtil.getColor(R.color.sc_guide_tip_bg_color);
            if (StringUtils2.isNotEmpty(tipStyle.backgroundColor)) {
                bgColor = ColorParser.parseColorOrDefault(tipStyle.backgroundColor, bgColor);
            }
            int contentColor = ResourceUtil.getColor(R.color.sc_guide_tip_text_color);
            if (StringUtils2.isNotEmpty(tipStyle.textColor)) {
                contentColor = ColorParser.parseColorOrDefault(tipStyle.textColor, contentColor);
            }

            // 设置箭头和背景颜色
            if (StringUtils2.isNotEmpty(tipStyle.arrowImage)) {
                // A remote arrow image is loaded as is and not tinted with bgColor; otherwise a
                // triangle drawn in bgColor becomes the arrow's background.
                ImageLoader2.load(tipStyle.arrowImage).into(arrowView);
            } else {
                Drawable drawable = new TriangleArrowDrawable(bgColor);
                arrowView.setBackground(drawable);
            }
            textView.setTextColor(contentColor);
            // The text view carries the bubble background with an 11dp corner radius, so bubble
            // and triangle share one color when no arrow image is given.
            Drawable bgDrawable = SrpViewUtils
                    .createRoundedBackground(bgColor, ScreenUtil2.dpToPx(11));
            textView.setBackground(bgDrawable);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null makes showGuideTip give up and return false.
            return null;
        }

        return tipView;
    }

    /**
     * 测量气泡展示View的宽度
     *
     * @param textView 气泡展示View
     * @return 测量后的展示View的宽度
     */
    private static int measureTipWidth(@NonNull TextView textView) {
        if (AndroidInstantRuntime.support($ipChange, "21853")) {
            return (int) $ipChange.ipc$dispatch("21853", new Object[]{textView});
        }

        // Zero measure specs mean UNSPECIFIED, so the text reports its natural width without a
        // limit.
        textView.measure(0, 0);
        int tipWidth = textView.getMeasuredWidth();
        // The cap of screen width minus 24dp equals the two 12dp gaps showGuideTip keeps on each
        // side.
        if (tipWidth > ScreenUtil2.screenWidth() - ScreenUtil2.dpToPx(24)) {
            tipWidth = ScreenUtil2.screenWidth() - ScreenUtil2.dpToPx(24);
        }
        return tipWidth;
    }

    /**
     * 调整气泡小箭头的位置，使箭头指向锚点View中心点
     *
     * @param arrowView    箭头View
     * @param tipWidth     气泡展示View的宽度
     * @param x            气泡展示View左上角x坐标
     * @param anchorCenterX 锚点View中心点x坐标
     */
    private static void positionArrow(@NonNull View arrowView, int tipWidth, int x, int anchorCenterX) {
        if (AndroidInstantRuntime.support($ipChange, "21876")) {
            $ipChange.ipc$dispatch("21876", new Object[]{arrowView, tipWidth, x, anchorCenterX});
            return;
        }

        // The cast requires the arrow's parent in sc_guide_tip_layout to supply margin layout
        // params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
        // 箭头能够跟气泡左右边缘最小的距离
        int arrowDelta = ScreenUtil2.dpToPx(8);
        // 箭头左边缘相对于气泡展示View的位移
        int arrowX = anchorCenterX - ScreenUtil2.dpToPx(14) / 2 - x;
        // Values below 8dp are raised to 8dp, keeping the arrow at least that far in from the
        // bubble's left edge.
        if (arrowX < arrowDelta) {
            arrowX = arrowDelta;
        } else if (arrowX > tipWidth + x - arrowDelta) {
            arrowX = tipWidth + x;
        }
        // Only leftMargin changes; the other margins from the layout are kept.
        lp.leftMargin = arrowX;
    }
}

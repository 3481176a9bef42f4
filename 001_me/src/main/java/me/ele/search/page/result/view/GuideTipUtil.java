/*
 * Shows a tooltip bubble with an arrow just below an anchor view and dismisses it after three
 * seconds. showGuideTip validates the tip content and builds the bubble with createGuideView. It
 * goes on only if the anchor is more than half visible and its center is at least 26dp from both
 * screen edges. It then sizes the bubble with measureTipWidth, keeps it within 12dp screen
 * margins, aims the arrow at the anchor with updateArrowPosition, and shows it only on a live
 * Activity.
 */
package me.ele.search.page.result.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.rapidfilter.model.FilterItem;

public class GuideTipUtil {

    /**
     * Returns true only when the popup was shown; every other path returns false and nothing is
     * displayed.
     */
    public static boolean showGuideTip(final Context context, final View anchorView, final FilterItem.TipContent tipContent) {

        if (tipContent == null || StringUtils2.isEmpty(tipContent.text) || tipContent.style == null) {
            return false;
        }

        View tipView = createGuideView(context, tipContent, anchorView);
        if (tipView == null) {
            return false;
        }

        final PopupWindow popupWindow;
        int maxWidth = ScreenUtil2.getScreenWidth();

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        int marginLeft = ScreenUtil2.dpToPx(12.0F);
        int anchorX = location[0] + anchorView.getWidth() / 2;

        int margin = ScreenUtil2.dpToPx(26.0F);
        // Skips anchors less than half visible and anchors whose horizontal center lies within
        // 26dp of either screen edge.
        if (isAnchorHalfInScreen(anchorView) && (maxWidth - anchorX) >= margin && anchorX >= margin) {

            int popupWidth = measureTipWidth((TextView) tipView.findViewById(R.id.sc_guide_tip_text));
            int popupHeight = ScreenUtil2.dpToPx(47.0F);
            popupWindow = new PopupWindow(tipView, popupWidth, popupHeight);

            popupWindow.setFocusable(false);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);

            // Centers the bubble on the anchor, then clamps it to 12dp margins. Example at 3 px
            // per dp on a 1080px screen: anchorX 100 with width 400 gives -100, so x becomes 36.
            // anchorX 1000 gives 800, but 1000 + 200 + 36 reaches 1080, so x becomes 1080 - 400 -
            // 36 = 644.
            int popupX = anchorX - popupWidth / 2;

            if (popupX - marginLeft > 0) {
                if (anchorX + popupWidth / 2 + marginLeft >= maxWidth) {
                    popupX = maxWidth - popupWidth - marginLeft;
                }
            } else {
                popupX = marginLeft;
            }

            int popupY = location[1] + anchorView.getHeight() + ScreenUtil2.dpToPx(5.0F);

            View arrowView = tipView.findViewById(R.id.sc_guide_tip_arrow);
            updateArrowPosition(arrowView, popupWidth, popupX, anchorX);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Shows only while the Activity is neither destroyed nor finishing and the anchor
                // is shown; otherwise the built popup is dropped and false is returned.
                if (!activity.isDestroyed() && !activity.isFinishing() && anchorView.isShown()) {
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, popupX, popupY);

                    // The tip may already be gone when this fires, which dismissWindow tolerates.
                    MainHandler2.UiHandler.postDelayed(() -> dismissWindow(popupWindow), 3000);
                    return true;
                }
            }
        }


        return false;
    }


    /**
     * Skips a window that is no longer showing and catches any exception from dismiss, so the
     * delayed callback posted to the UI handler does not throw.
     */
    private static void dismissWindow(PopupWindow popupWindow) {
        try {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断锚点视图是否进入屏幕50%
     */
    private static boolean isAnchorHalfInScreen(@NonNull View anchorView) {

        // getLocalVisibleRect fills the visible part of the anchor in its own coordinates, and
        // more than half the width must show. Example: a 200px anchor with 120px visible passes,
        // but exactly 100px does not.
        Rect rect = new Rect();
        anchorView.getLocalVisibleRect(rect);

        boolean isHalfInScreen = rect.width() > anchorView.getWidth() / 2;
        DebugLog.logDebug("GuideTipUtil", "isAnchorViewHalfInScreen: " + isHalfInScreen
                + ", rect: " + rect
                + ", rect.width(): " + rect.width()
                + ", anchorView.width(): " + anchorView.getWidth());
        return isHalfInScreen;
    }

    @Nullable
    private static View createGuideView(@NonNull Context context,
                                        @NonNull FilterItem.TipContent tipContent,
                                        @NonNull View anchorView) {

        try {
            FilterItem.TipStyle tipStyle = tipContent.style;

            View tipView = LayoutInflater.from(context).inflate(R.layout.sc_guide_tip_layout, null);
            ImageView arrowIv = tipView.findViewById(R.id.sc_guide_tip_arrow);
            TextView tipTv = tipView.findViewById(R.id.sc_guide_tip_text);

            tipTv.setText(tipContent.text);

            // Starts from resource colors and replaces them only when the style gives a non-empty
            // color, handing the resource color to the parser as the fallback.
            int backColor = ResourceHelper.getColor(R.color.sc_guide_tip_bg_color);
            if (StringUtils2.isNotEmpty(tipStyle.backgroundColor)) {
                backColor = ColorParser.parseColorOrDefault(tipStyle.backgroundColor, backColor);
            }

            int textColor = ResourceHelper.getColor(R.color.sc_guide_tip_text_color);
            if (StringUtils2.isNotEmpty(tipStyle.textColor)) {
                textColor = ColorParser.parseColorOrDefault(tipStyle.textColor, textColor);
            }

            if (StringUtils2.isNotEmpty(tipStyle.arrowImage)) {
                EleImageLoader.load(tipStyle.arrowImage).into(arrowIv);
            } else {
                // Without an arrow image, the triangle is drawn in the bubble's background color
                // so the two match.
                arrowIv.setBackground(new TriangleDrawable(backColor));
            }

            tipTv.setTextColor(textColor);
            tipTv.setBackground(SearchViewUtils.createRoundedBackground(backColor, ScreenUtil2.dpToPx(11.0F)));

            return tipView;

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    private static int measureTipWidth(@NonNull TextView textView) {
        // Two zero specs mean UNSPECIFIED, so the text reports its unconstrained width before the
        // cap. Example at 3 px per dp on a 1080px screen: 1200px is cut to 1080 - 72 = 1008.
        textView.measure(0, 0);

        int width = textView.getMeasuredWidth();
        if (width > ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(24.0F)) {
            width = ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(24.0F);
        }
        return width;
    }

    private static void updateArrowPosition(@NonNull View arrowView,
                                            int popupWidth,
                                            int popupX,
                                            int anchorX) {

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();

        int minMargin = ScreenUtil2.dpToPx(8.0F);
        // Left margin inside the bubble that centers the arrow on the anchor, treating the arrow
        // as 14dp wide, with a floor of 8dp. Example at 3 px per dp: anchorX 100 and popupX 36
        // give 100 - 21 - 36 = 43px, which is above the 24px floor.
        int arrowLeftMargin = anchorX - ScreenUtil2.dpToPx(14.0F) / 2 - popupX;

        if (arrowLeftMargin < minMargin) {
            arrowLeftMargin = minMargin;
        } else if (arrowLeftMargin > popupX + popupWidth - minMargin) {
            arrowLeftMargin = popupX + popupWidth;
        }

        params.leftMargin = arrowLeftMargin;
    }

}

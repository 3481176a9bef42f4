/*
 * Shows a short-lived tip bubble built from an ExpireTipInfo, placed just above an anchor view
 * with its arrow pointing at a spot near the right of the screen. showTip builds the PopupWindow
 * and defers showing it to the activity's content view. Once shown, the instance registers on the
 * EventBus and schedules its own dismissal after ten seconds. A DismissTipEvent, a TabEvent of
 * type 3, or the timer all end in dismissPopup, which unregisters and releases the popup.
 */
package me.ele.application.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import me.ele.application.biz.model.ExpireTipInfo;
import me.ele.application.event.DismissTipEvent;
import me.ele.base.EventBus;
import java.util.concurrent.TimeUnit;
import me.ele.base.utils.HandlerUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.tabcontainer.event.TabEvent;

public class HongbaoTipWindow {

    /**
     * Set by showTip before the show is posted, and reset to null by dismissPopup.
     */
    private PopupWindow popupWindow;
    /**
     * Ten seconds, which is 10000 ms, between showing the tip and the scheduled dismissal.
     */
    private static final long displayDurationMillis = TimeUnit.SECONDS.toMillis(10L);

    public void showTip(Activity activity, View anchor, ExpireTipInfo expireInfo) {
        HongbaoExpireTipView tipView = new HongbaoExpireTipView(
                anchor.getContext(), expireInfo.getTipText(), expireInfo.getHighlightText());

        popupWindow = new PopupWindow(tipView, -2, -2);
        popupWindow.setAnimationStyle(2131821229);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        int[] anchorScreenLocation = new int[2];
        anchor.getLocationInWindow(anchorScreenLocation);

        int screenWidth = ScreenUtils.getScreenWidth();
        // Measures the tip view now so that getMeasuredWidth is known before the popup exists;
        // offsetX below depends on it.
        tipView.measure(View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE),
                View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
        int hongbarIconWidth = screenWidth / 4;
        // Puts the arrow tip, drawn 10.95dp in from the view's right edge, at the centre of the
        // rightmost quarter of the screen. For example, with a 1080 px screen and a 400 px view,
        // offsetX is 1080-400-135+a, so the tip lands at 1080-135 = 945.
        final int offsetX =
                screenWidth - tipView.getMeasuredWidth() - (hongbarIconWidth / 2) + (ScreenUtils.dp2px(10.95f));
        // Places the popup's top 7dp above the anchor's y position in its window.
        final int offsetY = anchorScreenLocation[1] - ScreenUtils.dp2px(7.0f);
        View content = activity.findViewById(android.R.id.content);
        // If the activity is finishing or has no content view, nothing is shown, nothing is
        // registered, and no timer is set.
        if (!activity.isFinishing() && content != null) {
            // Showing is posted to the content view so that it runs on the UI thread after pending
            // work. offsetX and offsetY are final because this runnable captures them.
            content.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);
                        // Registration only happens after a successful show, so the event handlers
                        // can only dismiss a popup that is on screen.
                        EventBus.getInstance().register(HongbaoTipWindow.this);
                        HandlerUtils.handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissTip(HongbaoTipWindow.this);
                                    }
                                },
                                displayDurationMillis);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
        }
    }

    /**
     * May run more than once, from the timer and from events. On a second call popupWindow is
     * already null, and the resulting exception is swallowed by the empty catch.
     */
    private void dismissPopup() {
        EventBus.getInstance().unregister(HongbaoTipWindow.this);
        try {
            popupWindow.dismiss();
            popupWindow = null;
        } catch (Exception ignored) {

        }
    }

    public void onEvent(DismissTipEvent event) {
        dismissPopup();
    }

    /**
     * Only tab events of type 3 close the tip; other types are ignored.
     */
    public void onEvent(TabEvent tabEvent) {
        if (tabEvent.getType() == 3) {
            dismissPopup();
        }
    }

    /**
     * A TextView that paints its own rounded background with a downward arrow under the
     * bottom-right part of the text.
     */
    public static class HongbaoExpireTipView extends TextView {

        private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path bgArrowPath;
        private RectF bgRect;
        /**
         * Height of the arrow. It is also added to the bottom padding so the text stays inside the
         * rectangle.
         */
        private static final int ARROW_HEIGHT = ScreenUtils.dp2px(4.3f);

        public HongbaoExpireTipView(Context context, String text, String hightText) {
            super(context);
            bgPaint.setColor(0xE6FF6000);
            bgPaint.setStyle(Paint.Style.FILL);
            setContent(text, hightText);
        }

        /**
         * highText must occur in text. Otherwise markIndex is -1 and insert throws. For text
         * "abc12def" and highText "12", the result is "abc 12 def" and indexes 4 to 6 are bold,
         * covering "12".
         */
        private void setContent(String text, String highText) {
            setTextColor(0xFFFFFFFF);
            setTextSize(12);
            int markIndex = text.indexOf(highText);
            int markLength = highText.length();
            StringBuilder sb = new StringBuilder(text);
            sb.insert(markIndex, ' ');
            sb.insert((markIndex + markLength + 1), ' ');
            SpannableString span = new SpannableString(sb.toString());
            span.setSpan(new StyleSpan(Typeface.BOLD), markIndex + 1, markIndex + markLength + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(span);
            setGravity(Gravity.CENTER_VERTICAL);
            // A multiplier of 0 with 24dp added makes every line exactly 24dp tall.
            setLineSpacing(ScreenUtils.dp2px(24.0f), 0.0f);
            setIncludeFontPadding(false);
            setPadding(ScreenUtils.dp2px(8.0f), ScreenUtils.dp2px(6.0f), ScreenUtils.dp2px(8.0f),
                    ScreenUtils.dp2px(6.0f) + ARROW_HEIGHT);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The rectangle and the path are built once from the size at the first draw and then
            // reused.
            if (bgRect == null) {
                bgRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight() - ARROW_HEIGHT);
            }
            if (bgArrowPath == null) {
                // A triangle with its base along the rectangle's bottom, spanning 14.6dp to 7.3dp
                // from the right edge, and its tip at the view's bottom, 10.95dp from the right.
                bgArrowPath = new Path();
                bgArrowPath.moveTo(getMeasuredWidth() - ScreenUtils.dp2px(10.95f),
                        getMeasuredHeight());
                bgArrowPath.lineTo(getMeasuredWidth() - ScreenUtils.dp2px(14.6f),
                        (getMeasuredHeight() - ARROW_HEIGHT));
                bgArrowPath.lineTo(getMeasuredWidth() - ScreenUtils.dp2px(7.3f),
                        (getMeasuredHeight() - ARROW_HEIGHT));
                bgArrowPath.lineTo(getMeasuredWidth() - ScreenUtils.dp2px(10.95f),
                        getMeasuredHeight());
            }
            // The background is painted before super.onDraw so that the text is drawn on top of
            // it.
            canvas.drawRoundRect(bgRect, ScreenUtils.dp2px(2.0f), ScreenUtils.dp2px(2.0f), bgPaint);
            canvas.drawPath(bgArrowPath, bgPaint);
            super.onDraw(canvas);
        }
    }

    public static long getDisplayDurationMillis() {
        return displayDurationMillis;
    }

    /**
     * Returns null before showTip has run and after a dismissal.
     */
    public static PopupWindow getPopupWindow(HongbaoTipWindow instance) {
        return instance.popupWindow;
    }

    public static void dismissTip(HongbaoTipWindow instance) {
        instance.dismissPopup();
    }
}

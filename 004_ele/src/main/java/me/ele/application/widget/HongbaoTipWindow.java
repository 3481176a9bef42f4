/*
 * Shows a bubble popup with a partly bolded message above an anchor view, its arrow pointing at a
 * fixed point near the right edge of the screen. show builds and measures the bubble view, works
 * out the popup position, and defers the actual showing onto the content view's message queue.
 * Only once the popup is shown does the object register with EventBus2 and schedule a 10 second
 * auto-dismiss. dismiss is reached from that timer or from the onEvent handlers; it both
 * unregisters and closes the shared popupWindow field.
 */
package me.ele.application.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import me.ele.application.R;
import me.ele.application.biz.model.HongbaoRemind;
import me.ele.application.event.EventCode;
import me.ele.application.event.PlaceholderEvent;
import me.ele.base.EventBus2;
import me.ele.DisplayUtils;
import me.ele.TimeUnit2;
import me.ele.MainHandler;

/**
 * Popup window showing a tip about expiring hongbaos. It dismisses itself after 10 seconds
 * or when one of the subscribed events arrives.
 */
public class HongbaoTipWindow {

    /**
     * Shared between show, the runnables it posts, and dismiss; set to null once dismissed.
     */
    private PopupWindow popupWindow;

    private static final long AUTO_DISMISS_DELAY_MS = TimeUnit2.SECONDS.toMillis(10);

    public void show(final Activity activity, final View anchor, final HongbaoRemind hongbaoRemind) {

        final HongbaoExpireTipView contentView = new HongbaoExpireTipView(anchor.getContext(),
                hongbaoRemind.getDesc(),
                hongbaoRemind.getHighlight());

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.ap_PopUpWindowAnimationStyle);
        // Fully transparent, so the only visible background is the bubble shape drawn by
        // HongbaoExpireTipView.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        int[] separatorLoc = new int[2];
        anchor.getLocationInWindow(separatorLoc);

        // Measures with the largest size a MeasureSpec can hold under AT_MOST, so the view reports
        // its natural width before it is attached; x below depends on that width.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));

        // The arrow tip sits at getMeasuredWidth() minus 10.95dp from the bubble's left, so adding
        // 10.95dp back puts the tip at screenWidth minus screenWidth / 8. On a 1080 px screen, 270
        // / 2 = 135 and the tip lands at x = 945, the middle of the rightmost quarter.
        int anchorHorizontalCenter = DisplayUtils.getScreenWidth() / 4;
        final int x = DisplayUtils.getScreenWidth() - contentView.getMeasuredWidth() - anchorHorizontalCenter / 2 + DisplayUtils.dp2px(10.95f);
        // The popup's top edge goes 7dp above the anchor's top in window coordinates.
        final int y = separatorLoc[1] - DisplayUtils.dp2px(7f);

        View decorView = activity.findViewById(android.R.id.content);
        if (!activity.isFinishing() && decorView != null) {
            // Showing is deferred to the content view's queue and skipped when the activity is
            // finishing. An exception from showAtLocation is printed and reported to Crashlytics
            // instead of propagating, and in that case no registration or timer follows.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
                        EventBus2.getInstance().register(HongbaoTipWindow.this);
                        MainHandler.HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, AUTO_DISMISS_DELAY_MS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Can run more than once, from the timer and from either event handler. It unregisters first,
     * then closes the popup, and swallows any exception thrown while closing.
     */
    private void dismiss() {
        EventBus2.getInstance().unregister(this);
        try {
            popupWindow.dismiss();
            popupWindow = null;
        } catch (Exception ignored) {
        }
    }

    public void onEvent(PlaceholderEvent ignored) {
        dismiss();
    }

    public void onEvent(EventCode eventCode) {
        if (eventCode.getCode() == 3) {
            dismiss();
        }
    }

    public static class HongbaoExpireTipView extends TextView {

        /**
         * Height of the arrow strip below the bubble; it is added to the bottom padding and
         * subtracted from the bubble rectangle.
         */
        private static final int ARROW_HEIGHT = DisplayUtils.dp2px(4.3f);
        private RectF bubbleRect;
        private Path arrowPath;

        private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public HongbaoExpireTipView(Context context, @NonNull String text, @NonNull String highlight) {
            super(context);
            backgroundPaint.setColor(0xE6FF6000);
            backgroundPaint.setStyle(Paint.Style.FILL);

            setupText(text, highlight);
        }

        private void setupText(@NonNull String text, @NonNull String highlight) {
            setTextColor(Color.WHITE);
            setTextSize(12);

            // Indices come from the original text, and inserting a space at start shifts the old
            // end to end + 1. For text "abcXYZde" and highlight "XYZ", start 3 and end 6 give "abc
            // XYZ de", and the bold span 4..7 covers exactly XYZ.
            int start = text.indexOf(highlight);
            int end = start + highlight.length();

            // pad the highlighted part with spaces on both sides
            StringBuilder newText = new StringBuilder(text);
            newText.insert(start, ' ');
            newText.insert(end + 1, ' ');

            SpannableString spannableString = new SpannableString(newText.toString());
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start + 1, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setText(spannableString);

            this.setGravity(Gravity.CENTER_VERTICAL);
            // With a multiplier of 0, each line's height is the 24dp extra alone rather than an
            // addition to the font height.
            this.setLineSpacing(DisplayUtils.dp2px(24f), 0);
            this.setIncludeFontPadding(false);
            this.setPadding(DisplayUtils.dp2px(8f), DisplayUtils.dp2px(6f), DisplayUtils.dp2px(8f), DisplayUtils.dp2px(6f) + ARROW_HEIGHT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Bubble and arrow are built once, from the measured size at the first draw, and
            // reused on later draws.
            if (bubbleRect == null) {
                bubbleRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight() - ARROW_HEIGHT);
            }
            if (arrowPath == null) {
                arrowPath = new Path();
                // A downward triangle with its tip on the bottom edge, 10.95dp in from the right,
                // and a base 7.3dp wide along the bubble's bottom; show uses the same 10.95dp to
                // aim the tip.
                arrowPath.moveTo(getMeasuredWidth() - DisplayUtils.dp2px(10.95f), getMeasuredHeight());
                arrowPath.lineTo(getMeasuredWidth() - DisplayUtils.dp2px(14.6f), getMeasuredHeight() - ARROW_HEIGHT);
                arrowPath.lineTo(getMeasuredWidth() - DisplayUtils.dp2px(7.3f), getMeasuredHeight() - ARROW_HEIGHT);
                arrowPath.lineTo(getMeasuredWidth() - DisplayUtils.dp2px(10.95f), getMeasuredHeight());
            }
            canvas.drawRoundRect(bubbleRect, DisplayUtils.dp2px(2f), DisplayUtils.dp2px(2f), backgroundPaint);
            canvas.drawPath(arrowPath, backgroundPaint);
            // The background shapes are drawn first so the text from super.onDraw paints on top.
            super.onDraw(canvas);
        }
    }
}

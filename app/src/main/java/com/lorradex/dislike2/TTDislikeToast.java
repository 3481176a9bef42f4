/*
 * Shows a short text message centered in a dark rounded box, overlaid without taking clicks or
 * focus, and hides it after two seconds. The view starts gone. show posts the text update and
 * reveal to a main-thread handler, then schedules the auto-hide. hide cancels everything pending.
 */
package com.lorradex.dislike2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.manager.CommentManager;

@VersionInfo(value = {0, 1, 917, 2047})
public class TTDislikeToast extends FrameLayout {

    // Bound to the main looper so posted text and visibility changes run on the UI thread; show
    // and hide share it, so clearing it cancels both a pending reveal and a pending auto-hide.
    public Handler handler = new Handler(Looper.getMainLooper());
    public TextView textView;

    public TTDislikeToast(Context context) {
        this(context, null);
    }

    public TTDislikeToast(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTDislikeToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stays hidden until show is called.
        setVisibility(View.GONE);
        setClickable(false);
        setFocusable(false);
        initViews(context);
    }

    private void initViews(Context context) {
        textView = new TextView(context);
        textView.setClickable(false);
        textView.setFocusable(false);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        int dpxHorizontal = CommentManager.getInstance().dpToPx(getContext(), 20.0f);
        int dpxVertical = CommentManager.getInstance().dpToPx(getContext(), 12.0f);

        textView.setPadding(dpxHorizontal, dpxVertical, dpxHorizontal, dpxVertical);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);

        //设置圆角背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Black with alpha CC (204 of 255), about 80 percent opaque.
        drawable.setColor(Color.parseColor("#CC000000"));
        drawable.setCornerRadius(CommentManager.getInstance().dpToPx(getContext(), 6.0f));
        textView.setBackgroundDrawable(drawable);

        addView(textView);
    }

    public void show(final String text) {
        // Null or empty text is ignored, leaving any current message and its timer as they were.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Drops the previous message's auto-hide, so a second show within two seconds keeps the
        // box up a full two seconds from the new call.
        handler.removeCallbacksAndMessages(null);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(String.valueOf(text));
                }

                setVisibility(View.VISIBLE);
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 2000);
    }

    public void hide() {
        setVisibility(View.GONE);
        // Also cancels a reveal that was posted but has not run yet, so it cannot bring the box
        // back after hiding.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Covers the whole Activity window with a modal layer that shows a state message above a bordered
 * exit button, both centered. Constructing the view builds its children and attaches it to the
 * window root at once. It is clickable, so touches stop here instead of reaching views beneath it.
 * Callers set the exit handler with setExitListener and change the message with setStateText.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class TraceDebugStateView extends FrameLayout {
    // hot-patch hook, looked up by name
    private static transient IpChange $ipChange;
    private TextView mStateView;
    private TextView mExitView;

    public TraceDebugStateView(Context context) {
        super(context);
        initContentView();
    }

    private void initContentView() {
        if (AndroidInstantRuntime.support($ipChange, "239945")) {
            $ipChange.ipc$dispatch("239945", new Object[]{this});
            return;
        }
        // The context must be an Activity, because the overlay attaches itself to that Activity's
        // root view.
        ViewGroup rootView = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content).getRootView();

        // Both text views share this one params object, so each is centered with a 30px bottom
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 30);

        mStateView = new TextView(getContext());
        mStateView.setTextSize(18);
        mStateView.setTextColor(Color.WHITE);
        mStateView.setBackgroundColor(Color.TRANSPARENT);

        mStateView.setLayoutParams(layoutParams);

        mExitView = new TextView(getContext());
        mExitView.setText(R.string.trace_debug_exit);
        mExitView.setTextSize(15);
        mExitView.setTextColor(Color.WHITE);
        // The padding is in raw pixels and fits inside the 3px white border drawn below.
        mExitView.setPadding(25, 8, 25, 8);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(3);
        gradientDrawable.setStroke(3, Color.WHITE);
        mExitView.setBackgroundDrawable(gradientDrawable);
        mExitView.setLayoutParams(layoutParams);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(mStateView);
        layout.addView(mExitView);
        layout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams container = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        container.gravity = Gravity.CENTER;

        addView(layout, container);

        setBackgroundColor(getResources().getColor(R.color.default_trace_debug_modal_bg_color));
        // Being clickable makes the overlay consume taps, so content underneath cannot be touched
        // while it is shown.
        setClickable(true);

        // -1 means MATCH_PARENT for width and height. It is added as the last child of the root,
        // so it is drawn above the existing content.
        rootView.addView(this, -1, -1);
    }

    /**
     * Until this is called, tapping the exit text does nothing beyond the overlay swallowing the
     * touch.
     */
    public void setExitListener(OnClickListener exitListener) {
        if (AndroidInstantRuntime.support($ipChange, "239955")) {
            $ipChange.ipc$dispatch("239955", new Object[]{this, exitListener});
            return;
        }
        mExitView.setOnClickListener(exitListener);
    }

    public void setStateText(int textResId) {
        if (AndroidInstantRuntime.support($ipChange, "239962")) {
            $ipChange.ipc$dispatch("239962", new Object[]{this, textResId});
            return;
        }
        // A zero resource id is ignored and the current text stays.
        if (textResId != 0) {
            mStateView.setText(textResId);
        }
    }
}

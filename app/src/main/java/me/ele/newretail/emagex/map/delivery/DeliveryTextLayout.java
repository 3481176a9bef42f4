/*
 * Rebuilds its children from a list of text items on each setData call, turning each item with
 * non-empty text into a styled TextView. Items marked for countdown become CountdownTextView
 * instances whose text is read as a number of seconds and started as a countdown ticking every
 * 1000 ms. onDestroy walks the current children to stop those countdowns.
 */
package me.ele.newretail.emagex.map.delivery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.TimeUnit;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.order.model.MapInfo;

/**
 * Shows one text view per TextItem. Items flagged for countdown get a CountdownTextView.
 */
public class DeliveryTextLayout extends LinearLayout {

    private List<MapInfo.TextItem> mData = new ArrayList<>();

    public DeliveryTextLayout(Context context) {
        super(context);
    }

    public DeliveryTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeliveryTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The list is kept by reference, not copied; null or empty input leaves the layout with no
     * children.
     */
    public void setData(List<MapInfo.TextItem> data) {
        mData = data;
        removeAllViews();
        addText();
    }

    private void addText() {
        // A single try spans the whole loop, so a bad item (non-numeric countdown text or an
        // unparsable colour string) stops processing there: views added before it stay, later
        // items are skipped, and only the exception message is logged.
        try {
            if (mData != null && mData.size() > 0) {
                for (MapInfo.TextItem text : mData) {
                    if (!TextUtils.isEmpty(text.getText())) {
                        TextView view;
                        if (text.isShowCountDown()) {
                            view = new CountdownTextView(getContext());
                            // The text must be whole seconds, so "90" becomes 90000 ms; for "0" no
                            // countdown is started.
                            long cd = TimeUnit.SECONDS.toMillis(Long.parseLong(text.getText()));
                            if (cd != 0) {
                                ((CountdownTextView) view).startCountdown(cd, 1000);
                            }
                        } else {
                            view = new TextView(getContext());
                        }
                        view.setText(text.getText());
                        if (!TextUtils.isEmpty(text.getColor())) {
                            view.setTextColor(Color.parseColor(text.getColor()));
                        }
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the item size is read as scaled
                        // pixels.
                        view.setTextSize(2, text.getSize());
                        if (text.isBold()) {
                            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                        addView(view);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.errorAlt("DeliveryTextLayout", e.getMessage());
        }
    }

    public void onDestroy() {
        // Only CountdownTextView children are stopped; plain text views are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof CountdownTextView) {
                ((CountdownTextView) view).stopCountdown();
            }
        }
    }

}

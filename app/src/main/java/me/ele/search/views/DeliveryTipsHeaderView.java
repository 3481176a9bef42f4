/*
 * White, full-width header that stacks the contents of the delivery assign-header layout
 * vertically. All of its content comes from that inflated layout; the constructor only sets the
 * container's size, color and orientation. update() has no body.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.R;

public class DeliveryTipsHeaderView extends LinearLayout {
    public DeliveryTipsHeaderView(Context context) {
        this(context, null);
    }

    public DeliveryTipsHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryTipsHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default params, used when a parent adds this view without its own layout params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the layout's views become direct children of this LinearLayout
        // and follow its vertical orientation.
        LayoutInflater.from(context).inflate(R.layout.sc_delivery_assignheader, this, true);
    }

    public void update(){

    }
}

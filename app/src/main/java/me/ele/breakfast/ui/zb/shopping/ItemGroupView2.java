/*
 * Builds a read-only form row with a title, subtitle, value text and optional arrow, filled first
 * from the bf_ItemGroupView XML attributes and later through its setters. Each constructor funnels
 * into initView, which inflates a fixed layout into this view, looks up its children and installs
 * one click listener on the whole row. That listener calls an optional ItemClickListener, read at
 * click time, and then reports the click to ClickTracker. The getters expose the child views so
 * callers can style them directly, and the setters route through those same getters.
 */
package me.ele.breakfast.ui.zb.shopping;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.ClickTracker;
import me.ele.breakfast.R;

public class ItemGroupView2 extends FrameLayout {

    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView subTitleView;
    private TextView valueView;
    private ImageView arrowView;
    private ItemClickListener clickCallback;

    public ItemGroupView2(@NonNull Context context) {
        super(context);
        initView(null, 0);
    }

    public ItemGroupView2(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public ItemGroupView2(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    /**
     * The layout is inflated into this view before the lookups because findViewById searches only
     * attached children. A missing attribute, or a null attrs from the one-argument constructor,
     * reads as a null string or a false arrow flag, leaving that text empty and the arrow gone.
     */
    private void initView(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.bf_widget_item_group_view2, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bf_ItemGroupView, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.bf_ItemGroupView_bf_title);
        String subTitle = typedArray.getString(R.styleable.bf_ItemGroupView_bf_sub_title);
        String value = typedArray.getString(R.styleable.bf_ItemGroupView_bf_value);
        String hint = typedArray.getString(R.styleable.bf_ItemGroupView_bf_value_hint);
        boolean showArrow = typedArray.getBoolean(R.styleable.bf_ItemGroupView_bf_showArrow, false);
        // Recycled once all five values are copied out, because a recycled TypedArray must not be
        // read.
        typedArray.recycle();
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
        titleView = (TextView) findViewById(R.id.tvItemTitle);
        subTitleView = (TextView) findViewById(R.id.tvItemSubTitle);
        valueView = (TextView) findViewById(R.id.tvItemValue);
        arrowView = (ImageView) findViewById(R.id.ivItemArrow);
        titleView.setText(title);
        subTitleView.setText(subTitle);
        valueView.setText(value);
        // The hint appears only while the value text is empty, for example when bf_value is left
        // out of the XML.
        valueView.setHint(hint);
        arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onItemClick(ItemGroupView2.this);
                }
                // Tracking comes after the callback, and an Exception from it is printed rather
                // than thrown, so the click itself is not interrupted; it is given this listener
                // object, not the row.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public LinearLayout getLlRoot() {
        return rootLayout;
    }

    public TextView getTvItemTitle() {
        return titleView;
    }

    public TextView getTvItemSubTitle() {
        return subTitleView;
    }

    public TextView getTvItemValue() {
        return valueView;
    }

    public ImageView getIvItemArrow() {
        return arrowView;
    }

    /**
     * The CharSequence overloads accept styled text, while the int overloads resolve a string
     * resource and fail if the id does not exist.
     */
    public void setItemTitle(CharSequence title) {
        getTvItemTitle().setText(title);
    }

    public void setItemTitle(@StringRes int id) {
        getTvItemTitle().setText(id);
    }

    public void setItemSubTitle(CharSequence subTitle) {
        getTvItemSubTitle().setText(subTitle);
    }

    public void setItemSubTitle(@StringRes int id) {
        getTvItemSubTitle().setText(id);
    }

    public void setItemValue(String value) {
        getTvItemValue().setText(value);
    }

    public void setItemValue(@StringRes int id) {
        getTvItemValue().setText(id);
    }

    /**
     * Null turns the callback off, while tracking still runs on every click.
     */
    public void setOnItemClickCallback(ItemClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ItemClickListener {
        void onItemClick(ItemGroupView2 view);
    }
}

/*
 * A labelled row that shows a title, a subtitle and a read-only value, with an optional trailing
 * arrow. Inflating its layout into itself, it fills those parts from XML attributes that share the
 * bf_ItemGroupView styleable with the editable row variant. A click anywhere on the row calls the
 * single registered callback, then makes a click-tracking call whose exceptions are caught.
 * Setters accept either text or a string resource id, so callers can pass literal or localized
 * strings.
 */
package me.ele.breakfast.ui.view.item;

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

public class ItemGroupView extends FrameLayout {

    private LinearLayout llRoot;
    private TextView tvItemTitle;
    private TextView tvItemSubTitle;
    private TextView tvItemValue;
    private ImageView ivItemArrow;

    private OnItemClickCallback itemClickCallback;

    public ItemGroupView(@NonNull Context context) {
        super(context);
        initView(null, 0);
    }

    public ItemGroupView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public ItemGroupView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    /**
     * Shared setup for all three constructors; the layout is inflated before any lookup, because
     * findViewById searches only views already attached to this row.
     */
    private void initView(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.bf_widget_item_group_view, this);
        // When attrs is null, as from the one-argument constructor, each getString returns null
        // and the matching TextView simply shows no text.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bf_ItemGroupView, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.bf_ItemGroupView_bf_title);
        String subtitle = typedArray.getString(R.styleable.bf_ItemGroupView_bf_sub_title);
        String value = typedArray.getString(R.styleable.bf_ItemGroupView_bf_value);
        String valueHint = typedArray.getString(R.styleable.bf_ItemGroupView_bf_value_hint);
        // With no attribute given the arrow is hidden, and GONE takes it out of the row layout
        // entirely.
        boolean showArrow = typedArray.getBoolean(R.styleable.bf_ItemGroupView_bf_showArrow, false);
        // The TypedArray is recycled only after every value has been copied out, since it must not
        // be read once returned.
        typedArray.recycle();

        llRoot = (LinearLayout) findViewById(R.id.llRoot);
        tvItemTitle = (TextView) findViewById(R.id.tvItemTitle);
        tvItemSubTitle = (TextView) findViewById(R.id.tvItemSubTitle);
        tvItemValue = (TextView) findViewById(R.id.tvItemValue);
        ivItemArrow = (ImageView) findViewById(R.id.ivItemArrow);
        tvItemTitle.setText(title);
        tvItemSubTitle.setText(subtitle);
        tvItemValue.setText(value);
        tvItemValue.setHint(valueHint);
        ivItemArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        // The listener makes the whole row clickable; the callback receives the row itself, so one
        // handler can serve several rows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(ItemGroupView.this);
                }
                // Tracking comes after the callback and its exceptions are caught and printed, so
                // the click is still handled if tracking fails.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public LinearLayout getLlRoot() {
        return llRoot;
    }

    public TextView getTvItemTitle() {
        return tvItemTitle;
    }

    public TextView getTvItemSubTitle() {
        return tvItemSubTitle;
    }

    public TextView getTvItemValue() {
        return tvItemValue;
    }

    public ImageView getIvItemArrow() {
        return ivItemArrow;
    }

    public void setItemTitle(CharSequence title) {
        getTvItemTitle().setText(title);
    }

    /**
     * The int overloads are resolved as string resource ids by TextView, so passing a plain number
     * that is not a resource id fails at runtime rather than printing it.
     */
    public void setItemTitle(@StringRes int title) {
        getTvItemTitle().setText(title);
    }

    public void setItemSubTitle(CharSequence subTitle) {
        getTvItemSubTitle().setText(subTitle);
    }

    public void setItemSubTitle(@StringRes int subTitle) {
        getTvItemSubTitle().setText(subTitle);
    }

    public void setItemValue(String value) {
        getTvItemValue().setText(value);
    }

    /**
     * Like the other int overloads, this looks the text up in the app's resources.
     */
    public void setItemValue(@StringRes int value) {
        getTvItemValue().setText(value);
    }

    /**
     * Only one callback is kept; setting a new one replaces the previous, and null makes clicks do
     * nothing beyond tracking.
     */
    public void setOnItemClickCallback(OnItemClickCallback callback) {
        itemClickCallback = callback;
    }

    public interface OnItemClickCallback {
        void onItemClick(ItemGroupView itemGroupView);
    }

}

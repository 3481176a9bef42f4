/*
 * Provides an abstract generic base for item views whose subclasses report their collapsed and
 * expanded widths and receive progress through changePercent. It keeps the item data, its data
 * index, the latest percent and display index. Clicks and exposure changes go to a
 * TouchItemListener together with the data index and data.
 */
package me.ele.newretail.muise.view.custom.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseTouchView<D> extends FrameLayout {

    private TouchItemListener mItemListener;
    private double mPercent;
    private int itemDataIndex;
    private int itemShowIndex;
    private D mData;

    public BaseTouchView(@NonNull Context context) {
        this(context, null);
    }

    public BaseTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTouchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A click anywhere on the view reports the data index and data current at click time;
        // nothing happens without a listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.itemClick(itemDataIndex, mData);
                }
            }
        });
    }

    public abstract int getCollapseViewWidth();

    public abstract int getExpandViewWidth();

    protected View getView() {
        return this;
    }

    /**
     * The base only records both values and ignores hasAnim; getPercent and getItemShowIndex
     * return what was last stored here.
     */
    public void changePercent(boolean hasAnim, double percent, int itemShowIndex) {
        mPercent = percent;
        this.itemShowIndex = itemShowIndex;
    }

    /**
     * Stores only the data; the data index is set separately through setItemDataIndex.
     */
    public void createItemView(D data) {
        mData = data;
    }

    public D getItemData() {
        return mData;
    }

    public double getPercent() {
        return mPercent;
    }

    public int getItemDataIndex() {
        return itemDataIndex;
    }

    public int getItemShowIndex() {
        return itemShowIndex;
    }

    public void setItemDataIndex(int index) {
        itemDataIndex = index;
    }

    public void setItemListener(TouchItemListener listener) {
        mItemListener = listener;
    }

    public void changeExpose(boolean isExpose) {
        if (mItemListener != null) {
            mItemListener.itemExpose(itemDataIndex, isExpose, mData);
        }
    }

    public void destroyView() {

    }
}

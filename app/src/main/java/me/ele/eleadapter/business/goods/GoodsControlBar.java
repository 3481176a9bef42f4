/*
 * Renders an add button, a minus button and a count for one goods item, styled by a status config.
 * update, increase, decrease and the public notifyDataChanged all end in one redraw. That redraw
 * first swaps in the config class matching the current status, then applies its label, size,
 * color, icon and enabled flags. Taps are only forwarded to the listener with the bound model; the
 * bar never changes its own count, so the caller must call increase, decrease or
 * notifyDataChanged.
 */
package me.ele.eleadapter.business.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;
import me.ele.eleadapter.business.food.FoodDrawableFactory;
import me.ele.eleadapter.business.goods.status.DefaultStatus;
import me.ele.eleadapter.business.goods.status.CannotSellStatus;
import me.ele.eleadapter.business.goods.status.SkuTakeoutStatus;
import me.ele.eleadapter.business.goods.status.SoldOutStatus;
import me.ele.eleadapter.business.goods.status.UpperLimitStatus;
import me.ele.eleadapter.business.model.DataHolder;
import me.ele.eleadapter.business.util.TouchExpander;

public class GoodsControlBar<T extends GoodsControlBar.GoodsModel> extends LinearLayout {

    /**
     * payload is an untyped slot that the bar itself never reads.
     */
    public static class GoodsModel extends DataHolder {
        public Object payload;
    }

    public interface GoodsControlBarListener<T extends GoodsModel> {
        void onAddClick(GoodsControlBar goodsControlBar, T goods);

        void onMinusClick(GoodsControlBar goodsControlBar, T goods);
    }

    private TextView mAddView;
    private ImageView mMinusView;
    private TextView mCountView;

    /**
     * Raw type, so setListener accepts a listener for any model subtype, and calls to it are
     * unchecked.
     */
    private GoodsControlBarListener mListener;
    private T mModel;
    /**
     * Starts as DefaultStatus while the status starts as NORMAL; the redraw compares the two and
     * replaces the config when they differ.
     */
    private GoodsStatusConfig mStatusConfig = new DefaultStatus();
    private GoodsStatus mStatus = GoodsStatus.NORMAL;
    private AtomicInteger mCount = new AtomicInteger(0);

    public GoodsControlBar(Context context) {
        this(context, null);
    }

    public GoodsControlBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsControlBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ele_goods_control_bar, this);
        setGravity(Gravity.CENTER_VERTICAL);

        mMinusView = (ImageView) findViewById(R.id.minus);
        mCountView = (TextView) findViewById(R.id.count);
        mAddView = (TextView) findViewById(R.id.add);

        TouchExpander.expandTouchArea(mMinusView, 10);
        TouchExpander.expandTouchArea(mAddView, 10);

        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setListener does nothing, and a tap before update passes a null
                // model.
                if (mListener != null) {
                    mListener.onAddClick(GoodsControlBar.this, mModel);
                }
            }
        });
        mMinusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMinusClick(GoodsControlBar.this, mModel);
                }
            }
        });
    }

    public void update(T model) {
        mModel = model;
        notifyDataChanged();
    }

    public void increase() {
        mCount.getAndIncrement();
        notifyDataChanged();
    }

    public void decrease() {
        // No lower bound is kept: decreasing from 0 gives -1, which the redraw treats like 0 by
        // hiding the minus and count views.
        mCount.getAndDecrement();
        notifyDataChanged();
    }

    /**
     * Only stores the status and redraws nothing, so it must come before an update, increase,
     * decrease or notifyDataChanged call for the change to show.
     */
    public void setStatus(GoodsStatus status) {
        mStatus = status;
    }

    public View getAddView() {
        return mAddView;
    }

    private void notifyDataChanged() {
        notifyDataChanged(mCount.get());
    }

    /**
     * Overwrites the stored count with an absolute value, so setting 3 here and then calling
     * increase yields 4.
     */
    public void notifyDataChanged(int count) {
        mCount.set(count);

        // Swap the status config only when the status has changed
        if (mStatus != mStatusConfig.getStatus()) {
            switch (mStatus) {
                case NORMAL:
                    mStatusConfig = new DefaultStatus();
                    break;
                case SOLD_OUT:
                    mStatusConfig = new SoldOutStatus();
                    break;
                case UPPER_LIMIT:
                    mStatusConfig = new UpperLimitStatus();
                    break;
                case SKU_TAKEOUT:
                    mStatusConfig = new SkuTakeoutStatus();
                    break;
                case CAN_NOT_SELL:
                    mStatusConfig = new CannotSellStatus();
                    break;
                default:
                    break;
            }
        }

        mAddView.setText(mStatusConfig.getLabel());
        mAddView.setTextSize(mStatusConfig.getTextSize());
        mAddView.setTextColor(mStatusConfig.getTextColor());
        mAddView.setCompoundDrawablesWithIntrinsicBounds(mStatusConfig.getIcon(), null, null, null);
        // Add is enabled by the sellable flag alone, whatever the count.
        mAddView.setEnabled(mStatusConfig.isSellable());

        mMinusView.setImageDrawable(FoodDrawableFactory.getInstance().getMinusDrawable());
        // Minus needs both available stock and a positive count, so a count of 2 under a config
        // whose stock check fails shows minus but disabled.
        mMinusView.setEnabled(mStatusConfig.isStockAvailable() && count > 0);
        if (count > 0) {
            mMinusView.setVisibility(View.VISIBLE);
            mCountView.setVisibility(View.VISIBLE);
        } else {
            mMinusView.setVisibility(View.INVISIBLE);
            mCountView.setVisibility(View.INVISIBLE);
        }
        // The text is set even while hidden, so it is already correct when the count turns
        // positive.
        mCountView.setText(String.valueOf(count));
    }

    public void setListener(GoodsControlBarListener listener) {
        mListener = listener;
    }

}

/*
 * A ListView that reports taps landing below or between rows without consuming them. It also
 * limits its own height to a fraction of the space its parent offers.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 有空白区域的listView，且要响应空白区域的点击事件
 */
public class ShopEmptySpaceDetectListView extends ListView
{
    public OnEmptySpaceClickListener mOnEmptySpaceClickListener;

    public boolean touchDownOutside = false;

    public boolean touchUpOutside = false;

    public float mHeightRate = 0f;

    public ShopEmptySpaceDetectListView(Context context)
    {
        super(context);
    }

    public ShopEmptySpaceDetectListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ShopEmptySpaceDetectListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // pointToPosition returns INVALID_POSITION where no row lies under the point.
                touchDownOutside = (pointToPosition((int) ev.getX(), (int)ev.getY()) == AdapterView.INVALID_POSITION);
                break;
            case MotionEvent.ACTION_UP:
                touchUpOutside = (pointToPosition((int) ev.getX(), (int)ev.getY()) == AdapterView.INVALID_POSITION);
                // Both the press and the release must be outside every row, so a drag that starts
                // on a row and ends in blank space does not count.
                if (touchDownOutside && touchUpOutside && mOnEmptySpaceClickListener != null)
                {
                    // 此处不消耗掉touch事件
                    mOnEmptySpaceClickListener.onEmptySpaceClick();
                }
                break;
            default:
                break;
        }

        // Every event still reaches ListView, so scrolling and row clicks work as usual.
        return super.onTouchEvent(ev);
    }

    public void setOnEmptySpaceClickListener(OnEmptySpaceClickListener listener)
    {
        mOnEmptySpaceClickListener = listener;
    }

    /**
     * 空白区域点击事件
     */

    public interface OnEmptySpaceClickListener
    {
        void onEmptySpaceClick();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The first pass measures the list's natural content height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        float rate = 0.6f;
        // A rate of 0 means none was set, so the default of 0.6 is kept.
        if (mHeightRate != 0f)
        {
            rate = mHeightRate;
        }

        int height;
        // The result is the smaller of the content height and the cap. With 1000px available and a
        // rate of 0.6, the cap is 600. Content of 400 gives 400, and content of 900 gives 600.
        if (rate * maxHeight > getMeasuredHeight())
        {
            height = getMeasuredHeight();
        } else
        {
            height = (int) (rate * maxHeight);
        }
        // The list is measured again with AT_MOST so it adopts the capped height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    public void setHeightRate(float rate)
    {
        mHeightRate = rate;
    }
}

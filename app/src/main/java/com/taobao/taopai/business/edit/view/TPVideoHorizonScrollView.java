/*
 * Horizontal timeline scroller for trimming video. init lays out a row with a half-screen spacer,
 * a clip area of thumbnail cells, and another half-screen spacer, so either end of the clip area
 * can be scrolled under the screen center. A touching flag gates syncing in both directions: user
 * scrolls are reported as the fraction of the clip area left of center, and slideViewTo moves to a
 * fraction only while the user is not touching. Drag-overlay calls are forwarded to the clip area
 * once init has run.
 */
package com.taobao.taopai.business.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import me.ele.R;

public class TPVideoHorizonScrollView extends HorizontalScrollView
{
    public interface IHorizonScrollListener
    {
        void onScrollChanged(float leftVisibleRatio);

        void onVideoClipTouched();
    }

    public IHorizonScrollListener scrollListener;

    /**
     * True from any touch event until ACTION_UP or ACTION_CANCEL. While it is true, scrolls are
     * reported and slideViewTo is ignored.
     */
    private boolean touching;

    public void setScrollListener(
            IHorizonScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    private LinearLayout contentContainer;
    private TPVideoClipAreaView clipAreaView;
    private View leftSpaceView;
    private View rightSpaceView;
    private boolean mDisableInterceptTouchEvent;

    public TPVideoHorizonScrollView(Context context)
    {
        super(context);
    }

    public TPVideoHorizonScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TPVideoHorizonScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must run before slideViewTo or any scroll callback, because those use clipAreaView without a
     * null check. It removes every existing child, so calling it again rebuilds the whole row.
     */
    public void init(TimelineThumbnailer thumbnailer, int videoDuration, int cellDuration,
        TPVideoClipAreaView.VideoClipAreaChangedListener listener)
    {
        contentContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //布局容器
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.setLayoutParams(params);

        removeAllViews();
        addView(contentContainer);

        //左边空白区域
        leftSpaceView = new View(getContext());
        leftSpaceView.setBackgroundColor(0xffffff);
        LinearLayout.LayoutParams leftSpaceViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(leftSpaceView, leftSpaceViewParam);
        leftSpaceView.setMinimumWidth(getScreenWidth() / 2);

        //中间裁切区域
        int cellCount = videoDuration / cellDuration; //强制整除
        // The clip area is one thumbnail size wide per cell, for example 10 cells at 60 px gives
        // 600 px.
        int clipAreaViewWidth = getContext().getResources().getDimensionPixelSize(R.dimen.taopai_text_timeline_image_size) * cellCount;

        clipAreaView = new TPVideoClipAreaView(getContext());
        LinearLayout.LayoutParams clipAreaViewParam = new LinearLayout.LayoutParams(clipAreaViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(clipAreaView, clipAreaViewParam);
        clipAreaView.setClipAreaChangedListener(listener);
        clipAreaView.setMaxClipDuration(videoDuration);
        clipAreaView.setDuration(thumbnailer, videoDuration, cellCount);

        //初始化滑动蒙层
        clipAreaView.initClipAreaOverlay(clipAreaViewWidth, 3 * 1000);

        //右边空白区域
        rightSpaceView = new View(getContext());
        rightSpaceView.setBackgroundColor(0xffffff);
        LinearLayout.LayoutParams rightSpaceViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightSpaceView.setMinimumWidth(getScreenWidth() / 2);
        contentContainer.addView(rightSpaceView, rightSpaceViewParam);
    }


    /**
     * 显示滑动裁切区域
     *
     * @param startPos 裁切入点
     * @param posDiff 裁切区域的时长
     */
    public void showDragOverlayRange(int startPos, int posDiff)
    {
        if (clipAreaView != null)
        {
            clipAreaView.showDragOverlayRange(startPos, posDiff);
        }
    }

    /**
     * 隐藏裁切区域
     */
    public void hideDragOverlay()
    {
        if (clipAreaView != null)
        {
            clipAreaView.hideClipAreaOverlay();
        }
    }

    /**
     * 由裁切时长确定需要在时间轴上显示的区域长度
     */
    public void showInitDragOverlay(int clipDuration)
    {
        if (clipAreaView != null)
        {
            clipAreaView.showInitClipAreaOverlay(clipDuration);
        }
    }


    /**
     * 滑动至指定进度
     *
     * @param pos 滑动至指定进度
     */
    public void slideViewTo(final float pos)
    {


        if (touching)
        {
            return;
        }


        // Before layout the width is 0, so a fraction cannot yet be mapped to pixels.
        if (clipAreaView.getWidth() == 0){
            //还未初始化
            return;
        }

        // Converts the fraction to pixels, for example 0.25 of a 600 px clip area scrolls to x =
        // 150. Posting runs the smooth scroll on a later pass of the UI thread, using the value
        // computed now.
        final int dragWidth = (int)(clipAreaView.getWidth() * pos);

        post(new Runnable()
        {
            @Override
            public void run()
            {
                smoothScrollTo(dragWidth, 0);
            }
        });
    }

    public void disableInterceptTouchEvent()
    {
        mDisableInterceptTouchEvent = true;
    }

    public void enableInterceptTouchEvent()
    {
        mDisableInterceptTouchEvent = false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

        // While interception is disabled, the scroller never takes over the gesture, so children
        // such as the clip area keep receiving it.
        return !mDisableInterceptTouchEvent && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Returning false on ACTION_DOWN means this view gets no further events from that
            // gesture, so scrolling stays off until the key frames are filled.
            if (clipAreaView != null && !clipAreaView.isKeyFrameFilled())
            {
                //关键帧没有填充好,不拦截touch事件
                return false;
            }
        }


        int action = ev.getActionMasked();
        switch (action)
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                touching = false;
            }
            break;
            default:
            {
                touching = true;
            }
        }

        // Called for every event that passes the key-frame check, not only on down.
        if (scrollListener != null)
        {
            scrollListener.onVideoClipTouched();
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        // Scrolls made by slideViewTo happen while not touching, so they are not echoed back to
        // the listener.
        if (!touching)
        {
            return;
        }

        int reliableClipAreaWidth = clipAreaView.getWidth();

        int rawRight[] = new int[2];
        clipAreaView.getLocationInWindow(rawRight);

        // This is the distance from the clip area's left edge to the screen center. For example, a
        // 1080 px screen with the edge at 240 gives 300, and 300 over a 600 px width gives 0.5.
        // The result can go below 0 or above 1 when the center is over a spacer.
        int leftVisibleOffset = getScreenWidth() / 2 - rawRight[0];

        if (scrollListener != null)
        {
            scrollListener.onScrollChanged(1.0f * leftVisibleOffset / reliableClipAreaWidth);
        }
    }

    @Override
    public void fling(int velocityY)
    {
        // Passes one thousandth of the requested velocity to the base fling.
        super.fling(velocityY / 1000);
    }

    @Deprecated
    private int getScreenWidth()
    {
        return TPViewUtil.getScreenWidth(getContext());
    }
}

/*
 * A horizontal scroller that holds its tabs in one internal horizontal LinearLayout. Every addView
 * overload sends the child to addTabView, ignoring the index and layout params, so tabs are always
 * appended in call order. Clicking a tab scrolls so the tab's centre moves towards the screen's
 * centre, reports the tab's index to the optional listener, and then records the click.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;

public class TabCenteredLayout extends HorizontalScrollView
{
    private LinearLayout container;

    /**
     * Computed once when the class loads, from the screen width rather than this view's width,
     * because onClick compares it with on-screen coordinates.
     */
    private static final int centerOffset = DisplayUtils.getScreenWidth() / 2;

    public TabCenteredLayout(Context context)
    {
        this(context, null);
    }

    public TabCenteredLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TabCenteredLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initContainer();
    }

    private void initContainer()
    {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // Calls the superclass directly to bypass the overrides below, which would otherwise add
        // the container to itself. It becomes the scroller's single direct child.
        super.addView(container, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child)
    {
        addTabView(child);
    }

    @Override
    public void addView(View child, int index)
    {
        addTabView(child);
    }
    
    @Override
    public void addView(View child, ViewGroup.LayoutParams params)
    {
        addTabView(child);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        addTabView(child);
    }

    @Override
    public void addView(View child, int index, int width)
    {
        addTabView(child);
    }

    private void addTabView(View child)
    {
        // Installing this listener replaces any click listener the child already had.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Distance from the tab's centre to the screen centre. With a 1080-pixel screen,
                // centerOffset is 540, and a tab at x 900 that is 200 wide gives 900 + 100 - 540 =
                // 460, so the view scrolls right. A negative result scrolls left.
                int distance = location[0] + v.getWidth() / 2 - centerOffset;
                smoothScrollBy(distance, 0);
                if (tabClickListener != null) {
                    // The index is the tab's position in the container, which matches the order in
                    // which the tabs were added.
                    tabClickListener.onTabClick(v, container.indexOfChild(v));
                }
                // Tracking errors are caught and printed, so they cannot interrupt the click after
                // the scroll and the callback have run.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        container.addView(child);
    }

	/**
	 * 容器View
	 */
	public ViewGroup getContainerView() {
		return this.container;
	}

    /**
     * @see ViewGroup#getChildCount()
     */
    public int getTabCount()
    {
        return container.getChildCount();
    }

    /**
     * @see ViewGroup#getChildAt(int)
     */
    public View getTabAt(int index)
    {
        return container.getChildAt(index);
    }
    
    /**
     * May stay null, and clicks then only scroll and track.
     */
    private OnTabClickListener tabClickListener;
    
    /**
     * @see View.OnClickListener#onClick(View)
     */
    public void setOnTabClickListener(OnTabClickListener tabListener)
    {
        this.tabClickListener = tabListener;
    }
    
    /**
     * 选项卡点击事件
     * 
     */
    public interface OnTabClickListener
    {
        public void onTabClick(View v, int index);
    }

}

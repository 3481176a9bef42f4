/*
 * Stacks a tab strip with a menu icon and a close bar, and keeps the two in step. A tap on the
 * strip's menu icon fires its open callback, which shows the close bar and reports onMenuOpened.
 * Hiding the close bar fires its close callback, which brings the menu icon back and reports
 * onMenuClosed. Pager setup, tab selection and the tab change listener pass straight through to
 * the open layout.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.Px;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class CateTabLayout extends FrameLayout {
    @BindView(R.id.push_big_text_notification_area)
    protected CateTabOpenLayout mOpenLayout;
    @BindView(R.id.push_big_bigtext_defaultView)
    protected CateTabCloseLayout mCloseLayout;

    private OnMenuChangedListener mMenuChangedListener;

    public CateTabLayout(Context context) {
        this(context, null);
    }

    public CateTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CateTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Px
    public static int getTabLayoutHeight() {
        // Fixed 40 dp converted by DisplayUtils; being static, it lets callers size around the bar
        // without an instance.
        return DisplayUtils.dpToPx(40.0F);
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_cate_tab_layout, this);
        ViewInjector.inject(this);

        // Wiring happens after injection because both child fields must already be filled.
        mOpenLayout.setOnMenuOpenListener(new CateTabOpenLayout.OnMenuOpenListener() {
            @Override
            public void onMenuOpen() {
                mCloseLayout.show();
                if (mMenuChangedListener != null) {
                    mMenuChangedListener.onMenuOpened();
                }
            }
        });

        mCloseLayout.setOnMenuCloseListener(new CateTabCloseLayout.OnMenuCloseListener() {
            @Override
            public void onMenuClose() {
                mOpenLayout.showMenu();
                if (mMenuChangedListener != null) {
                    mMenuChangedListener.onMenuClosed();
                }
            }
        });
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mOpenLayout.setupWithViewPager(viewPager);
    }

    public void selectTab(int position) {
        mOpenLayout.selectTab(position);
    }

    public void reset() {
        mOpenLayout.showMenu();
        // hide fires the close callback, which calls showMenu again and reports onMenuClosed, so
        // reset notifies the listener even when no menu was open.
        mCloseLayout.hide();
    }

    public void setOnTabChangedListener(CateTabOpenLayout.OnTabChangedListener listener) {
        mOpenLayout.setOnTabChangedListener(listener);
    }

    public void setOnMenuChangedListener(OnMenuChangedListener listener) {
        mMenuChangedListener = listener;
    }

    public interface OnMenuChangedListener {
        void onMenuOpened();

        void onMenuClosed();
    }
}

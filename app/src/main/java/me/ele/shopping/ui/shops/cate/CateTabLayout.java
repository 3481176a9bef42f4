/*
 * Stacks the tab strip and the close bar and keeps them in step. When the strip reports that its
 * menu opened, the close bar animates in. When the close bar starts closing, the strip is closed
 * too. Each change is also passed on to an optional OnMenuChangedListener. ViewPager binding, tab
 * selection and tab-change listeners go straight to the strip.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Px;
import androidx.viewpager.widget.ViewPager;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class CateTabLayout extends FrameLayout {
    protected CateTabOpenLayout mOpenLayout;
    protected CateTabCloseLayout mCloseLayout;

    private OnMenuChangedListener onMenuChangedListener;

    void initButterKnife_CateTabLayout(View view) {
        mOpenLayout = (CateTabOpenLayout) view.findViewById(R.id.open_layout);
        mCloseLayout = (CateTabCloseLayout) view.findViewById(R.id.close_layout);
    }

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
        return ScreenUtil2.dpToPx(40.0F);
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_cate_tab_layout, this);
        initButterKnife_CateTabLayout(this);

        // Both listeners are set after the lookup above, since before it mOpenLayout and
        // mCloseLayout are null.
        mOpenLayout.setOnMenuOpenListener(new CateTabOpenLayout.OnMenuOpenListener() {
            @Override
            public void onMenuOpened() {
                mCloseLayout.open();
                if (onMenuChangedListener != null) {
                    onMenuChangedListener.onMenuOpened();
                }
            }
        });

        mCloseLayout.setOnMenuCloseListener(new CateTabCloseLayout.OnMenuCloseListener() {
            @Override
            public void onClose() {
                // This is how a tap on the close icon reaches the strip: the close bar's close
                // animation starts, which calls back here.
                mOpenLayout.close();
                if (onMenuChangedListener != null) {
                    onMenuChangedListener.onMenuClosed();
                }
            }
        });
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mOpenLayout.setupWithViewPager(viewPager);
    }

    public void select(int position) {
        mOpenLayout.select(position);
    }

    public void close() {
        mOpenLayout.close();
        // mCloseLayout.close() also fires onClose when its animation starts. That callback closes
        // the strip a second time and reports onMenuClosed to the listener.
        mCloseLayout.close();
    }

    public void setOnTabChangedListener(CateTabOpenLayout.OnTabChangedListener onTabChangedListener) {
        mOpenLayout.setOnTabChangedListener(onTabChangedListener);
    }

    /**
     * May be null; both callbacks check before calling it.
     */
    public void setOnMenuChangedListener(OnMenuChangedListener onMenuChangedListener) {
        this.onMenuChangedListener = onMenuChangedListener;
    }

    public interface OnMenuChangedListener {
        void onMenuOpened();

        void onMenuClosed();
    }
}

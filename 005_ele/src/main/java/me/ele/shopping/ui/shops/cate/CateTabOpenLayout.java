/*
 * Tab strip tied to a ViewPager, with a menu icon, an edge image that follows the strip's scroll
 * state, and a theme-dependent bottom line. Construction inflates the views, wires the scroll and
 * menu listeners, then applies the current CateTheme. bindViewPager links the tabs to the pager
 * and bolds the selected tab. A menu-icon tap calls hideMenu, which reports through the open
 * listener and animates the icon away; showMenu brings it back.
 */
package me.ele.shopping.ui.shops.cate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.reflect.Field;

import me.ele.ClickTracker;
import me.ele.DrawableHelper;
import me.ele.ResourceUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.widget.ObservableTabLayout;

public class CateTabOpenLayout extends LinearLayout {
    @BindView(R.id.icon_group)
    ObservableTabLayout mTabLayout;
    @BindView(R.id.push_big_bigview_defaultView)
    ImageView mImgEdge;
    @BindView(R.id.push_pure_bigview_expanded)
    ImageView mImgMenu;

    @BindView(R.id.push_pure_bigview_banner)
    protected View mBottomLine;

    private OnTabChangedListener mTabChangedListener;
    private OnMenuOpenListener mMenuOpenListener;

    public CateTabOpenLayout(Context context) {
        this(context, null);
    }

    public CateTabOpenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CateTabOpenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // applyTheme needs the injected views, so it runs after initView, and its background
        // replaces the one set there.
        applyTheme();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_cate_tab_open_layout, this);
        ViewInjector.inject(this);

        ViewUtils2.setBackground(this, ResourceUtils.getDrawable(R.drawable.brand_eleme));

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);

        mTabLayout.setOnScrollListener(new ObservableTabLayout.ScrollStatusListener() {
            @Override
            public void onScrollStatusChanged(@NonNull ObservableTabLayout.ScrollStatus scrollStatus) {
                // A status not handled below leaves the edge image as it was.
                switch (scrollStatus) {
                    case SCROLL_STATUS_SLIDE:
                        mImgEdge.setVisibility(VISIBLE);
                        break;
                    case SCROLL_STATUS_EDGE:
                        mImgEdge.setVisibility(GONE);
                        break;
                }
            }
        });

        mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A null listener still makes the strip clickable, so taps on its empty parts are
        // consumed.
        setOnClickListener(null);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, 0);
    }

    public void bindViewPager(ViewPager viewPager, int selectIndex) {
        mTabLayout.setupWithViewPager(viewPager);
        // Calling super keeps a tab tap moving the pager, and the overrides add bold or normal
        // text.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mTabChangedListener != null) {
                    // Tab text must be non-null for toString; the change listener hears the title
                    // before super moves the pager.
                    mTabChangedListener.onTabChanged(tab.getText().toString());
                }
                super.onTabSelected(tab);
                setTabTextStyle(tab, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                setTabTextStyle(tab, Typeface.NORMAL);
            }
        });

        // The starting tab is bolded here because selecting it does not pass through
        // onTabSelected. With no tabs, 0 < 0 fails and nothing is styled.
        if (selectIndex < mTabLayout.getTabCount()) {
            TabLayout.Tab tab = mTabLayout.getTabAt(selectIndex);
            setTabTextStyle(tab, Typeface.BOLD);
        }
    }

    public void applyTheme() {
        CateTheme.Theme theme = CateTheme.getTheme();

        mTabLayout.setSelectedTabIndicatorColor(theme.getIndicatorColor());
        // setTabTextColors takes the normal color first and the selected one second, so selected
        // text matches the indicator.
        mTabLayout.setTabTextColors(theme.getSelectedColor(), theme.getIndicatorColor());
        DrawableHelper.setBackground(this, ResourceUtils.getDrawable(theme.getBackgroundRes()));
        // SRC_IN repaints the icon's visible pixels in the theme text color while keeping its
        // shape.
        mImgMenu.setColorFilter(theme.getTextColor(), PorterDuff.Mode.SRC_IN);
        mBottomLine.setVisibility(theme.isLightTheme() ? VISIBLE : GONE);
    }

    public void hideMenu() {
        if (mMenuOpenListener != null) {
            // The listener runs before the animation; CateTabLayout uses it to show the close bar.
            mMenuOpenListener.onMenuOpen();
        }
        ViewAnimations.fadeIn(mImgMenu).rotation(180f).alpha(0f).start();
    }

    public void showMenu() {
        ViewAnimations.fadeOut(mImgMenu).rotation(360f).alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting 360 to the equal 0 makes the next hideMenu turn from 0 to 180 again.
                mImgMenu.setRotation(0f);
            }
        }).start();
    }

    public void selectTab(int index) {
        // An index at or past the tab count is ignored. select goes through the listener above,
        // which moves the pager and bolds the tab.
        if (index < mTabLayout.getTabCount()) {
            TabLayout.Tab tab = mTabLayout.getTabAt(index);
            tab.select();
        }
    }

    // Reads the tab's private "mView" field to style its title TextView.
    private void setTabTextStyle(TabLayout.Tab tab, int style) {
        // If the field cannot be found or read, the exception is printed and the tab keeps its
        // current style.
        try {
            Field fieldView = TabLayout.Tab.class.getDeclaredField("mView");
            fieldView.setAccessible(true);
            ViewGroup tabView = (ViewGroup) fieldView.get(tab);
            // Only the first TextView child is styled. A null typeface with a style gives the
            // default family in that style.
            for (int i = 0; i < tabView.getChildCount(); i++) {
                View childView = tabView.getChildAt(i);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTypeface(null, style);
                    break;
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mTabChangedListener = listener;
    }

    public void setOnMenuOpenListener(OnMenuOpenListener listener) {
        mMenuOpenListener = listener;
    }

    public interface OnTabChangedListener {
        void onTabChanged(String title);
    }

    public interface OnMenuOpenListener {
        void onMenuOpen();
    }
}

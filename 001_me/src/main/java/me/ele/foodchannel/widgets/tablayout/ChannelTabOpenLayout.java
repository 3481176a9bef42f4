/*
 * A vertical strip of tabs bound to a ViewPager, with an edge image and a drop-down menu image,
 * that restyles tabs as they are selected and tags tabs and the menu for click and exposure
 * tracking. Selection runs through the listener installed in setupWithViewPager: it notifies the
 * TabChangedListener, lets the pager switch page, then sets text style and indicator or background
 * from the stored skin. The skin (mTheme) and provider (mProvider) are shared state: setProvider
 * must come before updateMenuEdge with more than ten tabs or any menu click, because both build
 * tracking parameters from it. A menu click tracks, notifies the MenuOpenListener and animates the
 * icon away, and close animates it back.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foodchannel.skin.ChannelSkin;
import me.ele.foodchannel.widgets.tablayout.provider.TabProvider;
import me.ele.shopping.ui.shops.cate.ViewAnimationHelper;

public class ChannelTabOpenLayout extends LinearLayout {
    /**
     * The menu and edge images show only when updateMenuEdge gets more tabs than this, so a size
     * of 10 hides them and 11 shows them.
     */
    private static final int SHOW_MENU_TAB_COUNT = 10;

    private MenuOpenListener onMenuOpenListener;
    CHLObservableTabLayout mTabLayout;
    ImageView mImgEdge;
    ImageView mImgMenu;
    private TabChangedListener onTabChangedListener;
    private ChannelSkin mTheme;
    private TabProvider mProvider;

    public ChannelTabOpenLayout(Context context) {
        this(context, null);
    }

    public ChannelTabOpenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelTabOpenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // API 22 and below inflate a separate layout, and the same split later picks an indicator
        // colour instead of a per-tab background drawable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            inflate(getContext(), R.layout.channel_tab_open_layout_51, this);
        } else {
            inflate(getContext(), R.layout.channel_tab_open_layout, this);
        }
        mTabLayout = findViewById(R.id.tab_layout);
        mImgEdge = findViewById(R.id.img_edge);
        mImgMenu = findViewById(R.id.img_menu);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        // The edge image is shown at ORIGIN and hidden at END; any other scroll status leaves its
        // visibility unchanged.
        mTabLayout.setOnScrollListener(new CHLObservableTabLayout.OnScrollListener() {
            @Override
            public void onScrollStatusChanged(@NonNull CHLObservableTabLayout.ScrollStatus scrollStatus) {
                switch (scrollStatus) {
                    case ORIGIN:
                        mImgEdge.setVisibility(VISIBLE);
                        break;
                    case END:
                        mImgEdge.setVisibility(GONE);
                        break;
                }
            }

        });
        mImgMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEdgeClick(mImgMenu);
                open();
            }
        });
        // Passing null still makes a platform View clickable, so taps on empty parts of this
        // layout are consumed here rather than reaching views behind it.
        setOnClickListener(null);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        setupWithViewPager(viewPager, 0);
    }

    public void setProvider(TabProvider provider) {
        mProvider = provider;
    }

    /**
     * The ViewPagerOnTabSelectedListener base moves the pager to the tab's position in
     * super.onTabSelected; the overrides add notification and styling around that.
     */
    public void setupWithViewPager(final ViewPager viewPager, int from) {
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The listener runs before super, so before the pager changes page; it receives
                // the tab text as the category, which must be non-null for toString.
                if (onTabChangedListener != null) {
                    onTabChangedListener.onTabChanged(tab.getText().toString(), mTabLayout.getSelectedTabPosition());
                }
                super.onTabSelected(tab);
                updateTextType(tab, Typeface.BOLD, true);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    updateTabBackgroundV51(tab);
                } else {
                    updateTabBackground(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                // An unselected tab goes back to a normal typeface and the skin's unselected text
                // size.
                updateTextType(tab, Typeface.NORMAL, false);
            }
        });
    }

    /**
     * Each call with more than ten tabs registers the exposure tag on the menu image again.
     */
    public void updateMenuEdge(int size) {
        if (size <= SHOW_MENU_TAB_COUNT) {
            mImgMenu.setVisibility(GONE);
            mImgEdge.setVisibility(GONE);
        } else {
            mImgMenu.setVisibility(VISIBLE);
            mImgEdge.setVisibility(VISIBLE);
            trackEdgeExposure(mImgMenu);
        }
    }

    private void trackEdgeClick(View itemView) {
        // Click event with spmc "DropDown" and spmd "1", carrying the page title and current
        // category from the provider.
        UTTrackerUtil.trackClick(itemView, "Button-Click_DropDown", getEdgeUtParams(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpmc() {
                return "DropDown";
            }
        });
    }

    private void trackEdgeExposure(View itemView) {
        UTTrackerUtil.setExpoTag(itemView, "Exposure-Show_DropDown", getEdgeUtParams(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpmc() {
                return "DropDown";
            }
        });
    }

    /**
     * Reads mProvider directly, so setProvider must have been called first.
     */
    private Map<String, String> getEdgeUtParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page_title", mProvider.getPageTitle());
        params.put("category", mProvider.getCurrentCategory());
        return params;
    }

    /**
     * Same as the other overload, but the category is taken for one tab position, for per-tab
     * exposure tags.
     */
    private Map<String, String> getEdgeUtParams(int position) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page_title", mProvider.getPageTitle());
        params.put("category", mProvider.getCategory(position));
        return params;
    }

    private void registerExposeTrack() {
        try {
            // Expects the first child of the tab layout to hold one view per tab; any exception,
            // such as a failed cast or missing provider, is swallowed and leaves the remaining
            // tabs untagged.
            ViewGroup group = (ViewGroup) mTabLayout.getChildAt(0);
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Final copy of the loop index for the anonymous provider; spmd is one-based, so
                // position 0 reports "1".
                final int a = i;
                View itemView = group.getChildAt(i);
                UTTrackerUtil.setExpoTag(itemView, "Exposure-Show_Category", getEdgeUtParams(i), new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmd() {
                        return String.valueOf(a + 1);
                    }

                    @Override
                    public String getSpmc() {
                        return "Category";
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * The skin is stored even when null, which makes later selections skip text sizing and choose
     * the non-white indicator or background, while colours applied earlier stay as they are.
     */
    public void setUpSkin(@Nullable ChannelSkin mTheme) {
        this.mTheme = mTheme;
        if (mTheme == null) {
            return;
        }
        mTabLayout.setTabTextColors(mTheme.textColor, mTheme.selectedTextColor);
        // SRC_IN tints the menu icon to the unselected text colour.
        mImgMenu.setColorFilter(mTheme.textColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The listener is told before the icon rotates to 180 degrees and fades out.
     */
    public void open() {
        if (null != onMenuOpenListener) {
            onMenuOpenListener.onMenuOpen();
        }
        ViewAnimationHelper.openAnimator(mImgMenu).rotation(180).alpha(0f).start();
    }

    public void close() {
        // Rotates on to 360 degrees and fades in; resetting to 0 at the end, which looks the same,
        // lets the next open rotate from 0 to 180 again.
        ViewAnimationHelper.closeAnimator(mImgMenu).rotation(360).alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mImgMenu.setRotation(0);
            }
        }).start();
    }

    public void select(final int position) {
        // Positions at or beyond the tab count are ignored.
        if (position < mTabLayout.getTabCount()) {
            mTabLayout.getTabAt(position).select();
            // scroll the strip to the selected tab once it has been laid out
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Offset 0 puts the strip exactly on the tab, and false leaves the selected
                    // text state alone.
                    mTabLayout.setScrollPosition(position, 0, false);
                }
            });
        }
    }

    public void onDataUpdate() {
        registerExposeTrack();
    }

    /**
     * Reaches the tab's private view by reflection and styles only its first TextView child; the
     * size, in sp through setTextSize(float), is applied only when a skin is set.
     */
    private void updateTextType(TabLayout.Tab tab, int typeface, boolean select) {
        try {
            Field mView = TabLayout.Tab.class.getDeclaredField("mView");
            mView.setAccessible(true);
            ViewGroup mIndicator = (ViewGroup) mView.get(tab);
            for (int i = 0; i < mIndicator.getChildCount(); i++) {
                View child = mIndicator.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(null, typeface);
                    if (null != mTheme) {
                        ((TextView) child).setTextSize(select ? mTheme.selectedTextSize : mTheme.textSize);
                    }
                    break;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新tab指示器颜色
     */
    private void updateTabBackgroundV51(TabLayout.Tab tab) {
        // A white tabColor in the skin gives a white indicator; anything else, or no skin, uses
        // the channel selected colour resource.
        int color = (mTheme != null && mTheme.tabColor == Color.WHITE) ?
                Color.WHITE : getResources().getColor(R.color.channel_tab_selected);
        mTabLayout.setSelectedTabIndicatorColor(color);
    }

    /**
     * 更新tab背景
     * 直接用TabLayout.Tab是无法直接拿到view的，需要通过反射进行
     */
    private void updateTabBackground(TabLayout.Tab tab) {
        try {
            Field mView = TabLayout.Tab.class.getDeclaredField("mView");
            mView.setAccessible(true);
            ViewGroup mIndicator = (ViewGroup) mView.get(tab);
            //设置背景颜色
            @DrawableRes
            int bgId = (mTheme != null && mTheme.tabColor == Color.WHITE) ?
                    R.drawable.channel_tab_selector_while : R.drawable.channel_tab_selector_blue;
            Drawable drawable = AppCompatResources.getDrawable(mIndicator.getContext(), bgId);
            ViewCompat.setBackground(mIndicator, drawable);
            mIndicator.setMinimumWidth(8);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //tab变化监听
    public void setOnTabChangedListener(TabChangedListener listener) {
        onTabChangedListener = listener;
    }

    public void setOnMenuOpenListener(MenuOpenListener listener) {
        onMenuOpenListener = listener;
    }

    /**
     * category is the selected tab's text and index is the strip's selected position.
     */
    public interface TabChangedListener {
        void onTabChanged(String category, int index);
    }

    public interface MenuOpenListener {
        void onMenuOpen();
    }

}

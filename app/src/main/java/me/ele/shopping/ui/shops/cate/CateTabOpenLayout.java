/*
 * A tab bar that sits over a ViewPager, built as a vertical LinearLayout holding an
 * ObservableTabLayout, an edge image, a menu image and a bottom line, all bound by ButterKnife and
 * coloured from the current StyleManager style. setupWithViewPager links the tabs to the pager,
 * tags each tab view for exposure tracking, and keeps the selected tab's text bold and the others
 * normal while reporting each selection to an optional tab listener. Tapping the menu image runs
 * open, which notifies an optional menu listener and spins and fades the image out; close spins it
 * back in.
 */
package me.ele.shopping.ui.shops.cate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils4;
import me.ele.base.utils.ViewUtils6;
import me.ele.shopping.widget.ObservableTabLayout;

public class CateTabOpenLayout extends LinearLayout {

    @BindView(R.id.tab_layout)
    ObservableTabLayout mTabLayout;

    @BindView(R.id.img_edge)
    ImageView mImgEdge;

    @BindView(R.id.img_menu)
    ImageView mImgMenu;

    @BindView(R.id.tab_bottom_line)
    protected View mBottomLine;

    private OnTabChangedListener onTabChangedListener;

    private OnMenuOpenListener onMenuOpenListener;

    public CateTabOpenLayout(Context context) {
        this(context, null);
    }

    public CateTabOpenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CateTabOpenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first because setUpSkin uses the views that ButterKnife binds there.
        initView();
        setUpSkin();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_cate_tab_open_layout, this);
        ButterKnife.bind(this);

        // The background set here is replaced when setUpSkin applies the style's background right
        // after.
        me.ele.base.utils.ViewUtils.setBackground(this, ResourceHelper.getDrawable(R.drawable.brand_eleme));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);

        mTabLayout.setOnScrollListener(new ObservableTabLayout.OnScrollListener() {

            @Override
            public void onScrollStatusChanged(@NonNull ObservableTabLayout.ScrollStatus status) {
                // The edge image shows while the tab strip is scrolled away from an end and hides
                // once it reaches an edge.
                switch (status) {
                    case SCROLL_STATUS_SLIDE:
                        mImgEdge.setVisibility(View.VISIBLE);
                        break;
                    case SCROLL_STATUS_EDGE:
                        mImgEdge.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        mImgMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CateTabOpenLayout.this.open();
            }
        });


        // View.setOnClickListener makes the view clickable even with a null listener, so taps on
        // the bar's own area are consumed here instead of reaching views beneath it.
        setOnClickListener(null);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // With no position given, tab 0 gets the initial bold text.
        setupWithViewPager(viewPager, 0);
    }

    public void setupWithViewPager(ViewPager viewPager, int pagePosition) {
        mTabLayout.setupWithViewPager(viewPager);
        // Exposure tags are set after the tabs exist, since setupWithViewPager creates one tab per
        // pager page.
        registerExposeTrack();
        // Subclassing ViewPagerOnTabSelectedListener and calling super keeps the pager switching
        // pages when a tab is picked.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (onTabChangedListener != null) {
                    // The listener is told before super switches the page.
                    onTabChangedListener.onTabChanged(tab.getText().toString(), mTabLayout.getSelectedTabPosition());
                }
                super.onTabSelected(tab);
                updateTextType(tab, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                updateTextType(tab, Typeface.NORMAL);
            }
        });
        // Only the starting tab is bolded here; later changes go through the listener above. With
        // 3 tabs, pagePosition 3 fails the check and no tab is bolded.
        if (pagePosition < mTabLayout.getTabCount()) {
            updateTextType(mTabLayout.getTabAt(pagePosition), Typeface.BOLD);
        }
    }

    private void registerExposeTrack() {
        try {
            // Takes the TabLayout's first child as the strip holding one view per tab; any
            // exception stops the loop, and the remaining tabs get no exposure tag.
            ViewGroup slidingTabStrip = (ViewGroup) mTabLayout.getChildAt(0);
            int childCount = slidingTabStrip.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View segmentView = slidingTabStrip.getChildAt(i);
                Map<String, String> map = new ArrayMap<String, String>();
                // Copied into a final local for the anonymous class. The spmd value is 1-based, so
                // the first tab reports "1".
                final int position = i;
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null && StringUtils2.isNotEmpty(tab.getText())) {
                    map.put("title", tab.getText().toString());
                }
                UTTrackerUtil.setExpoTag(segmentView, "Exposure-SegmentTitle", map, new UTTrackerUtil.ClickTrackParams() {
                    @Override
                    public String getSpmc() {
                        return "segment";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
            }
        } catch (Exception ignore) {
            // ignore
        }
    }

    public void setUpSkin() {
        StyleManager.Style style = StyleManager.getInstance().getStyle();
        // The indicator and selected text use the style's text colour, and unselected text uses
        // its icon colour.
        mTabLayout.setSelectedTabIndicatorColor(style.getTextColor());
        mTabLayout.setTabTextColors(style.getIconColor(), style.getTextColor());

        ViewUtils6.setViewBackground(this, ResourceHelper.getDrawable(style.getBackgroundResId()));

        mImgMenu.setColorFilter(style.getTopColor(), PorterDuff.Mode.SRC_IN);

        // The bottom line shows only for a highlighted style.
        mBottomLine.setVisibility(style.isHighlighted() ? View.VISIBLE : View.GONE);
    }

    public void open() {
        if (this.onMenuOpenListener != null) {
            this.onMenuOpenListener.onMenuOpened();
        }
        // Turns the menu image half a turn to 180 degrees while fading it to transparent.
        SortFilterAnimations.animateIn(mImgMenu)
                .rotation(180f)
                .alpha(0)
                .start();
    }

    public void close() {
        // Turns on to 360 degrees and fades back in, then resets rotation to 0. 360 looks the same
        // as 0, so the next open again turns a half turn from 0.
        SortFilterAnimations.animateOut(mImgMenu)
                .rotation(360f)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mImgMenu.setRotation(0);
                    }
                }).start();
    }

    public void select(int pagePosition) {
        // Positions at or past the tab count are ignored. Selecting fires the listener set in
        // setupWithViewPager, which bolds the tab and moves the pager.
        if (pagePosition < mTabLayout.getTabCount()) {
            mTabLayout.getTabAt(pagePosition).select();
        }
    }

    private void updateTextType(TabLayout.Tab tab, int type) {
        try {
            // Reads the tab's private view through reflection. If the field is missing or cannot
            // be read, the error is printed and the text style stays as it was.
            Field mViewField = TabLayout.Tab.class.getDeclaredField("mView");
            mViewField.setAccessible(true);
            ViewGroup mView = (ViewGroup) mViewField.get(tab);
            // Only the first TextView child is restyled; the loop returns right after it.
            for (int i = 0; i < mView.getChildCount(); i++) {
                View childAt = mView.getChildAt(i);
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setTypeface(null, type);
                    return;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.onTabChangedListener = listener;
    }

    public void setOnMenuOpenListener(OnMenuOpenListener listener) {
        this.onMenuOpenListener = listener;
    }

    public interface OnTabChangedListener {
        /**
         * Gets the selected tab's text and its index.
         */
        void onTabChanged(String text, int position);
    }

    public interface OnMenuOpenListener {
        /**
         * Called when open starts, before the menu image animation runs.
         */
        void onMenuOpened();
    }

}

/*
 * A vertical LinearLayout that inflates a tab strip and a menu icon, links the strip to a
 * ViewPager, and restyles tabs as the selection changes. setupWithViewPager builds the tabs,
 * reports each tab view to the exposure callback, and installs a selection listener. That listener
 * bolds and resizes the selected tab's text, swaps its background and notifies
 * onTabChangedListener. Tab internals are reached by reading TabLayout.Tab's private mView, and
 * each text or image change is followed by a posted re-measure that sets the tab's width to its
 * content. setUpSkin should run before tabs are selected so that the theme's sizes and background
 * apply.
 */
package me.ele.newretail.channel.widgets.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ut.mini.UTAnalytics;

import java.lang.reflect.Field;
import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.w.ClipboardUtils;
import me.ele.base.w.DensityUtils;
import me.ele.newretail.R;
import me.ele.newretail.channel.c.ChannelSkin2;
import me.ele.newretail.channel.d.ChannelTabUtils;
import me.ele.newretail.channel.e.CategoryItem;
import me.ele.newretail.channel.widgets.category.PopViewAnimator;

public class ChannelTabOpenLayout extends LinearLayout {

    @BindView(R.id.tab_layout)
    public NRObservableTabLayout mTabLayout;

    @BindView(R.id.img_edge)
    public ImageView mImgEdge;

    @BindView(R.id.img_menu)
    public ImageView mImgMenu;

    /**
     * Current skin. While it is null, updateTextType changes only the typeface, and
     * updateTabBackground keeps the blue selector.
     */
    public ChannelSkin2 mTheme;

    public OnTabChangedListener onTabChangedListener;

    public OnMenuOpenListener onMenuOpenListener;

    /**
     * Receives each tab view inside registerExposeTrack, so it has to be set before
     * setupWithViewPager for any tab to be reported.
     */
    public TabItemExpoCallBack tabItemExpoCallBask;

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
        // Inflation has to come before injection so that the bound ids exist inside this layout.
        inflate(getContext(), R.layout.newretail_channel_tab_open_layout, this);
        ViewInjector.inject(this);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);

        // Registering any listener, even this empty one, makes NRObservableTabLayout work out an
        // edge or slide status on every scroll.
        mTabLayout.setOnScrollListener(new NRObservableTabLayout.OnScrollListener() {
            @Override
            public void onScrollStatusChanged(@NonNull NRObservableTabLayout.ScrollStatus status) {
            }
        });

        // A tap notifies onMenuOpenListener and hides the icon. The icon stays hidden until
        // close() is called.
        mImgMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });

    // Passing null still leaves this layout clickable, so touches on its empty area are consumed
    // instead of reaching views beneath it.
    setOnClickListener(null);
    }

    public void setupWithViewPager(ViewPager pager) {
        // Bolds tab 0 as the initial selection.
        setupWithViewPager(pager, 0);
    }

    public void setupWithViewPager(ViewPager pager, int selectedPosition) {
        // Exposure data for the "scene-tab" scene is refreshed before the tabs are rebuilt and
        // reported again below.
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("scene-tab");

        // This has to run before registerExposeTrack, because it creates the tabs from the pager's
        // pages and the exposure loop reads those tabs.
        mTabLayout.setupWithViewPager(pager);
        registerExposeTrack();
        // Calling super keeps a tap on a tab moving the pager to that page, while the added steps
        // restyle the tab.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                updateTextType(tab, Typeface.BOLD, true);
                updateTabBackground(tab);

                if (onTabChangedListener != null) {
                    // A tab whose text is null or empty is reported with an empty name.
                    String tabName = ClipboardUtils.isNotEmpty(tab.getText()) ? tab.getText().toString() : "";
                    onTabChangedListener.onTabChanged(tabName, mTabLayout.getSelectedTabPosition());
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                updateTextType(tab, Typeface.NORMAL, false);
            }
        });

        // The initial selection is styled directly here; its background is not changed. A position
        // at or past the tab count is skipped, for example 5 when there are 5 tabs.
        if (selectedPosition < mTabLayout.getTabCount()) {
            updateTextType(mTabLayout.getTabAt(selectedPosition), Typeface.BOLD, true);
        }

        ChannelTabUtils.setTabLayoutStyle(mTabLayout, Gravity.CENTER_VERTICAL, 0, DensityUtils.dp2px(22.0F), null, null);
    }

    public void updateMenuEdge(int marginEnd) {
    }

    /**
     * Walks the strip's child views in step with getTabAt(i), so child i has to be tab i's view.
     * Any exception, such as a null tab, silently stops the reporting.
     */
    private void registerExposeTrack() {
        try {
            //This gets the internal tab strip field that holds our tabs
            ViewGroup tabStrip = (ViewGroup) mTabLayout.getChildAt(0);
            int childCount = tabStrip.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabItemView = tabStrip.getChildAt(i);
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tabItemExpoCallBask != null) {
                    String tabName = ClipboardUtils.isNotEmpty(tab.getText()) ? tab.getText().toString() : "";
                    tabItemExpoCallBask.expose(tabItemView, tabName, i);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * List entry i maps to tab i. A tab with no matching entry, or with a blank imageUrl, keeps
     * its text.
     */
    public void setTabImage(List<CategoryItem> list) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            if (i < list.size()) {
                String imageUrl = list.get(i).imageUrl;
                if (ClipboardUtils.isNotBlank(imageUrl)) {
                    updateTextImage(mTabLayout.getTabAt(i), imageUrl);
                }
            }
        }
    }


    /**
     * Colours apply at once. Text sizes and the background choice take effect only at the next
     * updateTextType or updateTabBackground call.
     */
    public void setUpSkin(@Nullable ChannelSkin2 theme) {
        this.mTheme = theme;
        mTabLayout.setSelectedTabIndicatorColor(theme.indicatorColor);
        mTabLayout.setTabTextColors(theme.normalTextColor, theme.selectedTextColor);
        mImgMenu.setColorFilter(theme.normalTextColor, PorterDuff.Mode.SRC_IN);
    }


    /**
     * The listener is notified first, and then the icon turns to 180 degrees while fading out.
     */
    public void open() {
        if (onMenuOpenListener != null) {
            onMenuOpenListener.onMenuOpen();
        }
        PopViewAnimator.hide(mImgMenu)
                .rotation(180f).alpha(0f).start();
    }

    /**
     * The icon turns on to 360 degrees and fades in. Resetting the rotation to 0 at the end lets
     * the next open() turn it from 0 to 180 again, not from 360.
     */
    public void close() {
        PopViewAnimator.show(mImgMenu)
                .rotation(360f).alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mImgMenu.setRotation(0f);
            }
        }).start();
    }

    /**
     * Selecting fires onTabSelected, so styling and onTabChangedListener follow. A position at or
     * beyond the count is ignored.
     */
    public void select(int position) {
        if (position < mTabLayout.getTabCount()) {
            mTabLayout.getTabAt(position).select();
        }
    }

    /**
     * Only the first TextView child of the tab view is changed, and then the loop stops. Without a
     * theme the width is not refitted. If reflection fails, the error is printed and the tab is
     * left as it was.
     */
    final void updateTextType(TabLayout.Tab tab, int textType, boolean selected) {
        try {
            Class type = TabLayout.Tab.class;
            // mView is the private field holding the ViewGroup that TabLayout draws for this tab.
            Field fields = type.getDeclaredField("mView");
            fields.setAccessible(true);
            ViewGroup tabView = (ViewGroup) fields.get(tab);
            int tabChildCount = tabView.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View childAt = tabView.getChildAt(i);
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setTypeface(null, textType);
                    if (mTheme != null) {
                        ((TextView) childAt).setTextSize(selected ? mTheme.selectedTextSize : mTheme.normalTextSize);
                        // A new text size changes the label's width, so the tab is refitted to it.
                        setTabViewWidth(childAt);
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
     * Clears the label, then loads the image asynchronously. Until the image arrives the tab shows
     * nothing; once it arrives it becomes the left compound drawable and the tab is resized to fit
     * it.
     */
    private void updateTextImage(TabLayout.Tab tab, String url) {
        try {
            Class type = TabLayout.Tab.class;
            Field fields = type.getDeclaredField("mView");
            fields.setAccessible(true);
            ViewGroup tabView = (ViewGroup) fields.get(tab);
            int tabChildCount = tabView.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                final View childAt = tabView.getChildAt(i);
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setText("");
                    ImageLoader.load(ImageUrlBuilder.of(url)).into(new ImageCallback() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            ((TextView) childAt).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            setTabViewWidth(childAt);
                        }
                    }).start();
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
     * Posting puts the measure off until after the current layout pass. Measuring the child with
     * UNSPECIFIED on both axes gives its natural width, and that width becomes the tab view's
     * layout width. For example, a label measuring 120px makes the tab 120px wide.
     */
    final void setTabViewWidth(final View childAt) {
        final ViewGroup parent = (ViewGroup) childAt.getParent();
        if (parent != null) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    int widthMeasuredSpec = View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED);
                    childAt.measure(widthMeasuredSpec, widthMeasuredSpec);
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    lp.width = childAt.getMeasuredWidth();
                    parent.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * Called only from onTabSelected. An indicator colour of exactly opaque white picks the other
     * selector; any other colour, or no theme, keeps the blue one.
     */
    final void updateTabBackground(TabLayout.Tab tab) {
        try {
            Class type = TabLayout.Tab.class;
            Field fields = type.getDeclaredField("mView");
            fields.setAccessible(true);
            ViewGroup tabView = (ViewGroup) fields.get(tab);
            int bgRes = R.drawable.newretail_channel_tab_selector_blue;
            if (mTheme != null && mTheme.indicatorColor == 0xFFFFFFFF) {
                bgRes = R.drawable.newretail_channel_tab_selector_while;
            }
            ViewCompat.setBackground(tabView, AppCompatResources.getDrawable(tabView.getContext(), bgRes));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    public void setOnMenuOpenListener(OnMenuOpenListener onMenuOpenListener) {
        this.onMenuOpenListener = onMenuOpenListener;
    }

    public void setTabItemExpoCallBack(TabItemExpoCallBack tabItemExpoCallBack) {
        this.tabItemExpoCallBask = tabItemExpoCallBack;
    }

    public interface OnTabChangedListener {
        void onTabChanged(String category, int index);
    }

    public interface OnMenuOpenListener {

        void onMenuOpen();
    }

    public interface TabItemExpoCallBack {
        void expose(View view, String categoryName, int index);
    }

}

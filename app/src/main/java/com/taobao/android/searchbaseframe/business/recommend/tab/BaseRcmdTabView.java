/*
 * Builds and maintains a tab strip for a recommendation area, backed by TabBean entries that the
 * presenter supplies. createView inflates the TabLayout and reads the normal and selected colors.
 * setupWithViewPager registers this view as the selection listener and binds the pager.
 * replaceAllWithCustomTabs then gives each tab that has a bean a CustomTabHolder, stored as the
 * tab's tag, showing text or a Phenix-loaded image. The selection callbacks flip the bean's
 * isSelected flag and redraw that holder, so custom tabs must exist before selection changes have
 * a visible effect.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import me.ele.R;

public class BaseRcmdTabView extends AbsView<TabLayout, IBaseRcmdTabPresenter> implements IBaseRcmdTabView, TabLayout.OnTabSelectedListener {

    private static final String LOG_TAG = "MySrpTabView";

    /**
     * Keeps one custom tab's views together with its latest image request, so that a new load can
     * cancel the previous one.
     */
    public static class CustomTabHolder {
        public FrameLayout mCustomView;
        public TextView mCustomTitle;
        public ImageView mCustomIcon;
        public PhenixTicket mPhenixTicket;

        public CustomTabHolder(LayoutInflater inflater) {
            // The view is inflated with a null parent, and TabLayout attaches it later through
            // setCustomView.
            mCustomView = (FrameLayout) inflater.inflate(R.layout.libsf_custom_tab, null);
            mCustomTitle = (TextView) mCustomView.findViewById(R.id.libsf_tab_text);
            mCustomIcon = (ImageView) mCustomView.findViewById(R.id.libsf_tab_icon);
        }

        public void showText(String text, int color) {
            if (mCustomTitle != null) {
                mCustomTitle.setText(text);
                mCustomTitle.setTextColor(color);
                mCustomTitle.setVisibility(View.VISIBLE);
            }
        }

        public void loadIcon(String icon) {
            // Any earlier request that is still running is cancelled first, so only the newest
            // URL's request stays active for this holder.
            if (mPhenixTicket != null) {
                if (!mPhenixTicket.isDone()) {
                    Log.d(LOG_TAG, "cancel last ticket");
                    mPhenixTicket.cancel();
                }
            }
            mPhenixTicket = Phenix.instance().load(icon)
                                  .succListener(new IPhenixListener<SuccPhenixEvent>() {
                                      @Override
                                      public boolean onHappen(SuccPhenixEvent event) {
                                          BitmapDrawable drawable = event.getDrawable();
                                          if (drawable != null) {
                                              // Intermediate results are skipped; only the final
                                              // drawable replaces the title with the icon.
                                              if (!event.isIntermediate()) {
                                                  showIcon(drawable);
                                              }
                                          }
                                          // Marking the ticket done lets the next loadIcon treat
                                          // it as finished and skip the cancel.
                                          PhenixTicket ticket = event.getTicket();
                                          if (ticket != null && !ticket.isDone()) {
                                              ticket.setDone(true);
                                          }
                                          return true;
                                      }
                                  }).fetch();
        }

        /**
         * The icon and title are exclusive here: showing the icon hides the text, but showText
         * does not hide an icon that is already shown.
         */
        public void showIcon(Drawable icon) {
            if (mCustomIcon != null) {
                mCustomIcon.setImageDrawable(icon);
                mCustomIcon.setVisibility(View.VISIBLE);
            }
            if (mCustomTitle != null) {
                mCustomTitle.setVisibility(View.GONE);
            }
        }
    }

    protected TabLayout mTabLayout;
    protected int mNormalTabColor;
    protected int mSelectedTabColor;
    /**
     * This stays null until a tab with a bean is selected; getCurrentTabParam turns null into an
     * empty string.
     */
    @Nullable
    protected String mCurrentTabParam;

    @Override
    public TabLayout createView(Context context, ViewGroup viewGroup) {
        // Both colors are 0 until this runs, and every showText call made here takes its color
        // from them.
        mNormalTabColor = context.getResources().getColor(R.color.libsf_black);
        mSelectedTabColor = context.getResources().getColor(R.color.libsf_tab_selected);
        mTabLayout = (TabLayout) LayoutInflater.from(context).inflate(R.layout.libsf_rcmd_tab, viewGroup, false);
        return mTabLayout;
    }

    @Override
    public TabLayout getView() {
        return mTabLayout;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean setScrollableTab) {
        TabLayout tabLayout = getView();
        if (setScrollableTab) {
            // 设置tab可以滑动
            tabLayout.setTabMode(0);
        }
        // The listener is registered before binding, so it is already in place when the pager's
        // tabs are set up.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void hide() {
        mTabLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mTabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void replaceAllWithCustomTabs() {
        LayoutInflater inflater = LayoutInflater.from(mTabLayout.getContext());
        if (inflater == null) {
            return;
        }
        // Tabs without a bean keep their default view and get no tag, so the selection callbacks
        // change only their bean state.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                TabBean bean = getPresenter().getTabBean(tab);
                if (bean != null) {
                    CustomTabHolder holder = new CustomTabHolder(inflater);
                    tab.setTag(holder);
                    tab.setCustomView(holder.mCustomView);
                    // Only "img" takes the image path; any other showType, including null, gets
                    // text colored by bean.isSelected.
                    if ("img".equals(bean.showType)) {
                        handleImageTab(bean, holder);
                    } else {
                        holder.showText(bean.showText, bean.isSelected ? mSelectedTabColor : mNormalTabColor);
                    }
                }
            }
        }
    }

    private void handleImageTab(@NonNull TabBean bean, @NonNull CustomTabHolder holder) {
        // The title is shown first as a fallback and stays shown if the chosen URL is empty. For
        // example, a selected bean with an empty activeImage shows its text in the selected color.
        holder.showText(bean.showText, bean.isSelected ? mSelectedTabColor : mNormalTabColor);

        String image = bean.isSelected ? bean.activeImage : bean.normalImage;
        if (TextUtils.isEmpty(image)) {
            return;
        }
        holder.loadIcon(image);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabBean bean = getPresenter().getTabBean(tab);
        if (bean == null) {
            c().log().e(LOG_TAG, "onTabSelected: fail to get tab bean");
            return;
        }
        // isSelected must be set before redrawing, because handleImageTab picks both the color and
        // the image from it.
        bean.isSelected = true;
        mCurrentTabParam = bean.param;
        if (!TextUtils.isEmpty(bean.bizName)) {
        }
        // The tag exists only after replaceAllWithCustomTabs; without it, only the bean and the
        // current param change.
        CustomTabHolder holder = (CustomTabHolder) tab.getTag();
        if (holder == null) {
            return;
        }
        // Any showType other than "text" goes through image handling, so the icon switches between
        // activeImage and normalImage as selection changes.
        if ("text".equals(bean.showType)) {
            holder.showText(bean.showText, mSelectedTabColor);
        } else {
            handleImageTab(bean, holder);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabBean bean = getPresenter().getTabBean(tab);
        if (bean == null) {
            c().log().e(LOG_TAG, "onTabUnselected: fail to get tab bean");
            return;
        }
        // Clearing the flag first makes handleImageTab choose normalImage and the normal color.
        bean.isSelected = false;
        CustomTabHolder holder = (CustomTabHolder) tab.getTag();
        if (holder == null) {
            return;
        }
        if ("text".equals(bean.showType)) {
            holder.showText(bean.showText, mNormalTabColor);
        } else {
            handleImageTab(bean, holder);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public String getCurrentTabParam() {
        return mCurrentTabParam == null ? "" : mCurrentTabParam;
    }

    @Override
    public void setTabMinWidth(int minWidth) {
        TabLayout tabLayout = getView();
        if(tabLayout != null) {
            tabLayout.setTabMinWidth(minWidth);
        }
    }
}

/*
 * Inflates one header layout holding a container, a classify-and-filter layout, a HomeFilterBar
 * and a HomeClassifyTabView, then passes scene data and a click listener on to the tab view.
 * Callers detach and reattach the classify-and-filter layout with putFilterBarOut and
 * putFilterBarIn, and setFilterTabHeight sizes the container to the total height of the tabs that
 * are shown. Every view reference is set in init, so the public methods must cope with fields left
 * null by a null context.
 */
package me.ele.star.homepage.homeheader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.fragment.HomeFragment;
import me.ele.star.homepage.model.HomeModel;

public class HomeFilterTabView extends FrameLayout {
    
    /**
     * Tab heights in dp, converted by Utils.dip2px; setFilterTabHeight adds up the ones that are
     * shown.
     */
    public static final int CLASSIFY_TAB_HEIGHT = 55;
    
    public static final int CONDITION_FILTER_TAB_HEIGHT = 35;
    
    public static final int FILTER_SELECTED_TAB_HEIGHT = 45;
    
    public Context mContext;
    
    public FrameLayout filterAndLoadingContainer;
    
    public RelativeLayout classifyFilterLayout;
    
    public HomeFilterBar homeFilterBar;
    
    public HomeClassifyTabView mHomeClassifyTabView;
    public ClassifyClickListener mHomeClassifyClickListener;
    
    public HomeFragment homeFragment;
    
    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
    
    public HomeFilterTabView(Context context) {
        super(context);
        init(context);
    }
    
    public HomeFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public HomeFilterTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * A null context returns before inflating and leaves every view field null, which is why other
     * methods check those fields. Inflating with attachToRoot true places the layout under this
     * view, so the findViewById calls below search it.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.starhomepage_home_header_tab_layout, this, true);
        
        filterAndLoadingContainer = (FrameLayout) findViewById(R.id.filter_and_loading_container);
        classifyFilterLayout = (RelativeLayout) findViewById(R.id.filter_and_classify_layout);
        homeFilterBar = (HomeFilterBar) findViewById(R.id.home_filter_bar);
        mHomeClassifyTabView = (HomeClassifyTabView) findViewById(R.id.home_classify_tab_layout);
        
    }
    
    public HomeFilterBar getHomeFilterBar() {
        return homeFilterBar;
    }
    
    public void setData(List<HomeModel.Result.Scene> datas) {
        if (mHomeClassifyTabView != null) {
            mHomeClassifyTabView.setData(datas);
        }
    }
    
    // The filter bar counts as "in" while the container holds any child view
    public boolean isFilterBarIn() {
        boolean in;
        if (filterAndLoadingContainer == null || filterAndLoadingContainer.getChildCount() <= 0) {
            in = false;
        } else {
            in = true;
        }
        return in;
    }
    
    /**
     * Only classifyFilterLayout is removed, but the check counts any child, so the container must
     * hold nothing else for the in and out state to follow that layout.
     */
    public void putFilterBarOut() {
        if (isFilterBarIn()) {
            filterAndLoadingContainer.removeView(classifyFilterLayout);
        }
    }
    
    /**
     * addView requires classifyFilterLayout to have no parent at this point, so it must already
     * have been removed from wherever it was.
     */
    public void putFilterBarIn() {
        if (!isFilterBarIn()) {
            filterAndLoadingContainer.addView(classifyFilterLayout);
        }
    }
    
    public FrameLayout getFilterAndLoadingContainer() {
        return filterAndLoadingContainer;
    }
    
    public RelativeLayout getClassifyFilterLayout() {
        return classifyFilterLayout;
    }
    
    public void setHomeClassifyClickListener(ClassifyClickListener clickListener) {
        this.mHomeClassifyClickListener = clickListener;
        if (mHomeClassifyTabView != null) {
            mHomeClassifyTabView.setHomeClassifyClickListener(mHomeClassifyClickListener);
        }
    }
    
    /**
     * The classify tab counts only when its view exists and hasClassifyTab is true; otherwise it
     * is set to GONE. The condition tab always counts, and the selected tab counts only when the
     * filter bar exists and the flag is set. With both flags true the total is dip2px(55) +
     * dip2px(35) + 1 + dip2px(45); with both false it is dip2px(35) + 1.
     */
    public void setFilterTabHeight(boolean hasClassifyTab, boolean hasFilterSelectedTab) {
        int tabsHeight = 0;
        if (mHomeClassifyTabView != null) {
            if (hasClassifyTab) {
                mHomeClassifyTabView.setVisibility(View.VISIBLE);
                tabsHeight += Utils.dip2px(mContext, CLASSIFY_TAB_HEIGHT);
            } else {
                mHomeClassifyTabView.setVisibility(View.GONE);
            }
        }
        
        // Condition filter tab, plus one pixel
        tabsHeight += Utils.dip2px(mContext, CONDITION_FILTER_TAB_HEIGHT) + 1;
        
        if (homeFilterBar != null && hasFilterSelectedTab) {
            tabsHeight += Utils.dip2px(mContext, FILTER_SELECTED_TAB_HEIGHT);
        }
        
        // The cast requires FrameLayout layout params. The params are written back only when the
        // height changes, because setLayoutParams requests a new layout.
        FrameLayout.LayoutParams mLayoutParam = (FrameLayout.LayoutParams) filterAndLoadingContainer.getLayoutParams();
        if (mLayoutParam != null) {
            if (tabsHeight != mLayoutParam.height) {
                mLayoutParam.height = tabsHeight;
                filterAndLoadingContainer.setLayoutParams(mLayoutParam);
            }
        }
    }
    
    public interface ClassifyClickListener {
        void onClassifyClick(String sceneCode, String sceneName);
    }
    
}

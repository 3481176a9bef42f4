/*
 * Builds the home page header and refreshes it from a HomeModel. Each refresh walks a fixed list
 * of section keys: an order task, an operations banner and a dynamic banner. On first use each
 * section view is created and appended, and each later refresh reuses it and shows or hides it.
 * The flags hasFirstView and isYunyingBannerTop are reset before the walk and updated by each
 * section setter in turn, so a section only knows whether something above it is already visible.
 * Those flags then set the divider and the fragment's down header, and the scene list goes to the
 * filter tab view.
 */
package me.ele.star.homepage.homeheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.channel.widget.dymbanner.DymBannerLayout;
import me.ele.star.homepage.channel.widget.ordertask.ChannelOrderTask;
import me.ele.star.homepage.channel.widget.yunyingbanner.YunyingBannerLayout;
import me.ele.star.homepage.fragment.HomeFragment;
import me.ele.star.homepage.homeheader.widget.HomeFilterTabView;
import me.ele.star.homepage.model.HomeModel;

public class HomeHeaderView extends LinearLayout {
    public HomeFragment homeFragment;
    public static final String ORDER_TASK = "order_task";
    public static final String YUNYING_BANNER = "yunying_banner";
    public static final String DYM_BANNER = "dym_banner";
    /**
     * Shared, mutable and static. getHomeHeaderEntryOrder returns this very list, and views are
     * appended on first refresh, so child order in mHeaderContainer follows it.
     */
    public static List<String> mDefaultEntryOrder = new ArrayList<>();

    static {
        mDefaultEntryOrder.add(ORDER_TASK);
        mDefaultEntryOrder.add(YUNYING_BANNER);
        mDefaultEntryOrder.add(DYM_BANNER);
    }

    public Context mContext;

    public DymBannerLayout mFestivalBanner;
    public HomeModel mModel;
    public ChannelOrderTask mChannelOrderTask;
    public YunyingBannerLayout mYunyingBannerLayout;

    public RelativeLayout mHomeHeaderMainContainer;
    public LinearLayout mHeaderContainer;
    public View mHeader2ListView;

    public HomeFilterTabView homeFilterTabView;
    /**
     * True once any section has been made visible during the current refresh.
     */
    public boolean hasFirstView = false;
    public ViewGroup homeTabHolder;
    /**
     * True only when the operations banner is the first visible section.
     */
    public boolean isYunyingBannerTop = false;

    /**
     * homeFragment stays null on this path, so the filter tab gets null and refresh skips
     * setDownHeaderVisible.
     */
    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    public HomeHeaderView(Context context, HomeFragment homeFragment) {
        super(context);
        // Assigned before init so that init can pass it on to the filter tab view.
        this.homeFragment = homeFragment;
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.starhomepage_home_header_layout, this);
        mHomeHeaderMainContainer = (RelativeLayout) findViewById(R.id.home_header_main_container);
        mHeaderContainer = (LinearLayout) findViewById(R.id.home_header_container);
        mHeader2ListView = findViewById(R.id.home_header_gray2white);
        homeFilterTabView = (HomeFilterTabView) findViewById(R.id.home_filter_tab_view);
        homeFilterTabView.setHomeFragment(homeFragment);
        homeTabHolder = (ViewGroup) findViewById(R.id.home_header_tab_holder);
    }

    public void refreshHeaderViews(HomeModel model) {
        if (model == null) {
            return;
        }
        this.mModel = model;
        List<String> headerOrder = getHomeHeaderEntryOrder(model);
        int index = 0;
        int entryCount = headerOrder.size();
        // Both flags are cleared so that visibility from the previous model does not leak into
        // this pass.
        hasFirstView = false;
        isYunyingBannerTop = false;
        // Order matters. If the order task is hidden and the operations banner shows,
        // isYunyingBannerTop becomes true, and the dynamic banner then gets setPaddingTop(false).
        while (index < entryCount) {
            String entryName = headerOrder.get(index);
            switch (entryName) {
                case ORDER_TASK:
                    setChannelOrderTask(model.getHomeTask());
                    break;
                case YUNYING_BANNER:
                    setYunyingBanner(model.getYunyingBanner());
                    break;
                case DYM_BANNER:
                    setDymBanner(model.getDymBanner());
                    break;
                default:
                    break;
            }
            index += 1;
        }
        homeFilterTabView.setData(model.getSceneList());
        // The divider is shown only if at least one section ended up visible.
        mHeader2ListView.setVisibility(hasFirstView ? VISIBLE : GONE);

        if (homeFragment != null) {
            // Example: if only the dynamic banner is visible this is true, and if the operations
            // banner is on top it is false.
            homeFragment.setDownHeaderVisible(hasFirstView && !isYunyingBannerTop);
        }
    }

    /**
     * The model is not consulted, so every refresh uses the default order.
     */
    private List<String> getHomeHeaderEntryOrder(HomeModel model) {
        return mDefaultEntryOrder;
    }

    private void setChannelOrderTask(HomeModel.Result.ChannelTask task) {
        if (mChannelOrderTask == null) {
            mChannelOrderTask = new ChannelOrderTask(getContext());
            mHeaderContainer.addView(mChannelOrderTask);
        }
        // The task is shown only when is_show is exactly "1". A null task or any other value hides
        // it.
        if (task != null && "1".equals(task.getIs_show())) {
            hasFirstView = true;
            mChannelOrderTask.setVisibility(View.VISIBLE);
            mChannelOrderTask.setData(task);
        } else {
            mChannelOrderTask.setVisibility(View.GONE);
        }
    }

    private void setYunyingBanner(List<HomeModel.Result.YunyingBanner> list) {
        if (mYunyingBannerLayout == null) {
            mYunyingBannerLayout = new YunyingBannerLayout(getContext());
            mHeaderContainer.addView(mYunyingBannerLayout);
        }
        // setData runs only for a non-null list, and its boolean result decides visibility.
        if (list != null && mYunyingBannerLayout.setData(list)) {
            // Same as !hasFirstView: true only when nothing earlier is visible.
            isYunyingBannerTop = hasFirstView ? false : true;
            hasFirstView = true;
            mYunyingBannerLayout.setVisibility(View.VISIBLE);
        } else {
            mYunyingBannerLayout.setVisibility(View.GONE);
        }
    }

    private void setDymBanner(List<HomeModel.Result.DymBanner> list) {
        if (mFestivalBanner == null) {
            mFestivalBanner = new DymBannerLayout(getContext());
            mHeaderContainer.addView(mFestivalBanner);
        }
        if (isFestivalBanner(list)) {
            // Top padding applies only when this banner is the first visible section.
            mFestivalBanner.setPaddingTop(!hasFirstView);
            hasFirstView = true;
            mFestivalBanner.setData(list);
            mFestivalBanner.setVisibility(View.VISIBLE);
        } else {
            mFestivalBanner.setVisibility(View.GONE);
            // Hiding also calls destroy on the banner, and a later refresh with pictures calls
            // setData on it again.
            mFestivalBanner.destroy();
        }
    }

    /**
     * True if any non-null entry has a non-empty banner_pic, and false for a list that
     * Utils.hasContent rejects.
     */
    private boolean isFestivalBanner(List<HomeModel.Result.DymBanner> list) {
        if (Utils.hasContent(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && !TextUtils.isEmpty(list.get(i).getBanner_pic())) {
                    return true;
                }
            }
        }
        return false;
    }

    public ViewGroup getHomeTabHolder() {
        return homeTabHolder;
    }

    public HomeFilterTabView getHomeFilterTabView() {
        return homeFilterTabView;
    }

    public boolean isFilterBarIn() {
        return homeFilterTabView.isFilterBarIn();
    }

    public void putFilterBarOut() {
        homeFilterTabView.putFilterBarOut();
    }

    public void putFilterBarIn() {
        homeFilterTabView.putFilterBarIn();
    }

    public void destroy() {
        if (mFestivalBanner != null) {
            mFestivalBanner.destroy();
        }
    }


    public View getBanner() {
        return mFestivalBanner;
    }

    public void stopScrollViews() {
        if (mFestivalBanner != null) {
            mFestivalBanner.stopAutoPlay();
        }
    }

    public void startScrollViews() {
        // Unlike stopScrollViews, auto-play starts only while the banner is visible.
        if (mFestivalBanner != null && mFestivalBanner.getVisibility() == VISIBLE) {
            mFestivalBanner.startAutoPlay();
        }
    }
}

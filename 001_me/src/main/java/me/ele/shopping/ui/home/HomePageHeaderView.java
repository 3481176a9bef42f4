/*
 * Vertical header that stacks a banner, a system notice, category entrances and activity
 * entrances, all bound from one HomePageData. bind passes each child its part of the data. It then
 * reads the visibility each child set for itself and uses it to decide the bottom spacing between
 * children and below the whole header. startBanner and stopBanner forward to the banner's auto
 * scroll.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.InjectView;

import me.ele.R;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.HomePageData;
import me.ele.omniknight.ViewBinder;

public class HomePageHeaderView extends LinearLayout{
    @InjectView(R.id.system_notice)
    protected SystemNoticeView systemNoticeView;
    @InjectView(R.id.banner)
    protected BannerView bannerView;
    @InjectView(R.id.category_entrance)
    protected CategoryEntranceView categoryEntranceView;
    @InjectView(R.id.activity_entrance)
    protected ActivityEntranceView activityEntranceView;

    public HomePageHeaderView(Context context) {
        super(context);
        init();
    }

    public HomePageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.home_page_header_view, this);
        ViewBinder.inject(this, this);
    }

    public void bind(HomePageData homePageData) {
        bannerView.setBanners(homePageData.getBanners());
        systemNoticeView.showNotice(homePageData.getSystemNotice());
        categoryEntranceView.setEntrances(homePageData.getCategoryEntrances());
        activityEntranceView.bindEntrances(homePageData.getActivityEntrances());

        // Visibility is read only after the two setters above, which hide or show their views, so
        // these lines must stay after them.
        boolean isCategoryEntranceVisible = categoryEntranceView.getVisibility() == VISIBLE;
        boolean isActivityEntranceVisible = activityEntranceView.getVisibility() == VISIBLE;
        boolean shouldShowActivityEntranceMargin = isCategoryEntranceVisible && isActivityEntranceVisible;

        // The 10 dp gap under the categories appears only when both entrance views are visible.
        categoryEntranceView.setPadding(0, 0, 0, shouldShowActivityEntranceMargin ? DisplayUtils.dp2px(getContext(), 10.0F) : 0);

        // The notice gets its gap only when it is visible and at least one entrance view follows
        // it.
        boolean shouldShowSystemNoticeMargin = systemNoticeView.getVisibility() == VISIBLE && (isCategoryEntranceVisible || isActivityEntranceVisible);

        systemNoticeView.setPadding(0, 0, 0, shouldShowSystemNoticeMargin ? DisplayUtils.dp2px(getContext(), 10.0F) : 0);

        setPadding(0, 0, 0, hasContent(homePageData) ? DisplayUtils.dp2px(getContext(), 10.0F) : 0);
    }

    public void startBanner() {
        bannerView.startAutoScroll();
    }

    public void stopBanner() {
        bannerView.stopAutoScroll();
    }

    /**
     * Checks for non-empty lists and a non-null notice, not child visibility. An activity list of
     * three entries still counts here, although that view hides itself.
     */
    private boolean hasContent(HomePageData homePageData) {
        return CollectionUtils.isNotEmpty(homePageData.getBanners())
                || CollectionUtils.isNotEmpty(homePageData.getCategoryEntrances())
                || CollectionUtils.isNotEmpty(homePageData.getActivityEntrances())
                || homePageData.getSystemNotice() != null;
    }

    public boolean isNoticeDismissed() {
        return !systemNoticeView.hasSystemNotice();
    }
}

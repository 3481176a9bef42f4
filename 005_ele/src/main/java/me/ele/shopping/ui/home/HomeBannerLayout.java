/*
 * Frames a HomeBannerView, sizes itself from the screen width, and sends banner clicks to the shop
 * data service as votes. initView inflates the layout, injects views and the service, computes the
 * height from the banner's aspect ratio plus padding, and installs the track listener. setBanners
 * ignores empty lists, and pause and resume forward to the banner's auto scroll.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.AdRecordApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.ShopAdvertisement;
import me.ele.shopping.ui.home.cell.HomeBannerView;
import me.ele.shopping.utils.EntryStatsHelper;

public class HomeBannerLayout extends FrameLayout {

    /**
     * 10 dp, used as padding on every side and in the height calculation.
     */
    public static final int EDGE_PADDING = DisplayUtils.dp2px(10.0F);

    @BindView(R.id.deliveryContainer)
    HomeBannerView bannerView;

    @Inject
    protected ShopDataService shoppingBiz;

    public HomeBannerLayout(Context context) {
        this(context, null);
    }

    public HomeBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_home_banner_layout, this);
        ViewInjector.inject(this);
        // Passing this as a plain Object selects a different inject overload from the previous
        // line; shoppingBiz is read later, from the track listener.
        ViewInjector.inject((Object) this);
        // The banner width is the screen width minus both side paddings, divided by the aspect
        // ratio, plus top and bottom padding. For example, a 1080 px screen, 30 px padding and a
        // ratio of 4 give (1080 - 60) / 4 = 255, plus 60 = 315.
        int height = (int) ((DisplayUtils.getScreenWidth() - EDGE_PADDING * 2) / bannerView.getAspectRatio()) + EDGE_PADDING * 2;
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setPadding(EDGE_PADDING, EDGE_PADDING, EDGE_PADDING, EDGE_PADDING);
        bannerView.setOnBannerTrackListener(new BannerView.BannerTrackListener() {
            @Override
            public void onBannerTrack(ShopAdvertisement shopAdvertisement, AdRecordApi.AdRecord.ActionType actionType) {
                // Each tracked action is submitted as a vote for the ad's business ad, with
                // results handled by a ToastCallback.
                shoppingBiz.submitShopVote(shopAdvertisement.getBusinessAd(), actionType, new ToastCallback<Void>());
            }
        });
    }

    /**
     * For a null or empty list, returns false and leaves the current banners unchanged. Otherwise
     * it sets them with page type "-1" and returns true.
     */
    public boolean setBanners(@Nullable final List<ShopAdvertisement> list) {
        if (CollectionUtils.isEmpty(list)) {
            return false;
        } else {
            bannerView.setBanners(list, "-1");
            return true;
        }
    }

    public void pause() {
        bannerView.stopAutoScroll();
    }

    public void resume() {
        bannerView.startAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records exposure of the whole layout each time it is attached.
        EntryStatsHelper.exposeView(this);
    }
}

/*
 * Wraps a HomeBannerView in a rounded, margined card that serves as a Magex page cell.
 * Construction inflates the layout, binds and injects fields, sizes the card from the screen width
 * and the banner's aspect ratio, and routes banner track events to ShopBiz. Each bind parses the
 * cell's "items" into BannerItems and hides the card when there are none. Otherwise it stores them
 * in the HomeBannerManager singleton and redraws from there. While the view is attached, page
 * appear and disappear messages from the DataCenter captured in cellInited trigger the carousel's
 * start and stop calls.
 */
package me.ele.shopping.ui.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.component.magex.CellContext;
import me.ele.component.magex.MagexCellView;
import me.ele.homepage.utils.HomepageUtils;
import me.ele.shopping.R;
import me.ele.shopping.ads.homebanner.HomeBannerManager;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.legomodel.LegoModel;
import me.ele.shopping.biz.model.BannerItem;
import me.ele.shopping.ui.home.cell.HomeBannerView;

public class HomeBannerLayout extends CardView implements MagexCellView, AutoScrollable {
    /**
     * Horizontal margin in pixels; WIDTH is the screen width minus both margins, and HEIGHT is a
     * quarter of that.
     */
    public static final int MARGIN = DensityUtils.dp2px(12.0f);
    public static final int WIDTH = (DensityUtils.getScreenWidth() - (MARGIN * 2));
    public static final int HEIGHT = WIDTH / 4;
    /**
     * Set by cellInited and null until then; onAttachedToWindow registers nothing while it is
     * null.
     */
    private DataCenter mDataCenter;
    /**
     * Registered on attach and removed on detach; each attach replaces it with a new instance.
     */
    private MessageCallback mCallback;

    @BindView(R.id.banner_view)
    public HomeBannerView bannerView;

    @Inject
    public ShopBiz shopBiz;

    @SuppressWarnings("UnusedDeclaration")
    public HomeBannerLayout(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public HomeBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("UnusedDeclaration")
    public HomeBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public static boolean canShow(LegoModel legoModel) {
        return legoModel.isItemsNotEmpty();
    }

    private void initView() {
        inflate(getContext(), R.layout.list_item_banner, this);

        // bind must follow inflate so that banner_view exists in this hierarchy; inject fills
        // shopBiz, which the track listener below relies on.
        ViewInjector.bind(this);
        ViewInjector.inject(this);

        // Height is the card width divided by the banner aspect ratio: a 1080 px screen with 36 px
        // margins gives 1008 px, and a ratio of 4 gives 252 px.
        setupLayout((int) ((DensityUtils.getScreenWidth() - MARGIN * 2) / bannerView.getAspectRatio()));

        setRadius(DensityUtils.dp2px(8f));
        setCardElevation(0f);

        bannerView.setOnBannerTrackListener(new BannerView.OnBannerTrackListener() {
            @Override
            public void onBannerTrack(@Nullable BannerItem.TrackInfo item, int type) {
                // Banners without track info send nothing.
                if (item != null) {
                    shopBiz.track(item, type, new BizCallback<Void>());
                }
            }
        });

        // With this flag set, HomeBannerView's start and stop overrides return at once, so
        // startAutoScroll and stopAutoScroll in this class do not reach BannerView.
        bannerView.setDisallowAutoScroll(true);
    }

    public void setupLayout(int height) {
        // Replaces whatever layout params the parent assigned; the 8 dp bottom margin separates
        // the card from the next cell.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(MARGIN, 0, MARGIN, DensityUtils.dp2px(8f));
        setLayoutParams(layoutParams);
    }

    public void update() {
        // Reads back from the shared singleton, so it shows whatever banners were last stored
        // there.
        bannerView.updateBanner(HomeBannerManager.getInstance().getBanners(), "-1");
    }

    @Override
    public void stopAutoScroll() {
        bannerView.stopAutoScroll();
    }

    @Override
    public void startAutoScroll() {
        bannerView.startAutoScroll();
    }

    @Override
    public void cellInited(JSONObject cellItem, CellContext cellContext) {
        mDataCenter = cellContext.getDataCenter();
    }

    @Override
    public void postBindView(JSONObject cellItem) {
        List<BannerItem> bannerItems = HomepageUtils.parseList(cellItem.getJSONArray("items"), new TypeToken<List<BannerItem>>() {
        });
        // A missing or empty items array hides the card and skips storing, so the manager keeps
        // any banners it held before.
        if (bannerItems == null || bannerItems.isEmpty()) {
            stopAutoScroll();
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        HomeBannerManager.getInstance().setBanners(bannerItems);
        update();
    }

    @Override
    public void postUnBindView(JSONObject cellItem) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Relies on cellInited having run before attach; otherwise this view gets no page events.
        if (mDataCenter != null) {
            mCallback = new MessageCallback() {
                @Override
                public Object onCalled(final String key, final Object oldValue) {
                    if ("event_page_appear".equals(key)) {
                        startAutoScroll();
                    } else if ("event_page_disappear".equals(key)) {
                        stopAutoScroll();
                    }
                    return null;
                }
            };
            mDataCenter.registerCallback("event_page_appear", mCallback);
            mDataCenter.registerCallback("event_page_disappear", mCallback);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both must be set; if either is null, nothing is unregistered.
        if (mDataCenter != null && mCallback != null) {
            mDataCenter.unregisterCallback("event_page_appear", mCallback);
            mDataCenter.unregisterCallback("event_page_disappear", mCallback);
        }
    }

}

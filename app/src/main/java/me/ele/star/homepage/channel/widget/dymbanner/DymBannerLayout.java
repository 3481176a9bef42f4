/*
 * Wraps the banner carousel and its page indicator in one view that callers configure. initView
 * inflates the layout, finds the DymBannerView and BannerIndexLayout, and registers the indicator
 * with the carousel, so indicator updates come from that view. setData chooses whether the
 * indicator is visible and hands the list to the carousel. The autoplay, statistics, destroy and
 * getBanners methods forward to the carousel unchanged. setPaddingTop adjusts spacing depending on
 * whether a barrage view is shown above.
 */
package me.ele.star.homepage.channel.widget.dymbanner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class DymBannerLayout extends RelativeLayout {
    public View mRootView;
    public RelativeLayout mBannerMainLayout;
    public View mTopBg;
    public RelativeLayout mIndexRelativeLayout;
    public BannerIndexLayout mIndexLayout;
    public DymBannerView mBanner;

    public Context mContext;

    public DymBannerLayout(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public DymBannerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public DymBannerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {

        mRootView = inflate(mContext, R.layout.starhomepage_channel_banner_layout, this);

        mBannerMainLayout = (RelativeLayout) mRootView.findViewById(R.id.starhomepage_channel_banner);
        mTopBg = mRootView.findViewById(R.id.starhomepage_channel_banner_top_bg);
        // Nothing here assigns this field, so setCommonIndexVisibility only has an effect if a
        // caller assigns it later.
        mIndexRelativeLayout = null;

        mBanner = (DymBannerView) mRootView.findViewById(R.id.banner);
        mIndexLayout = (BannerIndexLayout) mRootView.findViewById(R.id.index);
        // Must run after both views are found; a missing id would make this call throw.
        mBanner.registerIndexLayout(mIndexLayout);
    }


    /**
     * With a barrage view, top padding is 0 and the top background is pushed down 50dp; without
     * one, padding is 10dp and the margin is 0.
     */
    public void setPaddingTop(boolean isShowBarrageView) {
        if (mContext == null || mBannerMainLayout == null) {
            return;
        }
        final int MARIN_BOTTOM = Utils.dip2px(mContext, 10);
        mBannerMainLayout.setPadding(0, isShowBarrageView ? 0 : MARIN_BOTTOM, 0, 0);
        if (mTopBg != null) {
            // This cast requires the top background's parent in the inflated layout to be a
            // FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopBg.getLayoutParams();
            final int TOP_MARIN_OFFSET = isShowBarrageView ? Utils.dip2px(mContext, 50) : 0;
            // Layout params are reassigned only when the margin changes, so repeated calls with
            // the same flag request no extra layout pass.
            if (params != null && TOP_MARIN_OFFSET != params.topMargin) {
                params.topMargin = TOP_MARIN_OFFSET;
                mTopBg.setLayoutParams(params);
            }
        }
    }

    /**
     * Precondition: models must be non-null, since size() is called first. A single banner hides
     * the indicator with INVISIBLE, which keeps its space so the layout height does not change.
     */
    public void setData(List<HomeModel.Result.DymBanner> models) {
        if (models.size() == 1) {
            mIndexLayout.setVisibility(View.INVISIBLE);
        } else {
            mIndexLayout.setVisibility(View.VISIBLE);
        }
        mBanner.setData(models);
    }

    public List<HomeModel.Result.DymBanner> getBanners() {
        return mBanner.getBanners();
    }

    public void destroy() {
        mBanner.destroy();
    }

    public void stopAutoPlay() {
        mBanner.stopAutoPlay();

    }

    public void startAutoPlay() {
        mBanner.startAutoPlay();
    }

    public void setStatType(int type) {
        mBanner.setStatType(type);
    }

    public void addStatHome() {
        mBanner.addStatHome();
    }

    public void addStatShopList() {
        mBanner.addStatShopList();
    }

    /**
     * Does nothing while the field is null.
     */
    public void setCommonIndexVisibility(int Visibility) {
        if (null != mIndexRelativeLayout) {
            mIndexRelativeLayout.setVisibility(Visibility);
        }
    }
}

/*
 * Builds and fills the header of a search result list: a brand-store block (shop summary, optional
 * poster, a scrolling row of dish cards and a fixed row of category cards) above a filter bar and
 * tag area. Every constructor inflates one layout into this view and caches its children, so each
 * field is ready before any other method runs. The caller then either passes a brand-shop model to
 * setData, which shows the block and rebuilds its dynamic rows, or calls hideView to collapse it.
 * The filter and tag views are only handed out through the getters for the caller to drive.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.base.image.EleImageView;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.homenavi.SensorSlidingHorizontalScrollView;
import me.ele.star.common.waimaihostutils.utils.HDUtil;
import me.ele.star.common.waimaihostutils.utils.TypeUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.homeheader.widget.HomeFilterBar;
import me.ele.star.homepage.model.SearchModel.SearchResultListModel;

public class SearchResultHeaderView extends LinearLayout {

    /**
     * Filter bar and tag container from the lower part of the layout; this class never fills them
     * itself.
     */
    public HomeFilterBar mSearchFilterView;
    public SearchTagHeader mSearchTagHeader;

    public TextView mBrandStoreShopEvaluate, mBrandStoreShopName, mBrandStoreShopTranTime, mBrandStoreShopRest, mBrandStoreShopStatement;
    public EleImageView mBrandStoreShopIcon, mBrandStoreShopPoster;
    public ImageView mBrandStoreShopRightArrow;
    public RelativeLayout mBrandStoreShopLayout, mSearchLayout;
    public LinearLayout mBrandStoreShopClassifyRecommendLayout, mBrandStoreShopMainLayout;
    public SensorSlidingHorizontalScrollView mBrandStoreShopRecommendLayout;
    public FrameLayout mSearchFrameLayout;

    /**
     * Kept from the constructor and used for image URLs, dp conversion, creating child views and
     * opening links.
     */
    public Context mContext;

    public SearchResultHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SearchResultHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchResultHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with this view as the parent, so the layout's root children are attached here and
     * each lookup below resolves inside that tree.
     */
    private void init(Context context) {
        mContext = context;
        View view = inflate(getContext(), R.layout.starhomepage_search_fragment_header, this);
        mBrandStoreShopMainLayout = (LinearLayout) view.findViewById(R.id.brand_store_shop_main_layout);
        mBrandStoreShopLayout = (RelativeLayout) view.findViewById(R.id.brand_store_shop_layout);
        mBrandStoreShopIcon = (EleImageView) view.findViewById(R.id.brand_store_shop_icon);
        mBrandStoreShopName = (TextView) view.findViewById(R.id.brand_store_shop_name);
        mBrandStoreShopStatement = (TextView) view.findViewById(R.id.brand_store_shop_statement);
        mBrandStoreShopEvaluate = (TextView) view.findViewById(R.id.brand_store_shop_evaluate);
        mBrandStoreShopTranTime = (TextView) view.findViewById(R.id.brand_store_shop_tran_time);
        mBrandStoreShopRightArrow = (ImageView) view.findViewById(R.id.brand_store_shop_right_arrow);
        mBrandStoreShopRest = (TextView) view.findViewById(R.id.brand_store_shop_rest);
        mBrandStoreShopPoster = (EleImageView) view.findViewById(R.id.brand_store_shop_poster_view);
        mBrandStoreShopRecommendLayout = (SensorSlidingHorizontalScrollView) view.findViewById(R.id.brand_store_shop_recommend_layout);
        mBrandStoreShopClassifyRecommendLayout = (LinearLayout) view.findViewById(R.id.brand_store_shop_classify_recommend_layout);

        mSearchFrameLayout = (FrameLayout) view.findViewById(R.id.search_filter_tag_frame_layout);
        mSearchLayout = (RelativeLayout) view.findViewById(R.id.search_filter_tag_layout);
        mSearchFilterView = (HomeFilterBar) view.findViewById(R.id.search_filter_view);
        mSearchTagHeader = (SearchTagHeader) view.findViewById(R.id.tag_container);
    }

    /**
     * A null model returns at once and leaves visibility untouched. For text and image fields an
     * empty value skips the update. Status, rating, delivery time, poster and the two card rows
     * are instead set to a shown or hidden state on every call.
     */
    public void setData(final SearchResultListModel.BrandShopInfo shopInfo) {
        if (null == shopInfo) {
            return;
        }
        // Undoes an earlier hideView, so the block reappears whenever a non-null model arrives.
        mBrandStoreShopMainLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(shopInfo.getJump_url())) {
            mBrandStoreShopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures shopInfo, so a tap reads the URL from the model given
                    // to this call.
                    WebRouter.openUrl(shopInfo.getJump_url(), mContext);
                }
            });
        }

        if (!TextUtils.isEmpty(shopInfo.getLogo_url())) {
            // The logo URL is passed through HDUtil first, and the icon is updated only if that
            // yields a non-null URL.
            String imgUrl = HDUtil.getShopThumbUrl(mContext, shopInfo.getLogo_url());
            if (null != imgUrl) {
                mBrandStoreShopIcon.setImageUrl(imgUrl);
            }
        }
        if (!TextUtils.isEmpty(shopInfo.getShop_name())) {
            mBrandStoreShopName.setText(shopInfo.getShop_name());
        }
        if (!TextUtils.isEmpty(shopInfo.getOffical_brand_name())) {
            mBrandStoreShopStatement.setText(shopInfo.getOffical_brand_name());
        }
        if (!TextUtils.isEmpty(shopInfo.getBussiness_status())) {
            // The rest label is shown only when the parsed status is exactly 1 or 4; any other
            // value, or an empty status, hides it.
            int ivt = TypeUtil.parseInt(shopInfo.getBussiness_status());
            if (ivt == 1 || ivt == 4) {
                mBrandStoreShopRest.setVisibility(VISIBLE);
            } else {
                mBrandStoreShopRest.setVisibility(GONE);
            }
        } else {
            mBrandStoreShopRest.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(shopInfo.getAverage_score())) {
            mBrandStoreShopEvaluate.setVisibility(VISIBLE);
            // The score is shown after a fixed label with one space between them, and the label is
            // hidden when no score is given.
            mBrandStoreShopEvaluate.setText("评价 " + shopInfo.getAverage_score());
        } else {
            mBrandStoreShopEvaluate.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(shopInfo.getDelivery_time())) {
            mBrandStoreShopTranTime.setText("蜂鸟专送约" + shopInfo.getDelivery_time() + "分钟");
        } else {
            // When no delivery time is supplied, a fixed text with 30 minutes is shown instead.
            mBrandStoreShopTranTime.setText("蜂鸟专送约30分钟");
        }
        if (null != shopInfo.getPoster()) {
            mBrandStoreShopPoster.setVisibility(VISIBLE);
            mBrandStoreShopPoster.setImageUrl(shopInfo.getPoster().getBanner_icon());
            mBrandStoreShopPoster.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The poster's jump URL is read at tap time and an empty one makes the tap do
                    // nothing.
                    String url = shopInfo.getPoster().getJump_url();
                    if (!TextUtils.isEmpty(url)) {
                        WebRouter.openUrl(url, mContext);
                    }
                }
            });
        } else {
            mBrandStoreShopPoster.setVisibility(GONE);
        }

        // The dish row is shown only with at least three entries; with fewer, or a null list, the
        // whole row is hidden.
        if (null != shopInfo.getSingle_dish() && 3 <= shopInfo.getSingle_dish().size()) {
            mBrandStoreShopRecommendLayout.setVisibility(VISIBLE);

            final LinearLayout containerView = (LinearLayout) mBrandStoreShopRecommendLayout.getContainer();
            // Clearing the scroll view's inner container first keeps repeated setData calls from
            // stacking old dish cards.
            containerView.removeAllViews();
            containerView.setOrientation(LinearLayout.HORIZONTAL);
            containerView.setHorizontalScrollBarEnabled(false);
            // At most eight dishes are drawn: a list of 12 gives cards for indexes 0 to 7.
            final int showUpLimit = Math.min(shopInfo.getSingle_dish().size(), 8);
            for (int i = 0; i < showUpLimit; i++) {
                SearchResultListModel.SingleDish singleDish = shopInfo.getSingle_dish().get(i);
                if (null != singleDish) {
                    final BrandStoreSingleRecommendLayout singleRecommendLayout = new BrandStoreSingleRecommendLayout(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Margins are picked by index: the first card gets 15dp on the left and 9.5dp
                    // on the right, the last gets 15dp on the right, and the rest get 9.5dp on the
                    // right. With three dishes that gives 15|card|9.5, card|9.5, card|15.
                    if (0 == i) {
                        layoutParams.setMargins(Utils.dip2px(mContext, 15f), 0, Utils.dip2px(mContext, 9.5f), 0);
                    } else if (i == showUpLimit - 1) {
                        layoutParams.setMargins(0, 0, Utils.dip2px(mContext, 15f), 0);
                    } else {
                        layoutParams.setMargins(0, 0, Utils.dip2px(mContext, 9.5f), 0);
                    }
                    containerView.addView(singleRecommendLayout, layoutParams);

                    // The card is attached to the row before its data is set.
                    singleRecommendLayout.setData(singleDish);
                }
            }

        } else {
            mBrandStoreShopRecommendLayout.setVisibility(GONE);
        }

        // Cleared before the size check so an earlier call's category cards never linger, whether
        // the row is rebuilt or hidden.
        mBrandStoreShopClassifyRecommendLayout.removeAllViews();
        // At least four categories are needed, and the limit below is then always exactly four, so
        // any extra entries are ignored.
        if (null != shopInfo.getCategorys() && 4 <= shopInfo.getCategorys().size()) {
            mBrandStoreShopClassifyRecommendLayout.setVisibility(VISIBLE);
            final int showUpLimit = Math.min(shopInfo.getCategorys().size(), 4);
            for (int i = 0; i < showUpLimit; i++) {
                SearchResultListModel.Categorys category = shopInfo.getCategorys().get(i);
                if (null != category) {
                    BrandStoreClassifyRecommendLayout classifyRecommendLayout = new BrandStoreClassifyRecommendLayout(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mBrandStoreShopClassifyRecommendLayout.addView(classifyRecommendLayout, layoutParams);

                    classifyRecommendLayout.setData(category);

                    // A zero-width spacer with weight 1 goes after every card but the last. Four
                    // wrap-content cards get three spacers that split the leftover width equally,
                    // pinning the outer cards to the edges.
                    if (i < showUpLimit - 1) {
                        View blankView = new View(mContext);
                        LinearLayout.LayoutParams blankViewLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                        mBrandStoreShopClassifyRecommendLayout.addView(blankView, blankViewLayoutParams);
                    }
                }
            }
        } else {
            mBrandStoreShopClassifyRecommendLayout.setVisibility(GONE);
        }

    }

    /**
     * Hides only the brand-store block; the filter bar and tag area below it stay visible.
     */
    public void hideView() {
        mBrandStoreShopMainLayout.setVisibility(GONE);
    }


    public FrameLayout getmSearchFrameLayout() {
        return mSearchFrameLayout;
    }

    public RelativeLayout getmSearchLayout() {
        return mSearchLayout;
    }

    public HomeFilterBar getmSearchFilterView() {
        return mSearchFilterView;
    }

    public SearchTagHeader getmSearchTagHeader() {
        return mSearchTagHeader;
    }
}

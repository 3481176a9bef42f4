/*
 * Renders the header card for a brand's delivery shops in search results. The card shows the first
 * shop's name, logo, sales, fee, time, distance and delivery button, plus a more row when the
 * brand has several shops. update copies tracking fields from the model, fills the card from the
 * first BrandShop and turns the remaining shops into FoldingShop entries. Tapping the more row
 * opens a FoldingShopDialog with those entries, and tapping the card opens mUrl and records a
 * click. Both tap handlers read the state that update stores.
 */
package me.ele.search.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.component.widget.SpanTextView;
import me.ele.search.adapter.BrandRestaurantModel;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.components.DividerFrameLayout;
import me.ele.search.utils.SearchClickTracker;
import me.ele.search.utils.SearchContextHelper;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchShopType;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.search.views.hotwords.folding.FoldingShop;
import me.ele.search.views.hotwords.folding.FoldingShopDialog;

public class VirtualShopHeaderView extends LinearLayout implements View.OnClickListener {

    private static transient IpChange $ipChange;
    protected SearchDeliveryAssignLayout deliveryButton;
    protected TextView deliveryDistanceView;
    protected RelativeLayout deliveryMore;
    protected TextView deliveryTimeView;
    protected SpanTextView feeInfoView;
    protected EleImageView logoView;
    protected DeliveryTipsHeaderView mDeliveryTipsHeaderView;
    /**
     * Rebuilt from every shop after the first on each non-empty update, and it is the list the
     * dialog shows.
     */
    private List<FoldingShop> mFoldingShops = new ArrayList<>();
    private String mQuery;
    private String mRankId;
    /**
     * The target a card tap opens. It stays null until an update with at least one shop, and
     * onClick does nothing while it is empty.
     */
    private String mUrl;
    protected View maskReplaceLine;
    protected TextView moreVirtualShop;
    protected ImageView moreVirualShopArrow;
    protected TextView nameView;
    protected DividerFrameLayout rootView;
    protected TextView saleView;
    /**
     * The entry code from the model, reused by both the exposure and the click tracking calls.
     */
    private int searchEntryCoce;
    protected SearchRecommendTextLayout searchRecommendTextLayout;
    protected View suggSplitline;
    /**
     * Accumulates every shop passed to update, because addAll runs on each call with no clear.
     * Both tracking calls read entry 0 of this list.
     */
    private List<SearchResponse.BrandShop> mBrandShopList = new ArrayList<>();
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(108865747);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public VirtualShopHeaderView(Context context) {
        this(context, null);
    }

    public VirtualShopHeaderView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VirtualShopHeaderView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7651")) {
            ipChange.ipc$dispatch("7651", new Object[]{this});
            return;
        }
        inflate(getContext(), R.layout.sc_search_virtual_buy_for_me_header, this);
        this.mDeliveryTipsHeaderView = (DeliveryTipsHeaderView) findViewById(R.id.tips);
        this.rootView = (DividerFrameLayout) findViewById(R.id.root);
        this.logoView = (EleImageView) findViewById(R.id.logo);
        this.nameView = (TextView) findViewById(R.id.shop_name);
        this.saleView = (TextView) findViewById(R.id.sale);
        this.feeInfoView = (SpanTextView) findViewById(R.id.fee_info);
        this.deliveryTimeView = (TextView) findViewById(R.id.delivery_time);
        this.deliveryDistanceView = (TextView) findViewById(R.id.delivery_distance);
        this.searchRecommendTextLayout = (SearchRecommendTextLayout) findViewById(R.id.recommend_text);
        this.moreVirtualShop = (TextView) findViewById(R.id.more_virual_shop);
        this.deliveryMore = (RelativeLayout) findViewById(R.id.sc_delivery_assign_expand);
        // The more row gets its own listener, so a tap on it opens the folding dialog instead of
        // reaching the card's onClick.
        this.deliveryMore.setOnClickListener(new SingleClickListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1540768928);
            }

            @Override // me.ele.base.utils.SingleClickListener
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6857")) {
                    ipChange.ipc$dispatch("6857", new Object[]{this, view});
                    return;
                }
                VirtualShopHeaderView.this.onClickArrow(view);
            }
        });
        this.deliveryButton = (SearchDeliveryAssignLayout) findViewById(R.id.delivery);
        this.moreVirualShopArrow = (ImageView) findViewById(R.id.more_virual_shop_arrow);
        this.maskReplaceLine = findViewById(R.id.mask_replace_line);
        this.suggSplitline = findViewById(R.id.sugg_split_line);
        setOrientation(1);
        // A tap anywhere else on the card goes to onClick below.
        setOnClickListener(this);
    }

    public DeliveryTipsHeaderView getDeliveryTipsHeaderView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7637")) {
            return (DeliveryTipsHeaderView) ipChange.ipc$dispatch("7637", new Object[]{this});
        }
        return this.mDeliveryTipsHeaderView;
    }

    public void update(BrandRestaurantModel brandRestaurantModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7664")) {
            ipChange.ipc$dispatch("7664", new Object[]{this, brandRestaurantModel});
            return;
        }
        this.mRankId = brandRestaurantModel.getRankId();
        this.searchEntryCoce = brandRestaurantModel.getSearchEntryCode();
        this.mQuery = brandRestaurantModel.getQueryString();
        // With zero shops nothing below runs, so the views and tracking fields other than rank,
        // entry code and query keep their previous values.
        int shopCount = CollectionUtils.size(brandRestaurantModel.getBrandRestaurantResult().getBrandShopList());
        if (shopCount > 0) {
            this.mBrandShopList.addAll(brandRestaurantModel.getBrandRestaurantResult().getBrandShopList());
            SearchResponse.BrandShop brandShop = brandRestaurantModel.getBrandRestaurantResult().getBrandShopList().get(0);
            // The first shop's button jump URL is used when it is non-empty; otherwise the
            // result's link URL is used.
            if (!TextUtils.isEmpty(brandShop.getButtonJumpUrl())) {
                this.mUrl = brandShop.getButtonJumpUrl();
            } else {
                this.mUrl = brandRestaurantModel.getBrandRestaurantResult().getLinkUrl();
            }
            this.nameView.setText(brandShop.getShopName());
            // With three shops, the more text is formatted with a count of 2 and the first shop's
            // name. The more row is shown and the mask line is hidden.
            if (shopCount > 1) {
                this.moreVirtualShop.setText(getMoreText(getResources().getString(R.string.sc_delivery_assign_virtual_more, Integer.valueOf(shopCount - 1), brandShop.getShopName())));
                this.deliveryMore.setVisibility(0);
                this.maskReplaceLine.setVisibility(8);
            } else {
                this.deliveryMore.setVisibility(8);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.suggSplitline.getLayoutParams();
                // With a single shop, the mask line appears only when the shop has no title. The
                // split line's top margin is then 10dp, and 0dp otherwise.
                if (TextUtils.isEmpty(brandShop.getTitle())) {
                    this.maskReplaceLine.setVisibility(0);
                    layoutParams.topMargin = DensityUtils.dp2px(10.0f);
                } else {
                    this.maskReplaceLine.setVisibility(8);
                    layoutParams.topMargin = DensityUtils.dp2px(0.0f);
                }
                this.suggSplitline.setLayoutParams(layoutParams);
            }
            this.searchRecommendTextLayout.update(brandShop.getTitle());
            updateLogo(brandShop.getLogoUrl());
            updateDeliveryInfo(brandShop);
            // Passes the full list, because updateFoldingShops skips index 0 itself.
            updateFoldingShops(brandRestaurantModel.getBrandRestaurantResult().getBrandShopList());
            // Exposure reads entry 0 of mBrandShopList rather than brandShop. It sends code "0"
            // with the same label and shop type that onClick uses.
            SearchExposureTracker.trackExposure(this, "0", this.mBrandShopList.get(0).getShopId(), this.mBrandShopList.get(0).getTitle(), this.mBrandShopList.get(0).getDistance(), this.mQuery, SearchContextHelper.getInstance().getTrackInfo(this.mContext), this.mRankId, this.searchEntryCoce, 0, "\u81ea\u7136\u7ed3\u679c", SearchShopType.SPECIALSHOP);
        }
    }

    private void updateFoldingShops(List<SearchResponse.BrandShop> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7702")) {
            ipChange.ipc$dispatch("7702", new Object[]{this, list});
            return;
        }
        this.mFoldingShops.clear();
        // The loop starts at 1 because the first shop is already on the card, so three shops give
        // two FoldingShop entries.
        for (int i = 1; i < list.size(); i++) {
            SearchResponse.BrandShop brandShop = list.get(i);
            FoldingShop foldingShop = new FoldingShop();
            foldingShop.setId(brandShop.getShopId());
            foldingShop.setName(brandShop.getShopName());
            foldingShop.setRecommend(brandShop.getTitle());
            // Each entry takes mRankId, which update sets before calling this method.
            foldingShop.setRankid(this.mRankId);
            foldingShop.setScheme(brandShop.getButtonJumpUrl());
            foldingShop.setFee(brandShop.getDeliveryFee());
            foldingShop.setOrderLeadTime(brandShop.getDeliveryTime());
            this.mFoldingShops.add(foldingShop);
        }
    }

    public void onClickArrow(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7662")) {
            ipChange.ipc$dispatch("7662", new Object[]{this, view});
            return;
        }
        // The activity is found from the tapped view, and the arrow view is handed to the dialog
        // along with the query and the folding list.
        new FoldingShopDialog(ViewUtils.getActivity(view), this.mQuery, this.mFoldingShops, this.moreVirualShopArrow).show();
    }

    private CharSequence getMoreText(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7641")) {
            return (CharSequence) ipChange.ipc$dispatch("7641", new Object[]{this, str});
        }
        // The formatted resource must contain that character at index 2 or later, since setSpan
        // rejects a span that ends before it starts. Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // highlight from index 2 up to and including the first '\u5bb6' character
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.blue)), 2, str.indexOf(23478) + 1, 33);
        return spannableStringBuilder;
    }

    private void updateLogo(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7713")) {
            ipChange.ipc$dispatch("7713", new Object[]{this, str});
            return;
        }
        // The URL goes straight to EleImageView, with no size or placeholder set here.
        this.logoView.setImageUrl(str);
    }

    @SuppressLint({"SetTextI18n"})
    private void updateDeliveryInfo(SearchResponse.BrandShop brandShop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7692")) {
            ipChange.ipc$dispatch("7692", new Object[]{this, brandShop});
            return;
        }
        // Sales text is set only when the value is present, so an empty value leaves the earlier
        // text in place.
        if (!TextUtils.isEmpty(brandShop.getMonthTotal())) {
            this.saleView.setText("\u6708\u552e" + brandShop.getMonthTotal());
        }
        this.feeInfoView.setText(brandShop.getDeliveryFee());
        this.deliveryTimeView.setText(brandShop.getDeliveryTime());
        this.deliveryDistanceView.setText(brandShop.getDistance());
        if (!TextUtils.isEmpty(brandShop.getButtonText())) {
            String buttonText = brandShop.getButtonText();
            // Button labels longer than four characters are replaced by the default label: a
            // five-character text shows the resource string, while a four-character text is kept.
            if (buttonText.length() > 4) {
                buttonText = ResourceUtils.getString(R.string.sc_delivery_assign);
            }
            this.deliveryButton.setTitle(buttonText);
            return;
        }
        // An empty button text also gets the default label.
        this.deliveryButton.setTitle(ResourceUtils.getString(R.string.sc_delivery_assign));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7657")) {
            ipChange.ipc$dispatch("7657", new Object[]{this, view});
        } else if (StringUtils.isNotEmpty(this.mUrl)) {
            RouterUtils.open(getContext(), this.mUrl);
            // Mirrors the exposure call in update with code "0", reading the first stored shop and
            // passing null where the exposure passes the query.
            SearchClickTracker.trackClick(view, "0", this.mBrandShopList.get(0).getShopId(), this.mBrandShopList.get(0).getTitle(), this.mBrandShopList.get(0).getDistance(), null, this.mQuery, SearchContextHelper.getInstance().getTrackInfo(this.mContext), this.mRankId, this.searchEntryCoce, 0, "\u81ea\u7136\u7ed3\u679c", SearchShopType.SPECIALSHOP);
        }
    }
}

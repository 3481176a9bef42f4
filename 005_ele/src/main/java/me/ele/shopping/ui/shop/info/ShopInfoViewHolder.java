/*
 * Holds the RecyclerView holders for the sections of a shop information list; each subclass
 * inflates its own layout. The base class routes binding through bindData, so bindItem runs once
 * per holder, whatever item is passed later. Subclasses cast the item to the matching
 * ShopInfoAdapter type, fill their views and set click handlers that track an event and then open
 * a URL, dial a phone or go to login. The base constructor hands each holder to Injector.bind, and
 * ReportViewHolder also receives a UserService by injection.
 */
package me.ele.shopping.ui.shop.info;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.PhoneCaller;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.BookingScheme;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.Injector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.TextStyled;
import me.ele.shopping.ui.food.FoodItemDivider;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.shop.ShopPicsAdapter;

public abstract class ShopInfoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Number of columns the picture list width is split into; it is both the divisor for each
     * item's height and one more than the number of 2dp gaps.
     */
    private static final int ROW_COUNT = 4;

    /**
     * Set after the first bindItem call and never reset, so a holder keeps showing the first item
     * it was given.
     */
    private boolean bound;

    public ShopInfoViewHolder(View itemView) {
        super(itemView);

        // Runs inside super(...) of every subclass, so it happens before any subclass constructor
        // body, including ReportViewHolder's Injector.inject call.
        Injector.bind(this, itemView);
    }

    // Binds the item only the first time it is called.
    protected final void bindData(ShopInfoAdapter.ShopInfoItem info) {
        if (!bound) {
            bindItem(info);
            bound = true;
        }
    }

    /**
     * The item's concrete type must match the subclass; each implementation casts it and throws
     * ClassCastException on a mismatch.
     */
    protected abstract void bindItem(ShopInfoAdapter.ShopInfoItem info);

    static class DetailViewHolder extends ShopInfoViewHolder {

        /**
         * Kept as a field because the phone click listener reads the number from it at click time.
         */
        private ShopInfoAdapter.ShopDetailItem detailData;

        @BindView(R.id.edit_cmbinput)
        protected TextView addressText;

        @BindView(R.id.business_hour)
        protected TextView businessHourText;

        @BindView(R.id.phone_layout)
        protected LinearLayout phoneLayout;

        @BindView(R.id.phone)
        protected TextView phone;

        @BindView(R.id.category_name)
        protected TextView category;

        @BindView(R.id.total_weight_view)
        protected TextView shopName;

        public DetailViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_detail, parent, false));
        }

        @Override
        protected void bindItem(ShopInfoAdapter.ShopInfoItem info) {
            detailData = (ShopInfoAdapter.ShopDetailItem) info;

            addressText.setText(detailData.getAddress());
            businessHourText.setText(detailData.getBusinessHour());
            // The phone row is hidden when StringUtils2 reports the number empty, but its text and
            // listener are still set.
            phoneLayout.setVisibility(StringUtils2.isEmpty(detailData.getPhone()) ? View.GONE : View.VISIBLE);
            phone.setText(detailData.getPhone());
            // Dialing happens before tracking, and a tracking exception is printed without
            // affecting the call already started.
            phoneLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    PhoneCaller.call(view.getContext(), detailData.getPhone());
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            category.setText(detailData.getCategoryText());
            shopName.setText(detailData.getName());
        }
    }

    static class InformationViewHolder extends ShopInfoViewHolder {

        private ShopInfoAdapter.InformationItem informationData;

        @BindView(R.id.introduction)
        protected TextView introductionText;

        @BindView(R.id.list)
        protected RecyclerView listView;

        public InformationViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_information, parent, false));
        }

        @Override
        protected void bindItem(ShopInfoAdapter.ShopInfoItem info) {
            informationData = (ShopInfoAdapter.InformationItem) info;

            introductionText.setText(informationData.getDescriptionText());
            bindListView(informationData);
        }

        private void bindListView(ShopInfoAdapter.InformationItem info) {
            // The horizontal picture list is set up only when hasMedia returns false; otherwise it
            // is hidden and none of the setup below runs.
            if (info.hasMedia()) {
                listView.setVisibility(View.GONE);
            } else {
                // The usable width is the screen width minus the list padding minus three 2dp
                // gaps. For example, a 1080px screen with 30px padding on each side and 2dp equal
                // to 6px gives 1080 - 60 - 18 = 1002, so itemHeight is 1002 / 4 = 250 after
                // integer division.
                final int width = DisplayUtils.getScreenWidth() - listView.getPaddingLeft() - listView.getPaddingRight()
                        - DisplayUtils.dp2px(2.0F) * (ROW_COUNT - 1);
                final int itemHeight = width / ROW_COUNT;
                listView.setMinimumHeight(itemHeight);
                FoodItemDivider divider = new FoodItemDivider(itemView.getContext(), R.drawable.sp_shop_image_divider);
                // addItemDecoration adds another divider on each call; this runs once per holder
                // only because bindData guards bindItem.
                listView.addItemDecoration(divider);
                ShopPicsAdapter picsAdapter = new ShopPicsAdapter(info.getAlbums(), info.getVideos(), itemHeight,
                        info.getId());
                listView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                        false));
                // Nested scrolling is turned off, so this horizontal list takes no part in nested
                // scrolling with its parent.
                listView.setNestedScrollingEnabled(false);
                listView.setAdapter(picsAdapter);
            }
        }
    }

    static class StoryViewHolder extends ShopInfoViewHolder {

        @BindView(R.id.pic)
        AppDraweeView vPic;

        @BindView(R.id.title)
        SpanTextView vTitle;

        @BindView(R.id.content)
        TextView vContent;

        private ShopInfoAdapter.StoryItem storyData;

        StoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_story, parent, false));
        }

        @Override
        protected void bindItem(ShopInfoAdapter.ShopInfoItem info) {
            storyData = (ShopInfoAdapter.StoryItem) info;

            // A placeholder span 8dp wide, used on both sides of the separator bar to space it
            // from the label and the author.
            SpanTextView.Span style = SpanTextView.newSpan().placeholder(true).width(DisplayUtils.dp2px(8.0F));

            // reset clears the title, which is then rebuilt from a fixed label, a gap, a bar in
            // color_6, a gap, and the author styled like the label; commit applies it.
            vTitle.reset().addSpan(SpanTextView.newSpan("品牌故事").textSize(15).textStyle(1).textColor(ResourceUtils.getColor(R.color.color_3))).addSpan(style)
                    .addSpan(SpanTextView.newSpan("|").textSize(16).textColor(ResourceUtils.getColor(R.color.color_6))).addSpan(style)
                    .addSpan(SpanTextView.newSpan(storyData.getAuthor()).textSize(15).textStyle(1).textColor(ResourceUtils.getColor(R.color.color_3))).commit();

            vContent.setText(storyData.getDate());

            // The picture spans the screen minus the info padding on both sides, and its height
            // follows from the fixed aspect ratio: a 1000px width gives (int) (1000 / 1.7680413) =
            // 565.
            int width = DisplayUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_info_padding) * 2;
            int height = (int) (width / getAspectRatio());
            vPic.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            // The image URL comes from getBody and is resized to the same pixel size as the layout
            // params set just above.
            vPic.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(ImageUrlBuilder.of(storyData.getBody()).resize(width, height).build()).build());

            // The whole item is clickable. The listener tracks an event, opens getHeadline through
            // UrlRouter3, and only then reports the click.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    TrackUtils.track(itemView, 103510);
                    UrlRouter3.open(view.getContext(), storyData.getHeadline());
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // This event is sent on bind, which bindData limits to once per holder.
            TrackUtils.track(itemView, 103511);
        }

        /**
         * Width-to-height ratio used to derive the picture height from its width.
         */
        private float getAspectRatio() {
            return 1.7680413F;
        }

    }

    static class QualificationViewHolder extends ShopInfoViewHolder {
        @BindView(R.id.safety_description)
        protected TextView vSafetyDescription;
        /**
         * Both fields are filled in bindItem and read by onClick, so a click before binding passes
         * null values.
         */
        private String url;
        private String restaurantId;

        public QualificationViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_qualification, parent, false));
        }

        @Override
        protected void bindItem(ShopInfoAdapter.ShopInfoItem info) {
            ShopInfoAdapter.QualificationItem qualificationItem = (ShopInfoAdapter.QualificationItem) info;
            Shop2.Qualification qualification = qualificationItem.qualification;
            // The value tracked as restaurant_id is taken from the item's getTitle.
            restaurantId = qualificationItem.getTitle();
            url = qualification.getLink();
            String safetyDescription = qualification.getSafetyDescription();
            // Any description that StringUtils2.isNotEmpty rejects is shown as an empty string.
            vSafetyDescription.setText(!StringUtils2.isNotEmpty(safetyDescription) ? "" : safetyDescription);
        }

        @OnClick(R.id.root)
        public void onClick(View v) {
            // The tap is tracked with the stored id before the web route opens the stored link.
            TrackUtils.track(v, 1533, "restaurant_id", restaurantId);
            UrlRouter.from(v.getContext(), "eleme://web")
                    .param("url", url)
                    .navigate();
        }
    }

    static class PromotionViewHolder extends ShopInfoViewHolder {

        @BindView(R.id.promotion_group)
        protected LinearLayout promotionGroup;

        public PromotionViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_promotion, parent, false));
        }

        @Override
        protected void bindItem(ShopInfoAdapter.ShopInfoItem info) {
            ShopInfoAdapter.PromotionItem promotionItem = (ShopInfoAdapter.PromotionItem) info;

            // One ShopItemPromotionView is appended for each pair, using only the pair's first
            // element cast to TextStyled. The group is never cleared here, so the single-bind
            // guard keeps entries from being added twice.
            for (Pair promotion : promotionItem.getPromotions()) {
                ShopItemPromotionView promotionView = new ShopItemPromotionView(itemView.getContext());
                promotionView.setPromotion((TextStyled) promotion.first);
                promotionGroup.addView(promotionView);
            }
        }
    }

    static class YoucaiViewHolder extends ShopInfoViewHolder {

        private ShopInfoAdapter.YoucaiItem youcaiData;

        // Exposure is tracked only on the first bind.
        private boolean tracked = true;

        @BindView(R.id.last_supply_time)
        protected TextView lastSupplyTimeText;

        public YoucaiViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_youcai, parent, false));
        }

        @Override
        protected void bindItem(ShopInfoAdapter.ShopInfoItem info) {
            youcaiData = (ShopInfoAdapter.YoucaiItem) info;

            // getTitle is passed as the only format argument of the last-supply-time string.
            lastSupplyTimeText.setText(ResourceUtils.getString(R.string.sp_youcai_last_supply_time,
                    new Object[]{youcaiData.getTitle()}));

            // bindData already limits this method to one run per holder; the flag also covers a
            // direct call to bindItem.
            if (tracked) {
                TrackUtils.track(itemView, 2636, "restaurant_id", youcaiData.getDetail());
                tracked = false;
            }
        }

        @OnClick(R.id.youcai_title)
        protected void onYouCaiTitleClick() {
            // Opens getSubtitle through the web route and then tracks the click with getDetail as
            // restaurant_id; youcaiData must have been set by bindItem first.
            UrlRouter.from(itemView.getContext(), "eleme://web").param("url", youcaiData.getSubtitle()).navigate();

            TrackUtils.track(itemView, 2637, "restaurant_id", youcaiData.getDetail());
        }
    }

    public static class ReportViewHolder extends ShopInfoViewHolder {

        private ShopInfoAdapter.ReportItem reportData;

        @Inject
        UserService userManager;

        public ReportViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_report, parent, false));
            // userManager is set here in the constructor, so it is present before any click can
            // reach onReportOrSuggestClick.
            Injector.inject(this);
        }

        @Override
        protected void bindItem(ShopInfoAdapter.ShopInfoItem info) {
            // This only stores the item, since the holder has no bound views to fill; the shop id
            // is read when the button is tapped.
            reportData = (ShopInfoAdapter.ReportItem) info;
        }

        @OnClick(R.id.button)
        protected void onReportOrSuggestClick() {
            // The tap is tracked before the login check, so it is counted for users who are not
            // logged in as well.
            TrackUtils.track(itemView, 101904, "restaurant_id", reportData.getShopId());
            // Logged-in users go to the complaint-or-advice scheme with their user id and the shop
            // id as arguments; everyone else is sent to the login route.
            if (userManager.isLogin()) {
                BookingScheme.COMPLAINT_OR_ADVICE.schemeBuilder(
                        itemView.getContext(), new Object[]{userManager.getUserId(), reportData.getShopId()}).navigate();
            } else {
                UrlRouter.from(itemView.getContext(), "eleme://login").navigate();
            }
        }
    }
}

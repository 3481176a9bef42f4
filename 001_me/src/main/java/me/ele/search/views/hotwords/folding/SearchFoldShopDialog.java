/*
 * Shows a bottom-anchored dialog listing shops with REST status that were folded out of a keyword
 * search, fetched page by page from the search gateway. The constructor sets up the window and
 * list, then starts the first load; each gateway response appends to the shared shops list,
 * refreshes ShopAdapter, resizes the root layout and moves the window. A scroll listener, together
 * with the loadingMore, lastPageReached and nextPage fields, decides when the next page is
 * requested. ShopAdapter binds each entry through ShopViewHolder. dismiss waits for a short
 * animator to end before it really closes the dialog.
 */
package me.ele.search.views.hotwords.folding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.ResponseCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.network.GatewayClient;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchShopStatus;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.PriceUtil;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.SearchShopUtils;
import me.ele.search.utils.SearchStatusHelper;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.MaskLinearLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchShopLogoView;
import me.ele.search.views.SearchShopNameView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.search.xsearch.SearchDataSource;
import me.ele.search.xsearch.widgets.view.MyConstraintLayout;
import me.ele.service.address.AddressService;
import me.ele.service.shopping.cart.CartManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *  Dialog 的概念：显示在界面前面，需要用户响应才能继续操作的信息框
 *  Dialog 的相关继承关系：Window 一个顶级窗口外观及行为的绘制接口（抽象类），PhoneWindow（最终具体实现）,Dialog（生成 PhoneWindow）
 *  两者关系为：Dialog 定义在上层，生成 PhoneWindow 实例，调用 PhoneWindow 相关方法展示弹框
 *            Dialog 如果需要监听手势 (onTouchEvent) , Dialog 需要把事件转发给 PhoneWindow 的 DecorView
 */
public class SearchFoldShopDialog extends Dialog implements DialogInterface.OnShowListener {
    /**
     * Length in milliseconds of both the enter animator in onShow and the exit animator in
     * dismiss.
     */
    private static final int ANIMATION_DURATION_MS = 200;

    protected RelativeLayout rootLayout; // dialog holder


    /**
     * Set when a scroll-triggered load starts and cleared in both gateway callbacks, so only one
     * scroll-triggered request is in flight at a time.
     */
    private boolean loadingMore = false;
    private final View footerView;
    /**
     * Index just past the last visible row, including the footer row, as reported by the latest
     * onScroll; it is compared with totalItemCount to detect the bottom of the list.
     */
    private int lastVisibleIndex;
    private int totalItemCount;
    /**
     * Page number from the last response's pageInfo; -1 means no page has arrived yet, so the
     * first request sends no page parameter.
     */
    private int nextPage = -1;
    /**
     * Taken from pageInfo.finished; once true, scrolling to the bottom no longer requests more
     * shops.
     */
    private boolean lastPageReached = false;

    /**
     * Backing data for ShopAdapter; it only grows, because each successful response appends its
     * REST shops to it.
     */
    private final List<ShopWithFoods> shops = new ArrayList<>();

    protected ListView listView;

    private ShopAdapter shopAdapter;
    protected ImageView closeButton;

    protected LinearLayout loadingLayout;

    protected RelativeLayout errorLayout;

    protected Button retryButton;

    /**
     * Kept for loadShops, which casts it to XSearchActivity to find the current result page, so
     * the dialog must be built with that activity.
     */
    private final Context context;

    @SuppressLint("InflateParams")
    public SearchFoldShopDialog(Context mContext) {
        // The order below matters: the views must be found before initWindow, which attaches the
        // adapter and sizes rootLayout. loadShops is called here, but its results arrive later
        // through a callback.
        super(mContext);

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.sc_fold_shop_layout, null, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        listView = (ListView) rootView.findViewById(R.id.sc_folder_listview);
        closeButton = (ImageView) rootView.findViewById(R.id.sc_folder_btn);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.sc_folder_loading_layout);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.sc_folder_error_layout);
        retryButton = (Button) rootView.findViewById(R.id.sc_folder_error_retry);
        context = mContext;
        initWindow();
        setOnShowListener(this);
        loadShops();
        // The footer is a loading row at the end of the list. It stays hidden except while a
        // scroll-triggered page is loading, and both gateway callbacks hide it again.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.sc_fold_shop_loading_layout, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads the next page only when the list has come to rest with its last row,
                // footer included, on screen, and the server has not reported the last page. For
                // example, firstVisibleItem 5 plus visibleItemCount 4 gives 9, which equals
                // totalItemCount 9, so a request starts.
                if (lastVisibleIndex == totalItemCount && scrollState == SCROLL_STATE_IDLE && !lastPageReached){
                    if (!loadingMore) {
                        loadingMore = true;
                        footerView.setVisibility(View.VISIBLE);
                        loadShops();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only records positions here; the load decision waits for onScrollStateChanged to
                // see SCROLL_STATE_IDLE, so a fling does not start a request on every frame.
                SearchFoldShopDialog.this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
                SearchFoldShopDialog.this.totalItemCount = totalItemCount;
            }
        });
    }

    private void initWindow() {
        // Sets the content view before the window attributes are changed and creates the single
        // adapter instance, which reads the shared shops list.
        setContentView(rootLayout); // set root View

        shopAdapter = new ShopAdapter();
        listView.setAdapter(shopAdapter);
        listView.setVerticalScrollBarEnabled(false);

        // Enlarges the close icon's touch area by 30 (units as used by ViewUtils2) so the small
        // icon is easier to tap.
        ViewUtils2.expandTouchArea(closeButton, 30);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through DialogUtils instead of calling dismiss directly; the overridden
                // dismiss below still plays its exit animator.
                DialogUtils.dismissSafely(SearchFoldShopDialog.this);
            }
        });

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();

            // Dims the activity behind the dialog; the background is set to transparent below so
            // only the rounded root layout shows.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 使设定透明度生效
            // Starts with a 173 dp panel: y is set to screen height minus 173 dp, and rootLayout
            // gets the same height further down. The success callback later recomputes both from
            // the number of shops.
            int topMargin = ScreenUtils.dp2px(173.0f);
            params.width = ScreenUtils.getScreenWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.x = 0;
            params.y = ScreenUtils.getScreenHeight() - topMargin;
            getWindow().setAttributes(params); // updateViewLayout
            getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(android.R.color.transparent));
        }

        rootLayout.getLayoutParams().width = ScreenUtils.getScreenWidth();
        rootLayout.getLayoutParams().height = ScreenUtils.dp2px(173.0f);
    }

    /* 弹框的入场动画 */
    @Override
    public void onShow(DialogInterface dialog) {
        // Runs a 200 ms animator from 0.9 to 1.0 when the window appears; its update listener
        // reads the animated fraction on each frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0.9f, 1.0f).setDuration(ANIMATION_DURATION_MS);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
            }
        });
        // 开始动画
        animator.start();
    }

    @Override
    public void dismiss() {
        // Plays the reverse animator from 1.0 to 0.9 and calls Dialog.dismiss only in
        // onAnimationEnd. The window therefore stays open for about 200 ms after a dismiss
        // request.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.9f).setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // executed dismiss dialog
                SearchFoldShopDialog.super.dismiss();
            }
        });
        animator.start();
    }

    /**
     * Holds the views of one shop row. It extends RecyclerView.ViewHolder but is stored as the
     * view tag by the ListView adapter below, which reuses it for recycled rows.
     */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {

        /**
         * Rank id of the bound ShopWithFoods, set in bindShopWithFoods before the shop fields are
         * bound.
         */
        protected String rankId;

        protected AddressService cartManager = BaseApplication.getInstance(AddressService.class);

        // 根布局
        protected MyConstraintLayout rootLayout;

        // 上层文案
        protected RelativeLayout recommendTopLayout;
        protected SearchRecommendTextLayout recommendTopText;

        protected SearchShopLogoView logoView;
        protected EleImageView labelImage;
        protected TextView foodNumText;
        protected SearchShopNameView nameView;
        protected TextView scoreText;
        protected TextView saleText;

        protected SearchCellDeliveryLayout deliveryLayout;

        protected SpanTextView feeInfoText;
        protected RelativeLayout couponInfoParent;
        protected TextView couponPriceText;
        protected TextView couponNameText;
        protected TextView couponNumberText;
        protected TextView couponExpireText;
        protected RelativeLayout couponDisplayParent;
        protected TextView couponDiscountText;
        protected TextView couponDisplayPriceNameText;
        protected TextView couponBuyingPriceText;
        protected TextView distanceTimeText;
        protected View moreView;
        protected SearchRecommendTextLayout recommendTextLayout;

        // status
        protected RelativeLayout shopStatusWrapper;
        protected RoundButton shopStatusButton;
        protected RoundButton shopStatusSecondButton;
        protected ExpandableLabelFlowLayout tagContainer;
        protected MaskLinearLayout maskContainer;

        protected View separatorView;

        protected SearchShop shop;


        /**
         * Looks up every child once so binding a recycled row does no further findViewById calls.
         * The ids must exist in R.layout.sc_folder_shop_item, or the later bind calls will fail on
         * null views.
         */
        public ShopViewHolder(View itemView){
            super(itemView);

            rootLayout = (MyConstraintLayout) itemView.findViewById(R.id.root);

            recommendTopLayout = (RelativeLayout) itemView.findViewById(R.id.recommend_top_layout);
            recommendTopText = (SearchRecommendTextLayout) itemView.findViewById(R.id.recommend_top);
            logoView = (SearchShopLogoView) itemView.findViewById(R.id.logo);
            labelImage = (EleImageView) itemView.findViewById(R.id.sc_shop_label);
            foodNumText = (TextView) itemView.findViewById(R.id.food_num);
            nameView = (SearchShopNameView) itemView.findViewById(R.id.shop_name);
            scoreText = (TextView) itemView.findViewById(R.id.score);
            saleText = (TextView) itemView.findViewById(R.id.sale);
            deliveryLayout = (SearchCellDeliveryLayout) itemView.findViewById(R.id.delivery);
            feeInfoText = (SpanTextView) itemView.findViewById(R.id.fee_info);
            couponInfoParent = (RelativeLayout) itemView.findViewById(R.id.coupon_info_parent);
            couponPriceText = (TextView) itemView.findViewById(R.id.coupon_price);
            couponNameText = (TextView) itemView.findViewById(R.id.coupon_name);
            couponNumberText = (TextView) itemView.findViewById(R.id.coupon_number);
            couponExpireText = (TextView) itemView.findViewById(R.id.coupon_expire_time);
            couponDisplayParent = (RelativeLayout) itemView.findViewById(R.id.coupon_display_parent);
            couponDiscountText = (TextView) itemView.findViewById(R.id.coupon_display_discount);
            couponDisplayPriceNameText = (TextView) itemView.findViewById(R.id.coupon_display_price_name_num);
            couponBuyingPriceText = (TextView) itemView.findViewById(R.id.coupon_display_buying_price);

            distanceTimeText = (TextView) itemView.findViewById(R.id.distance_time);
            moreView = itemView.findViewById(R.id.shop_more);

            recommendTextLayout = (SearchRecommendTextLayout) itemView.findViewById(R.id.recommend_text);

            // status
            shopStatusWrapper = (RelativeLayout) itemView.findViewById(R.id.shop_status_wrapper);
            shopStatusButton = (RoundButton) itemView.findViewById(R.id.shop_status);
            shopStatusSecondButton = (RoundButton) itemView.findViewById(R.id.shop_status_second);
            tagContainer = (ExpandableLabelFlowLayout) itemView.findViewById(R.id.tag_container);
            maskContainer = (MaskLinearLayout) itemView.findViewById(R.id.mask_container);
            // separate
            separatorView = itemView.findViewById(R.id.sc_shop_seperate);
        }

        /**
         * The row is enabled only when the shop is inside the delivery area or allows out-of-area
         * delivery. The bind steps then run in a fixed order: bindCoupons must come before
         * bindRecommend, because bindRecommend hides the recommend text when a coupon block is
         * visible.
         */
        public void bindShop(SearchShop shop, int position) {
            this.shop = shop;
            rootLayout.setEnabled(shop.isInDeliveryArea() || shop.isEnableOutDeliveryArea());
            bindPromotionLabel();
            bindFoodCount();
            bindName();
            bindCoupons();
            bindDistance();
            bindRating();
            bindTagPieces();
            bindDelivery();
            bindRecommend();
            bindStatus();
            hideTags(shop.isHomeCellTagExpand());
            updateMask();
            hideMore();
        }

        private void updateMask() {
            // Lets SearchStatusHelper decide, from the shop's state, whether the row is drawn
            // behind a mask.
            maskContainer.setShowMask(SearchStatusHelper.shouldShowMask(shop));
        }

        private void hideTags(boolean isShowTag) {
            // The tag container is hidden on every bind, whatever value is passed in.
            tagContainer.setVisibility(View.GONE);
        }

        /**
         * Shows the status wrapper only when there is non-blank status text. A second label is
         * added when the helper returns one, and the wrapper background then gets a 1 px stroke in
         * the status colour. With only one label the stroke is 0, which makes the border
         * disappear.
         */
        private void bindStatus() {

            String shopStatusText = SearchStatusHelper.getStatusText(shop);
            if (StringUtils2.isNotBlank(shopStatusText)) {
                // first button
                shopStatusButton.setText(shopStatusText);
                shopStatusButton.setBackgroundColor(SearchStatusHelper.getStatusColor(shop));
                shopStatusButton.setVisibility(View.VISIBLE);

                shopStatusWrapper.setVisibility(View.VISIBLE);

                // second button
                String secondText = SearchStatusHelper.getSecondStatusText(shop);
                if(StringUtils2.isNotBlank(secondText)) {
                    shopStatusSecondButton.setText(secondText);
                    shopStatusSecondButton.setTextColor(SearchStatusHelper.getStatusColor(shop));
                    shopStatusSecondButton.setVisibility(View.VISIBLE);

                    // set status Border width
                    ((GradientDrawable)shopStatusWrapper.getBackground()).setStroke(1, SearchStatusHelper.getStatusColor(shop));
                } else {
                    shopStatusSecondButton.setVisibility(View.GONE);
                    ((GradientDrawable)shopStatusWrapper.getBackground()).setStroke(0, SearchStatusHelper.getStatusColor(shop));
                }
            } else {
                shopStatusWrapper.setVisibility(View.GONE);
            }

        }

        private void bindRecommend() {
            // The recommend text is updated from the shop first; only its visibility is adjusted
            // below.
            recommendTextLayout.update(shop);

            // Coupon blocks take priority: if either coupon parent was made visible by bindCoupons
            // on this bind, the recommend text is hidden.
            if (couponInfoParent.getVisibility() == View.VISIBLE || couponDisplayParent.getVisibility() == View.VISIBLE) {
                recommendTextLayout.setVisibility(View.GONE);
            } else {
                if (shop.getCountForRecommendReason() != 0) {
                    recommendTextLayout.setVisibility(View.VISIBLE);
                }
            }

            // The top recommend banner is shown whenever the shop has a non-null top reason list,
            // regardless of the coupon state.
            if (shop.getRecommendReasonsTop() == null) {
                recommendTopLayout.setVisibility(View.GONE);
            } else {
                recommendTopText.setTextRecommendTop(shop);
                recommendTopLayout.setVisibility(View.VISIBLE);
            }
        }

        private void bindPromotionLabel() {
            // Refreshes the logo and its label overlay before deciding on the separate promotion
            // image.
            logoView.update(shop);
            logoView.resetShopLabelView(shop);


            String promotionLabel = shop.getPromotionLabel();
            if (StringUtils2.isBlank(promotionLabel)) {
                labelImage.setVisibility(View.GONE);
            } else {
                // The promotion image is requested at 34 x 14 dp and the view is given the same
                // size, with a 4 dp top margin.
                int w = ScreenUtils.dp2px(34.0f);
                int h = ScreenUtils.dp2px(14.0f);
                labelImage.setImageUrl(ImageUrlBuilder.from(promotionLabel).resize(w, h));
                ((RelativeLayout.LayoutParams) labelImage.getLayoutParams()).topMargin =
                        ScreenUtils.dp2px(4.0f);
                ((RelativeLayout.LayoutParams) labelImage.getLayoutParams()).width =w;
                ((RelativeLayout.LayoutParams) labelImage.getLayoutParams()).height =h;
                labelImage.setVisibility(View.VISIBLE);

                // 关联 UI
                ((RelativeLayout.LayoutParams) nameView.getLayoutParams()).leftMargin = ScreenUtils.dp2px(2.0f);
            }
        }

        private void bindFoodCount() {
            // Reads the item quantity this shop already has in the cart; a badge shows it when it
            // is not 0.
            int shopFoodCount = BaseApplication.getInstance(CartManager.class).getShopCart(shop.getId()).getQty();
            if (shopFoodCount != 0) {
                foodNumText.setText(String.valueOf(shopFoodCount));
                foodNumText.setVisibility(View.VISIBLE);
            } else {
                foodNumText.setVisibility(View.GONE);
            }
        }

        /**
         * Builds the distance line as the formatted minutes text, two spaces, then the distance.
         * If getDeliverSpent is 0 or less, only the distance is used; if the result is blank, the
         * view is hidden.
         */
        private void bindDistance() {
            String shopDistance = shop.getFormatDistance();
            StringBuilder sb = new StringBuilder();
            if (shop.getDeliverSpent() > 0) {
                sb.append(ResourceUtils.getString(R.string.sc_xx_minute, shop.getDeliverSpent()));
                sb.append("  ");
            }
            sb.append(shopDistance);
            if (StringUtils2.isNotBlank(sb.toString())) {
                distanceTimeText.setText(sb.toString());
                distanceTimeText.setVisibility(View.VISIBLE);
            } else {
                distanceTimeText.setVisibility(View.GONE);
            }
        }

        private void bindTagPieces() {
            // delivery fee
            List<SpanTextView.SpanPiece> pieceList = SearchShopUtils.getFeePieces(shop);
            // Clears the old pieces first, because recycled rows would otherwise add fee pieces on
            // top of the previous shop's pieces.
            feeInfoText.reset();
            for (SpanTextView.SpanPiece piece : pieceList) {
                feeInfoText.addPiece(piece);
            }
            feeInfoText.display();

            // A minimum delivery amount of 0 hides the fee line after it has been built.
            if (null != shop && 0 == shop.getMinDeliverAmount()) {
                feeInfoText.setVisibility(View.GONE);
            }
        }

        private void bindDelivery() {
            deliveryLayout.update(shop);
        }

        private void bindName() {
            nameView.updateContent(shop);
        }

        /**
         * Only the first entry of couponInfos is used, and the list must be an ArrayList for the
         * cast to succeed. The purchased and not-purchased states each use their own block, and at
         * most one of the two is shown.
         */
        private void bindCoupons() {
            ArrayList<SearchShop.CouponInfo> couponInfoList = (ArrayList<SearchShop.CouponInfo>) shop.couponInfos;
            boolean hasCoupons = shop.hasCoupons();

            if (!hasCoupons) {
                couponInfoParent.setVisibility(View.GONE);
                couponDisplayParent.setVisibility(View.GONE);
            } else {
                SearchShop.CouponInfo couponInfo = couponInfoList.get(0);
                if (couponInfo.hasPurchased) {
                    // has Purchased
                    couponDisplayParent.setVisibility(View.GONE);

                    // A purchased coupon is shown only with a name, an amount description and
                    // tips; a missing one hides the whole block.
                    if (TextUtils.isEmpty(couponInfo.name) ||
                            TextUtils.isEmpty(couponInfo.amountDesc) || TextUtils.isEmpty(couponInfo.tips)) {
                        couponInfoParent.setVisibility(View.GONE);
                    } else {
                        // The count is rendered as " × " followed by amountDesc; for example,
                        // amountDesc "2" gives " × 2".
                        couponNumberText.setText(String.format(" × %s", couponInfo.amountDesc));
                        couponExpireText.setText(couponInfo.tips);

                        if (!TextUtils.isEmpty(couponInfo.price)) {
                            // With a price, the price text becomes "您有" followed by the formatted
                            // price, and the name goes in its own view. Without a price, the price
                            // view is hidden and the prefix moves onto the name.
                            couponPriceText.setText(String.format("您有%s",
                                    PriceUtil.formatPrice(couponInfo.price, 11, 11, 0xFFFF4B33)));
                            couponNameText.setText(couponInfo.name);
                            couponPriceText.setVisibility(View.VISIBLE);
                            couponExpireText.setTextColor(ResourceUtils.getColor(R.color.sc_search_shop_item_coupon_price));
                        } else {
                            couponPriceText.setVisibility(View.GONE);
                            couponNameText.setText(String.format("您有%s", couponInfo.name));
                            couponExpireText.setTextColor(ResourceUtils.getColor(R.color.sc_search_shop_item_coupon_price));
                        }

                        couponInfoParent.setVisibility(View.VISIBLE);
                    }
                } else {
                    couponInfoParent.setVisibility(View.GONE);
                    // do not purchased, shown only when discount, coupon info and buying price are all present
                    boolean shouldDisplay = false;
                    // discount
                    if (!TextUtils.isEmpty(couponInfo.discount)) {
                        couponDiscountText.setText(couponInfo.discount);
                        shouldDisplay = true;
                    }
                    // price and coupon info
                    if (!TextUtils.isEmpty(couponInfo.name) &&
                            !TextUtils.isEmpty(couponInfo.amountDesc)) {
                        String text;
                        if (!TextUtils.isEmpty(couponInfo.price)) {
                            // With a price, this builds "（ " + formatted price + name + " × " +
                            // amountDesc + " ）"; without a price, the price part is left out.
                            text = String.format("（ %s%s × %s ）",
                                    PriceUtil.formatPrice(couponInfo.price, 11, 11, 0xFF666666),
                                    couponInfo.name, couponInfo.amountDesc);
                        } else {
                            text = String.format("（ %s × %s ）", couponInfo.name, couponInfo.amountDesc);
                        }
                        couponDisplayPriceNameText.setText(text);
                    } else {
                        shouldDisplay = false;
                    }
                    // buying price
                    if (!TextUtils.isEmpty(couponInfo.buyingPrice)) {
                        couponBuyingPriceText.setText(couponInfo.buyingPrice);
                    } else {
                        shouldDisplay = false;
                    }
                    couponDisplayParent.setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
                }

            }
        }

        /**
         * For a rating string containing '分', such as "4.8分", the text before '分' is sized 14 dp
         * and '分' itself 12 dp. The "暂无评分" string, or any text without '分', hides the score view,
         * although its text is still set.
         */
        private void bindRating() {
            String ratingText = shop.getRatingString();
            SpannableString ratingSpan = new SpannableString(ratingText);
            if (!TextUtils.equals("暂无评分", ratingText) &&
                    ratingSpan.toString().indexOf('分') >= 0) {
                ratingSpan.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(14.0f)),
                        0, ratingSpan.toString().indexOf('分'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ratingSpan.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(12.0f)),
                        ratingSpan.toString().indexOf('分'), ratingSpan.toString().indexOf('分') + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreText.setVisibility(View.VISIBLE);
            } else {
                scoreText.setVisibility(View.GONE);
            }
            scoreText.setText(ratingSpan);
            scoreText.setTextColor(shop.getRatingColor());

            String recentPop = shop.getRecentFoodPopularityStr();
            String recentPopDesc = SearchShopUtils.getPopularitySuffix(shop);
            // Recent sales show only when the popularity string is not blank and the shop's theme
            // allows the recent-order component. A count of 0 or less makes the view INVISIBLE,
            // keeping its space, while the other failing cases use GONE.
            if (StringUtils2.isNotBlank(recentPop) && shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_RECENT_ORDER_NUM)) {
                saleText.setVisibility(View.VISIBLE);
                saleText.setText(recentPop);
                saleText.append(recentPopDesc);
                if (shop.getRecentFoodPopularity() > 0) {
                    saleText.setVisibility(View.VISIBLE);
                } else {
                    saleText.setVisibility(View.INVISIBLE);
                }
            } else {
                saleText.setVisibility(View.GONE);
            }

        }

        /**
         * Stores the rank id and shop before delegating to bindShop; position is passed along but
         * no bind step reads it.
         */
        public void bindShopWithFoods(ShopWithFoods shopWithFoods, int position) {
            this.rankId = shopWithFoods.getRankId();
            this.shop = shopWithFoods.getShop();
            bindShop(shopWithFoods.getShop(), position);
        }

        public void hideMore() {
            moreView.setVisibility(View.GONE);
        }

        /**
         * Called by ShopAdapter.getView for every row, whether the view is new or recycled.
         */
        protected void bindAt(int position, ShopWithFoods shopWithFoods){
            bindShopWithFoods(shopWithFoods, position);
        }
    }

    /**
     * Builds the request from the current search result page's parameters, adds
     * expandRestShopList, and sends it through the gateway. Results arrive in the callback below,
     * which mutates the dialog's shared state.
     */
    private void loadShops() {
        if(context == null) {
            return;
        }

        // Throws ClassCastException if the dialog was created with a context that is not an
        // XSearchActivity.
        me.ele.search.page.result.SearchResultPage resultPage = SearchPageUtils.getResultPage((XSearchActivity)context);
        SearchDataSource dataSource = resultPage != null ? resultPage.getDataSource() : null;
        // Reuses the request parameters of the search currently on screen. Without a result page
        // or data source, an empty map is used, and the request then carries only the flags added
        // below.
        Map<String, String> previousRestaurantExtra = dataSource != null ? dataSource.buildRequestParams((SearchParamImpl) dataSource.getCurrentParam()) : new HashMap<String, String>();
        JSONObject params = JSON.parseObject(previousRestaurantExtra.containsKey("params") ? previousRestaurantExtra.get("params") : "");
        // Covers a missing or unparseable "params" entry by starting from an empty object.
        if (params == null) {
            params = new JSONObject();
        }
        params.put("expandRestShopList", true);

        // Requests the page after the last one received; for example, a response with
        // pageInfo.page 0 makes the next scroll-triggered request send page 1.
        if (nextPage >= 0) {
            params.put("page", nextPage + 1);
        }

        // The builder's endpoint and its explicit path are the same gateway path.
        GatewayRequest request = new GatewayRequest.Builder("/rec.bifrost/v2/restaurants/tpp_keyword_search")
                .setPath("/rec.bifrost/v2/restaurants/tpp_keyword_search").setParams(params).build();
        GatewayClient.getInstance().send(request, String.class, new ResponseCallback() {
            @Override
            public void onSuccess(Call2 response, int statusCode, Object body) {
                handleSuccess(response, statusCode, (String) body);
            }

            public void handleSuccess(Call2 response, int statusCode, String responseBody) {
                try {
                    // Expects body.result[0] to contain pageInfo and listItems. A missing pageInfo
                    // or listItems throws JSONException, which skips the remaining items; the UI
                    // reset after the catch still runs.
                    org.json.JSONObject body = new org.json.JSONObject(responseBody);
                    JSONArray result = body.optJSONArray("result");
                    if (result != null && result.length() > 0 && result.get(0) instanceof org.json.JSONObject) {
                        org.json.JSONObject restaurantItems =  result.getJSONObject(0);
                        org.json.JSONObject pageInfo = restaurantItems.getJSONObject("pageInfo");
                        // Page and finished flag are stored before the items are parsed, so a
                        // later parse error still advances paging.
                        nextPage = pageInfo.getInt("page");

                        lastPageReached = pageInfo.getBoolean("finished");
                        JSONArray items = restaurantItems.getJSONArray("listItems");
                        if (items != null) {
                            int count = items.length();
                            for (int i = 0; i < count; i++) {
                                org.json.JSONObject itemJsonObject = items.getJSONObject(i);
                                // Only items whose "info" is a JSON object are parsed, and
                                // info.restaurant must be present and a JSON object, or the cast
                                // or get throws.
                                if (itemJsonObject != null && itemJsonObject.get("info") != null &&
                                    (itemJsonObject.get("info") instanceof org.json.JSONObject)) {
                                    org.json.JSONObject mJsonObj = (org.json.JSONObject)((org.json.JSONObject) itemJsonObject.get("info")).get("restaurant");
                                    // Normalises the rating to "0.0" when it is absent or blank,
                                    // so the Gson model always receives a rating value.
                                    if (!((org.json.JSONObject) ((org.json.JSONObject) itemJsonObject.get("info")).get("restaurant")).has("rating")) {
                                        mJsonObj.put("rating", "0.0");
                                    } else if (StringUtils2.isBlank(mJsonObj.getString("rating"))) {
                                        mJsonObj.put("rating", "0.0");
                                    }
                                    ShopWithFoods mShopWithFoods = new Gson().fromJson(((org.json.JSONObject)itemJsonObject.get("info")).toString(), ShopWithFoods.class);
                                    // Only shops whose status is REST are kept; every other status
                                    // in the page is dropped.
                                    if (mShopWithFoods != null && mShopWithFoods.getShop().getStatus() == SearchShopStatus.REST) {
                                        shops.add(mShopWithFoods);
                                    }
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for every success response, even when parsing failed: it clears the load
                // flag, refreshes the list, hides the loaders and shows the list.
                loadingMore = false;
                if (shopAdapter != null) shopAdapter.notifyDataSetChanged();
                footerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Resizes the panel from the total shop count: 0 or 1 shops keeps the current
                // height, 2 or 3 use WRAP_CONTENT, and 4 or more use 80% of the screen height. For
                // example, on a 2000 px screen with 5 shops the height is 1600 px.
                if(shops.size() > 1 && shops.size() < 4) {
                    rootLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else if(shops.size() >= 4) {
                    rootLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight() * 0.8);
                }

                if (getWindow() != null) {
                    // Moves the window to screen height minus the new root height; for example,
                    // 2000 - 1600 puts y at 400.
                    int topMargin = rootLayout.getLayoutParams().height;
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.y = ScreenUtils.getScreenHeight() - topMargin;
                    getWindow().setAttributes(params); // updateViewLayout
                }
            }

            @Override
            public void onFailure(GatewayException error) {
                // On failure the loading state is cleared so later scrolls can try again, and the
                // error layout replaces the loading layout.
                loadingMore = false;
                footerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                // Replaces the retry listener on every failure. A tap shows the loading layout
                // again and repeats the request with the same nextPage.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        loadShops();
                    }
                });
            }

            @Override
            public void onFinish(Call2 response) {

            }
        });
    }

    /**
     * Exposes the shared shops list to the ListView; it holds no data of its own, so
     * notifyDataSetChanged in the load callback is what refreshes it.
     */
    public class ShopAdapter extends BaseAdapter {

        private ShopAdapter() {
        }

        @Override
        public int getCount() {
            return shops.size();
        }

        @Override
        public Object getItem(int position) {
            return shops.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, which stay valid because shops is only ever appended
            // to.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopViewHolder holder;

            // Inflates a row and its holder only when there is no recycled view. Otherwise it
            // takes the holder from the view tag, which requires every row view to have been
            // created by this branch.
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_folder_shop_item, parent, false);
                holder = new ShopViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ShopViewHolder) convertView.getTag();
            }

            holder.bindAt(position, shops.get(position));

            return convertView;
        }
    }
}

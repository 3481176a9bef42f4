/*
 * Shows, in a dim-backed dialog as wide as the screen, the closed shops of the current search, and
 * pages more of them in as the user scrolls. The constructor binds the views and starts loadShops.
 * loadShops reuses the running search's parameters to request the rest-shop expansion, and on an
 * IO thread keeps only shops whose status is REST, appending them to shopList. A main-thread
 * subscriber then refreshes ShopAdapter, which draws each entry through ShopViewHolder.
 * currentPage, finished and loadingMore are shared by the scroll listener and the response path,
 * so a scroll starts no new request while one is pending or after the server reports the list
 * finished.
 */
package me.ele.search.views.suggest.folding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TouchAreaUtil;
import me.ele.cart.CartService;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.search.R;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.api.SearchBizService;
import me.ele.search.biz.model.SearchBatchApi;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchShopStatus;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.biz.subscriber.SearchResultSubscriber;
import me.ele.search.helper.PriceFormatter;
import me.ele.search.helper.SearchHelper;
import me.ele.search.helper.SearchLayoutHelper;
import me.ele.search.helper.SearchShopHelper;
import me.ele.search.utils.ShopStatusHelper;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.MaskLinearLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchShopLogoView;
import me.ele.search.views.SearchShopNameView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.search.xsearch.XSearchLayout;
import me.ele.search.xsearch.widgets.view.MyConstraintLayout;
import me.ele.service.address.AddressService;
import me.ele.service.shopping.cart.CartItemProvider;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself as its own OnShowListener so onShow runs when the window appears; dismiss is
 * overridden so that closing waits for the exit animator.
 */
public class SearchFoldShopDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Used by both the enter and exit animators, so the window closes about 200 ms after dismiss
     * is called.
     */
    private final static int ANIMATION_DURATION_MS = 200;
    /**
     * Filled by ViewInjector.inject in the constructor; loadShops takes a new SearchBatchApi from
     * it for every page, so injection must come before the first load.
     */
    @Inject
    public Provider<SearchBatchApi> batchApiProvider;
    /**
     * These views are bound by ViewInjector.bind against the inflated folding layout in the
     * constructor and stay null until that call.
     */
    @BindView(2131494478)
    public Button errorRetry;
    @BindView(2131494480)
    public ListView listView;
    @BindView(2131494475)
    public ImageView closeBtn;
    @BindView(2131494404)
    public RelativeLayout rootView;
    @BindView(2131494482)
    public LinearLayout loadingLayout;
    @BindView(2131494476)
    public RelativeLayout errorLayout;
    /**
     * Kept for loadShops, which casts it to XSearchActivity to reach the running search, so the
     * dialog only works when opened from that activity.
     */
    private final Context context;
    /**
     * Loading row at the bottom of the list, visible only while a scroll-triggered page is being
     * fetched.
     */
    private final View footerView;
    private ShopAdapter adapter;
    /**
     * Written by onScroll: lastVisibleItem is one past the last row on screen and totalItemCount
     * counts every row including the footer, so equal values mean the end of the list is showing.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the start of a scroll-triggered load until its response reaches the main thread;
     * while set, further idle scrolls make no request.
     */
    private boolean loadingMore = false;
    /**
     * Starts at -1, meaning no page has been received, so the first request sends no page key;
     * afterwards it holds the page number last reported by the server.
     */
    private int currentPage = -1;
    /**
     * Copied from the server's pageInfo; once true, the scroll listener stops asking for pages.
     */
    private boolean finished = false;
    /**
     * Collects shops across all pages; appended to in doOnNext on the IO thread and read by
     * ShopAdapter on the main thread.
     */
    private final List<ShopWithFoods> shopList = new ArrayList<>();

    @SuppressLint("InflateParams")
    public SearchFoldShopDialog(Context context) {
        super(context);
        // Inflated without a parent; setupViews later sets rootView's width and height explicitly.
        View foldedShopView = LayoutInflater.from(context).inflate(R.layout.sc_folding_shop_layout, null, false);
        // Injection must run before loadShops, which needs batchApiProvider, and binding before
        // setupViews, which uses rootView, listView and closeBtn.
        ViewInjector.inject((Object) this);
        ViewInjector.bind(this, foldedShopView);
        this.context = context;
        setupViews();
        setOnShowListener(this);
        // Requests the first page; the scroll listener below requests the following ones.
        loadShops();

        footerView = LayoutInflater.from(context).inflate(R.layout.sc_folding_loading_layout, null);
        // The footer counts as a list row, so it is included in totalItemCount seen by onScroll.
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads more only when scrolling stops with the end in view; for example, first
                // index 5 with 4 rows visible out of 9 gives 9 == 9 and triggers a request.
                if (lastVisibleItem == totalItemCount && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Prevents a second request while one is pending and any request after the
                    // last page.
                    if (finished || loadingMore) return;
                    loadingMore = true;
                    footerView.setVisibility(View.VISIBLE);
                    loadShops();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleIndex, int visibleItemCount, int totalItemCount) {
                // One past the index of the last visible row, so it can be compared directly with
                // the row count.
                lastVisibleItem = firstVisibleIndex + visibleItemCount;
                // Qualified because the parameter of the same name hides the field.
                SearchFoldShopDialog.this.totalItemCount = totalItemCount;
            }
        });
    }

    /**
     * setContentView must run before the window attributes are edited, and the adapter must exist
     * before any response calls notifyDataSetChanged.
     */
    private void setupViews() {
        setContentView(this.rootView);
        adapter = new ShopAdapter();
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        // Enlarges the close icon's tap target by the amount TouchAreaUtil applies for 30.
        TouchAreaUtil.expandTouchArea(closeBtn, 30);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.safeDismiss(SearchFoldShopDialog.this);
            }
        });

        // getWindow can return null, so all window sizing is skipped in that case.
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Adds up to 173 dp, the same height given to rootView below.
            int shopListPaddingTop = ScreenUtils.dp2px(55.5F + 45 + 72.5F);
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            // With a 173 dp height converting to 519 px on a 2340 px tall screen, y becomes 1821.
            layoutParams.y = ScreenUtils.getScreenHeight() - shopListPaddingTop;
            getWindow().setAttributes(layoutParams);
            // A transparent window background means only rootView's own drawing shows over the
            // dim.
            getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(android.R.color.transparent));
        }

        rootView.getLayoutParams().width = ScreenUtils.getScreenWidth();
        // Keeps the content exactly 173 dp tall, so the list scrolls inside that height.
        rootView.getLayoutParams().height = ScreenUtils.dp2px(55.5F + 45 + 72.5F);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Animator runs from 0.9 to 1.0 over ANIMATION_DURATION_MS each time the dialog is shown.
        ValueAnimator enterAnimation = ValueAnimator.ofFloat(0.9F, 1.0F).setDuration(ANIMATION_DURATION_MS);
        enterAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = valueAnimator.getAnimatedFraction();
            }
        });
        enterAnimation.start();
    }

    @Override
    public void dismiss() {
        // Replaces the immediate close with a 1.0 to 0.9 animator; the real dismissal happens in
        // its end listener.
        ValueAnimator exitAnimation = ValueAnimator.ofFloat(1.0F, 0.9F).setDuration(ANIMATION_DURATION_MS);
        exitAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = valueAnimator.getAnimatedFraction();
            }
        });
        exitAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Calls the Dialog implementation directly, so the window is removed only after
                // the animator ends and this override is not entered again.
                SearchFoldShopDialog.super.dismiss();
            }
        });

        exitAnimation.start();
    }

    /**
     * Builds one page request from the current search, parses and filters it off the main thread,
     * then updates the list state on the main thread.
     */
    private void loadShops() {
        // With no context there is no search screen to copy parameters from, so nothing is
        // requested.
        if (context == null) {
            return;
        }
        // Fetches the live search layout so its data source can rebuild the same parameters the
        // visible results used.
        XSearchLayout ctrl = SearchLayoutHelper.getSearchLayout((XSearchActivity) context);
        SearchParamImpl param = (SearchParamImpl) ctrl.getDataSource().getCurrentParam();
        SearchBatchApi searchBatchApi = batchApiProvider.get();
        Map<String, String> searchParams = ctrl.getDataSource().buildParams(param);
        // Starts from the search's own params JSON, then adds the flag that asks the service to
        // expand the rest-shop list.
        JSONObject query = JSON.parseObject(searchParams.containsKey("params") ? searchParams.get("params") : "");
        query.put("expandRestShopList", true);
        // Only after a page has arrived is a page key sent; if the server last reported page 0,
        // the next request asks for page 1.
        if (currentPage >= 0) {
            query.put("page", currentPage + 1);
        }
        // The request and the parsing in doOnNext run on an IO thread; only the subscriber's
        // callback runs on the main thread.
        searchBatchApi
                .getSearchResult(query)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // Collects the closed shops of the first result into the list
                        try {
                            // Converts the Gson tree to org.json by re-parsing its text, so the
                            // rating field can be patched before Gson builds the model.
                            org.json.JSONObject all = new org.json.JSONObject(jsonObject.toString());
                            JSONArray results = all.optJSONArray("result");
                            // A missing, empty or non-object result array returns early and leaves
                            // currentPage and finished unchanged.
                            if (results == null || results.length() <= 0 || !(results.get(0) instanceof org.json.JSONObject)) {
                                return;
                            }
                            org.json.JSONObject firstPage = results.getJSONObject(0);
                            // getJSONObject and getInt throw JSONException when a key is absent;
                            // the catch below then ends parsing of this page.
                            org.json.JSONObject pageInfo = firstPage.getJSONObject("pageInfo");
                            // These two values drive the next page number and the scroll
                            // listener's stop condition.
                            currentPage = pageInfo.getInt("page");
                            finished = pageInfo.getBoolean("finished");
                            JSONArray shopInfos = firstPage.getJSONArray("listItems");
                            if (shopInfos == null) {
                                return;
                            }
                            int len = shopInfos.length();
                            org.json.JSONObject obj;
                            for (int i = 0; i < len; i++) {
                                obj = shopInfos.getJSONObject(i);
                                // Items whose info value is not a JSON object are skipped.
                                if (obj != null && obj.get("info") != null && obj.get("info") instanceof org.json.JSONObject) {
                                    org.json.JSONObject restaurantObj = (org.json.JSONObject) ((org.json.JSONObject) obj.get("info")).get("restaurant");
                                    // A missing or empty rating is replaced with "0.0" before Gson
                                    // parses the item, so the model always receives a rating
                                    // string.
                                    if (!((org.json.JSONObject)((org.json.JSONObject) obj.get("info")).get("restaurant")).has("rating")) {
                                        restaurantObj.put("rating", "0.0");
                                    } else {
                                        if (StringUtils.isEmpty(restaurantObj.getString("rating"))) {
                                            restaurantObj.put("rating", "0.0");
                                        }
                                    }
                                    // Parses the patched info object into the shop model; items
                                    // already added from earlier pages stay in the list.
                                    ShopWithFoods shopWithFoods = new Gson().fromJson(obj.get("info").toString(), ShopWithFoods.class);
                                    // Only shops whose status is REST are kept; open shops in the
                                    // same page are dropped.
                                    if (shopWithFoods != null && shopWithFoods.getShop().getStatus() == SearchShopStatus.REST) {
                                        shopList.add(shopWithFoods);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A JSONException stops the loop for this page; shops added before the
                            // failure remain in shopList.
                            e.printStackTrace();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultSubscriber(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject searchApiResponse) {
                        // A non-null response means the page was received, so loading-more state
                        // is cleared and the list refreshed with whatever doOnNext appended.
                        if (searchApiResponse != null) {
                            loadingMore = false;
                            footerView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            // If no REST shop has arrived yet, even after a successful response,
                            // the error layout is shown.
                            if (shopList.size() == 0) {
                                errorLayout.setVisibility(View.VISIBLE);
                            } else {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A null response hides the loading spinner and shows the error
                            // layout.
                            loadingLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    /**
     * Reads shopList directly, so its count and rows change as soon as doOnNext appends and
     * notifyDataSetChanged is called.
     */
    public class ShopAdapter extends BaseAdapter {

        private ShopAdapter() {
        }

        @Override
        public int getCount() {
            return shopList.size();
        }

        @Override
        public Object getItem(int position) {
            return shopList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since shops carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopViewHolder holder;
            // Inflates and binds a holder only for new rows; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_folding_shop_item, parent, false);
                holder = new ShopViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShopViewHolder) convertView.getTag();
            }
            // Every call rebinds all the holder's views, so no state from the recycled shop should
            // be left behind.
            holder.bindItemAt(position, shopList.get(position));
            return convertView;
        }

    }

    /**
     * Used as a plain tag holder inside a ListView; its views are bound and its services injected
     * in the constructor.
     */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131494404)
        public MyConstraintLayout vRoot;
        @BindView(2131494530)
        public EleImageView vShopLabel;
        @BindView(2131494531)
        public View vLine;

        @BindView(2131494041)
        public SearchShopLogoView logoView;

        @BindView(2131494629)
        public SearchShopNameView nameView;

        @BindView(2131493706)
        public TextView foodNumView;

        @BindView(2131493476)
        public TextView distanceTimeView;

        @BindView(2131494426)
        public TextView saleView;

        @BindView(2131494549)
        public TextView scoreView;

        @BindView(2131493653)
        public SpanTextView feeInfoView;

        @BindView(2131493434)
        public SearchCellDeliveryLayout vDeliveryLayout;

        @BindView(2131494345)
        public SearchRecommendTextLayout searchRecommendTextLayout;
        @BindView(2131494346)
        public SearchRecommendTextLayout recommendTop;
        @BindView(2131494347)
        public RelativeLayout recommendTopLayout;

        @BindView(2131494639)
        public RelativeLayout shopStatusWrapper;
        @BindView(2131494637)
        public RoundButton shopStatusSecond;
        @BindView(2131494632)
        public RoundButton shopStatus;

        @BindView(2131493346)
        public RelativeLayout couponInfoParent;

        @BindView(2131493348)
        public TextView couponNameTv;

        @BindView(2131493349)
        public TextView couponNumberTv;

        @BindView(2131493345)
        public TextView couponExpireTimeTv;

        @BindView(2131493350)
        public TextView couponPriceTv;

        @BindView(2131493343)
        public RelativeLayout couponDisplayParent;

        @BindView(2131493342)
        public TextView couponDisplayDiscount;

        @BindView(2131493344)
        public TextView couponDisplayPnn;

        @BindView(2131493341)
        public TextView couponDisplayBuyingPrice;

        @BindView(2131494729)
        public ExpandableLabelFlowLayout tagsContainer;

        @BindView(2131494628)
        public View moreIcon;

        @BindView(2131494067)
        public MaskLinearLayout maskContainer;

        /**
         * Injected by ViewInjector.inject when each holder is created.
         */
        @Inject
        public SearchHelper searchHelper;
        @Inject
        public AddressService commonService;
        @Inject
        public CartService cartService;
        @Inject
        public SearchBizService searchBizService;

        /**
         * rankId and shop describe the entry this holder last displayed and are replaced on every
         * bind.
         */
        private String trackingId;
        public String rankId;
        public me.ele.search.biz.model.SearchShop shop;

        public ShopViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject((Object) this);
            ViewInjector.bind(this, itemView);
        }

        /**
         * Each bind step reads the shop field, which is set before these calls run.
         */
        public void bindShop(me.ele.search.biz.model.SearchShop shop, int position) {
            this.shop = shop;
            // Rows for shops outside the delivery area are disabled unless out-of-area ordering is
            // allowed.
            boolean clickable = shop.isInDeliveryArea() || shop.isEnableOutDeliveryArea();
            vRoot.setEnabled(clickable);
            bindLogo();
            bindFoodNum();
            bindName();
            // bindCoupon must come before bindRecommend, which reads the coupon containers'
            // visibility to decide whether the recommendation text is shown.
            bindCoupon();
            bindDistance();
            bindRating();
            bindFeeInfo();
            bindDelivery();
            bindRecommend();
            bindShopStatus();
            hideTags(shop.isHomeCellTagExpand());
            // The mask depends only on ShopStatusHelper's decision for this shop.
            bindMask();
            hideMoreIcon();
        }

        private void bindMask() {
            maskContainer.setShowMask(ShopStatusHelper.shouldShowMask(shop));
        }

        /**
         * The tag row is always hidden in this dialog.
         */
        private void hideTags(boolean largeAnimation) {
            tagsContainer.setVisibility(View.GONE);
        }

        /**
         * Shows the status badge only when a status text exists; a second text adds a one-pixel
         * outline in the status color, otherwise the outline width is set to 0.
         */
        private void bindShopStatus() {
            String shopStatusStr = ShopStatusHelper.getStatusText(shop);
            if (StringUtils.isNotEmpty(shopStatusStr)) {
                shopStatus.setText(shopStatusStr);
                shopStatus.setBackgroundColor(ShopStatusHelper.getStatusColor(shop));
                shopStatus.setVisibility(View.VISIBLE);
                shopStatusWrapper.setVisibility(View.VISIBLE);
                String shopSecondStatusStr = ShopStatusHelper.getSecondStatusText(shop);
                if(StringUtils.isNotEmpty(shopSecondStatusStr)){
                    shopStatusSecond.setText(shopSecondStatusStr);
                    shopStatusSecond.setTextColor(ShopStatusHelper.getStatusColor(shop));
                    shopStatusSecond.setVisibility(View.VISIBLE);
                    ((GradientDrawable)shopStatusWrapper.getBackground()).setStroke(1, ShopStatusHelper.getStatusColor(shop));
                }else{
                    shopStatusSecond.setVisibility(View.GONE);
                    ((GradientDrawable)shopStatusWrapper.getBackground()).setStroke(0, ShopStatusHelper.getStatusColor(shop));
                }
            } else {
                shopStatusWrapper.setVisibility(View.GONE);
            }
        }

        /**
         * Coupon rows take priority: when either coupon container is visible the recommendation
         * text is hidden.
         */
        private void bindRecommend() {
            searchRecommendTextLayout.update(shop);
            if (couponInfoParent.getVisibility() == View.VISIBLE ||
                    couponDisplayParent.getVisibility() == View.VISIBLE) {
                searchRecommendTextLayout.setVisibility(View.GONE);
            } else {
                // The text is made visible only when the shop has at least one recommendation
                // reason.
                if (shop.getCountForRecommendReason() != 0) {
                    searchRecommendTextLayout.setVisibility(View.VISIBLE);
                }
            }
            // The top recommendation row is shown whenever the shop provides top reasons,
            // independent of coupons.
            if (shop.getRecommendReasonsTop() == null) {
                recommendTopLayout.setVisibility(View.GONE);
            } else {
                recommendTop.setTextRecommendTop(shop);
                recommendTopLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A promotion label image is sized to 34 by 14 dp with a 4 dp top margin, and the name
         * gets a 2 dp left margin when the label is present.
         */
        private void bindLogo() {
            logoView.update(shop);
            logoView.resetShopLabelView((shop));
            String promotionLabel = shop.getPromotionLabel();
            if (StringUtils.isEmpty(promotionLabel)) {
                vShopLabel.setVisibility(View.GONE);
            } else {
                int width = ScreenUtils.dp2px(34), height = ScreenUtils.dp2px(14);
                vShopLabel.setImageUrl(ImageRequest.from(promotionLabel).withSize(width, height));
                ((RelativeLayout.LayoutParams) vShopLabel.getLayoutParams()).topMargin = ScreenUtils.dp2px(4);
                ((RelativeLayout.LayoutParams) vShopLabel.getLayoutParams()).width = width;
                ((RelativeLayout.LayoutParams) vShopLabel.getLayoutParams()).height = height;
                vShopLabel.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) nameView.getLayoutParams()).leftMargin = ScreenUtils.dp2px(2);
            }
        }

        /**
         * Shows the quantity held in the cart for this shop's id, hiding the badge when it is 0.
         */
        private void bindFoodNum() {
            int foodNum = BaseApplication.getInstance(CartItemProvider.class).getShopCart(shop.getId()).getQty();
            if (foodNum != 0) {
                foodNumView.setText(String.valueOf(foodNum));
                foodNumView.setVisibility(View.VISIBLE);
            } else {
                foodNumView.setVisibility(View.GONE);
            }
        }

        /**
         * Joins the delivery-time text and the distance with two spaces; a time of 0 or less
         * leaves just the distance.
         */
        private void bindDistance() {
            String distance = shop.getFormatDistance();
            StringBuilder sb = new StringBuilder();
            if (shop.getDeliverSpent() > 0) {
                sb.append(ResourceUtils.getString(R.string.sc_format_shop_delivery_time, shop.getDeliverSpent())).append("  ");
            }
            sb.append(distance);
            // Hidden only when both parts are empty.
            if (StringUtils.isNotEmpty(sb.toString())) {
                distanceTimeView.setText(sb.toString());
                distanceTimeView.setVisibility(View.VISIBLE);
            } else {
                distanceTimeView.setVisibility(View.GONE);
            }
        }

        /**
         * Rebuilds the fee text from the pieces SearchShopHelper returns, resetting first so
         * pieces from a recycled row are not kept.
         */
        private void bindFeeInfo() {
            List<SpanTextView.SpanPiece> feeInfos = SearchShopHelper.getFeePieces(shop);
            feeInfoView.reset();
            for (SpanTextView.SpanPiece piece : feeInfos) {
                feeInfoView.addPiece(piece);
            }
            feeInfoView.display();

            // Fee info is hidden when the shop has no minimum delivery amount
            if (this.shop != null && 0D == this.shop.getMinDeliverAmount()) {
                feeInfoView.setVisibility(View.GONE);
            }
        }

        private void bindDelivery() {
            vDeliveryLayout.update(shop);
        }

        private void bindName() {
            nameView.updateContent(shop);
        }

        /**
         * Only the first coupon is displayed; shops without coupons hide both coupon containers.
         */
        private void bindCoupon() {
            List<me.ele.search.biz.model.SearchShop.CouponInfo> couponInfos = shop.couponInfos;
            if (!shop.hasCoupons()) {
                couponInfoParent.setVisibility(View.GONE);
                couponDisplayParent.setVisibility(View.GONE);
                return;
            }
            me.ele.search.biz.model.SearchShop.CouponInfo couponInfo = couponInfos.get(0);
            // A purchased coupon uses the info container and needs a name, an amount and tips,
            // otherwise nothing is shown.
            if (couponInfo.hasPurchased) {
                couponDisplayParent.setVisibility(View.GONE);
                if (TextUtils.isEmpty(couponInfo.name) || TextUtils.isEmpty(couponInfo.amountDesc) || TextUtils.isEmpty(couponInfo.tips)) {
                    couponInfoParent.setVisibility(View.GONE);
                } else {
                    couponNumberTv.setText(String.format(" × %s", couponInfo.amountDesc));
                    couponExpireTimeTv.setText(couponInfo.tips);
                    // With a price, the price line and the plain name are set; without one, the
                    // name itself carries the prefixed literal and the price line is hidden.
                    if (!TextUtils.isEmpty(couponInfo.price)) {
                        CharSequence priceSp = PriceFormatter.format(couponInfo.price, 11, 11, 0xFFFF4B33);
                        couponPriceTv.setText(String.format("您有%s",  priceSp));
                        couponNameTv.setText(couponInfo.name);
                        couponPriceTv.setVisibility(View.VISIBLE);
                        couponExpireTimeTv.setTextColor(ResourceUtils.getColor(R.color.sc_colorTextCouponGrey));
                    } else {
                        couponPriceTv.setVisibility(View.GONE);
                        couponNameTv.setText(String.format("您有%s", couponInfo.name));
                        couponExpireTimeTv.setTextColor(ResourceUtils.getColor(R.color.sc_colorTextCouponGrey));
                    }
                    couponInfoParent.setVisibility(View.VISIBLE);
                }
            } else {
                // An unpurchased coupon uses the display container, shown only when name, amount
                // and buying price are all present.
                couponInfoParent.setVisibility(View.GONE);
                boolean visible = false;
                if (!TextUtils.isEmpty(couponInfo.discount)) {
                    couponDisplayDiscount.setText(couponInfo.discount);
                    visible = true;
                }
                // Name and amount decide visibility regardless of the discount.
                if (!TextUtils.isEmpty(couponInfo.name) && !TextUtils.isEmpty(couponInfo.amountDesc)) {
                    String pnnText;
                    if (!TextUtils.isEmpty(couponInfo.price)) {
                        CharSequence priceSp = PriceFormatter.format(couponInfo.price, 11, 11, 0xFF666666);
                        pnnText = String.format("（ %s%s × %s ）",  priceSp, couponInfo.name, couponInfo.amountDesc);
                    } else {
                        pnnText = String.format("（ %s × %s ）", couponInfo.name, couponInfo.amountDesc);
                    }
                    couponDisplayPnn.setText(pnnText);
                } else {
                    visible = false;
                }
                if (!TextUtils.isEmpty(couponInfo.buyingPrice)) {
                    couponDisplayBuyingPrice.setText(couponInfo.buyingPrice);
                } else {
                    visible = false;
                }
                // For example, a discount, name and amount with an empty buying price end with
                // visible false, so the container is hidden.
                couponDisplayParent.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        private void bindRating() {
            // Sizes the score digits at 14 dp and the character 20998 after them at 12 dp; if that
            // character sits at index 3, the spans cover [0,3) and [3,4).
            String ratingStr = shop.getRatingString();
            SpannableString content = new SpannableString(ratingStr);
            // The score digits and the character 20998 that follows them get different text sizes
            if (!TextUtils.equals("暂无评分", ratingStr) && content.toString().indexOf(20998) >= 0) {
                content.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(14)), 0, content.toString().indexOf(20998), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(12)), content.toString().indexOf(20998), content.toString().indexOf(20998) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreView.setVisibility(View.VISIBLE);
            } else {
                // The score is hidden for the fixed no-rating text or when the character is
                // missing, though the text and color are still set below.
                scoreView.setVisibility(View.GONE);
            }
            scoreView.setText(content);
            scoreView.setTextColor(shop.getRatingColor());
            String recentFoodPopularityStr = shop.getRecentFoodPopularityStr();
            String countStr = SearchShopHelper.getSaleSuffix(shop);

            // Sales text appears only when there is popularity text and the shop theme allows the
            // recent-order component.
            if (StringUtils.isNotEmpty(recentFoodPopularityStr) && shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_RECENT_ORDER_NUM)) {
                saleView.setVisibility(View.VISIBLE);
                saleView.setText(recentFoodPopularityStr);
                saleView.append(countStr);
                // A popularity of 0 or less makes the view INVISIBLE, keeping its space in the
                // row, while GONE below removes it.
                if (shop.getRecentFoodPopularity() > 0) {
                    saleView.setVisibility(View.VISIBLE);
                } else {
                    saleView.setVisibility(View.INVISIBLE);
                }
            } else {
                saleView.setVisibility(View.GONE);
            }
        }

        /**
         * Stores the rank id and shop, then runs the full bind for that shop.
         */
        public void bindShopWithFoods(ShopWithFoods shopWithFoods, int position) {
            rankId = shopWithFoods.getRankId();
            shop = shopWithFoods.getShop();
            bindShop(shopWithFoods.getShop(), position);
        }

        public void hideMoreIcon() {
            moreIcon.setVisibility(View.GONE);
        }

        /**
         * Entry point used by ShopAdapter.getView for every row.
         */
        public void bindItemAt(int position, ShopWithFoods shop) {
            bindShopWithFoods(shop, position);
        }
    }

}

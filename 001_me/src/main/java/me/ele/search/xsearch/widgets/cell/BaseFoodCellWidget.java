/*
 * Base for search result cells that show a shop with its foods. bindCell unpacks a ShopCell and
 * calls bindData, which stores the shop, query and index in fields and then runs a fixed series of
 * update steps. This class does the brand icon, ad marker, delivery layout, rating, sales and fee
 * line itself. The remaining steps are abstract hooks, called in this order: delivery info, status
 * button, support tags, bindShop, recommend layout, extra views, and finally onShopBound. After
 * layout, refreshFeeInfo can drop the last fee piece when it crowds the delivery text; it reposts
 * itself every 500 ms until the views have positions.
 */
package me.ele.search.xsearch.widgets.cell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.SpanTextView;
import me.ele.search.ExposeListener;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.cell.ShopCell;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.ShopSpanBuilder;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchFoodListView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;

/**
 * The fields shop and shopWithFoods hold the item from the latest bindData. Most update methods
 * read shop instead of taking an argument, so they must run after bindData has assigned it.
 */
public abstract class BaseFoodCellWidget extends SearchWidgetViewHolder {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime supports the method's id, the
     * call is dispatched with its arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    protected TextView shopNameText;
    protected EleImageView shopLogo;

    protected TextView deliverInfoText;
    protected SpanTextView feeInfoView;
    protected TextView monthSalesText;
    protected SearchCellDeliveryLayout deliveryLayout;

    protected ImageView brandIndicator;
    protected View adIndicator;
    protected TextView scoreText;
    protected ExpandableLabelFlowLayout tagContainer;
    protected SearchFoodListView foodListView;
    protected SearchRecommendTextLayout recommendLayout;
    protected ShopWithFoods shopWithFoods;
    protected SearchShop shop;

    protected String queryString;
    /**
     * Created on the first deferred refreshFeeInfo and then reused. new Handler() binds to the
     * calling thread's looper, so that first call must happen on a thread that has one.
     */
    private Handler handler;
    /**
     * Holds the cell's UT index, which bindCell passes to bindData as the position.
     */
    protected int utIndex;
    protected ReferUtils cellHelper = new ReferUtils();

    /**
     * Casts the item to ShopCell; any other item type throws ClassCastException.
     */
    @Override
    protected void onBind(int position, Object item) {
        bindCell(position, (ShopCell) item);
    }

    public BaseFoodCellWidget(View itemView, @NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder,
        @NonNull ListStyle listStyle, int position, SearchBarModelAdapter adapter) {
        super(itemView, activity, iWidgetHolder, listStyle, position, adapter);
        shopNameText = itemView.findViewById(R.id.shop_name);
        shopLogo = (EleImageView)itemView.findViewById(R.id.shop_logo);
        deliverInfoText = itemView.findViewById(R.id.deliver_info);
        feeInfoView = itemView.findViewById(R.id.fee_info);
        monthSalesText = itemView.findViewById(R.id.food_month_sales);
        deliveryLayout = itemView.findViewById(R.id.delivery);
        brandIndicator = itemView.findViewById(R.id.brand_indicator);
        adIndicator = itemView.findViewById(R.id.ad_indicator);
        scoreText = itemView.findViewById(R.id.score);
        tagContainer = itemView.findViewById(R.id.tag_container);
        foodListView = itemView.findViewById(R.id.food_list);
        recommendLayout = itemView.findViewById(R.id.recommend_layout);
    }

    /**
     * super.onBind runs first. After that, the cell's UT index is passed on instead of the adapter
     * position, and the search layout supplies its ad-shop expose listener.
     */
    protected void bindCell(int position, ShopCell shopCell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4298")) {
            ipChange.ipc$dispatch("4298", new Object[] {this, Integer.valueOf(position), shopCell});
            return;
        }
        super.onBind(position, shopCell);
        int index = shopCell.getUTIndex().getIndex();
        bindData(shopCell.getQueryString(), shopCell.getShopWithFoods(), index, getSearchLayout().getAdShopExposeListener());
    }

    /**
     * The brand visibility, name and logo lines allow a null shop. The update steps from
     * updateBrandIcon onward read shop directly, so they require it to be non-null.
     */
    public void bindData(String queryString, ShopWithFoods shopWithFoods, int position,
        final ExposeListener exposeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4302")) {
            ipChange.ipc$dispatch("4302", new Object[] {this, queryString, shopWithFoods, Integer.valueOf(position), exposeListener});
            return;
        }

        // updateBrandIcon sets this visibility again a few steps later, taking star and new shops
        // into account as well.
        brandIndicator.setVisibility(shopWithFoods.getShop() != null && shopWithFoods.getShop().isBrand() ? View.VISIBLE : View.GONE);
        shopNameText.setText(shopWithFoods.getShop() == null ? "" : shopWithFoods.getShop().getName());

        this.shopWithFoods = shopWithFoods;
        // With no shop, an empty URL is requested. The square size comes from the subclass's
        // getImageSize.
        shopLogo.setImageUrl(ImageUrlBuilder.of(shopWithFoods.getShop() != null ? shopWithFoods.getShop().getImageUrl() : "").setSquare(getImageSize()));
        this.shop = shopWithFoods.getShop();
        this.queryString = queryString;
        this.utIndex = position;

        // Order matters here. updateRatingAndSales builds the fee line before updateDeliveryInfo,
        // whose refreshFeeInfo may trim it. bindShop runs after updateRatingAndSales, so a
        // subclass can overwrite the month sales view.
        updateBrandIcon();
        updateAdIndicator();
        updateDelivery();
        updateRatingAndSales();
        updateDeliveryInfo();
        updateStatusButton();
        updateSupportTags(shop.isHomeCellTagExpand());
        bindShop(shopWithFoods);
        hideRecommendLayout();

        updateExtraViews();

        // Only shops with a non-empty bidding value get exposure reporting. The listener reports
        // each time the item view attaches to a window, and removes itself on detach.
        if (shopWithFoods.getShop() != null && StringUtils2.isNotEmpty(shopWithFoods.getShop().getBidding())) {
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "4428")) {
                        ipChange1.ipc$dispatch("4428", new Object[] {this, v});
                        return;
                    }
                    if (exposeListener != null) {
                        exposeListener.onExpose(itemView, shopWithFoods);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "4438")) {
                        ipChange1.ipc$dispatch("4438", new Object[] {this, v});
                        return;
                    }
                    itemView.removeOnAttachStateChangeListener(this);
                }
            });
        }
        // Called last, with the same index that was stored in utIndex.
        onShopBound(queryString, shopWithFoods, position);
    }

    /**
     * Priority is star, then brand, then new. For example, a shop that is both star and brand
     * shows the star icon. A shop that is none of these has the indicator hidden.
     */
    private void updateBrandIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4319")) {
            ipChange.ipc$dispatch("4319", new Object[] {this});
            return;
        }

        Drawable logo = null;
        if (shop.isStar()) {
            logo = ResourceHelper.getDrawable(R.drawable.sc_icon_star);
        } else if (shop.isBrand()) {
            logo = ResourceHelper.getDrawable(R.drawable.sc_premium_shop_indicator);
        } else if (shop.isNew()) {
            logo = ResourceHelper.getDrawable(R.drawable.sc_icon_new_shop);
        }

        if (logo == null) {
            brandIndicator.setVisibility(View.GONE);
        } else {
            brandIndicator.setImageDrawable(logo);
            brandIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void updateAdIndicator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4308")) {
            ipChange.ipc$dispatch("4308", new Object[] {this});
            return;
        }
        if (shop.isAd()) {
            adIndicator.setVisibility(View.VISIBLE);
        } else {
            adIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the fee line's right edge with the delivery text's left edge, both taken from getX
     * in parent coordinates.
     */
    protected void refreshFeeInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4294")) {
            ipChange.ipc$dispatch("4294", new Object[] {this});
            return;
        }

        float feeInfoRight = feeInfoView.getX() + feeInfoView.getWidth();
        float deliverInfoLeft = deliverInfoText.getX();

        // Not laid out yet: retry later
        if (feeInfoRight == 0 && deliverInfoLeft == 0) {
            // Reuses one handler across retries, so repeated calls do not create new ones.
            if (handler == null) {
                handler = new Handler();
            }
            // Retries after 500 ms, and keeps reposting as long as both edges read zero.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "4340")) {
                        ipChange1.ipc$dispatch("4340", new Object[] {this});
                        return;
                    }
                    refreshFeeInfo();
                }
            }, 500);
            return;
        }

        // Fee info runs into the delivery info: drop the last piece
        if (Math.abs(deliverInfoLeft - feeInfoRight) < ScreenUtil2.dpToPx(6.0F)) {
            // The spans are rebuilt from the shop instead of read from the view, so trimming
            // starts from the full list. For example, fee right 200px and delivery left 205px give
            // a gap of 5, which is below 6dp (18px at a density of 3), so three pieces become two.
            // A single piece is never removed.
            List<SpanTextView.SpanPiece> pieceList = ShopSpanBuilder.buildSpans(shop, isSpanEnabled(), isSpanEnabled());
            if (pieceList.size() > 1) {
                pieceList.remove(pieceList.size() - 1);
                feeInfoView.reset();
                for (SpanTextView.SpanPiece textPiece : pieceList) {
                    feeInfoView.addPiece(textPiece);
                }
                feeInfoView.display();
            }
        }
    }

    /**
     * The rating is sized around the first '分' character. For example, in "4.8分" the index is 3,
     * so characters 0 to 3 get 14dp and the character at 3 gets 12dp; the true flag makes the
     * sizes dp. A string equal to the placeholder compared here, or one without that character, is
     * shown unstyled.
     */
    @SuppressLint("SetTextI18n")
    protected void updateRatingAndSales() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4317")) {
            ipChange.ipc$dispatch("4317", new Object[] {this});
            return;
        }

        String monthSales = shop.getRecentFoodPopularityStr();
        String ratingStr = shop.getRatingString();
        SpannableString spannableString = new SpannableString(ratingStr);

        if (!TextUtils.equals("暂无评分", ratingStr) && spannableString.toString().indexOf('分') >= 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString.toString().indexOf('分'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.toString().indexOf('分'), spannableString.toString().indexOf('分') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        scoreText.setText(spannableString);
        scoreText.setTextColor(shop.getRatingColor());
        scoreText.setVisibility(View.VISIBLE);
        // Month sales are shown only when the shop's theme allows the recent order count and the
        // popularity is above zero. The text is set even when the view is then hidden.
        if (shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_RECENT_ORDER_NUM)) {
            monthSalesText.setText(monthSales);
            if (shop.getRecentFoodPopularity() > 0) {
                monthSalesText.setVisibility(View.VISIBLE);
            } else {
                monthSalesText.setVisibility(View.GONE);
            }
        } else {
            monthSalesText.setVisibility(View.GONE);
        }

        // reset clears the pieces left from the previous bind before the current shop's spans are
        // added and displayed.
        List<SpanTextView.SpanPiece> spans = ShopSpanBuilder.buildSpans(shop, isSpanEnabled(), isSpanEnabled());
        feeInfoView.reset();
        for (SpanTextView.SpanPiece textPiece : spans) {
            feeInfoView.addPiece(textPiece);
        }

        feeInfoView.display();
    }

    private void updateDelivery() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4315")) {
            ipChange.ipc$dispatch("4315", new Object[] {this});
            return;
        }
        deliveryLayout.update(shop);
    }

    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    @Override
    protected String getLogTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4287")) {
            return (String) ipChange.ipc$dispatch("4287", new Object[] {this});
        }
        return this.getClass().getSimpleName();
    }

    /**
     * Called at the very end of bindData, after every update step.
     */
    protected abstract void onShopBound(String queryString, ShopWithFoods shopWithFoods, int utIndex);

    protected abstract void bindShop(ShopWithFoods shopWithFoods);

    /**
     * Receives the shop's isHomeCellTagExpand flag from bindData.
     */
    protected abstract void updateSupportTags(boolean expand);

    protected abstract void updateStatusButton();

    protected abstract void hideRecommendLayout();

    /**
     * Runs after updateRatingAndSales has built the fee line, so an implementation can call
     * refreshFeeInfo to trim it.
     */
    protected abstract void updateDeliveryInfo();

    /**
     * Passed as both flags to ShopSpanBuilder.buildSpans wherever the fee line is built.
     */
    protected abstract boolean isSpanEnabled();

    /**
     * Used by bindData as the square size of the shop logo.
     */
    public abstract int getImageSize();

    protected abstract void updateExtraViews();

}

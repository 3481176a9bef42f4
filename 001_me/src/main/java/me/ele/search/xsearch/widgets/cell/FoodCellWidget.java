/*
 * Builds and fills the food-category search result cell. CREATOR inflates the cell layout and
 * wraps it with the list's activity, parent, style, width and model adapter. The overridden hooks
 * then fill the shop row from inherited state: the shop field, foodPosition, foodCount, the child
 * views and the trackers. They dereference shop, so it must be set before any of them is called.
 * Each overridden method first checks $ipChange: when it is set, the call and its arguments go to
 * ipc$dispatch under a signature string, and otherwise the local body runs.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.component.widget.RoundButton;
import me.ele.o2oads.tracking.AdTracker;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.SearchContextHelper;
import me.ele.search.utils.SearchScope;
import me.ele.search.page.edgerec.SearchTracker;
import me.ele.search.utils.StatusTextHelper;
import me.ele.search.xsearch.SearchBarModelAdapter;

public class FoodCellWidget extends BaseFoodCellWidget {

    /**
     * Hook checked at the start of each overridden method; when it is non-null the method forwards
     * its arguments to it and skips its local body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-799447197);
    }

    /**
     * The list builds this cell through this factory. The pack's modelAdapter must be a
     * SearchBarModelAdapter, or the cast throws ClassCastException.
     */
    public static final CellFactory.CellWidgetCreator CREATOR = new CellFactory.CellWidgetCreator() {
        // The creator has its own hook, separate from the cell's, consulted only by createHolder.
        public static transient volatile IpChange $ipChange;

        // The list hands the params pack over as a plain Object. Any other type fails the cast
        // with ClassCastException before anything is inflated.
        @Override
        @NonNull
        public Object create(Object o) {
            return createHolder((CellFactory.CellWidgetParamsPack) o);
        }

        @NonNull
        public WidgetViewHolder createHolder(CellFactory.CellWidgetParamsPack params) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // With attachToRoot false, the inflated root takes its layout parameters from
                // params.viewGroup but is not added to it here.
                View root = LayoutInflater.from(params.activity).inflate(2131494313, params.viewGroup, false);
                return new FoodCellWidget(root, params.activity, params.parent, params.listStyle,
                        params.boundWidth, (SearchBarModelAdapter) params.modelAdapter);
            }
            return (WidgetViewHolder) ipChange.
                    ipc$dispatch("a.(Lcom/taobao/android/searchbaseframe/list/CellFactory$CellWidgetParamsPack;)Lcom/taobao/android/searchbaseframe/list/WidgetViewHolder;",
                            new Object[]{this, params});
        }
    };

    /**
     * Status badge for the shop; updateStatus hides it whenever there is no status text to show.
     */
    @BindView(2131494659)
    public RoundButton vStatus;

    public FoodCellWidget(View itemView, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, int boundWidth, SearchBarModelAdapter modelAdapter) {
        super(itemView, activity, parent, listStyle, boundWidth, modelAdapter);
    }

    /**
     * Fixed height from a dimension resource, rounded to whole pixels, and the same for every
     * shop.
     */
    @Override
    public int getItemHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("h.()I", new Object[]{this})).intValue();
        } else {
            return ResourceUtils.getResources().getDimensionPixelSize(2131165870);
        }
    }

    @Override
    public void bindFoods(ShopWithFoods model) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With no foods, the food list is hidden (GONE). Otherwise it is filled from
            // foodPosition, foodCount, the food-list type label and the food-list scope, and only
            // then made visible, so it is filled before it shows.
            if (CollectionUtils.isEmpty(model.getFoods())) {
                this.foodListView.setVisibility(8);
            } else {
                this.foodListView.update(model, foodPosition, foodCount, "店带品(美食)");
                this.foodListView.setSearchScope(SearchScope.FOOD_FOODLIST);
                this.foodListView.setVisibility(0);
            }
        } else {
            ipChange.ipc$dispatch("a.(Lme/ele/search/biz/model/ShopWithFoods;)V", new Object[]{this, model});
        }
    }

    /**
     * The local path binds the shop's tag view model into tagsContainer; isAssociatedSearchResult
     * only reaches the dispatch path.
     */
    @Override
    public void refreshTags(boolean isAssociatedSearchResult) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.shop.tagViewModel.bind(this.tagsContainer);
        } else {
            ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(isAssociatedSearchResult)});
        }
    }

    @Override
    public void updateStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // TextUtils.isEmpty treats null and "" alike, so either one hides the badge and
            // returns early. Otherwise the text is looked up again and set together with the
            // matching status colour as background.
            if (TextUtils.isEmpty(StatusTextHelper.getStatusText(this.shop))) {
                this.vStatus.setVisibility(8);
                return;
            }
            this.vStatus.setVisibility(0);
            this.vStatus.setText(StatusTextHelper.getStatusText(this.shop));
            this.vStatus.setBackgroundColor(StatusTextHelper.getStatusColor(this.shop));
        } else {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }
    }

    @Override
    public void onRecycle() {
        IpChange ipChange = $ipChange;
        // This cell has nothing of its own to do here.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("k.()V", new Object[]{this});
        }
    }

    @Override
    public void updateRecommend() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The whole current shop goes to recommendLayout, which refreshes from it.
            this.recommendLayout.update(this.shop);
        } else {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
        }
    }

    @Override
    public void updateDeliverInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Example: getDeliverSpent() of 30 formats the resource string with 30 and, being
            // positive, appends a space and the formatted distance. A value of 0 or less leaves
            // only the formatted string. The style update runs after the text is in place.
            StringBuilder sb = new StringBuilder(ResourceUtils.getString(2131756669, Integer.valueOf(this.shop.getDeliverSpent())));
            if (this.shop.getDeliverSpent() > 0) {
                sb.append(" ").append(this.shop.getFormatDistance());
            }
            this.vDeliverInfo.setText(sb.toString());
            updateDeliverInfoStyle();
            return;
        }
        ipChange.ipc$dispatch("e.()V", new Object[]{this});
    }

    @Override
    public boolean isFoodVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Locally this cell always reports its foods as not visible; only the dispatch path
            // can answer otherwise.
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("f.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    public void onFoodClick(View root, ShopWithFoods model, String keyWord, int targetPos) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The shop's own scheme opens no matter which food was tapped, and navigation runs
            // before any tracking.
            UrlRouter.from(root.getContext(), model.getShop().getScheme()).open();
            // The click is recorded with the food-list type label and the SearchScope.FOOD scope.
            // The result category is chosen by isAssociatedSearchResult: associated results get
            // the recommended label and all others the natural label.
            SearchTracker.trackFoodClick(root, model, model.getShop(), null, keyWord, searchContext.getSessionId(root.getContext()), model.getRankId(), model.getSearchEntryCode(), 2878, targetPos, "店带品(美食)", model.isAssociatedSearchResult() ? "推荐结果" : "自然结果", SearchScope.FOOD);
            // The ad event is sent at targetPos with the shop id, rank id, rank type and keyword,
            // and is built for associated or natural results by the same flag.
            AdTracker.of(model.isAssociatedSearchResult()).position(targetPos).param("shopId", this.shop.getId()).param("rankId", model.getRankId()).param("rankType", model.getShop().getRankType()).param("keyWord", keyWord).send();
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/view/View;Lme/ele/search/biz/model/ShopWithFoods;Ljava/lang/String;I)V",
                new Object[]{this, root, model, keyWord, new Integer(targetPos)});
    }

    @Override
    public void reportExposure(String keyWord, ShopWithFoods model, int localPos) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without an exposure tracker nothing is reported.
            if (this.exposureTracker != null) {
                Map<String, String> ctrl = new ArrayMap<>();
                ctrl.put("keyword", keyWord);
                ctrl.put("type", "店带品(美食)");
                ctrl.put("search_result_category", model.isAssociatedSearchResult() ? "推荐结果" : "自然结果");
                ctrl.put("dish_id", model.getDishId());
                ctrl.put("index", String.valueOf(localPos));
                // The control map carries localPos as the index, a constant "0" for pic and the
                // exposed food ids as dish_list. The session id is taken from the
                // SearchContextHelper singleton for the item view's context.
                ctrl.put("pic", "0");
                ctrl.put("dish_list", model.getExposedFoodIds());
                this.exposureTracker.track(this.itemView, model, model.getShop(), SearchContextHelper.getInstance().getSessionId(this.itemView.getContext()), model.getRankId(), model.getSearchEntryCode(), localPos, ctrl, SearchScope.FOOD);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(Ljava/lang/String;Lme/ele/search/biz/model/ShopWithFoods;I)V",
                new Object[]{this, keyWord, model, new Integer(localPos)});
    }
}

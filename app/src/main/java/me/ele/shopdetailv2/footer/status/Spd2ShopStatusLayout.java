/*
 * Status footer layout that fetches its shop list through SimilarShopPresenter and styles the
 * list, the indicator and the empty view for the similar-shop look. Results come back through
 * ShopListCallback and switch the empty view and end the loading state. As a Magex cell,
 * postBindView reads the restaurant id and help-buy data from the cell JSON and passes them to
 * setup. initRecyclerView must run before requestShopList, because the presenter only exists after
 * it.
 */
package me.ele.shopdetailv2.footer.status;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.CellLifecycleListener;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.shopdetailv2.footer.similarShop.SimilarShopPresenter;
import me.ele.shopdetailv2.magex.ShopLoadState;
import me.ele.shopdetailv2.navigation.HelpBuyInfo;
import me.ele.shopdetailv2.utils.MenuUtils;
import me.ele.shopdetailv2.utils.ShopViewUtils;

public class Spd2ShopStatusLayout extends SpdShopStatusLayout implements CellLifecycleListener, SimilarShopPresenter.ShopListCallback {

    private SimilarShopPresenter similarShopPresenter;


    public Spd2ShopStatusLayout(@NonNull Context context) {
        super(context);
    }

    public Spd2ShopStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Spd2ShopStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Spd2ShopStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void initRecyclerView() {
        //创建列表
        similarShopPresenter = new SimilarShopPresenter();
        similarShopPresenter.attach(mRecyclerView.getRecyclerView(), getContext());
        similarShopPresenter.setCallback(this);
        mRecyclerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mSuggestLayout.setBackground(getResources().getDrawable(R.drawable.spd2_similar_shop_indicator));
        mEmptyView.setBackgroundColor(Color.parseColor("#F5F5F5"));
    }

    @Override
    protected void requestShopList(String eleStoreId, String restType) {
        similarShopPresenter.loadSimilarShops(eleStoreId, restType);
    }

    @Override
    public void postBindView(JSONObject param) {
        String restaurantId = param.getString("restaurantId");
        // The whole cell JSON is deserialized into HelpBuyInfo, so only the fields it declares are
        // filled.
        HelpBuyInfo buyInfo = GsonProvider.getGson().fromJson(param.toString(), HelpBuyInfo.class);
        boolean inDetailPage = ShopViewUtils.isOnShopPage();
        boolean shouldShowPromotionGuide = MenuUtils.shouldShowPromotionGuide(getContext(), inDetailPage);
        setup(restaurantId, shouldShowPromotionGuide, buyInfo);
    }

    @Override
    public void onGetShopListonSuccess(ShopLoadState result) {
        // The empty view is hidden first and shown again only when the success result holds no
        // items, so an empty success looks the same as a failure.
        mEmptyView.setVisibility(GONE);
        if (CollectionUtils2.isEmpty(result.getItems())) {
            mEmptyView.setVisibility(VISIBLE);
        }
        // Loading ends on both the success and the failure path, so the indicator never stays on
        // after a response.
        loading(false);
    }

    @Override
    public void onGetShopListFailure() {
        mEmptyView.setVisibility(VISIBLE);
        loading(false);
    }

    @Override
    public void cellInited(JSONObject cellData, DefaultMagexHost magexHost) {

    }

    @Override
    public void postUnBindView(JSONObject param) {

    }
}

/*
 * Shows one set-meal group as a title above a horizontally scrolling list, inside a vertical
 * layout. Each constructor ends in init, which inflates the layout, binds the views and sets up
 * the list and its adapter. bindMeal then fills the title and adapter and sends a tracking event.
 * It relies on the adapter that init creates.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Map;

import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SetMealGroup;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.ShopSignMealAdapter;
import me.ele.shopping.ui.shop.classic.view.ShopTopSpacingDecoration;

public class ShopSignMealLayout extends LinearLayout {

    @BindView(R.id.title)
    TextView vTitle;

    @BindView(R.id.list)
    RecyclerView vList;

    private ShopSignMealAdapter adapter;

    public ShopSignMealLayout(Context context) {
        this(context, null);
    }

    public ShopSignMealLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopSignMealLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // Inflating into this attaches the title and list as children, so the injection that
        // follows can find them; vList is used only after it.
        inflate(context, R.layout.sp_shop_sign_meal, this);
        ViewInjector.inject(this);

        // Keeps the horizontal list out of nested scrolling with any scrolling parent.
        vList.setNestedScrollingEnabled(false);
        vList.addItemDecoration(new ShopTopSpacingDecoration());
        vList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ShopSignMealAdapter(getContext());
        vList.setAdapter(adapter);
    }

    /**
     * Both arguments must be non-null, since both are dereferenced.
     */
    public void bindMeal(Shop2 shop, SetMealGroup setMeal) {

        vTitle.setText(setMeal.getName());

        adapter.setShopData(shop, setMeal);

        Map<String, Object> params = new ArrayMap<>();
        params.put("restaurant_id", shop.getId());
        params.put("keyword", setMeal.getName());
        // Sends the event on every call, so binding the same meal again records it again.
        TrackUtils.track(this, 103066, params);
    }
}

/*
 * Shows a titled, horizontal row of one shop category's dishes and reports each update to
 * tracking. The constructors inflate the layout, bind the title and list through ViewInjector, and
 * attach the adapter once. Each update call then refills the title and the adapter and sends a
 * tracking event with the shop id, the category name and the dish ids.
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

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.TrackUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.ShopShowcaseAdapter;
import me.ele.shopping.ui.shop.classic.view.SpaceItemDecoration;

public class ShopShowcaseLayout extends LinearLayout {

    @BindView(R.id.v_list)
    public RecyclerView vList;
    @BindView(R.id.v_title)
    public TextView vTitle;

    /**
     * Created with the view and set on the list in initView; update feeds it new data.
     */
    private ShopShowcaseAdapter mAdapter = new ShopShowcaseAdapter();

    public ShopShowcaseLayout(Context context) {
        this(context, null);
    }

    public ShopShowcaseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopShowcaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_shop_showcase, this);
        // Binding has to follow inflate, because it looks up v_list and v_title among the inflated
        // children.
        ViewInjector.inject(this);
        // Nested scrolling is off, so the horizontal list does not take part in a parent's nested
        // scrolling.
        vList.setNestedScrollingEnabled(false);
        vList.addItemDecoration(new SpaceItemDecoration());
        vList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vList.setAdapter(mAdapter);
    }

    public void update(Shop2 shop, Category category) {
        vTitle.setText(category.getName());
        mAdapter.update(shop, category);

        Map<String, Object> properties = new ArrayMap<>();
        properties.put("restaurant_id", shop.getId());
        properties.put("title", category.getName());
        properties.put("dish_ids", getDishIds(category));
        // Event 103066 is sent on every update call, including repeat calls with the same data.
        TrackUtils.track(this, 103066, properties);
    }

    private String getDishIds(Category category) {
        List<FoodItem2> items = category.getItems();
        String[] ids = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids[i] = items.get(i).getDishId();
        }
        // Arrays.toString joins the ids as [a, b, c]; an empty category gives [].
        return Arrays.toString(ids);
    }
}

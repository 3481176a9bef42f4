/*
 * Shows an optional title header above one row of shop cards, then logs which shops were shown.
 * update hides or shows the header and sets the padding according to whether the title is empty.
 * It rebuilds the container with a two-card or three-card layout depending on the shop count.
 * Last, it sends an event with the title and with the names and ids of every shop, each joined by
 * commas.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopCateModel;
import me.ele.shopping.biz.model.ShopListResource;

public class MajorSuitLayout extends LinearLayout {
    @BindView(R.id.v_top)
    public View vTop;
    @BindView(R.id.tv_title)
    public TextView vTitle;
    @BindView(R.id.container)
    public LinearLayout vContainer;

    public MajorSuitLayout(@NonNull Context context) {
        this(context, null);
    }

    public MajorSuitLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MajorSuitLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.merge_shop_cate_map, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(R.color.cb));
    }

    public void update(ShopCateModel.MajorSuitInfo majorSuitInfo) {
        // With an empty title the header is hidden and the padding is 10dp at top and bottom. With
        // a title the header is shown, the top padding is 0 and the bottom padding is 10dp.
        if (StringUtils2.isEmpty(majorSuitInfo.getTitle())) {
            vTop.setVisibility(GONE);
            setPadding(0, DensityUtils.dp2px(10.0f), 0, DensityUtils.dp2px(10.0f));
        } else {
            vTop.setVisibility(VISIBLE);
            vTitle.setText(majorSuitInfo.getTitle());
            setPadding(0, 0, 0, DensityUtils.dp2px(10.0f));
        }
        // The container is cleared on each update, so repeated calls replace the card layout and
        // never stack a second one.
        vContainer.removeAllViews();
        List<ShopListResource> shopListResources = majorSuitInfo.getShops();
        int count = CollectionUtils2.size(shopListResources);
        // Zero or one shop adds no card layout. Two shops use the two-card layout. Three or more
        // use the three-card layout with only the first three shops, so 5 shops show 3 cards.
        if (count == 2) {
            CateMajorSuitBottomLayout2 bottomLayout = new CateMajorSuitBottomLayout2(getContext());
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            bottomLayout.setLayoutParams(new LayoutParams(-1, -2));
            bottomLayout.update(majorSuitInfo.getTitle(), shopListResources);
            vContainer.addView(bottomLayout);
        } else if (count >= 3) {
            CateMajorSuitBottomLayout3 bottomLayout = new CateMajorSuitBottomLayout3(getContext());
            bottomLayout.setLayoutParams(new LayoutParams(-1, -2));
            bottomLayout.update(majorSuitInfo.getTitle(), shopListResources.subList(0, 3));
            vContainer.addView(bottomLayout);
        }
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // Joins all count shops, including any beyond the three shown. A comma is added after
        // every shop except the last, so shops A, B and C give "A,B,C".
        for (int i = 0; i < count; i++) {
            sb1.append(shopListResources.get(i).getTitle());
            sb2.append(shopListResources.get(i).getId());
            if (i < count - 1) {
                sb1.append(",");
                sb2.append(",");
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("title", majorSuitInfo.getTitle());
        params.put("names", sb1.toString());
        params.put("page_title", ActivityUtils2.getActivity(this).getTitle());
        params.put("ids", sb2.toString());
        // The event is sent on every update call, not only the first.
        TrackUtils.trackEvent(this, 3636, params);
    }
}

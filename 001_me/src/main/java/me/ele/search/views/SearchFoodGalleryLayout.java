/*
 * Hosts a fixed row of three food gallery item views inflated from a layout and fans calls out to
 * them. The constructor chain ends in initView, which inflates the children and gathers them into
 * mItems; the later methods walk that array, so initView must run before any of them. update hands
 * the i-th food and the shared click listener to the i-th item, enableSearchCustomizeStyle pushes
 * the same highlight terms and name color to every item, and addOnLongClickListener attaches one
 * listener to all three.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.search.biz.model.SearchFood;

/**
 * 描述: 商品食物库的容器类
 */

public class SearchFoodGalleryLayout extends LinearLayout {

    private static transient IpChange $ipChange;
    private SearchFoodGalleryItemView item_1;
    private SearchFoodGalleryItemView item_2;
    private SearchFoodGalleryItemView item_3;
    SearchFoodGalleryItemView[] mItems;

    static {
        ReportUtil.addClassCallTime(1967354646);
    }

    public SearchFoodGalleryLayout(Context context) {
        this(context, null);
    }

    public SearchFoodGalleryLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchFoodGalleryLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        // When a runtime patch is registered for this method id, the call is forwarded to it and
        // the body below is skipped; the same guard opens each method here.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6936")) {
            ipChange.ipc$dispatch("6936", new Object[]{this});
            return;
        }
        // Attaches the inflated children straight to this layout, which has to happen before the
        // findViewById lookups or they would find nothing.
        inflate(getContext(), R.layout.sc_search_food_gallery_layout, this);
        this.item_1 = (SearchFoodGalleryItemView) findViewById(R.id.item_1);
        this.item_2 = (SearchFoodGalleryItemView) findViewById(R.id.item_2);
        this.item_3 = (SearchFoodGalleryItemView) findViewById(R.id.item_3);
        SearchFoodGalleryItemView[] searchFoodGalleryItemViewArr = {this.item_1, this.item_2, this.item_3};
        this.mItems = searchFoodGalleryItemViewArr;
    }

    public void enableSearchCustomizeStyle(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6928")) {
            ipChange.ipc$dispatch("6928", new Object[]{this, list});
            return;
        }
        int i = 0;
        while (true) {
            SearchFoodGalleryItemView[] searchFoodGalleryItemViewArr = this.mItems;
            if (i < searchFoodGalleryItemViewArr.length) {
                searchFoodGalleryItemViewArr[i].enableTitleHighLight(list);
                // Every item gets the same packed ARGB color int, so all three names share one
                // style.
                this.mItems[i].setFoodNameColor(-872415232);
                i++;
            } else {
                return;
            }
        }
    }

    public void update(List<SearchFood> list, SearchFoodGalleryItemView.OnFoodClickListener onFoodClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6941")) {
            ipChange.ipc$dispatch("6941", new Object[]{this, list, onFoodClickListener});
            return;
        }
        int i = 0;
        // Bound by the list, not by mItems: two foods fill item_1 and item_2 and leave item_3
        // showing whatever it had before, while a fourth food would index past the three-slot
        // array.
        while (i < list.size()) {
            this.mItems[i].update(list.get(i), onFoodClickListener);
            i++;
        }
    }

    public void addOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6915")) {
            ipChange.ipc$dispatch("6915", new Object[]{this, onLongClickListener});
            return;
        }
        // Sets the listener on each item view rather than on this container, so a long press on
        // any of the three reaches the same listener.
        for (SearchFoodGalleryItemView searchFoodGalleryItemView : this.mItems) {
            searchFoodGalleryItemView.setOnLongClickListener(onLongClickListener);
        }
    }
}

/*
 * Handles a click on one self-pick-up shop tile. It holds the tile, the tile's zero-based index
 * and the shop item. onSingleClick records a tracked click with the index, restaurant id and rank
 * id, then opens the shop's target URL through SchemeRouter using the tile's context.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.shopping.biz.model.SelfPickUpModel;

public class SelfPickUpItemView$2 extends DebouncedClickListener {
    public final int val$index;
    public final SelfPickUpModel.Section.Shop val$item;
    public final SelfPickUpItemView this$0;

    public SelfPickUpItemView$2(SelfPickUpItemView view, int i, SelfPickUpModel.Section.Shop item) {
        this.this$0 = view;
        this.val$index = i;
        this.val$item = item;
        InstantFixClassMap.get(3261, 16450);
    }

    @Override
    public void onSingleClick(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3261, 16451);
        // A non-null change object handles the click itself, and neither tracking nor navigation
        // below runs.
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16451, this, view);
            return;
        }
        Map properties = new HashMap();
        // The index is stored as a zero-based Integer here, while the SPM provider built below
        // reports it one-based.
        properties.put("index", this.val$index);
        properties.put("restaurant_id", this.val$item.getRestaurantId());
        properties.put("rank_id", this.val$item.getRankId());
        properties.put("gandalf_id", "105880");
        // Tracking is recorded before the target URL is opened.
        SpmTracker.trackClick(view, "Button-Click_TakeShop", properties, new SelfPickUpItemView$2$1(this));
        SchemeRouter.open(this.this$0.getContext(), this.val$item.getTargetUrl());
    }
}

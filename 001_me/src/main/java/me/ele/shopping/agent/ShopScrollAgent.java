/*
 * Pins its own block in the list and scrolls the RecyclerView whenever an Integer position arrives
 * on the data center's "scroll_to_position" stream.
 */
package me.ele.shopping.agent;

import io.reactivex.functions.Consumer;

import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.g.CellSlot;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent.BlockAgent;

public class ShopScrollAgent extends BlockAgent {
    /**
     * 24 dp converted to pixels once at class load; it is used negated as the cell slot offset.
     */
    protected static final int scrollOffset = ScreenUtil2.dpToPxDirect(24.0F);

    @Override
    public void setupAgent() {
        super.setupAgent();
        setCellSlot(new CellSlot(PinMode.SELF, ScopeType.NONE, -scrollOffset));
        getDataCenter().getObservable("scroll_to_position").subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof Integer) {
                    scrollToPosition((Integer) o);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Under RxJava an error ends the subscription, so no later scroll requests are
                // handled after this runs.
                handleError(throwable);
            }
        });
    }

    private void scrollToPosition(int ofs) {
        TemplateCache.scrollToPosition(getRecyclerView(), 0, ofs);
    }

    private void handleError(Throwable throwable) {
        throwable.printStackTrace();
    }
}

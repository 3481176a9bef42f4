/*
 * Makes this agent's cell sticky with an offset of minus 84dp and reports its hover state as
 * sticky BooleanPair events. Leaving the NORMAL state posts (false, true) after a 50 ms delay on
 * the main looper. Returning to NORMAL posts (true, true) at once. Delayed posts that are still
 * pending are dropped when the view is destroyed.
 */
package me.ele.newretail.common.biz.ui;

import android.os.Handler;
import android.os.Looper;

import me.ele.android.agent.core.item.LayoutListener;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.android.agent.core.layout.HoverLayoutHelper;
import me.ele.base.EventBusManager;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.newretail.common.model.BooleanPair;

public class ScrollOffsetAgent extends MagexAgent {

    /**
     * 84dp converted to pixels and rounded, computed once when the class loads; it is passed in
     * negated as the sticky offset.
     */
    protected static final int offsetThreshold = ScreenUtils2.dp2pxRounded(84.0F);
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        StickyOption option = new StickyOption(PinMode.SELF, ScopeType.NONE, -offsetThreshold, true);
        option.setListener(new LayoutListener() {

            @Override
            public void onLayoutChanged(HoverLayoutHelper.HoverStatus hoverStatus) {
                if (hoverStatus != HoverLayoutHelper.HoverStatus.NORMAL) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusManager.getDefault().postSticky(new BooleanPair(false, true));
                        }
                    }, 50);
                } else {
                    EventBusManager.getDefault().postSticky(new BooleanPair(true, true));
                }
            }
        });
        setStickyOption(option);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any pending delayed post so that it cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }
}

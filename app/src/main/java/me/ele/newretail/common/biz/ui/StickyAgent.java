/*
 * Section agent that registers hover handling for its cell and reports the hover state on the
 * event bus. onCreate builds a CellSpec whose callback posts a sticky BoolPair: (true, true) at
 * once when the status is NORMAL, and (false, true) 50 ms later for any other status. The delayed
 * posts are queued on a main-thread handler that is cleared in onDestroyView.
 */
package me.ele.newretail.common.biz.ui;

import android.os.Handler;
import android.os.Looper;

import me.ele.android.agent.core.g.CellSpec;
import me.ele.android.agent.core.g.HoverCallback;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.layout.StickyHoverHelper;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent.MagexSectionAgent;
import me.ele.newretail.common.model.BoolPair;

public class StickyAgent extends MagexSectionAgent {

    /**
     * 84 dp converted to rounded pixels, for example 252 px at 3x density; it is passed negated as
     * the spec's offset.
     */
    protected static final int HOVER_OFFSET = ScreenUtil2.dpToPxRounded(84.0F);

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();

        CellSpec spec = new CellSpec(PinMode.SELF, ScopeType.NONE, -HOVER_OFFSET, true);
        spec.setOwner(new HoverCallback() {
            @Override
            public void onHoverStatus(StickyHoverHelper.HoverStatus hoverStatus) {
                // If the status returns to NORMAL within 50 ms, the (true, true) event is posted
                // first and the queued (false, true) event follows it.
                if (hoverStatus != StickyHoverHelper.HoverStatus.NORMAL) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusWrapper.getDefault().postSticky(new BoolPair(false, true));
                        }
                    }, 50);
                } else {
                    EventBusWrapper.getDefault().postSticky(new BoolPair(true, true));
                }
            }
        });
        setListener(spec);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending delayed post so that none fires after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}

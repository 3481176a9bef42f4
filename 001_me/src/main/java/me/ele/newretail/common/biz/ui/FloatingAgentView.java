/*
 * Block agent that pins itself near the top of the list and announces its hover state as a sticky
 * BooleanPair on the StickyBus. onInit builds a self-pinned CellSlot, shifted by the negated
 * topOffset, and gives it a parent group that receives hover changes. Leaving the NORMAL state
 * posts (false, true) 50 ms later on the main thread. Returning to NORMAL posts (true, true) at
 * once. onDestroy clears the handler, so a delayed post still queued does not fire after teardown.
 */
package me.ele.newretail.common.biz.ui;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.g.CellGroup;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.g.CellSlot;
import me.ele.android.agent.core.layout.TopHoverManager;
import me.ele.base.StickyBus;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent.BlockAgent;
import me.ele.newretail.common.model.BooleanPair;

public class FloatingAgentView extends BlockAgent {
    private static transient IpChange $ipChange;
    /**
     * 84 dp converted to pixels once, when the class loads; every instance and subclass shares
     * this value.
     */
    protected static final int topOffset = ScreenUtil2.dpToPxDirect(84.0f);
    /**
     * Bound to the main looper, so delayed posts run on the UI thread whichever thread schedules
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onInit() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "4481")) {
            ipChange$.ipc$dispatch("4481", new Object[]{this});
            return;
        }
        super.onInit();
        // PinMode.SELF with no scope pins this cell on its own, and the offset is passed negated
        // as -topOffset.
        CellSlot cellSlot = new CellSlot(PinMode.SELF, ScopeType.NONE, -topOffset, true);
        // The anonymous group exists only to receive hover-state callbacks for this slot.
        cellSlot.setParent(new CellGroup() {
            private static transient IpChange $ipChange;

            @Override
            public void onHoverStateChanged(TopHoverManager.HoverState hoverState) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "4522")) {
                    ipChange$.ipc$dispatch("4522", new Object[]{this, hoverState});
                } else if (hoverState != TopHoverManager.HoverState.NORMAL) {
                    // Any hover state other than NORMAL is reported only after a 50 ms delay
                    // through mainHandler.
                    FloatingAgentView.this.mainHandler.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "4508")) {
                                ipChange$.ipc$dispatch("4508", new Object[]{this});
                                return;
                            }
                            // Sticky, so a subscriber that registers later still receives the
                            // latest hover flag.
                            StickyBus.getDefault().postSticky(new BooleanPair(false, true));
                        }
                    }, 50);
                } else {
                    StickyBus.getDefault().postSticky(new BooleanPair(true, true));
                }
            }
        });
        addCellSlot(cellSlot);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "4491")) {
            ipChange$.ipc$dispatch("4491", new Object[]{this});
            return;
        }
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including a
        // queued hover post.
        this.mainHandler.removeCallbacksAndMessages(null);
    }
}

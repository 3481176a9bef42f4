/*
 * Makes a page agent pin itself with a negative offset and scroll the page when a position is
 * posted. onCreate runs the parent setup, sets the sticky option, then subscribes to the data
 * center's "scroll_to_position" stream. Each Integer received goes through scrollToPosition to
 * ScrollUtils, and stream errors only print their stack trace. scrollOffset is computed once, when
 * the class loads, and is shared by every instance.
 */
package me.ele.shopping.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Consumer;

import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.agent.MagexAgent;

public class ScrollToPositionAgent extends MagexAgent {
    /**
     * Each method checks this field first; if the runtime supports that method's id, the call is
     * forwarded with the receiver and arguments, and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Holds what ScreenUtils2.dp2px returns for 24dp; subclasses can read it, and onCreate negates
     * it for the sticky offset.
     */
    protected static final int scrollOffset;

    static {
        ReportUtil.addClassCallTime(-834305850);
        scrollOffset = ScreenUtils2.dp2px(24.0f);
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5595")) {
            change.ipc$dispatch("5595", new Object[]{this});
            return;
        }
        super.onCreate();
        setStickyOption(new StickyOption(PinMode.SELF, ScopeType.NONE, -scrollOffset));
        getDataCenter().getObservable("scroll_to_position").subscribe(new Consumer<Object>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1390963667);
                ReportUtil.addClassCallTime(1068250051);
            }

            @Override
            public void accept(Object object) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6019")) {
                    change.ipc$dispatch("6019", new Object[]{this, object});
                    return;
                }
                // Values of any other type, and null, are ignored without any error.
                if (object instanceof Integer) {
                    scrollToPosition((Integer) object);
                }
            }
        }, new Consumer<Throwable>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1390963668);
                ReportUtil.addClassCallTime(1068250051);
            }

            @Override
            public void accept(Throwable throwable) throws Exception {
                printError(throwable);
            }

            public void printError(Throwable throwable) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5564")) {
                    change.ipc$dispatch("5564", new Object[]{this, throwable});
                    return;
                }
                throwable.printStackTrace();
            }
        });
    }

    private void scrollToPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5604")) {
            change.ipc$dispatch("5604", new Object[]{this, position});
            return;
        }
        // Every call builds a new cell with createCell and passes it along with 0 and the target
        // position.
        ScrollUtils.scrollToPosition(createCell(), 0, position);
    }
}

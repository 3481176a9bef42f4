/*
 * A RecommendAgent whose getDataCenter reports false, unless a handler registered for its id
 * through AndroidInstantRuntime supplies the answer instead.
 */
package me.ele.shopping.agent.shoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NoDislikeAgent extends RecommendAgent {
    private static transient IpChange $ipChange;



    @Override
    public boolean getDataCenter() {
        if(AndroidInstantRuntime.support(NoDislikeAgent.$ipChange, "40962")) {
            return ((Boolean)NoDislikeAgent.$ipChange.ipc$dispatch("40962", new Object[]{this})).booleanValue();
        }
        return false;
    }
}

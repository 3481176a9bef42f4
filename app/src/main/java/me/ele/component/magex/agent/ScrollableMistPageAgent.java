/*
 * Page agent that behaves like MistPageAgent except that its main section also implements
 * FooterCell, which it gets by overriding the section factory.
 */
package me.ele.component.magex.agent;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.cell.FooterCell;

public class ScrollableMistPageAgent extends MistPageAgent {
    private static transient IpChange $ipChange;

    @Override
    public MistSection createMistSection() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54127")) {
            return (MistSection) ipChange$iv.ipc$dispatch("54127", new Object[]{this});
        }
        return new ScrollableMistSection(getContext());
    }

    /**
     * Adds no members; it only marks the MistSection with the FooterCell interface.
     */
    private class ScrollableMistSection extends MistSection implements FooterCell {
        public ScrollableMistSection(Context context) {
            super(context);
        }
    }
}

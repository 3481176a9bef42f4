/*
 * Page agent that behaves like MistPageAgent except that its main section also implements
 * HeaderCell, which it gets by overriding the section factory.
 */
package me.ele.component.magex.agent;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.cell.HeaderCell;

public class StickyMistPageAgent extends MistPageAgent {
    private static transient IpChange $ipChange;

    @Override
    public MistSection createMistSection() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54197")) {
            return (MistSection) ipChange$iv.ipc$dispatch("54197", new Object[]{this});
        }
        return new StickyMistSection(getContext());
    }

    /**
     * Adds no members; it only marks the MistSection with the HeaderCell interface.
     */
    private class StickyMistSection extends MistSection implements HeaderCell {
        public StickyMistSection(Context context) {
            super(context);
        }
    }
}

/*
 * Footer cell that shows a fixed text and, when a click event name is given, sends that name to
 * the agent's data center on tap. The text, event and payload come in through the constructor and
 * are not changed afterward. createViewHolder builds a LoadedFooterView and keeps it in a field,
 * and bindViewHolder configures that stored view, so a view must be created before binding.
 * hasItems reports a cell in every case.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.agent.views.LoadedFooterView;

public class LoadedFooterSection extends SingleCellSection {
    private static transient IpChange $ipChange;
    private String clickEvent;
    private Context context;
    private String text;
    private AgentHost agent;
    private LoadedFooterView footerView;
    private Object payload;
    private View.OnClickListener clickListener;

    public LoadedFooterSection(AgentHost agent, Context context, String text, String clickEvent, Object payload) {
        this.agent = agent;
        this.context = context;
        this.text = text;
        this.clickEvent = clickEvent;
        this.payload = payload;

        // Built once and captures the constructor parameters; the message value sent is the host
        // agent.
        this.clickListener = new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "54181")) {
                    ipChange$iv.ipc$dispatch("54181", new Object[]{this, v});
                    return;
                }
                // A null or empty event name sends nothing.
                if (!TextUtils.isEmpty(clickEvent)) {
                    agent.getDataCenter().sendMessage(clickEvent, agent);
                }
            }
        };
    }

    @NonNull
    @Override
    public Section.Holder createViewHolder(ViewGroup parent) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54159")) {
            return (Section.Holder) ipChange$iv.ipc$dispatch("54159", new Object[]{this, parent});
        }
        // Only the most recently created view is kept, and bindViewHolder writes to this stored
        // view.
        this.footerView = new LoadedFooterView(parent.getContext());
        return new Section.Holder(footerView);
    }

    @Override
    public void bindViewHolder(Section.Holder holder) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54165")) {
            ipChange$iv.ipc$dispatch("54165", new Object[]{this, holder});
            return;
        }
        footerView.setText(text);
        // An empty event removes any listener left from a previous bind, so a tap sends nothing.
        if (TextUtils.isEmpty(clickEvent)) {
            footerView.setOnClickListener(null);
        } else {
            footerView.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasItems() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54151")) {
            return ((Boolean) ipChange$iv.ipc$dispatch("54151", new Object[]{this})).booleanValue();
        }
        return true;
    }
}

/*
 * Loading-more cell that shows a progress view and asks the page to load more each time it is
 * bound. Binding sends "event_page_load_more" to the agent's data center with the pending event
 * string, then resets that string to empty, so a value given to setLoadMoreEvent goes out with the
 * next bind only. createViewHolder must run first, because binding uses the view it stores.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.agent.views.LoadingMoreView;

public class LoadingMoreSection extends SingleCellSection {
    private static transient IpChange $ipChange;
    /**
     * Starts empty, so binds before any setLoadMoreEvent call send an empty string.
     */
    private String loadMoreEvent = "";
    private AgentHost agent;
    private Context context;
    private LoadingMoreView loadingView;

    public LoadingMoreSection(AgentHost agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @NonNull
    @Override
    public Section.Holder createViewHolder(ViewGroup parent) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54301")) {
            return (Section.Holder) ipChange$iv.ipc$dispatch("54301", new Object[]{this, parent});
        }
        loadingView = new LoadingMoreView(parent.getContext());
        return new Section.Holder(loadingView);
    }

    @Override
    public void bindViewHolder(Section.Holder holder) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54317")) {
            ipChange$iv.ipc$dispatch("54317", new Object[]{this, holder});
            return;
        }
        holder.getView().getLayoutParams();
        loadingView.showMoreProgress();
        sendLoadMoreEvent();
    }

    public void setLoadMoreEvent(String loadMoreEvent) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54314")) {
            ipChange$iv.ipc$dispatch("54314", new Object[]{this, loadMoreEvent});
            return;
        }
        this.loadMoreEvent = loadMoreEvent;
    }

    private void sendLoadMoreEvent() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54289")) {
            ipChange$iv.ipc$dispatch("54289", new Object[]{this});
            return;
        }
        // Example: after setLoadMoreEvent("next"), the first bind sends "next" and a second bind
        // sends ""; a null set value is sent once as null and then replaced by "".
        this.agent.getDataCenter().sendMessage("event_page_load_more", this.loadMoreEvent);
        this.loadMoreEvent = "";
    }

    @Override
    public boolean hasItems() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54295")) {
            return ((Boolean) ipChange$iv.ipc$dispatch("54295", new Object[]{this})).booleanValue();
        }
        // Reports a cell whether or not an event is pending.
        return true;
    }
}

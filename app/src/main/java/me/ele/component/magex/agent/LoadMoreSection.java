/*
 * Shows a loading-more progress cell. Each time the cell is bound, it sends an
 * "event_page_load_more" message through the host's data center. That message carries whatever
 * event was last passed to setEvent. After sending, the pending event resets to "", so later binds
 * send "" until setEvent is called again.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.component.magex.agent.views.LoadingMoreView;

public class LoadMoreSection extends SingleCellSection<Section.ViewHolder2> {

    private LoadingMoreView moreView;
    /**
     * "" means no event is pending, but a bind still sends the load-more message, with "" as its
     * data.
     */
    private String event = "";
    private AgentContext host;
    private Context context;

    public LoadMoreSection(AgentContext host, Context context) {
        this.host = host;
        this.context = context;
    }

    @NonNull
    @Override
    public Section.ViewHolder2 createViewHolder(ViewGroup parent) {
        moreView = new LoadingMoreView(parent.getContext());
        return new Section.ViewHolder2(moreView);
    }

    @Override
    public void bindViewHolder(Section.ViewHolder2 holder) {
        View view = holder.getItemView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Starting the progress and sending the message happen on every bind, not just the first.
        moreView.showMoreProgress();
        sendLoadMoreEvent();
    }

    public void setEvent(String event) {
        this.event = event;
    }

    // The pending event is sent once, then cleared.
    private void sendLoadMoreEvent() {
        host.getDataCenter().sendMessage("event_page_load_more", event);
        event = "";
    }

    @Override
    public boolean hasItems() {
        // Always true, so the loading cell stays in the list as long as the section is present.
        return true;
    }
}

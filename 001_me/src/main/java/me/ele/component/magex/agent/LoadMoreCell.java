/*
 * Single-cell section shown while more items load: creating the holder builds a loading view, and
 * each bind shows its progress and posts event_page_load_more through the host's data center. The
 * message carries the pending event string, which is then reset.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.agent.views.LoadingMoreView;

/**
 * 加载更多的cell
 */
public class LoadMoreCell extends SingleCellSection {

    private Context context;
    private LoadingMoreView loadingView;
    /**
     * Starts empty and goes back to empty after each send, so a later bind with no new
     * setLoadMoreEvent call posts an empty string.
     */
    private String loadMoreEvent = "";
    private AgentHost host;

    public LoadMoreCell(AgentHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    @NonNull
    @Override
    public CellAdapter.CellViewHolder createViewHolder(ViewGroup parent) {
        // Kept in a field because bindViewHolder drives this view rather than the holder passed to
        // it.
        loadingView = new LoadingMoreView(parent.getContext());
        CellAdapter.CellViewHolder holder = new CellAdapter.CellViewHolder(loadingView);
        return holder;
    }

    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder holder) {
        ViewGroup.LayoutParams params = holder.getView().getLayoutParams();
        loadingView.showMoreProgress();
        sendLoadMoreEvent();
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    public void setLoadMoreEvent(String loadMoreEvent) {
        this.loadMoreEvent = loadMoreEvent;
    }

    /**
     * Clearing after sending means each value set here goes out with only one bind.
     */
    private void sendLoadMoreEvent() {
        host.getDataCenter().sendMessage("event_page_load_more", loadMoreEvent);
        loadMoreEvent = "";
    }
}

/*
 * Footer cell with fixed text that, given a non-empty event name, posts that event through the
 * host's data center when clicked. The constructor stores its arguments and builds one listener.
 * createViewHolder makes the footer view, and bindViewHolder sets its text and attaches or clears
 * the listener.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.agent.views.LoadedFooterView;

public class LoadedFooterCell extends SingleCellSection{

    private Context context;
    private String text;
    private String eventName;
    private AgentHost host;
    private Object payload;
    private LoadedFooterView footerView;
    private View.OnClickListener clickListener;

    public LoadedFooterCell(AgentHost h, Context context, String text, String eventName, Object payload) {
        this.host = h;
        this.context = context;
        this.text = text;
        this.eventName = eventName;
        this.payload = payload;

        // Built once and reused on every bind; the message it sends carries the host as its data.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(eventName)) {
                    host.getDataCenter().sendMessage(eventName, host);
                }
            }
        };
    }

    @NonNull
    @Override
    public CellAdapter.CellViewHolder createViewHolder(ViewGroup parent) {
        footerView = new LoadedFooterView(parent.getContext());
        return new CellAdapter.CellViewHolder(footerView);
    }

    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder holder) {
        footerView.setText(text);
        // A null or empty event name leaves the footer unclickable; passing null also removes any
        // listener set by an earlier bind on the same view.
        if (TextUtils.isEmpty(eventName)) {
            footerView.setOnClickListener(null);
        } else{
            footerView.setOnClickListener(clickListener);

        }
    }


    @Override
    public boolean hasContent() {
        return true;
    }
}

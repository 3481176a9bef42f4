/*
 * Renders one footer cell with fixed text that may be clickable. The constructor stores the text
 * and event name and builds one reusable click listener. When the event name is non-empty, a tap
 * sends that name as a message through the host's data center. createViewHolder makes the footer
 * view, and bindViewHolder fills it in.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.component.magex.agent.views.LoadedFooterView;

public class FooterSection extends SingleCellSection<Section.ViewHolder2> {

    /**
     * Set by createViewHolder and used by bindViewHolder in place of the holder's view, so each
     * bind touches the view this section created most recently.
     */
    private LoadedFooterView footerView;
    private AgentContext host;
    private Context context;
    private String text;
    private String eventName;
    private Object payload;
    private View.OnClickListener clickListener;

    public FooterSection(AgentContext host, Context context, String text, String eventName, Object payload) {
        this.host = host;
        this.context = context;
        this.text = text;
        this.eventName = eventName;
        this.payload = payload;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(eventName)) {
                    // Here host is the constructor parameter, so the message's data is the
                    // AgentContext itself.
                    FooterSection.this.host.getDataCenter().sendMessage(eventName, host);
                }
            }
        };
    }

    @NonNull
    @Override
    public Section.ViewHolder2 createViewHolder(ViewGroup parent) {
        footerView = new LoadedFooterView(parent.getContext());
        return new Section.ViewHolder2(footerView);
    }

    @Override
    public void bindViewHolder(Section.ViewHolder2 holder) {
        footerView.setText(text);
        // A null or empty eventName removes the listener, so taps on the footer do nothing.
        if (TextUtils.isEmpty(eventName)) {
            footerView.setOnClickListener(null);
        } else {
            footerView.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasItems() {
        // Always true, so this single footer cell is always counted and shown.
        return true;
    }
}

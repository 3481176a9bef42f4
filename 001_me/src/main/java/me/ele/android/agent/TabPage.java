/*
 * Builds one tab page: a FrameLayout root holding a vertical RecyclerView with a full-size
 * container layered over it, plus its own AgentPresent that renders into both. The constructor
 * wires in the caller's AgentCallback and a context listener that forwards to the given
 * AgentContext. setTabInfo later chooses which cell types that agent shows.
 */
package me.ele.android.agent;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.android.agent.core.manager.AgentCallback;
import me.ele.android.agent.core.manager.AgentContext;

public class TabPage {
    private Context context;

    private FrameLayout root;
    private RecyclerView recycler;
    private FrameLayout footer;
    private AgentPresent agent;
    private TabInfo tabInfo;

    public Context getContext2() {
        return context;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    public TabPage(@NonNull Context context, @NonNull AgentCallback callback, @NonNull AgentContext agentContext) {
        this.context = context;

        // getContext2() returns the context stored on the line above, so that assignment must stay
        // first.
        root = new FrameLayout(getContext2());
        root.setBackgroundColor(0x7fff0000);
        recycler = new RecyclerView(getContext2());
        recycler.setLayoutManager(new LinearLayoutManager(getContext2()));
        recycler.setNestedScrollingEnabled(true);
        root.addView(recycler, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        footer = new FrameLayout(getContext2());
        // Added after the recycler, so the FrameLayout draws this container above it; both fill
        // the root.
        root.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        agent = new AgentPresent();
        agent.init(null, context);

        agent.setRecyclerView2(recycler);
        agent.setTopContainer2(footer);

        agent.addCallback(callback);
        // Forwards on every call rather than copying values, so it returns whatever agentContext
        // supplies at that moment.
        agent.addContextListener(new AgentContext() {

            @Override
            public Context getContext() {
                return agentContext.getContext();
            }

            @Override
            public DataCenter getDataCenter() {
                return agentContext.getDataCenter();
            }
        });
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
        // A null tab info clears the agent's cell types instead of dereferencing items.
        if (tabInfo == null) {
            agent.setCellTypes((ArrayList<String>) null);
            return;
        }

        agent.setCellTypes(this.tabInfo.items);
    }

    public static class TabInfo {
        public String title;
        public ArrayList<String> items;
    }
}

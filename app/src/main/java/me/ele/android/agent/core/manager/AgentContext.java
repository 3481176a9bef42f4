package me.ele.android.agent.core.manager;

import android.content.Context;

import com.me.ele.android.datacenter.DataCenter;

/** What an agent reads from its host: the Android context and the page's data center. */
public interface AgentContext {

    Context getContext();

    DataCenter getDataCenter();
}

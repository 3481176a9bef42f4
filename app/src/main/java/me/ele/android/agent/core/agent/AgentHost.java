/*
 * Gives a bound agent access to its host's DataCenter and Android Context.
 */
package me.ele.android.agent.core.agent;

import android.content.Context;

import com.me.ele.android.datacenter.DataCenter;

public interface AgentHost {

    DataCenter getDataCenter();

    Context getContext();

}

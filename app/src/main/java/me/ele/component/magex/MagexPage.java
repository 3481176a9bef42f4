package me.ele.component.magex;

import android.content.Context;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex.context.BlockState;

/** A page that a MagexEngine renders: its name, engine, blocks, context and data center. */
public interface MagexPage extends AgentHost {

    String getPageName();

    MagexEngine getEngine();

    BlockState getBlock(String name);

    Context getContext();

    DataCenter getDataCenter();
}

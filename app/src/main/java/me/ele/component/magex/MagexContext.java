package me.ele.component.magex;

import android.content.Context;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.magex.model.ListDataModel;

/**
 * What a magex page offers its parts: its name, engine, blocks, context and data center.
 */
public interface MagexContext {

    String getPageName();

    MagexEngine getEngine();

    ListDataModel getBlock(String blockId);

    Context getContext();

    DataCenter getDataCenter();
}

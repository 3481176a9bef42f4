/*
 * Lets a host view build a MagexEngine from a lifecycle and DataCenter, feed it a PageItem, and
 * expose the engine and its data center.
 */
package me.ele.component.complexpage.magex;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.complexpage.model.PageItem;
import me.ele.component.magex.MagexEngine;

public interface MagexPageContract {
    void createMagexEngine(Context context, Lifecycle lifecycle, DataCenter dataCenter);

    DataCenter getDataCenter();

    MagexEngine getMagexEngine();

    void setData(PageItem pageItem);
}

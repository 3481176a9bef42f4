/*
 * Declares what a page host must supply: it takes page data, builds a Magex engine from a context,
 * lifecycle and data center, and exposes the engine and data center.
 */
package me.ele.component.complexpage.magex;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.complexpage.model.PageItem;
import me.ele.component.magex.MagexEngine;

public interface MagexPageHost {
    void setData(PageItem item);

    MagexEngine getMagexEngine();

    DataCenter getDataCenter();

    void createMagexEngine(Context context, Lifecycle lifecycle, DataCenter dataCenter);
}

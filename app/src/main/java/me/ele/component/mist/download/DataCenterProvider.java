/*
 * Exposes the `DataCenter` used by Mist components.
 */
package me.ele.component.mist.download;

import com.me.ele.android.datacenter.DataCenter;

/**
 * Mist 数据中心接口
 */
public interface DataCenterProvider {

    DataCenter getDataCenter();
}

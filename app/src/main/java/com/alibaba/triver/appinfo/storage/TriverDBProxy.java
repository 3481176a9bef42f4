package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database that holds the cached app and plugin infos, reached through RVProxy.
 */
public interface TriverDBProxy extends Proxiable {
    boolean isReady();

    boolean execSQL(String sql);

    boolean insertOrUpdate(AppInfoDao dao);

    Map<String, AppInfoDao> querySQL(String sql);

    List<PluginInfoDao> queryPluginSQL(String sql);

    Set<String> queryPluginSubscriptionSQL(String sql);
}

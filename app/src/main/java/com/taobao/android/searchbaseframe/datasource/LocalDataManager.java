package com.taobao.android.searchbaseframe.datasource;

/**
 * Data a datasource keeps on this device beside its search results; SearchDatasource hands it
 * out through getLocalDataManager.
 */
public interface LocalDataManager {
}

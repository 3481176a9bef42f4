package com.taobao.android.searchbaseframe.datasource;

import android.os.Parcelable;

/**
 * Data a datasource keeps on this device beside its search results; SearchDatasource hands it
 * out through getLocalDataManager, and it is parcelled with the page's saved state.
 */
public interface LocalDataManager extends Parcelable {
}

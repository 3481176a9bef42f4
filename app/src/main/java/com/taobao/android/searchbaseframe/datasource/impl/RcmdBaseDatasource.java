package com.taobao.android.searchbaseframe.datasource.impl;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;

/**
 * The datasource of recommend pages. In block mode the page shows one block of results, so no
 * further page is loaded.
 */
public abstract class RcmdBaseDatasource<RESULT extends BaseSearchResult, LOCAL extends LocalDataManager>
        extends BaseSearchDatasource<RESULT, LOCAL> {
    private boolean mBlockMode;

    public RcmdBaseDatasource(@NonNull SCore core) {
        super(core);
    }

    public void setBlockMode(boolean blockMode) {
        mBlockMode = blockMode;
    }

    @Override
    public boolean hasNextPage() {
        return !mBlockMode && super.hasNextPage();
    }
}

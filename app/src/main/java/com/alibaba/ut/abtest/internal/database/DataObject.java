package com.alibaba.ut.abtest.internal.database;

import android.content.ContentValues;

/**
 * A row that a dao writes to its table.
 */
public interface DataObject {
    ContentValues toContentValues();
}

/*
 * Wraps single SQL statements for the feature store in a transaction, and each call closes the
 * database afterwards. execSQLWithNoResult swallows failures. rawQuery lets exceptions propagate
 * once its cleanup has run, and it returns null for empty SQL.
 */
package com.ralrolia.android.feature.dao;

import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;

import me.ele.android.lwalle.dao.BaseDao;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class PUFSDao extends BaseDao {
    public PUFSDao() {
    }

    @Override
    public void onCreate() {
    }

    public void execSQLWithNoResult(String sql) {
        if (!TextUtils.isEmpty(sql)) {
            // Empty or null SQL skips the transaction entirely.
            this.beginTransaction();

            try {
                Logger.d("PUFSDao", "execSQLWithNoResult sql:" + sql);
                this.getDatabase().execSQL(sql);
                // The transaction is marked successful only if execSQL returns. Otherwise
                // endTransaction rolls it back and the error is silently dropped.
                this.setTransactionSuccessful();
            } catch (Throwable e) {
            } finally {
                this.endTransaction();
                this.closeDatabase();
            }

        }
    }

    public Cursor rawQuery(String sql, String[] args) {
        if (TextUtils.isEmpty(sql)) {
            return null;
        } else {
            Cursor cursor = null;
            this.beginTransaction();

            try {
                Logger.d("PUFSDao", "rawQuery sql:" + sql);
                cursor = this.getDatabase().rawQuery(sql, args);
                this.setTransactionSuccessful();
            } finally {
                // Cleanup runs in this order on both success and failure: end the transaction,
                // close the database, then close the cursor.
                this.endTransaction();
                this.closeDatabase();
                this.closeCursor(cursor);
            }

            return cursor;
        }
    }
}

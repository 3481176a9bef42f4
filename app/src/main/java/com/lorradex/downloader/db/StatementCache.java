/*
 * Holds one compiled SQLiteStatement per operation for a single table, each built on first request
 * from the table name, the column list and the key columns through SqlBuilder. Every getter
 * follows the same pattern. If its field is null, it compiles a statement without holding a lock.
 * It then stores that statement under the object's monitor only if no other thread stored one
 * first, and closes its own copy if it lost. All four getters share that one monitor, and once a
 * statement is stored it is returned on every later call.
 */
package com.lorradex.downloader.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.cache4.SqlBuilder;
import com.lorradex.annotation.VersionInfo;

/**
 * 缓存SQLiteStatement的增删改查方法
 */
@VersionInfo(
        value = {0, 1, 125, 218}
)
public class StatementCache {
    // Checked at the start of each getter; when support reports false for the getter's key, the
    // normal body runs.
    private static transient IpChange $ipChange;

    public final SQLiteDatabase database;
    public final String table;
    public final String[] columns;
    // Key columns, passed to the delete, update and insert-or-replace builders; columns feed the
    // insert, update and insert-or-replace builders.
    public final String[] keys;

    // Null until the matching getter first runs, and never cleared or closed by this class
    // afterwards.
    public SQLiteStatement insertStatement;
    public SQLiteStatement deleteStatement;
    public SQLiteStatement updateStatement;
    public SQLiteStatement queryStatement;

    public StatementCache(SQLiteDatabase database, String table, String[] columns, String[] keys) {
        this.database = database;
        this.table = table;
        this.columns = columns;
        this.keys = keys;
    }

    public SQLiteStatement getInsertStatement() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "199186")) {
            return (SQLiteStatement) change.ipc$dispatch("199186", new Object[]{this});
        } else {
            // Compiling happens outside the lock so a compile does not hold up the other getters;
            // two threads may therefore both compile here.
            if (this.insertStatement == null) {
                String sql = SqlBuilder.buildInsert("INSERT INTO ", this.table, this.columns);
                SQLiteStatement statement = this.database.compileStatement(sql);
                // Only the first statement to reach this block is published; a later thread finds
                // the field already set and leaves it.
                synchronized (this) {
                    if (this.insertStatement == null) {
                        this.insertStatement = statement;
                    }
                }

                // A thread whose statement lost the race closes it so it is not leaked; e.g.
                // threads A and B both compile, A stores its statement, B sees insertStatement
                // differs from its own and closes its copy.
                if (this.insertStatement != statement) {
                    statement.close();
                }
            }

            return this.insertStatement;
        }
    }

    public SQLiteStatement getDeleteStatement() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "199184")) {
            return (SQLiteStatement) change.ipc$dispatch("199184", new Object[]{this});
        } else {
            if (this.deleteStatement == null) {
                // Delete SQL is built from the key columns only.
                String sql = SqlBuilder.buildDelete(this.table, this.keys);
                SQLiteStatement statement = this.database.compileStatement(sql);
                synchronized (this) {
                    if (this.deleteStatement == null) {
                        this.deleteStatement = statement;
                    }
                }

                if (this.deleteStatement != statement) {
                    statement.close();
                }
            }

            return this.deleteStatement;
        }
    }

    public SQLiteStatement getUpdateStatement() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "199185")) {
            return (SQLiteStatement) change.ipc$dispatch("199185", new Object[]{this});
        } else {
            if (this.updateStatement == null) {
                // Update SQL is built from columns and keys together.
                String sql = SqlBuilder.buildUpdate(this.table, this.columns, this.keys);
                SQLiteStatement statement = this.database.compileStatement(sql);
                synchronized (this) {
                    if (this.updateStatement == null) {
                        this.updateStatement = statement;
                    }
                }

                if (this.updateStatement != statement) {
                    statement.close();
                }
            }

            return this.updateStatement;
        }
    }

    public SQLiteStatement getQueryStatement() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "199183")) {
            return (SQLiteStatement) change.ipc$dispatch("199183", new Object[]{this});
        } else {
            if (this.queryStatement == null) {
                // queryStatement caches the statement SqlBuilder.buildInsertOrReplace produces
                // from columns and keys.
                String sql = SqlBuilder.buildInsertOrReplace(this.table, this.columns, this.keys);
                SQLiteStatement statement = this.database.compileStatement(sql);
                synchronized (this) {
                    if (this.queryStatement == null) {
                        this.queryStatement = statement;
                    }
                }

                if (this.queryStatement != statement) {
                    statement.close();
                }
            }

            // May return a statement compiled by another thread that won the race.
            return this.queryStatement;
        }
    }
}

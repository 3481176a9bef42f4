package com.alibaba.ut.abtest.internal.database;

/**
 * Base of the A/B test module's daos: their tables live in ABDatabase, keyed by "id".
 */
public abstract class ABBaseDao<T extends ABDataObject> extends BaseDao<T> {

    @Override
    public Database getDatabase() {
        return ABDatabase.getInstance();
    }

    @Override
    protected String getKeyColumn() {
        return "id";
    }

    @Override
    protected long getKey(T value) {
        return value.id;
    }

    @Override
    protected boolean hasKey(T value) {
        return value.id > 0;
    }

    @Override
    protected void setKey(T value, long key) {
        value.id = key;
    }
}

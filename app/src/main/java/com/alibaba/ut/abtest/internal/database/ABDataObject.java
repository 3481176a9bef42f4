package com.alibaba.ut.abtest.internal.database;

/** A row of an A/B test table, keyed by its auto-increment "id"; 0 until it is stored. */
public abstract class ABDataObject implements DataObject {

    public long id;
}

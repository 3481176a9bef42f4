package com.tmall.android.dai.internal.database;

/**
 * A WHERE clause with its bound values; the same condition as the A/B test's database uses.
 */
public class WhereCondition extends com.alibaba.ut.abtest.internal.database.WhereCondition {

    public WhereCondition(String whereClause, Object... values) {
        super(whereClause, values);
    }
}

/*
 * Gathers conditions through chained whereAnd calls; combine then builds one WhereCondition whose
 * text joins them with AND and whose values are theirs, concatenated in the same order.
 */
package com.tmall.android.dai.internal.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects conditions and joins them into one with AND.
 */
public class WhereConditionCollector {
    private final List<WhereCondition> conditions = new ArrayList<>();

    public WhereConditionCollector whereAnd(WhereCondition condition) {
        // Null conditions are dropped, so optional filters can be passed straight into the chain.
        if (condition != null) {
            conditions.add(condition);
        }
        return this;
    }

    /** "(a) AND (b) ...", with the values of every condition in order; null when empty. */
    public WhereCondition combine() {
        if (conditions.isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (WhereCondition condition : conditions) {
            if (text.length() > 0) {
                text.append(" AND ");
            }
            // Parentheses keep an OR inside one condition from binding across the AND: "a=?" and
            // "b=? OR c=?" give "(a=?) AND (b=? OR c=?)".
            text.append('(').append(condition.getText()).append(')');
            String[] conditionValues = condition.getValues();
            if (conditionValues != null) {
                // Values follow the placeholders' order, so [1] then [2, 3] gives [1, 2, 3].
                Collections.addAll(values, (Object[]) conditionValues);
            }
        }
        return new WhereCondition(text.toString(), values.toArray());
    }
}

/*
 * Pairs a SQL where clause with its positional argument values. appendTo writes the clause text
 * into a query builder, and appendValuesTo adds the raw values to an argument list in array order.
 * getValues offers the same values as strings.
 */
package com.alibaba.ut.abtest.internal.database;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.List;

public class WhereCondition {

    private static transient IpChange $ipChange;

    private final String text;
    private final Object[] values;

    public WhereCondition(String whereClause, Object... values) {
        this.text = whereClause;
        this.values = values;
    }

    void appendTo(StringBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131938")) {
            ipChange.ipc$dispatch("131938", new Object[]{this, builder});
            return;
        }
        builder.append(this.text);
    }

    void appendValuesTo(List<Object> valuesList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131944")) {
            ipChange.ipc$dispatch("131944", new Object[]{this, valuesList});
        } else if (this.values != null) {
            Collections.addAll(valuesList, this.values);
        }
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "131958") ? (String) ipChange.ipc$dispatch("131958", new Object[]{this}) : this.text;
    }

    public String[] getValues() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131960")) {
            return (String[]) ipChange.ipc$dispatch("131960", new Object[]{this});
        }
        String[] valueStrings = null;
        // A null or empty values array returns null rather than an empty array. For example, new
        // WhereCondition("id = ?", 5) gives {"5"}, while no values gives null.
        if (this.values != null && this.values.length > 0) {
            valueStrings = new String[this.values.length];
            for (int index = 0; index < this.values.length; index++) {
                // A null element in values would throw NullPointerException here.
                valueStrings[index] = this.values[index].toString();
            }
        }
        return valueStrings;
    }
}

/*
 * A string store: insert adds one value, select returns a list, and delete takes no argument.
 */
package com.alibaba.triver.monitor;

import java.util.List;

public interface ILiteDb {

    void insert(String value);

    List<String> select();

    void delete();
}

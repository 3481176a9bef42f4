/*
 * Holds a per-key and a per-row count read from JSON. allow is true only when both counts are
 * strictly positive, so a limit built with the no-argument constructor allows nothing.
 */
package me.ele.android.lwalle.model.limit;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CountLimit implements Serializable {
    @JSONField(name = "countOfRow")
    public long countOfRow;

    @JSONField(name = "countOfKey")
    public long countOfKey;

    public CountLimit() {
    }

    /**
     * The key count comes first, which is the reverse of the order the fields are declared in.
     */
    public CountLimit(long countOfKey, long countOfRow) {
        this.countOfKey = countOfKey;
        this.countOfRow = countOfRow;
    }

    public boolean allow() {
        return countOfKey > 0 && countOfRow > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}

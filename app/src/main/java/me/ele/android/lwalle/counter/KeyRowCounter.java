/*
 * Holds a pair of counts that fastjson maps by the names countOfRow and countOfKey; toString
 * serialises them to JSON with the same keys.
 */
package me.ele.android.lwalle.counter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class KeyRowCounter implements Serializable {
    @JSONField(name = "countOfRow")
    public long countOfRow;

    @JSONField(name = "countOfKey")
    public long countOfKey;

    // 两项计数都大于0时才允许
    public boolean allow() {
        return countOfKey > 0 && countOfRow > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}

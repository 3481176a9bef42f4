/*
 * Serializable holder for one schema string, which can only be read through its getter.
 */
package me.ele.im.base.utils.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Command implements Serializable {
    private String schema;

    public String getSchema() {
        return schema;
    }
}

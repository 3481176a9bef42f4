/*
 * Holds a serializable float together with its UnitType code, and set copies another instance into
 * this one in place.
 */
package com.taobao.tixel.dom.value;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.UnitType;

import java.io.Serializable;

public class UnitFloat
    implements Serializable
{
    public float value;

    @UnitType
    public int type = 0;

    /**
     * Copies both fields from o, and a null source resets the value and type to zero.
     */
    public void set(@Nullable UnitFloat o)
    {
        if (null == o) {
            this.value = 0;
            this.type = 0;
        }
        else {
            this.value = o.value;
            this.type = o.type;
        }
    }
}

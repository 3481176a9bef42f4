/*
 * A Node with typed property accessors keyed by PropertyId constants, where each accessor reports
 * its outcome as a boolean.
 */
package com.taobao.tixel.dom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.dom.value.UnitFloat;

public interface Element extends Node {
    /**
     * Writes into the UnitFloat that the caller supplies instead of returning a new value.
     */
    boolean getProperty(@PropertyId int propertyId, @NonNull UnitFloat result);

    boolean setFloatProperty(@PropertyId int propertyId, float value);

    boolean setIntegerProperty(@PropertyId int propertyId, int value);

    boolean setObjectProperty(@PropertyId int propertyId, @Nullable Object value);

    boolean setUnitFloatProperty(@PropertyId int propertyId, float value, @UnitType int unit);
}

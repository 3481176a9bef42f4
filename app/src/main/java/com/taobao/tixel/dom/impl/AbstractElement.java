/*
 * An Element base class built on DefaultNode's tree links. Every property method here does nothing
 * and returns false, so subclasses must override the ones they support.
 */
package com.taobao.tixel.dom.impl;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.value.UnitFloat;

abstract public class AbstractElement extends DefaultNode implements Element {

    @Override
    public boolean getProperty(int propertyId, UnitFloat result) {
        return false;
    }

    @Override
    public boolean setFloatProperty(int propertyId, float value) {
        return false;
    }

    @Override
    public boolean setIntegerProperty(int propertyId, int value) {
        return false;
    }

    @Override
    public boolean setObjectProperty(int propertyId, Object value) {
        return false;
    }

    @Override
    public boolean setUnitFloatProperty(int propertyId, float value, int unit) {
        return false;
    }
}

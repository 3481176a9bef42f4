/*
 * Contract for resettable objects; H5MapUtils.reset calls it on each list element that implements
 * it.
 */
package com.alibaba.ariver.commonability.map.app.utils;

public interface Resettable {

    void reset();
}

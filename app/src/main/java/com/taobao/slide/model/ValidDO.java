package com.taobao.slide.model;

/**
 * A data object that can tell whether it holds what it needs to be used.
 */
public interface ValidDO {
    boolean isValid();
}

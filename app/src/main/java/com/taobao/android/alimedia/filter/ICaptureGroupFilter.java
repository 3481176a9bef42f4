package com.taobao.android.alimedia.filter;

/**
 * A filter made of other filters that run one after the other.
 */
public interface ICaptureGroupFilter extends ICaptureFilter {

    void addFilter(ICaptureFilter filter);

    void removeFilter(ICaptureFilter filter);
}

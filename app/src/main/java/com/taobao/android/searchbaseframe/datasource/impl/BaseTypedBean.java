package com.taobao.android.searchbaseframe.datasource.impl;

import com.taobao.android.searchbaseframe.parse.TypedBean;

/**
 * Adds page-level fields to a typed bean; any of them may stay null.
 */
public class BaseTypedBean extends TypedBean {
    public String pageType;

    public String rn;

    public String abtest;

    /** Set when a dynamic cell falls back to its native form; the info says why. */
    public boolean xsearchIsDowngrade;

    public String xsearchDowngradeInfo;
}

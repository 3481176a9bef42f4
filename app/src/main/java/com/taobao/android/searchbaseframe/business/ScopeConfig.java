/*
 * Holds three public string constants that identify scopes, for use as shared keys.
 */
package com.taobao.android.searchbaseframe.business;

public class ScopeConfig {
    public static final String UNDER_DOOR_PAGE = "udrDoorPg";
    public static final String UNDER_FILTER = "udrSrchLst";
    public static final String UNDER_RESULT_PAGE = "udrRsltPg";
}

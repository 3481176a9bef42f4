// Stand-in for the search frame's parsed-bean base (com.taobao.android.searchbaseframe.parse.TypedBean), written from its callers.
package com.taobao.android.searchbaseframe.parse;

/**
 * A parsed bean that knows the type name it was parsed from.
 */
public class TypedBean {
    public String type;
}

/*
 * Stand-in for Weex 1.x's WXAttr: the attributes that a page set on a component, by name. Only the
 * members that the program calls.
 */
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
}

package com.taobao.android.weex_framework.devtool;

/**
 * Kind of a page's network request, as the inspector shows it.
 */
public enum NetworkResourceType {
    Document,
    Script,
    Image,
    Fetch,
    Other
}

package com.taobao.pha.core;

import java.io.InputStream;

/**
 * Serves a bundled copy of a built-in script library in place of its URL; null when there is none.
 */
public interface IBuiltInLibraryInterceptor {

    InputStream getBuiltInScript(String url);
}

/*
 * Stand-in for the image loader's LocalSchemeHandler: the program's reader of a URI scheme of its
 * own, registered with Phenix.registerLocalSchemeHandler.
 */
package com.taobao.phenix.loader;

import com.taobao.phenix.entity.ResponseData;

import java.io.IOException;

public interface LocalSchemeHandler {

    boolean isSupported(String uri);

    ResponseData handleScheme(String uri) throws IOException;
}

/*
 * Base for extension modules whose start, stop and close hooks default to no-ops.
 */
package com.taobao.taopai.api.extension;

import java.io.Closeable;

public abstract class ExtensionModule implements Closeable {

    @Override
    public void close() {

    }

    public void onModuleStart() {}

    public void onModuleStop() {}

}

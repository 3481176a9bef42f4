/*
 * Adapts an asset loader's resource callback so that its success and failure handling run in
 * native code from the library that the static initializer loads.
 */
package me.ele.paganini.guard.apps;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.utils.AssetLoader;

import java.io.IOException;
import java.io.InputStream;

final class NetworkCallback extends AssetLoader.ResourceCallbackAdapter {

    final String[] packageNames;

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later changes to its elements are
     * seen here.
     */
    NetworkCallback(String[] names) {
        packageNames = names;
    }

    @Override
    public native void onSuccess(InputStream body);

    @Override
    public native void onFailure(IOException e);
}

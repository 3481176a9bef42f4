/*
 * Exposes native URL-based resource loading, either through a callback that receives an
 * InputStream or an IOException, or by returning a stream directly; the static initializer loads
 * the library.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }


    public interface ResourceCallback {
        void onSuccess(InputStream stream);

        void onFailure(IOException ex);
    }

    /**
     * Supplies no body for onFailure, so subclasses still implement both methods.
     */
    public static abstract class ResourceCallbackAdapter implements ResourceCallback {
        @Override
        abstract public void onSuccess(InputStream stream);
    }

    public native static void a(String url, ResourceCallback callback);

    public native static InputStream a(String url);

}

/*
 * Sends network requests either asynchronously with a callback or synchronously for a nullable
 * Response, through a single shared router. Each call goes to the custom handler when one is set,
 * and otherwise to the default MtopClient that the constructor creates.
 */
package me.ele.hb.location.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MtopRequestRouter {
    private MtopHandler defaultHandler;
    @Nullable
    private MtopHandler customHandler;

    private MtopRequestRouter() {
        defaultHandler = new MtopClient();
    }

    public static MtopRequestRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Passing null sends later calls back to the default handler; the choice is read again on
     * every request.
     */
    public void setCustomHandler(MtopHandler customHandler) {
        this.customHandler = customHandler;
    }

    public void request(@NonNull MtopParams params, MtopCallback2 callback) {
        if (customHandler == null) {
            defaultHandler.request(params, callback);
        } else {
            customHandler.request(params, callback);
        }
    }

    @Nullable
    public Response requestSync(@NonNull MtopParams params) {
        if (customHandler == null) {
            return defaultHandler.requestSync(params);
        } else {
            return customHandler.requestSync(params);
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the router
     * lazily and only once.
     */
    private static final class InstanceHolder {
        private static final MtopRequestRouter INSTANCE = new MtopRequestRouter();
    }
}

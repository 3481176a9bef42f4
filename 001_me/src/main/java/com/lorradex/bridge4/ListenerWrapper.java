/*
 * Adapts an external callback into three typed queries. Each query sends a SparseArray holding an
 * event code and an expected type, then casts the reply. A null callback is replaced by
 * ValueBundle.DEFAULT_FACTORY, so the calls never go to a null function.
 */
package com.lorradex.bridge4;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.builder.EventBuilder;
import com.lorradex.event4.ValueBundle;

import java.util.List;
import java.util.function.Function;

// 对外部传入的listener回调的封装
@VersionInfo(version = {0, 1, 997, 21})
public class ListenerWrapper {
    public Function<SparseArray<Object>, Object> callback;

    public ListenerWrapper(Function<SparseArray<Object>, Object> callback) {
        if (callback == null) {
            callback = ValueBundle.DEFAULT_FACTORY;
        }

        this.callback = callback;
    }


    public int readPriority() {
        SparseArray<Object> bundle = new SparseArray<>();
        bundle.put(-99999987, 271044);
        bundle.put(-99999985, int.class);
        // Unboxing throws NullPointerException if the reply is null, or ClassCastException if it
        // is not an Integer.
        return ((Integer) callback.apply(bundle));
    }

    public BridgeRequest createSession(String str) {
        EventBuilder builder = EventBuilder.create()
                .withCode(271045).withType(SparseArray.class);
        // This query is built with EventBuilder (code 271045, type SparseArray). A reply that is
        // not a SparseArray, null included, yields a null request.
        Object sparseArray = callback.apply(builder.build());

        BridgeRequest request = null;
        if (sparseArray instanceof SparseArray) {
            request = new BridgeRequest((SparseArray<Object>) sparseArray, str);
        }
        return request;
    }

    public List<String> readItems() {
        SparseArray<Object> bundle = new SparseArray<>();
        bundle.put(-99999987, 271046);
        bundle.put(-99999985, List.class);
        return (List) callback.apply(bundle);
    }
}

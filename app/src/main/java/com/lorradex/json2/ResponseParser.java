/*
 * Adapts between two call shapes: a SparseArray envelope holding a status code at key 0 and a
 * JSONObject at key 1, and a direct JSONObject conversion. apply unpacks an envelope and hands the
 * object to the Callback2, while convert wraps a JSONObject in an envelope with code 1 and hands
 * it to the Function. Each constructor sets only one field, so only the matching direction works
 * on a given instance. equals and hashCode defer to whichever wrapped object is set.
 */
package com.lorradex.json2;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1947, 57})
@ATSKeep
public class ResponseParser implements Callback2, Function {
    private static transient IpChange $ipChange;
    public volatile Callback2 transformer;
    public volatile Function mapper;

    @Override
    public Object apply(Object o) {
        IpChange $change = $ipChange;
        // When the runtime reports support for this id, the call goes to $change and its result is
        // returned instead of running the body; every method opens with the same check.
        if (AndroidInstantRuntime.support($change, "204653")) {
            return (Object) $change.ipc$dispatch("204653", new Object[]{this, o});
        }
        //noinspection unchecked
        SparseArray<Object> sparseArray = (SparseArray<Object>) o;
        //noinspection ConstantConditions
        int code = (int) sparseArray.get(0);
        // Only code 1 passes; for example, code 0 returns null without reading key 1. A missing
        // key 0 unboxes null and throws.
        if (code != 1) {
            return null;
        }

        JSONObject jResp = (JSONObject) sparseArray.get(1);
        //noinspection ConstantConditions
        return transformer.convert(jResp);
    }

    public ResponseParser(Callback2 transformer) {
        this.transformer = transformer;
    }

    public ResponseParser(Function mapper) {
        this.mapper = mapper;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "204662")) {
            return ((Boolean) $change.ipc$dispatch("204662", new Object[]{this, obj})).booleanValue();
        }
        if (obj == null) {
            return false;
        }
        // mapper is checked before transformer.
        if (mapper != null) {
            return obj.equals(mapper);
        }

        if (transformer != null) {
            //noinspection ConstantConditions
            return obj.equals(transformer);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "204669")) {
            return ((Integer) $change.ipc$dispatch("204669", new Object[]{this})).intValue();
        }
        if (mapper != null) {
            return mapper.hashCode();
        }

        if (transformer != null) {
            //noinspection ConstantConditions
            return transformer.hashCode();
        }

        return super.hashCode();
    }

    @Override
    public JSONObject convert(JSONObject res) {
        IpChange $change = $ipChange;
        Object result;
        if (AndroidInstantRuntime.support($change, "204672")) {
            result = $change.ipc$dispatch("204672", new Object[]{this, res});
        } else {
            SparseArray<Object> request = new SparseArray<>();
            // Key 0 is set to 1, the one code apply accepts, so a mapper that is another
            // ResponseParser passes res on to its transformer.
            request.put(0, 1);
            request.put(1, res);
            // mapper is null on instances built with the Callback2 constructor, so convert throws
            // there.
            result = mapper.apply(request);
        }
        return (JSONObject) result;
    }
}

/*
 * Converts between JSON bytes and Java objects with fastjson, as one implementation of Cast. The
 * two decode methods parse bytes into one value of a given Type, or into an array with one value
 * per Type. The encode method writes an object through a writer from getJSONResponseWriter and
 * returns UTF-8 bytes. Each method first checks the static $ipChange hook, and if it reports
 * support for that method's key, it returns the dispatched result instead of running its own body.
 */
package com.selrovel.pack.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Type;
import java.util.List;

public class JsonCast implements Cast {

    protected JsonCast() {}

    /**
     * Builds a new writer on each call. Slashes and tabs are escaped, repeated objects are written
     * in full rather than as $ref links, fields are not sorted, and non-string map keys are
     * quoted.
     */
    static SerializeWriter getJSONResponseWriter(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248136")) {
            return (SerializeWriter) change.ipc$dispatch("248136", new Object[0]);
        }
        SerializeWriter writer = new SerializeWriter();
        writer.config(SerializerFeature.WriteSlashAsSpecial, true);
        writer.config(SerializerFeature.WriteTabAsSpecial, true);
        writer.config(SerializerFeature.DisableCircularReferenceDetect, true);
        writer.config(SerializerFeature.SortField, false);
        writer.config(SerializerFeature.WriteNonStringKeyAsString, true);
        return writer;
    }

    @Override
    public Object cast(byte[] data, Type cls) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248091")) {
            return change.ipc$dispatch("248091", new Object[]{this,data, cls});
        }
        // Null or empty input gives null rather than a parse error.
        if (data != null && data.length > 0) {
            return JSON.parseObject(data, cls);
        }
        return null;
    }

    @Override
    public Object[] cast(byte[] data, Type[] cls) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248100")) {
        	return (Object[]) change.ipc$dispatch("248100", new Object[]{this,data, cls});
        }
        if (data != null && data.length > 0) {
            // Element i of the array is converted to cls[i].
            List<Object> objs = JSON.parseArray(new String(data, "UTF8"),
                    cls);
            return objs.toArray(new Object[objs.size()]);
        }
        return null;
    }

    @Override
    public byte[] cast(Object object, boolean original) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248112")) {
        	return (byte[]) change.ipc$dispatch("248112", new Object[]{this,object, original});
        }
        // A null object encodes to an empty array, not the text null.
        if (object == null) {
            return new byte[0];
        }
        SerializeWriter writer = null;
        try {
            writer = getJSONResponseWriter();
            JSONSerializer serializer = new JSONSerializer(writer);
            serializer.write(object);
            byte [] result = writer.toBytes("UTF-8");
            return result;
        } finally {
            if (writer != null) {
                // Any exception from close is swallowed, so it cannot replace the result or an
                // exception thrown while writing.
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

	private static transient IpChange $ipChange;
}

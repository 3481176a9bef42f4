/*
 * Converts between byte arrays and objects in the MessageReader/MessageWriter format. One method
 * reads a single value and converts it to a type. Another reads a sequence of values and converts
 * them to a matching list of types. The third writes an object, or each element of an array, to
 * bytes. Every method first forwards to the static $ipChange when AndroidInstantRuntime reports
 * support for its key. Streams and writers are closed in finally blocks, and errors from closing
 * are ignored.
 */
package com.selrovel.pack.common;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.selrovel.idl.Converter;
import com.selrovel.idl.MessageReader;
import com.selrovel.idl.MessageWriter;
import com.selrovel.idl.msgpacklite.unpacker.StreamInput;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PackCast implements Cast {

    protected PackCast() {}

    @Override
    public Object cast(byte[] data, Type cls) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248066")) {
        	return change.ipc$dispatch("248066", new Object[]{this,data, cls});
        }
        if (data != null && data.length > 0) {
            ByteArrayInputStream inputStream = null;
            try {
                inputStream = new ByteArrayInputStream(data);
                // Only the first value is read and converted, and any values after it are left
                // unread. Null or empty data skips this block and returns null.
                MessageReader reader = new MessageReader(
                        new StreamInput(inputStream, data.length));
                return Converter.castByType(cls, reader.getNextValue());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Object[] cast(byte[] data, Type[] cls) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248085")) {
        	return (Object[]) change.ipc$dispatch("248085", new Object[]{this,data, cls});
        }
        if (data != null && data.length > 0) {
            ByteArrayInputStream inputStream = null;
            try {
                inputStream = new ByteArrayInputStream(data);
                MessageReader reader = new MessageReader(
                        new StreamInput(inputStream, data.length));
                List<Object> parameters = new ArrayList<Object>();
                // Every value in the stream is collected, in order, before the count is checked
                // against the types.
                while (reader.hasMore()) {
                    parameters.add(reader.getNextValue());
                }
                // Having more values than types is an error: for example, 3 values against 2 types
                // throws a message that reports both sizes, 3 and 2.
                if (parameters.size() > cls.length) {
                    throw new Exception("origin parameters size "
                            + parameters.size() + " but type size "
                            + cls.length);
                }
                // pad missing trailing parameters with null
                while (parameters.size() < cls.length) {
                    parameters.add(null);
                }
                // After padding, the list holds exactly cls.length entries, so batchCast gets one
                // value per type. For example, 1 value and 3 types gives [v, null, null].
                return Converter.batchCast(cls,parameters.toArray());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public byte[] cast(Object parameters, boolean original) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248108")) {
        	return (byte[]) change.ipc$dispatch("248108", new Object[]{this, parameters, original});
        }
        MessageWriter writer = null;
        try {
            writer = new MessageWriter();
            // When original is set, or the object is null, the whole object is written as one
            // value, so an array stays a single array value.
            if (original || parameters == null) {
                writer.write(parameters);
            } else if (parameters.getClass().isArray()) {
                // write each array element as a separate value
                for (int i = 0, l = Array.getLength(parameters); i < l; i++) {
                    writer.write(Array.get(parameters, i));
                }
            } else {
                // A non-array object is written as one value, the same as in the original case.
                writer.write(parameters);
            }
            // Without original, an int array {1,2} becomes two values in a row, which the Type[]
            // cast above reads back as two parameters.
            return writer.toByteArray();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

	private static transient IpChange $ipChange;
}

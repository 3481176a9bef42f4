/*
 * Carries Channel calls across a message-passing Function boundary, the channel-side counterpart
 * of LocalChannel. A RemoteChannel built around a Function turns each getter and setter into a
 * SparseArray holding an op code at key 0 and an optional argument at key 1, then sends it to that
 * function. A RemoteChannel built around a real Channel does the reverse in apply, decoding the
 * same messages and calling the delegate. Both ends must agree on the Protocol op codes, because
 * the only thing that says which method is meant is the integer at key 0.
 */
package com.lorradex.ofo;

import android.util.SparseArray;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1605, 72})
@ATSKeep
public class RemoteChannel implements Channel, Function {

    public RemoteChannel(Function function) {
        this.function = function;
    }

    public RemoteChannel(Channel delegate) {
        this.delegate = delegate;
    }

    // The Channel that apply dispatches to; volatile so that reads from other threads see the
    // latest assignment.
    public volatile Channel delegate;

    public volatile Function function;


	static public class Protocol {
		public static final int OP_GET_NAME = 2;
		public static final int OP_GET_TAG = 4;
		public static final int OP_GET_TITLE = 3;
		public static final int OP_GET_LABEL = 8;
		public static final int OP_GET_SUMMARY = 9;
		
		public static final int OP_GET_CALLBACK = 1;
		public static final int OP_SET_CALLBACK = 5;
		
		public static final int OP_GET_PARENT = 6;
		
		public static final int OP_SET_NAME = 7;

	}
	
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        // Equality and hash follow the wrapped function first, then the delegate, so two wrappers
        // around the same target are treated as one key in hash-based collections.
        if (null != function) {
            return o.equals(function);
        }
        if (null != delegate) {
            return o.equals(delegate);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (null != function) {
            return function.hashCode();
        }
        if (null != delegate) {
            return delegate.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public String getTag() {
        // Each getter sends a message holding only the op code and casts the function's reply to
        // the expected type; a null reply passes through unchanged.
        SparseArray parameter = new SparseArray();
        parameter.put(0, Protocol.OP_GET_TAG);
        return (String) this.function.apply(parameter);
    }

    @Override
    public String getLabel() {
        SparseArray parameter = new SparseArray();
        parameter.put(0, Protocol.OP_GET_LABEL);
        return (String) this.function.apply(parameter);
    }

    @Override
    public String getName() {
        SparseArray parameter = new SparseArray();
        parameter.put(0, Protocol.OP_GET_NAME);
        return (String) this.function.apply(parameter);
    }

    @Override
    public String getSummary() {
        SparseArray parameter = new SparseArray();
        parameter.put(0, Protocol.OP_GET_SUMMARY);
        return (String) this.function.apply(parameter);
    }

    @Override
    public Function getParent() {
        SparseArray parameter = new SparseArray();
        parameter.put(0, Protocol.OP_GET_PARENT);
        // The parent comes back as a raw Function and is not wrapped, unlike the channel result in
        // LocalChannel.openChannel.
        return (Function) this.function.apply(parameter);
    }

    @Override
    public String getTitle() {
        SparseArray parameter = new SparseArray();
        parameter.put(0, Protocol.OP_GET_TITLE);
        return (String) this.function.apply(parameter);
    }

    @Override
    public Function getCallback() {
        SparseArray parameter = new SparseArray();
        parameter.put(0, Protocol.OP_GET_CALLBACK);
        return (Function) this.function.apply(parameter);
    }

    @Override
    public void setName(String name) {
        // The new name travels at key 1, matching what apply reads for OP_SET_NAME; the function's
        // return value is ignored.
        SparseArray parameter = new SparseArray();
        parameter.put(0, Protocol.OP_SET_NAME);
        parameter.put(1, name);
        this.function.apply(parameter);
    }

    @Override
    public void setCallback(Function callback) {
        // The callback is placed in the message as is, so the receiving side gets the same
        // Function object rather than a wrapper.
        SparseArray parameter = new SparseArray();
        parameter.put(0, Protocol.OP_SET_CALLBACK);
        parameter.put(1, callback);
        this.function.apply(parameter);
    }


    @Override
    public Object apply(Object parameter) {
        // Each read op returns the delegate's answer directly, so its value becomes the return
        // value of the matching getter on the other side.
        SparseArray p = (SparseArray) parameter;
        int op = (int) p.get(0);
        switch (op) {
            case Protocol.OP_GET_NAME:
                return delegate.getName();
            case Protocol.OP_GET_TAG:
                return delegate.getTag();
            case Protocol.OP_GET_TITLE:
                return delegate.getTitle();
            case Protocol.OP_GET_LABEL:
                return delegate.getLabel();
            case Protocol.OP_GET_PARENT:
                return delegate.getParent();
            case Protocol.OP_GET_SUMMARY:
                return delegate.getSummary();
            case Protocol.OP_GET_CALLBACK:
                return delegate.getCallback();
            case Protocol.OP_SET_NAME:
                delegate.setName((String) p.get(1));
                // Setters have no result, so they break to the shared null return, as do op codes
                // not listed here.
                break;
            case Protocol.OP_SET_CALLBACK:
                delegate.setCallback((Function) p.get(1));
                break;
        }
        return null;
    }

}

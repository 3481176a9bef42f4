/*
 * Lets a plugin and host exchange a value object through untyped SparseArray messages, in both
 * directions. Each getter or setter builds a request that holds an action code under KEY_TYPE, the
 * expected result class under KEY_VALUE_INFO_TYPE and, for setters, an argument under key 0, then
 * hands it to converter and casts the reply. Incoming calls arrive through apply, and dispatch
 * reads the action code and runs the matching local method, which itself forwards to converter.
 * Child values are wrapped as further ValueProxy instances, so the whole tree speaks the same
 * protocol.
 */
package com.lorradex.bridge5;

import android.util.SparseArray;

import com.lorradex.adbridge.DataSource;
import com.lorradex.event4.ValueBundle;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ValueProxy implements Function {
    /**
     * Every getter and setter goes through this function; because the field is public and mutable,
     * replacing it redirects all later calls.
     */
    public Function<SparseArray<Object>, Object> converter;

    @Override
    public Object apply(Object o) {
        // The cast is unchecked, so a non-SparseArray argument throws ClassCastException, while
        // null reaches dispatch and yields null.
        return dispatch((SparseArray<Object>) o);
    }

    public ValueProxy(Function<SparseArray<Object>, Object> converter) {
        // A null converter falls back to ValueBundle.DEFAULT_FACTORY, so the field is non-null
        // right after construction.
        this.converter = converter == null ? ValueBundle.DEFAULT_FACTORY : converter;
    }

    public String getText() {
        // The capacity of 2 matches the two control keys put below.
        SparseArray<Object> output = new SparseArray<>(2);
        output.put(KEY_TYPE, TYPE_VALUE_INFO_TEXT);
        output.put(KEY_VALUE_INFO_TYPE, String.class);
        return (String) converter.apply(output);
    }

    public String getLabel() {
        SparseArray<Object> output = new SparseArray<>(2);
        output.put(KEY_TYPE, TYPE_VALUE_INFO_LABEL);
        output.put(KEY_VALUE_INFO_TYPE, String.class);
        return (String) converter.apply(output);
    }

    public boolean isEnabled() {
        SparseArray<Object> output = new SparseArray<>(2);
        output.put(KEY_TYPE, TYPE_VALUE_INFO_ISENABLED);
        // Boolean.TYPE tells the converter a primitive boolean is expected; the reply is cast to
        // Boolean and then unboxed.
        output.put(KEY_VALUE_INFO_TYPE, Boolean.TYPE);
        return (Boolean) converter.apply(output);
    }

    public boolean isSelected() {
        SparseArray<Object> output = new SparseArray<>(2);
        output.put(KEY_TYPE, TYPE_VALUE_INFO_ISSELECTED);
        output.put(KEY_VALUE_INFO_TYPE, Boolean.TYPE);
        return (Boolean) converter.apply(output);
    }


    public boolean isVisible() {
        SparseArray<Object> output = new SparseArray<>(2);
        output.put(KEY_TYPE, TYPE_VALUE_INFO_ISVISIBLE);
        output.put(KEY_VALUE_INFO_TYPE, Boolean.TYPE);
        return (Boolean) converter.apply(output);
    }

    public List<ValueProxy> getChildren() {
        SparseArray<Object> output = new SparseArray<>(2);
        output.put(KEY_TYPE, TYPE_VALUE_INFO_GETCHILDREN);
        output.put(KEY_VALUE_INFO_TYPE, List.class);
        List<Object> input = (List<Object>) converter.apply(output);
        // A null reply is treated as an empty list, so callers get an empty list rather than null.
        if (input == null) {
            input = new ArrayList<>(0);
        }
        List<ValueProxy> children = new ArrayList<>();
        for (Object item : input) {
            // Each raw item is adapted by DataSource.asFunction and wrapped, so every child is a
            // proxy using the same message format.
            children.add(new ValueProxy(DataSource.asFunction(item)));
        }
        return children;
    }

    public void addChild(ValueProxy value) {
        SparseArray<Object> input = new SparseArray<>(3);
        // The argument goes under key 0 beside the two control keys, hence capacity 3; dispatch
        // reads it back from key 0.
        input.put(0, value);
        input.put(KEY_TYPE, TYPE_VALUE_INFO_ADDCHILD);
        input.put(KEY_VALUE_INFO_TYPE, Void.class);
        converter.apply(input);
    }

    public void setEnabled(boolean enabled) {
        SparseArray<Object> input = new SparseArray<>(3);
        input.put(0, enabled);
        input.put(KEY_TYPE, TYPE_VALUE_INFO_SETENABLED);
        input.put(KEY_VALUE_INFO_TYPE, Void.class);
        converter.apply(input);
    }

    // Routes a plugin call to the method selected by its type code.
    public Object dispatch(SparseArray<Object> params) {
        if (params == null)
            return null;
        // Wrapping gives typed reads of the raw array.
        PluginValueSet model = ValueBundle.wrap(params).build();
        int action = model.intValue(KEY_TYPE);
        Class<?> type = model.objectValue(KEY_VALUE_INFO_TYPE, Class.class);
        switch (action) {
            case TYPE_VALUE_INFO_GETCHILDREN: {
                return getChildren();
            }
            case TYPE_VALUE_INFO_TEXT: {
                return getText();
            }
            case TYPE_VALUE_INFO_LABEL: {
                return getLabel();
            }
            case TYPE_VALUE_INFO_ISENABLED: {
                // The cast boxes the primitive so it can be returned as Object.
                return Boolean.class.cast(isEnabled());
            }
            case TYPE_VALUE_INFO_ISVISIBLE: {
                return Boolean.class.cast(isVisible());
            }
            case TYPE_VALUE_INFO_ISSELECTED: {
                return Boolean.class.cast(isSelected());
            }
            // This code answers with a new, empty SparseArray.
            case VALUE_CALL_IN_GET_VALUE_SET: {
                return new SparseArray<>();
            }
            case TYPE_VALUE_INFO_ADDCHILD: {
                // The incoming child arrives as a Function and is wrapped before being forwarded
                // through addChild.
                Function<SparseArray<Object>, Object> value = model.objectValue(0, Function.class);
                addChild(new ValueProxy(value));
                // Setter cases break and reach the final return null, as do action codes that
                // match no case.
                break;
            }
            case TYPE_VALUE_INFO_SETENABLED: {
                boolean enabled = model.booleanValue(0);
                setEnabled(enabled);
                break;
            }
        }
        return null;
    }

    /**
     * Control keys are negative and action codes are positive, so neither collides with key 0,
     * which carries the argument.
     */
    private static final int KEY_TYPE = -99999987;
    private static final int KEY_VALUE_INFO_TYPE = -99999985;
    private static final int VALUE_CALL_IN_GET_VALUE_SET = -99999986;

    private static final int TYPE_VALUE_INFO_TEXT = 241103;
    private static final int TYPE_VALUE_INFO_LABEL = 241104;
    private static final int TYPE_VALUE_INFO_ISVISIBLE = 241106;
    private static final int TYPE_VALUE_INFO_ISSELECTED = 241107;
    private static final int TYPE_VALUE_INFO_ISENABLED = 241105;
    private static final int TYPE_VALUE_INFO_GETCHILDREN = 241108;
    private static final int TYPE_VALUE_INFO_ADDCHILD = 241101;
    private static final int TYPE_VALUE_INFO_SETENABLED = 241102;
}

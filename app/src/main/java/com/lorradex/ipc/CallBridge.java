package com.lorradex.ipc;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * Carries every ConfigSource call across a Function boundary as a SparseArray. Key 0 holds the int
 * opcode, and key 1 holds the single argument of a write. One side wraps the real ConfigSource as
 * delegate and exposes apply(). The other side wraps that Function as dispatcher and exposes the
 * ConfigSource methods. The opcode numbers in apply() and in the methods below are the only
 * contract between the two sides, so any renumbering must change both together. The delegate calls
 * do not follow the opcode order: 18 reaches setTag and 21 reaches setTitle.
 */
@VersionInfo(codes = {0, 1, 2119, 67})
@ATSKeep
public class CallBridge implements ConfigSource, Function {

    //------------------------------------ External Dispatcher -------------------------------------

    /**
     * 1. 第 0 个参数为调用方法类型：int 类型
     * 2. 第 1 个参数为调用参数：Object 类型（读取配置时第 1 个参数不存在）
     */
    public volatile Function dispatcher;

    // Target of apply(). Each constructor sets only one of the two fields, so an instance built
    // from a Function has a null delegate until one is assigned. Calling apply() on it throws
    // NullPointerException.
    public volatile ConfigSource delegate;

    // Use this side to call a ConfigSource that sits behind the given Function.
    public CallBridge(Function dispatcher) {
        this.dispatcher = dispatcher;
    }

    // Use this side to receive opcode arrays through apply() and run them on the given
    // ConfigSource.
    public CallBridge(ConfigSource delegate) {
        this.delegate = delegate;
    }

    //-------------------------------------- Implementation ----------------------------------------

    @Override
    public Object apply(Object input) {
        // The input must be a SparseArray; anything else fails here with ClassCastException.
        SparseArray<Object> parameters = (SparseArray<Object>) input;
        // A missing key 0 unboxes null and throws NullPointerException. Opcodes outside 1 to 44
        // fall through to the null return.
        switch ((int) parameters.get(0)) {
            case 1: {
                return delegate.readIndex();
            }
            case 2: {
                // The casts on key 1 unbox the exact wrapper the sender stored: Integer here, Long
                // for 10, Double for 12 and 14, Float for 16. An Integer sent for opcode 10 throws
                // ClassCastException rather than widening.
                int arg1 = (int) parameters.get(1);
                delegate.writeIndex(arg1);
                break;
            }
            case 3: {
                return delegate.readCount();
            }
            case 4: {
                int arg1 = (int) parameters.get(1);
                delegate.writeCount(arg1);
                break;
            }
            case 5: {
                return delegate.readLevel();
            }
            case 6: {
                int arg1 = (int) parameters.get(1);
                delegate.writeLevel(arg1);
                break;
            }
            case 7: {
                return delegate.readOffset();
            }
            case 8: {
                int arg1 = (int) parameters.get(1);
                delegate.writeOffset(arg1);
                break;
            }
            case 9: {
                return delegate.readTimestamp();
            }
            case 10: {
                long arg1 = (long) parameters.get(1);
                delegate.writeTimestamp(arg1);
                break;
            }
            case 11: {
                return delegate.readRatio();
            }
            case 12: {
                double arg1 = (double) parameters.get(1);
                delegate.writeWeight(arg1);
                break;
            }
            case 13: {
                return delegate.readScale();
            }
            case 14: {
                double arg1 = (double) parameters.get(1);
                delegate.writeRatio(arg1);
                break;
            }
            case 15: {
                return delegate.readFactor();
            }
            case 16: {
                float arg1 = (float) parameters.get(1);
                delegate.writeFactor(arg1);
                break;
            }
            case 17: {
                return delegate.readTitle();
            }
            case 18: {
                String arg1 = (String) parameters.get(1);
                delegate.setTag(arg1);
                break;
            }
            case 19: {
                return delegate.readBuckets();
            }
            case 20: {
                return delegate.readTag();
            }
            case 21: {
                String arg1 = (String) parameters.get(1);
                delegate.setTitle(arg1);
                break;
            }
            case 22: {
                return delegate.readHost();
            }
            case 23: {
                String arg1 = (String) parameters.get(1);
                delegate.setHost(arg1);
                break;
            }
            case 24: {
                return delegate.readKey();
            }
            case 25: {
                String arg1 = (String) parameters.get(1);
                delegate.setPath(arg1);
                break;
            }
            case 26: {
                return delegate.readAlias();
            }
            case 27: {
                String arg1 = (String) parameters.get(1);
                delegate.setAlias(arg1);
                break;
            }
            case 28: {
                return delegate.readPath();
            }
            case 29: {
                String arg1 = (String) parameters.get(1);
                delegate.setKey(arg1);
                break;
            }
            case 30: {
                return delegate.readPriority();
            }
            case 31: {
                int arg1 = (int) parameters.get(1);
                delegate.writeMode(arg1);
                break;
            }
            case 32: {
                return delegate.readCapacity();
            }
            case 33: {
                int arg1 = (int) parameters.get(1);
                delegate.writeRate(arg1);
                break;
            }
            case 34: {
                return delegate.readTotal();
            }
            case 35: {
                int arg1 = (int) parameters.get(1);
                delegate.writeScale(arg1);
                break;
            }
            case 36: {
                return delegate.readPayload();
            }
            case 37: {
                return delegate.readSize();
            }
            case 38: {
                int arg1 = (int) parameters.get(1);
                delegate.writeDelta(arg1);
                break;
            }
            case 39: {
                return delegate.readFlags();
            }
            case 40: {
                int arg1 = (int) parameters.get(1);
                delegate.writeLimit(arg1);
                break;
            }
            case 41: {
                return delegate.isReady();
            }
            case 42: {
                return delegate.isEnabled();
            }
            case 43: {
                int arg1 = (int) parameters.get(1);
                delegate.writeBucket(arg1);
                break;
            }
            case 44: {
                return delegate.readVersion();
            }
        }
        // Writes and unknown opcodes both yield null. The read methods below turn that null into a
        // zero or false default.
        return null;
    }

    @Override
    public int readIndex() {
        // Each call builds a fresh array, so concurrent calls share no parameter state. The
        // volatile dispatcher is read once per call.
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 1);
        Object result = dispatcher.apply(parameters);
        // A null reply becomes 0, so "no value" and a stored 0 look the same to the caller. A
        // reply of another boxed type, such as a Long, throws ClassCastException.
        return result != null ? (int) result : 0;
    }

    @Override
    public void writeIndex(int index) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 2);
        parameters.put(1, index);
        dispatcher.apply(parameters);
    }

    @Override
    public int readCount() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 3);
        Object result = dispatcher.apply(parameters);
        return result != null ? (int) result : 0;
    }

    @Override
    public void writeCount(int count) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 4);
        parameters.put(1, count);
        dispatcher.apply(parameters);
    }

    @Override
    public int readLevel() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 5);
        Object result = dispatcher.apply(parameters);
        return result != null ? (int) result : 0;
    }

    @Override
    public void writeLevel(int level) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 6);
        parameters.put(1, level);
        dispatcher.apply(parameters);
    }

    @Override
    public int readOffset() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 7);
        Object result = dispatcher.apply(parameters);
        return result != null ? (int) result : 0;
    }

    @Override
    public void writeOffset(int offset) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 8);
        parameters.put(1, offset);
        dispatcher.apply(parameters);
    }

    @Override
    public long readTimestamp() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 9);
        Object result = dispatcher.apply(parameters);
        // Needs a Long reply. An Integer such as 5 is not widened to 5L and throws
        // ClassCastException.
        return result != null ? (long) result : 0L;
    }

    @Override
    public void writeTimestamp(long timestamp) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 10);
        parameters.put(1, timestamp);
        dispatcher.apply(parameters);
    }

    @Override
    public double readRatio() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 11);
        Object result = dispatcher.apply(parameters);
        return result != null ? (double) result : 0.0;
    }

    @Override
    public void writeWeight(double weight) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 12);
        parameters.put(1, weight);
        dispatcher.apply(parameters);
    }

    @Override
    public double readScale() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 13);
        Object result = dispatcher.apply(parameters);
        return result != null ? (double) result : 0.0;
    }

    @Override
    public void writeRatio(double ratio) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 14);
        parameters.put(1, ratio);
        dispatcher.apply(parameters);
    }

    @Override
    public float readFactor() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 15);
        Object result = dispatcher.apply(parameters);
        // Needs a Float reply; a Double is not narrowed and throws ClassCastException.
        return result != null ? (float) result : 0.0f;
    }

    @Override
    public void writeFactor(float influence) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 16);
        parameters.put(1, influence);
        dispatcher.apply(parameters);
    }

    @Override
    public String readTitle() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 17);
        // Reference reads pass null through unchanged instead of substituting a default. A reply
        // of another type throws ClassCastException.
        return (String) dispatcher.apply(parameters);
    }

    @Override
    public void setTag(String tag) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 18);
        parameters.put(1, tag);
        dispatcher.apply(parameters);
    }

    @Override
    public int[] readBuckets() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 19);
        return (int[]) dispatcher.apply(parameters);
    }

    @Override
    public String readTag() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 20);
        return (String) dispatcher.apply(parameters);
    }

    @Override
    public void setTitle(String title) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 21);
        parameters.put(1, title);
        dispatcher.apply(parameters);
    }

    @Override
    public String readHost() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 22);
        return (String) dispatcher.apply(parameters);
    }

    @Override
    public void setHost(String host) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 23);
        parameters.put(1, host);
        dispatcher.apply(parameters);
    }

    @Override
    public String readKey() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 24);
        return (String) dispatcher.apply(parameters);
    }

    @Override
    public void setPath(String path) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 25);
        parameters.put(1, path);
        dispatcher.apply(parameters);
    }

    @Override
    public String readAlias() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 26);
        return (String) dispatcher.apply(parameters);
    }

    @Override
    public void setAlias(String alias) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 27);
        parameters.put(1, alias);
        dispatcher.apply(parameters);
    }

    @Override
    public String readPath() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 28);
        return (String) dispatcher.apply(parameters);
    }

    @Override
    public void setKey(String key) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 29);
        parameters.put(1, key);
        dispatcher.apply(parameters);
    }

    @Override
    public int readPriority() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 30);
        Object result = dispatcher.apply(parameters);
        return result != null ? (int) result : 0;
    }

    @Override
    public void writeMode(int mode) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 31);
        parameters.put(1, mode);
        dispatcher.apply(parameters);
    }

    @Override
    public int readCapacity() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 32);
        Object result = dispatcher.apply(parameters);
        return result != null ? (int) result : 0;
    }

    @Override
    public void writeRate(int rate) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 33);
        parameters.put(1, rate);
        dispatcher.apply(parameters);
    }

    @Override
    public int readTotal() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 34);
        Object result = dispatcher.apply(parameters);
        return result != null ? (int) result : 0;
    }

    @Override
    public void writeScale(int scale) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 35);
        parameters.put(1, scale);
        dispatcher.apply(parameters);
    }

    @Override
    public JSONObject readPayload() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 36);
        return (JSONObject) dispatcher.apply(parameters);
    }

    @Override
    public int readSize() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 37);
        Object result = dispatcher.apply(parameters);
        return result != null ? (int) result : 0;
    }

    @Override
    public void writeDelta(int delta) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 38);
        parameters.put(1, delta);
        dispatcher.apply(parameters);
    }

    @Override
    public int readFlags() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 39);
        Object result = dispatcher.apply(parameters);
        return result != null ? (int) result : 0;
    }

    @Override
    public void writeLimit(int limit) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 40);
        parameters.put(1, limit);
        dispatcher.apply(parameters);
    }

    @Override
    public boolean isReady() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 41);
        Object result = dispatcher.apply(parameters);
        // A null reply reads as false.
        return result != null && (boolean) result;
    }

    @Override
    public boolean isEnabled() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 42);
        Object result = dispatcher.apply(parameters);
        return result != null && (boolean) result;
    }

    @Override
    public void writeBucket(int bucket) {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 43);
        parameters.put(1, bucket);
        dispatcher.apply(parameters);
    }

    @Override
    public int readVersion() {
        SparseArray<Object> parameters = new SparseArray<>();
        parameters.put(0, 44);
        Object result = dispatcher.apply(parameters);
        return result != null ? (int) result : 0;
    }

    //-------------------------------------- Equals & Hashcode -------------------------------------

    @Override
    public boolean equals(Object instance) {
        // Equality is forwarded to the wrapped object. The other instance is asked whether it
        // equals this bridge's dispatcher, or its delegate when there is no dispatcher. Two
        // bridges wrapping the same target end up comparing that target with itself, so they are
        // equal whenever the target's equals is reflexive.
        if (instance == null) {
            return false;
        }
        // dispatcher takes precedence over delegate, in the same order as hashCode below.
        if (dispatcher != null) {
            return instance.equals(dispatcher);
        }
        if (delegate != null) {
            return instance.equals(delegate);
        }
        return super.equals(instance);
    }

    // Uses the wrapped object's hash, so bridges that compare equal through the same target also
    // hash alike. The field order must stay the same as in equals.
    @Override
    public int hashCode() {
        if (dispatcher != null) {
            return dispatcher.hashCode();
        }
        if (delegate != null) {
            return delegate.hashCode();
        }
        return super.hashCode();
    }

}

/*
 * Adapts an EncryptService so it can be called directly or through a generic Function taking a
 * SparseArray, using the same scheme as RemoteSessionProxy. Slot 0 carries a command code and slot
 * 1 holds the single argument, if the method has one. Each method first offers the call to the
 * $ipChange hook, then forwards to target when it is set, and otherwise sends the array to
 * function. apply maps codes 1 to 9 back onto the interface methods, and handles -5 and -4 to read
 * or replace the delegate. Replies pass back without wrapping, and for the primitive methods a
 * null reply becomes false or 0.
 */
package com.lorradex.proxy;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

@ATSKeep
@VersionInfo(value = {0, 1, 1179, 262})
public class RemoteStorageProxy implements EncryptService, Function {
    // Static hook. When AndroidInstantRuntime.support accepts it for a method's key, that method
    // returns the result of ipc$dispatch and skips its own body.
    private static transient IpChange $ipChange;

    // Direct delegate, checked before function in every forwarding method. It is volatile so that
    // a -4 swap on one thread is visible to the others.
    public volatile EncryptService target;
    // Fallback delegate, used only while target is null. Each constructor fills exactly one of the
    // two fields.
    public volatile Function function;

    public RemoteStorageProxy(EncryptService target) {
        this.target = target;
    }

    public RemoteStorageProxy(Function function) {
        this.function = function;
    }

    // Slot 0 holds the command: -5 returns the delegate, -4 swaps in a new function, other codes call the interface methods.
    @Override
    public Object apply(Object input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201111")) {
            return (Object) change.ipc$dispatch("201111", new Object[]{this, input});
        } else {
            // A non-SparseArray input or a non-Integer slot 0 throws ClassCastException, and a
            // missing slot 0 throws NullPointerException when it is unboxed.
            SparseArray args = (SparseArray) input;
            int command = ((Integer) args.get(0)).intValue();
            switch (command) {
                case -5:
                    // Returns the wrapped object, preferring target, whichever constructor was
                    // used.
                    return this.target != null ? this.target : this.function;
                case -4:
                    Function replacement = (Function) args.get(1);
                    // A null replacement leaves the proxy unchanged. Otherwise target must be
                    // cleared, or calls would keep reaching the old delegate first.
                    if (replacement != null) {
                        this.function = replacement;
                        this.target = null;
                    }
                    break;
                // Command 1 runs reset and falls through to the null return. Commands 2 and 3 box
                // the boolean and int results.
                case 1:
                    this.reset();
                    break;
                case 2:
                    return Boolean.valueOf(this.isReady());
                case 3:
                    return Integer.valueOf(this.size());
                case 4: {
                    // Slot 1 is cast to byte[]. A missing slot gives null, which is passed on to
                    // encodeBytes unchanged.
                    byte[] bytes = (byte[]) ((byte[]) args.get(1));
                    return this.encodeBytes(bytes);
                }
                case 5: {
                    byte[] bytes = (byte[]) ((byte[]) args.get(1));
                    return this.decodeBytes(bytes);
                }
                case 6: {
                    // The text commands 6 to 9 each read a single String from slot 1 and return
                    // the delegate's String reply.
                    String text = (String) args.get(1);
                    return this.encodeText(text);
                }
                case 7: {
                    String text = (String) args.get(1);
                    return this.decodeText(text);
                }
                case 8: {
                    String text = (String) args.get(1);
                    return this.normalizeText(text);
                }
                case 9: {
                    String text = (String) args.get(1);
                    return this.trimText(text);
                }
                // Unknown codes yield null, which callers read as no result.
                default:
                    return null;
            }

            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201123")) {
            return ((Boolean) change.ipc$dispatch("201123", new Object[]{this, other})).booleanValue();
        } else if (other == null) {
            return false;
        } else if (this.function != null) {
            // Compares other against function first, then target. The default identity check is
            // used only when neither field is set.
            return other.equals(this.function);
        } else {
            return this.target != null ? other.equals(this.target) : super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        // Hashes the same delegate that equals compares against, so the proxy and its delegate
        // hash alike.
        return AndroidInstantRuntime.support(change, "201132") ? ((Integer) change.ipc$dispatch("201132", new Object[]{this})).intValue() : (this.function != null ? this.function.hashCode() : (this.target != null ? this.target.hashCode() : super.hashCode()));
    }

    @Override
    public String trimText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201139")) {
            return (String) change.ipc$dispatch("201139", new Object[]{this, text});
        } else if (this.target != null) {
            return this.target.trimText(text);
        } else {
            SparseArray args = new SparseArray();
            // Command 9 with the text in slot 1. The reply is cast to String, so a reply of any
            // other type throws ClassCastException.
            args.put(0, 9);
            args.put(1, text);
            Object result = this.function.apply(args);
            return result != null ? (String) result : null;
        }
    }

    @Override
    public String decodeText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201147")) {
            return (String) change.ipc$dispatch("201147", new Object[]{this, text});
        } else if (this.target != null) {
            return this.target.decodeText(text);
        } else {
            SparseArray args = new SparseArray();
            // Command 7, read back by apply's case 7.
            args.put(0, 7);
            args.put(1, text);
            Object result = this.function.apply(args);
            return result != null ? (String) result : null;
        }
    }

    @Override
    public boolean isReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201142")) {
            return ((Boolean) change.ipc$dispatch("201142", new Object[]{this})).booleanValue();
        } else if (this.target != null) {
            return this.target.isReady();
        } else {
            SparseArray args = new SparseArray();
            // Command 2 with no arguments. A null reply reads as false.
            args.put(0, 2);
            Object result = this.function.apply(args);
            return result != null ? ((Boolean) result).booleanValue() : false;
        }
    }

    @Override
    public byte[] decodeBytes(byte[] bytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201150")) {
            return (byte[]) change.ipc$dispatch("201150", new Object[]{this, bytes});
        } else if (this.target != null) {
            return this.target.decodeBytes(bytes);
        } else {
            SparseArray args = new SparseArray();
            // Command 5 with the array in slot 1. A null reply stays null, and a reply of any
            // other type fails the byte[] cast.
            args.put(0, 5);
            args.put(1, bytes);
            Object result = this.function.apply(args);
            return result != null ? (byte[]) ((byte[]) result) : null;
        }
    }

    @Override
    public int size() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201170")) {
            return ((Integer) change.ipc$dispatch("201170", new Object[]{this})).intValue();
        } else if (this.target != null) {
            return this.target.size();
        } else {
            SparseArray args = new SparseArray();
            // Command 3. A null reply becomes 0, and a reply that is not an Integer throws
            // ClassCastException.
            args.put(0, 3);
            Object result = this.function.apply(args);
            return result != null ? ((Integer) result).intValue() : 0;
        }
    }

    @Override
    public String normalizeText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201156")) {
            return (String) change.ipc$dispatch("201156", new Object[]{this, text});
        } else if (this.target != null) {
            return this.target.normalizeText(text);
        } else {
            SparseArray args = new SparseArray();
            // Command 8 with the text in slot 1, matching apply's case 8.
            args.put(0, 8);
            args.put(1, text);
            Object result = this.function.apply(args);
            return result != null ? (String) result : null;
        }
    }

    @Override
    public String encodeText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201205")) {
            return (String) change.ipc$dispatch("201205", new Object[]{this, text});
        } else if (this.target != null) {
            return this.target.encodeText(text);
        } else {
            SparseArray args = new SparseArray();
            // Command 6 with the text in slot 1. A null reply is returned as null.
            args.put(0, 6);
            args.put(1, text);
            Object result = this.function.apply(args);
            return result != null ? (String) result : null;
        }
    }

    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201186")) {
            change.ipc$dispatch("201186", new Object[]{this});
        } else if (this.target != null) {
            this.target.reset();
        } else {
            SparseArray args = new SparseArray();
            // Command 1 has no arguments, and the reply is ignored because reset returns nothing.
            args.put(0, 1);
            this.function.apply(args);
        }
    }

    @Override
    public byte[] encodeBytes(byte[] bytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201212")) {
            return (byte[]) change.ipc$dispatch("201212", new Object[]{this, bytes});
        } else if (this.target != null) {
            return this.target.encodeBytes(bytes);
        } else {
            SparseArray args = new SparseArray();
            // Command 4 with the input array in slot 1. The reply array is returned without
            // copying.
            args.put(0, 4);
            args.put(1, bytes);
            Object result = this.function.apply(args);
            return result != null ? (byte[]) ((byte[]) result) : null;
        }
    }
}

/*
 * Lets one FileApi, whose getters return a File for a Context, a boolean and one or two Strings,
 * be reached either directly or through a generic Function that carries calls as SparseArray
 * messages. Each getter uses delegate when set; otherwise it puts its opcode at key 0 and its
 * arguments at keys 1 to 3 or 4, calls dispatcher.apply and casts the reply to File. apply decodes
 * such a message back into a call on this object, and also handles -5, which returns the current
 * target, and -4, which installs a new dispatcher and drops the delegate. Each method first goes
 * to $ipChange.ipc$dispatch when AndroidInstantRuntime.support accepts it.
 */
package com.lorradex.proxy;

import android.content.Context;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.io.File;
import java.util.function.Function;

/**
 * Delegate mode or dispatcher mode is chosen by the constructor; a -4 message switches a
 * delegate-mode provider to dispatcher mode.
 */
@ATSKeep
@VersionInfo({ 0,1, 1179, 280 })
public class StorageFileProvider implements FileApi, Function {
    private static transient IpChange $ipChange;
    // Read on every call without locking; volatile makes a switch made through apply(-4) visible
    // to other threads.
    public volatile Function dispatcher;
    public volatile FileApi delegate;

    // With only dispatcher set, each getter needs it to be non-null, because delegate is null.
    public StorageFileProvider(Function dispatcher) {
        this.dispatcher = dispatcher;
    }

    public StorageFileProvider(FileApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object apply(Object param) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201003")){
            return $change.ipc$dispatch("201003",new Object[]{this,param});
        }
        // The message must be a SparseArray with an Integer at key 0; missing argument keys reach
        // the getters as null, except booleans, whose unboxing throws.
        SparseArray array = (SparseArray) param;
        int what = (Integer) array.get(0);
        //代理
        if(what == -5){
            // -5 returns delegate if set, else dispatcher, which may be null.
            if(delegate!=null)
                return delegate;
            else
                return dispatcher;
        }else if (what == -4) {
            // A null Function at key 1 makes -4 do nothing; otherwise dispatcher is replaced
            // before delegate is cleared, so with both fields volatile a thread that sees delegate
            // as null also sees the new dispatcher.
            Function function = (Function) array.get(1);
            if (function != null) {
                dispatcher = function;
                //清空实现
                delegate = null;
            }
            return null;
        }
        // Opcodes 1, 2, 3 and 5 share one layout: Context at key 1, boolean at key 2, String at
        // key 3. Other opcodes return null.
        switch (what) {
            case 1: {//getTempFile
                Context param1 = (Context) array.get(1);
                boolean param2 = (boolean) array.get(2);
                String param3 = (String) array.get(3);
                return getTempFile(param1, param2, param3);
            }
            case 2: {//getDataFile
                Context param1 = (Context) array.get(1);
                boolean param2 = (boolean) array.get(2);
                String param3 = (String) array.get(3);
                return getDataFile(param1, param2, param3);
            }
            case 3: {//getFilesFile
                Context param1 = (Context) array.get(1);
                boolean param2 = (boolean) array.get(2);
                String param3 = (String) array.get(3);
                return getFilesFile(param1, param2, param3);
            }
            case 4: {//getNamedFile
                // Opcode 4 differs: a String at key 2 comes before the boolean at key 3 and the
                // last String at key 4, following getNamedFile's parameter order.
                Context param1 = (Context) array.get(1);
                String param2 = (String) array.get(2);
                boolean param3 = (boolean) array.get(3);
                String param4 = (String) array.get(4);
                return getNamedFile(param1, param2, param3, param4);
            }
            case 5: {//getCacheFile
                Context param1 = (Context) array.get(1);
                boolean param2 = (boolean) array.get(2);
                String param3 = (String) array.get(3);
                return getCacheFile(param1, param2, param3);
            }

            default:
                break;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201022")){
            return (boolean) $change.ipc$dispatch("201022",new Object[]{this,o});
        }
        // Decided by o.equals on dispatcher, then on delegate, and by identity only when both are
        // null.
        if (o == null)
            return false;
        if (dispatcher != null)
            return o.equals(dispatcher);
        if (delegate != null)
            return o.equals(delegate);
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201052")){
            return (int) $change.ipc$dispatch("201052",new Object[]{this});
        }
        // Follows the same order as equals, so the hash comes from the object that equality is
        // tested against.
        if (dispatcher != null)
            return dispatcher.hashCode();
        if (delegate != null)
            return delegate.hashCode();
        return super.hashCode();
    }

    @Override
    public File getCacheFile(Context param1, boolean param2, String param3) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201073")){
            return (File) $change.ipc$dispatch("201073",new Object[]{this,param1,param2,param3});
        }
        if (delegate != null) {
            return delegate.getCacheFile(param1, param2, param3);
        }
        // Example: getCacheFile(ctx, true, name) sends {0: 5, 1: ctx, 2: true, 3: name}, which
        // case 5 of apply unpacks into the same call.
        SparseArray array = new SparseArray();
        array.put(0, 5);
        array.put(1, param1);
        array.put(2, param2);
        array.put(3, param3);
        return (File) dispatcher.apply(array);
    }

    @Override
    public File getDataFile(Context param1, boolean param2, String param3) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201083")){
            return (File) $change.ipc$dispatch("201083",new Object[]{this,param1,param2,param3});
        }
        if (delegate != null) {
            return delegate.getDataFile(param1, param2, param3);
        }
        // Opcode 2 with the shared three-argument layout; a null reply returns null.
        SparseArray array = new SparseArray();
        array.put(0, 2);
        array.put(1, param1);
        array.put(2, param2);
        array.put(3, param3);
        return (File) dispatcher.apply(array);
    }

    @Override
    public File getFilesFile(Context param1, boolean param2, String param3) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201117")){
            return (File) $change.ipc$dispatch("201117",new Object[]{this,param1,param2,param3});
        }
        if (delegate != null) {
            return delegate.getFilesFile(param1, param2, param3);
        }
        // Opcode 3 with the shared three-argument layout.
        SparseArray array = new SparseArray();
        array.put(0, 3);
        array.put(1, param1);
        array.put(2, param2);
        array.put(3, param3);
        return (File) dispatcher.apply(array);
    }

    @Override
    public File getNamedFile(Context param1, String param2, boolean param3, String param4) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201128")){
            return (File) $change.ipc$dispatch("201128",new Object[]{this,param1,param2,param3,param4});
        }
        if (delegate != null) {
            return delegate.getNamedFile(param1, param2, param3, param4);
        }
        // Opcode 4 fills keys 1 to 4 in parameter order, the only getter that uses a fourth key.
        SparseArray array = new SparseArray();
        array.put(0, 4);
        array.put(1, param1);
        array.put(2, param2);
        array.put(3, param3);
        array.put(4, param4);
        return (File) dispatcher.apply(array);
    }

    @Override
    public File getTempFile(Context param1, boolean param2, String param3) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201145")){
            return (File) $change.ipc$dispatch("201145",new Object[]{this,param1,param2,param3});
        }
        if (delegate != null) {
            return delegate.getTempFile(param1, param2, param3);
        }
        // Opcode 1 with the shared three-argument layout.
        SparseArray array = new SparseArray();
        array.put(0, 1);
        array.put(1, param1);
        array.put(2, param2);
        array.put(3, param3);
        return (File) dispatcher.apply(array);
    }
}

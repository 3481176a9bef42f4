/*
 * Lets one AppLogService be reached either directly or through a generic Function that carries
 * calls as SparseArray messages. Each interface method uses delegate when it is set; otherwise it
 * puts an opcode at key 0 and its arguments at keys 1 onward and passes the array to
 * dispatcher.apply. apply does the reverse: it reads the opcode, unpacks the arguments and calls
 * the matching method on this object, so a bridge on the receiving side can serve a sending one.
 * Two control opcodes, -5 and -4, report the current target or switch the bridge to forwarding
 * mode. Every method first offers the call to $ipChange and returns the ipc$dispatch result
 * instead when AndroidInstantRuntime.support is true.
 */
package com.lorradex.proxy;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.callback3.Callback2;
import com.lorradex.callback3.CallbackBridge;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * Runs in one of two modes chosen by the constructor: delegate mode, where calls go straight to an
 * AppLogService, and dispatcher mode, where they are encoded as SparseArray messages; a -4 message
 * moves a delegate-mode bridge into dispatcher mode.
 */
@ATSKeep
@VersionInfo({ 0,1, 1179, 72 })
public class RemoteBridge implements AppLogService, Function {
    // When AndroidInstantRuntime.support accepts this field, each method passes this and its
    // arguments to ipc$dispatch under its own string key, returns that result and skips the body
    // below.
    private static transient IpChange $ipChange;
    //远程调用
    public volatile Function dispatcher;
    //实现
    public volatile AppLogService delegate;

    // Delegate mode: dispatcher stays null, so apply(-5) returns delegate and equals and hashCode
    // go through delegate.
    public RemoteBridge(AppLogService delegate) {
        this.delegate = delegate;
    }

    // Dispatcher mode: every interface method then needs dispatcher to be non-null, because with
    // delegate null it calls dispatcher.apply directly.
    public RemoteBridge(Function dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object apply(Object param) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201093")){
            return $change.ipc$dispatch("201093",new Object[]{this,param});
        }
        // param must be a SparseArray whose key 0 holds an Integer; a missing key 0 throws when it
        // is unboxed to int.
        SparseArray array = (SparseArray) param;
        int what = (Integer) array.get(0);
        //代理
        if(what == -5){
            // -5 returns the object that calls currently go to: delegate when set, else
            // dispatcher, which may be null.
            if(delegate!=null)
                return delegate;
            else
                return dispatcher;
        }else if (what == -4) {
            // -4 takes a Function from key 1 and makes it the new target; a null Function leaves
            // both fields as they were.
            Function function = (Function) array.get(1);
            if (function != null) {
                // dispatcher is written before delegate is cleared; since both are volatile, a
                // thread that sees delegate as null also sees the new dispatcher, and one that
                // still sees the old delegate keeps using it.
                dispatcher = function;
                //清空实现
                delegate = null;
            }
            return null;
        }
        // Opcodes 1 to 11 call the method named in each case comment on this object, with
        // arguments unpacked from keys 1 and 2; in dispatcher mode that call is encoded again and
        // passed on. Unknown opcodes fall through to null.
        switch (what) {
            case 1://getToken
                return getToken();
            case 2://describeFlag
                // The boolean is unboxed, so key 1 must hold a Boolean; describeFlag puts its
                // argument there.
                boolean flag = (boolean) array.get(1);
                return describeFlag(flag);
            case 3:{//transform
                byte[] data = (byte[]) array.get(1);
                // Key 2 must hold an Integer for the unboxing to int; transform fills it with z.
                int z = (int) array.get(2);
                return transform(data, z);
            }
            case 4: {//setCallback
                // A null value clears the callback; otherwise key 1 is cast to Function and
                // wrapped in a CallbackBridge to get the Callback2 that setCallback takes.
                Object value = array.get(1);
                Callback2 callback = null;
                if (value != null)
                    callback = new CallbackBridge((Function) value);
                setCallback(callback);
                return null;
            }
            case 5://release
                release();
                return null;
            case 6://flush
                flush();
                return null;
            case 7://describe
                return describe();
            case 8: {//resolve
                // Keys 1 and 2 become the first and second arguments of resolve in that order, the
                // same order resolve packs them.
                String ip = (String) array.get(1);
                String http = (String) array.get(2);
                return resolve(ip, http);
            }
            case 9: {//saveJson
                String url = (String) array.get(1);
                JSONObject json = (JSONObject) array.get(2);
                saveJson(url, json);
                return null;
            }
            case 10: {//putConfig
                String url = (String) array.get(1);
                JSONObject json = (JSONObject) array.get(2);
                putConfig(url, json);
                return null;
            }
            case 11:  //isReady
                return isReady();

            default:
                break;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201163")){
            return (boolean) $change.ipc$dispatch("201163",new Object[]{this,o});
        }
        // Equality is decided by o.equals on the current target, dispatcher first and then
        // delegate; only with both null does it fall back to identity.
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
        if(AndroidInstantRuntime.support($change,"201171")){
            return (int) $change.ipc$dispatch("201171",new Object[]{this});
        }
        // Uses the same target order as equals, dispatcher before delegate, so the hash comes from
        // the object that equality is tested against.
        if (dispatcher != null)
            return dispatcher.hashCode();
        if (delegate != null)
            return delegate.hashCode();
        return super.hashCode();
    }

    @Override
    public String describe() {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201204")){
            return (String) $change.ipc$dispatch("201204",new Object[]{this});
        }
        if (delegate != null)
            return delegate.describe();
        // Encodes the call as {0: 7}; the receiving apply's case 7 runs describe on its side and
        // that String comes back as the reply.
        SparseArray array = new SparseArray();
        array.put(0, 7);
        return (String) dispatcher.apply(array);
    }

    @Override
    public void release() {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201238")){
            $change.ipc$dispatch("201238",new Object[]{this});
            return ;
        }
        if (delegate != null) {
            delegate.release();
            return;
        }

        // Sends {0: 5}; the dispatcher's reply is ignored.
        SparseArray array = new SparseArray();
        array.put(0, 5);
        dispatcher.apply(array);
    }

    @Override
    public void putConfig(String url, JSONObject config) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201217")){
            $change.ipc$dispatch("201217",new Object[]{this,url,config});
            return ;
        }
        if (delegate != null) {
            delegate.putConfig(url, config);
            return;
        }

        // Packs {0: 10, 1: url, 2: config}, the layout that case 10 of apply reads back.
        SparseArray array = new SparseArray();
        array.put(0, 10);
        array.put(1, url);
        array.put(2, config);
        dispatcher.apply(array);
    }

    @Override
    public boolean isReady() {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201245")){
            return (boolean) $change.ipc$dispatch("201245",new Object[]{this});
        }
        if (delegate != null) {
            return delegate.isReady();
        }

        SparseArray array = new SparseArray();
        array.put(0, 11);
        // A null reply, such as apply gives for an opcode it does not know, is read as false
        // instead of throwing on unboxing.
        Object result = dispatcher.apply(array);
        if (result != null)
            return (boolean) result;
        return false;
    }

    @Override
    public void flush() {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201256")){
            $change.ipc$dispatch("201256",new Object[]{this});
            return ;
        }
        if (delegate != null) {
            delegate.flush();
            return;
        }

        SparseArray array = new SparseArray();
        // Sends {0: 6} and discards the reply.
        array.put(0, 6);
        dispatcher.apply(array);
    }

    @Override
    public void setCallback(Callback2 callback) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201264")){
            $change.ipc$dispatch("201264",new Object[]{this,callback});
            return ;
        }
        if (delegate != null) {
            delegate.setCallback(callback);
            return;
        }
        // A non-null callback is sent wrapped in a CallbackBridge and a null one is sent as null,
        // which the receiving case 4 turns back into a null callback.
        Object value = callback;
        if (callback != null)
            value = new CallbackBridge(callback);
        SparseArray array = new SparseArray();
        array.put(0, 4);
        array.put(1, value);
        dispatcher.apply(array);
    }

    @Override
    public byte[] transform(byte[] src, int z) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201336")){
            return (byte[]) $change.ipc$dispatch("201336",new Object[]{this,src,z});
        }
        if (delegate != null)
            return delegate.transform(src, z);
        Object value;
        SparseArray array = new SparseArray();
        array.put(0, 3);
        array.put(1, src);
        array.put(2, z);
        // The reply is cast to byte[], so a null reply comes back as null.
        value = dispatcher.apply(array);
        return (byte[]) value;
    }

    @Override
    public void saveJson(String url, JSONObject json) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201329")){
            $change.ipc$dispatch("201329",new Object[]{this,url,json});
            return ;
        }
        if (delegate != null) {
            delegate.saveJson(url, json);
            return;
        }

        SparseArray array = new SparseArray();
        // Same layout as putConfig, with opcode 9.
        array.put(0, 9);
        array.put(1, url);
        array.put(2, json);
        dispatcher.apply(array);
    }

    @Override
    public String getToken() {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201357")){
            return (String) $change.ipc$dispatch("201357",new Object[]{this});
        }
        if (delegate != null)
            return delegate.getToken();
        SparseArray array = new SparseArray();
        // {0: 1} carries no arguments; the reply is cast to String.
        array.put(0, 1);
        return (String) dispatcher.apply(array);
    }

    @Override
    public String resolve(String host, String ip) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201346")){
            return (String) $change.ipc$dispatch("201346",new Object[]{this,host,ip});
        }
        if (delegate != null)
            return delegate.resolve(host, ip);
        SparseArray array = new SparseArray();
        // host goes to key 1 and ip to key 2, which case 8 of apply passes back in the same order.
        array.put(0, 8);
        array.put(1, host);
        array.put(2, ip);
        return (String) dispatcher.apply(array);
    }

    @Override
    public String describeFlag(boolean full) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"201307")){
            return (String) $change.ipc$dispatch("201307",new Object[]{this,full});
        }
        if (delegate != null)
            return delegate.describeFlag(full);
        SparseArray array = new SparseArray();
        array.put(0, 2);
        // full is autoboxed into key 1, which case 2 of apply unboxes.
        array.put(1, full);
        return (String) dispatcher.apply(array);
    }
}

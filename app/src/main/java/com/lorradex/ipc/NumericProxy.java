/*
 * Bridges a MediaInfo object and a generic Function so that either side can call the other through
 * one message format. Each interface method packs a SparseArray with a method ID at key 0 and its
 * argument at key 1, then passes it to the wrapped function. apply unpacks that same layout and
 * calls the wrapped target. The two constructors each set one of the two fields, which picks the
 * direction an instance works in.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

@VersionInfo(version = {0,1,2119,72})
@ATSKeep
public class NumericProxy implements MediaInfo, Function {
	// Static hook checked at the start of every method; when it reports support for that method's
	// key, the call is handed to it and the body below is skipped.
	private static transient IpChange $ipChange;

	// Read only by apply; set by the MediaInfo constructor.
	public volatile MediaInfo target;
	// Read by the interface methods; set by the Function constructor.
	public volatile Function function;

	@Override
	public Object apply(Object object){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228533")) {
			return (Object) change.ipc$dispatch("228533", new Object[]{this, object});
		}
		Object result = null;
		// Expects the layout the interface methods build: IDs 1 and 2 read and write the level, 3
		// and 4 the timeout, and 5 and 6 the name.
		SparseArray<Object> params = (SparseArray<Object>)object;
		// Unboxing throws if key 0 holds no integer.
		int methodID = (int)params.get(0);
		switch (methodID){
			case 1:{
				return (Object)target.getLevel();
			}
			case 2:{
				Object arg0 = (Object)params.get(1);
				// A setter yields no value, so the switch breaks and apply returns null.
				target.setLevel((int)arg0);
				break;
			}
			case 3:{
				return (Object)target.getTimeout();
			}
			case 4:{
				Object arg0 = (Object)params.get(1);
				target.setTimeout((int)arg0);
				break;
			}
			case 5:{
				return (Object)target.getName();
			}
			case 6:{
				Object arg0 = (Object)params.get(1);
				target.setName((String)arg0);
				break;
			}
			// An unknown ID calls nothing and returns null.
			default: {

			}
		}
		return result;
	} 
  
	public NumericProxy(MediaInfo o){
		this.target = o;
	}

	public NumericProxy(Function o){
		this.function = o;
	}

	@Override
	public boolean equals(Object obj) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228539")) {
			return (boolean) change.ipc$dispatch("228539", new Object[]{this, obj});
		}
		if (obj == null) return false;
		// obj decides whether it equals the wrapped function, or else the wrapped target, so a
		// proxy compares as the object it wraps.
		if (function != null) return obj.equals(function);
		if (target != null) return obj.equals(target);
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228545")) {
			return (int) change.ipc$dispatch("228545", new Object[]{this});
		}
		// Checks the fields in the same order as equals so that hash and equality agree.
		if (function != null) return function.hashCode();
		if (target != null) return target.hashCode();
		return super.hashCode();
	}

	@Override
    public int getTimeout() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228559")) {
			return (int) change.ipc$dispatch("228559", new Object[]{this});
		}
		SparseArray<Object> params = new SparseArray<Object>();
		// ID 3 makes the far side's apply call target.getTimeout.
		params.put(0, 3);
		Object result = (Object)function.apply(params);
		// A null reply, such as the one an unknown ID produces, becomes 0 instead of failing to
		// unbox.
		if (result == null) return 0;
		return (int)result;
    }

	@Override
    public void setTimeout(int timeout) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228552")) {
			change.ipc$dispatch("228552", new Object[]{this, timeout});
			return;
		}
		SparseArray<Object> params = new SparseArray<Object>();
		params.put(0, 4);
		params.put(1, timeout);
		function.apply(params);
    }

	@Override
    public String getName() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228564")) {
			return (String) change.ipc$dispatch("228564", new Object[]{this});
		}
		SparseArray<Object> params = new SparseArray<Object>();
		params.put(0, 5);
		// No null check here, so a null reply is returned as null.
		Object result = (Object)function.apply(params);
		return (String)result;
    }

	@Override
    public int getLevel() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228576")) {
			return (int) change.ipc$dispatch("228576", new Object[]{this});
		}
		SparseArray<Object> params = new SparseArray<Object>();
		// ID 1 maps to target.getLevel on the far side.
		params.put(0, 1);
		Object result = (Object)function.apply(params);
		if (result == null) return 0;
		return (int)result;
    }

	@Override
    public void setLevel(int level) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228567")) {
			change.ipc$dispatch("228567", new Object[]{this, level});
			return;
		}
		SparseArray<Object> params = new SparseArray<Object>();
		// For example, setLevel(5) sends {0:2, 1:5}, and the far side's apply calls setLevel(5) on
		// its target.
		params.put(0, 2);
		params.put(1, level);
		function.apply(params);
    }

	@Override
    public void setName(String name) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228573")) {
			change.ipc$dispatch("228573", new Object[]{this, name});
			return;
		}
		SparseArray<Object> params = new SparseArray<Object>();
		// ID 6 maps to target.setName; the name may be null and is passed through unchanged.
		params.put(0, 6);
		params.put(1, name);
		function.apply(params);
    }

}

/*
 * Bridges an AdData object and a generic Function so that calls can cross between them as
 * SparseArray messages. Each interface method stores a method ID at key 0 and its arguments at
 * keys 1 to 3, then calls the wrapped function. apply decodes the same layout and invokes the
 * wrapped target. The AdItem callback of fetchAsync is wrapped in a DataSourceWrapper in both
 * directions so that it too can cross as a Function. Whichever constructor is used sets one field
 * and so fixes the direction.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo(version = {0,1,2119,101})
@ATSKeep
public class RecordProxy implements AdData, Function {
	// Static hook; when it reports support for a method's key, that method hands its call to it
	// and skips its own body.
	private static transient IpChange $ipChange;

	// Read by apply; set by the AdData constructor.
	public volatile AdData target;
	// Read by the interface methods; set by the Function constructor.
	public volatile Function function;

	@Override
	public Object apply(Object object){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228532")) {
			return (Object) change.ipc$dispatch("228532", new Object[]{this, object});
		}
		Object result = null;
		// The IDs are 1 remove, 2 getValue, 3 fetchAsync, 4 store, 5 updateRange and 6
		// getSnapshot, matching the interface methods below.
		SparseArray<Object> params = (SparseArray<Object>)object;
		int methodID = (int)params.get(0);
		switch (methodID){
			case 1:{
				Object arg0 = (Object)params.get(1);
				target.remove((String)arg0);
				break;
			}
			case 2:{
				Object arg0 = (Object)params.get(1);
				return (Object)target.getValue((String)arg0);
			}
			case 3:{
				Object arg0 = (Object)params.get(1);
				Object arg1 = (Object)params.get(2);
				// The callback arrives as a Function and is turned back into an AdItem through
				// DataSourceWrapper; null stays null.
				AdItem callback = (AdItem)((arg1 != null)? new DataSourceWrapper((Function)arg1):arg1);
				// The (long) cast needs key 1 to hold a Long, which fetchAsync supplies by boxing
				// its id.
				target.fetchAsync((long)arg0, (AdItem)callback);
				break;
			}
			case 4:{
				Object arg0 = (Object)params.get(1);
				target.store((String)arg0);
				break;
			}
			case 5:{
				Object arg0 = (Object)params.get(1);
				Object arg1 = (Object)params.get(2);
				Object arg2 = (Object)params.get(3);
				// Reads the arguments in the order updateRange stored them: start at key 1, end at
				// key 2 and the string at key 3.
				target.updateRange((int)arg0, (int)arg1, (String)arg2);
				break;
			}
			case 6:{
				return (Object)target.getSnapshot();
			}
			// An unknown ID calls nothing and returns null.
			default: {

			}
		}
		return result;
	} 
  
	public RecordProxy(AdData o){
		this.target = o;
	}

	public RecordProxy(Function o){
		this.function = o;
	}

	@Override
	public boolean equals(Object obj) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228543")) {
			return (boolean) change.ipc$dispatch("228543", new Object[]{this, obj});
		}
		if (obj == null) return false;
		// Equality and hash follow the wrapped function first, then the wrapped target, so a proxy
		// stands in for the object it wraps.
		if (function != null) return obj.equals(function);
		if (target != null) return obj.equals(target);
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228555")) {
			return (int) change.ipc$dispatch("228555", new Object[]{this});
		}
		if (function != null) return function.hashCode();
		if (target != null) return target.hashCode();
		return super.hashCode();
	}

	@Override
    public void remove(String str) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228562")) {
			change.ipc$dispatch("228562", new Object[]{this, str});
			return;
		}
		SparseArray<Object> params = new SparseArray<Object>();
		params.put(0, 1);
		params.put(1, str);
		// The reply is discarded, since apply returns null for void operations.
		function.apply(params);
    }

	@Override
    public String getValue(String str) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228568")) {
			return (String) change.ipc$dispatch("228568", new Object[]{this, str});
		}
		SparseArray<Object> params = new SparseArray<Object>();
		params.put(0, 2);
		params.put(1, str);
		Object result = (Object)function.apply(params);
		// The reply is cast unchecked, so a null reply is returned as null.
		return (String)result;
    }

	@Override
    public JSONObject getSnapshot() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228613")) {
			return (JSONObject) change.ipc$dispatch("228613", new Object[]{this});
		}
		SparseArray<Object> params = new SparseArray<Object>();
		params.put(0, 6);
		Object result = (Object)function.apply(params);
		// Only a JSONObject, or null, from the far side casts without error.
		return (JSONObject)result;
    }

	@Override
    public void updateRange(int start, int end, String str) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228575")) {
			change.ipc$dispatch("228575", new Object[]{this, start, end, str});
			return;
		}
		SparseArray<Object> params = new SparseArray<Object>();
		params.put(0, 5);
		params.put(1, start);
		params.put(2, end);
		// For example, updateRange(2, 7, s) sends {0:5, 1:2, 2:7, 3:s}.
		params.put(3, str);
		function.apply(params);
    }

	@Override
    public void fetchAsync(long id, AdItem adItem) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228591")) {
			change.ipc$dispatch("228591", new Object[]{this, id, adItem});
			return;
		}
		SparseArray<Object> params = new SparseArray<Object>();
		params.put(0, 3);
		params.put(1, id);
		// The callback crosses as a DataSourceWrapper that the far side's case 3 wraps again into
		// an AdItem; null is passed as is.
		params.put(2, ((adItem != null)? new DataSourceWrapper(adItem):adItem));
		function.apply(params);
    }

	@Override
    public void store(String str) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "228603")) {
			change.ipc$dispatch("228603", new Object[]{this, str});
			return;
		}
		SparseArray<Object> params = new SparseArray<Object>();
		params.put(0, 4);
		params.put(1, str);
		// ID 4 maps to target.store on the far side; the string is passed unchanged.
		function.apply(params);
    }

}

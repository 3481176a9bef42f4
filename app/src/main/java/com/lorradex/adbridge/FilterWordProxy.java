/*
 * Bridges the FilterWord interface across a boundary where each call travels as a SparseArray
 * message through a Function. On the calling side, every interface method packs a method id and an
 * expected result class into a SparseArray and passes it to `function`. On the receiving side,
 * apply and dispatch read that id and call the matching method on `delegate`. Option lists and
 * option arguments are wrapped in new proxies, so nested FilterWords cross the boundary in the
 * same way.
 */
package com.lorradex.adbridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;
import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@VersionInfo(version = {0, 1, 1578, 67})
public final class FilterWordProxy implements FilterWord, Function {
	// Checked at the top of every method: when AndroidInstantRuntime.support accepts it for that
	// method's string id, the call goes to ipc$dispatch and the local body is skipped.
	private static transient IpChange $ipChange;

	// Target of dispatch; the Function constructor leaves it null, and dispatch then returns null
	// for every message.
	public FilterWord delegate;
	// Receives each outgoing call; both constructors fall back to defaultValueFunction, so it is
	// not null.
	public final Function<SparseArray<Object>, Object> function;


	public FilterWordProxy(FilterWord filterWord) {
		delegate = filterWord;
		function = ValueSetBuilder.defaultValueFunction;
	}

	public FilterWordProxy(Function<SparseArray<Object>, Object> function) {
		this.function = function != null? function : ValueSetBuilder.defaultValueFunction;
	}

	@Override
	public String getId() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203883")) {
			return (String) ipChange.ipc$dispatch("203883", new Object[]{this});
		}
		// Key -99999987 carries the method id that dispatch switches on, and key -99999985 carries
		// the class of the expected result; the capacity is only a hint, and the array grows to
		// hold both entries.
		SparseArray<Object> arg = new SparseArray<Object>(1);
		arg.put(-99999987, 241103);
		arg.put(-99999985, String.class);
		return (String) function.apply(arg);
	}

	@Override
	public String getName() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203890")) {
			return (String) ipChange.ipc$dispatch("203890", new Object[]{this});
		}
		SparseArray<Object> arg = new SparseArray<Object>(1);
		arg.put(-99999987, 241104);
		arg.put(-99999985, String.class);
		return (String) function.apply(arg);
	}

	@Override
	public boolean getIsSelected() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203884")) {
			return (Boolean) ipChange.ipc$dispatch("203884", new Object[]{this});
		}
		SparseArray<Object> arg = new SparseArray<Object>(1);
		arg.put(-99999987, 241105);
		arg.put(-99999985, boolean.class);
		return (Boolean) function.apply(arg);
	}

	@Override
	public List<FilterWord> getOptions() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203894")) {
			return (List<FilterWord>) ipChange.ipc$dispatch("203894", new Object[]{this});
		}
		SparseArray<Object> arg = new SparseArray<Object>(1);
		arg.put(-99999987, 241108);
		arg.put(-99999985, List.class);
		List<Object> s = (List<Object>) function.apply(arg);
		// A null reply is treated as an empty list, so callers get an empty list rather than null.
		if (s == null) {
			s = new ArrayList<Object>(0);
		}
		List<FilterWord> options = new ArrayList<>();
		if (!s.isEmpty()) {
			for (Object o2 : s) {
				// Each returned element is turned into a Function by DataSource.asFunction, so
				// every nested option is itself a proxy that answers through that element.
				options.add(new FilterWordProxy(DataSource.asFunction(o2)));
			}
		}
		return options;
	}

	@Override
	public boolean isValid() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203904")) {
			return (Boolean) ipChange.ipc$dispatch("203904", new Object[]{this});
		}
		SparseArray<Object> arg = new SparseArray<Object>(1);
		arg.put(-99999987, 241107);
		arg.put(-99999985, boolean.class);
		return (Boolean) function.apply(arg);
	}

	@Override
	public boolean hasSecondOptions() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203898")) {
			return (Boolean) ipChange.ipc$dispatch("203898", new Object[]{this});
		}
		SparseArray<Object> arg = new SparseArray<Object>(1);
		arg.put(-99999987, 241106);
		arg.put(-99999985, boolean.class);
		return (Boolean) function.apply(arg);
	}

	@Override
	public void addOption(FilterWord filterWord) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203881")) {
			ipChange.ipc$dispatch("203881", new Object[]{this, filterWord});
			return;
		}
		SparseArray<Object> arg = new SparseArray<Object>(2);
		arg.put(-99999987, 241101);
		arg.put(-99999985, Void.class);
		// The argument goes under key 0; the incoming FilterWord becomes the delegate of a new
		// proxy, so the receiver can call back into it through dispatch.
		arg.put(0, new FilterWordProxy(filterWord));
		function.apply(arg);
	}

	@Override
	public void setIsSelected(boolean selected) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203908")) {
			ipChange.ipc$dispatch("203908", new Object[]{this, selected});
			return;
		}
		SparseArray<Object> arg = new SparseArray<Object>(2);
		arg.put(-99999987, 241102);
		arg.put(-99999985, Void.class);
		// The boolean is boxed under key 0, and dispatch reads it back with booleanValue(0).
		arg.put(0, selected);
		function.apply(arg);
	}


	@Override
	public Object apply(Object args) {
		// Function entry point; a non-SparseArray argument fails the cast with ClassCastException.
		return dispatch((SparseArray) args);
	}

	// Routes a call, identified by the method id under key -99999987, to the wrapped FilterWord.
	public Object dispatch(SparseArray<Object> args) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203913")) {
			return (Object) ipChange.ipc$dispatch("203913", new Object[]{this, args});
		}
		Object ret = null;
		if (delegate == null) {
			return ret;
		}
		// Wrapping lets the method id and arguments be read back as typed values.
		ValueSet valueSet = ValueSetBuilder.wrap(args).build();
		int method = valueSet.intValue(-99999987);
		switch (method) {
			case 241103:
				ret = delegate.getId();
				break;
			case 241104:
				ret = delegate.getName();
				break;
			case 241105:
				ret = delegate.getIsSelected();
				break;
			case 241106:
				ret = delegate.hasSecondOptions();
				break;
			case 241107:
				ret = delegate.isValid();
				break;
			case 241108:
				ret = delegate.getOptions();
				break;
			case 241101:
				// The argument at key 0 is rewrapped as a proxy before it reaches the delegate,
				// which mirrors how addOption packs it on the other side.
				Object  filterWord= valueSet.objectValue(0, Object.class);
				FilterWord filterWord1 = new FilterWordProxy(DataSource.asFunction(filterWord));
				delegate.addOption(filterWord1);
				break;
			case 241102:
				boolean  selected= valueSet.booleanValue(0);
				delegate.setIsSelected(selected);
				break;
		}
		// The two setters and any unknown id leave ret as null.
		return ret;
	}
}

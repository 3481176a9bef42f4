/*
 * Serves one set of getters in two ways: through a RemoteDeviceInfo called directly, or through a
 * Function that receives a SparseArray with a method id in key 0 and, for one-argument getters,
 * the argument in key 1. Each getter first offers the call to the static IpChange hook. Otherwise
 * it forwards to delegate when set, or packs its id, calls function.apply and casts the answer.
 * apply runs the other way, unpacking such an array and calling the matching getter on this
 * object, so a proxy can stand on either side of the Function boundary. Two negative ids swap the
 * backing Function or read back the current backing object.
 */
package com.lorradex.proxy;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.instantrun.FunctionHandler;
import com.lorradex.instantrun.SensorValueProxy;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

/**
 * Each constructor sets one of delegate and function. Getters prefer delegate, while equals and
 * hashCode look at function first.
 */
@VersionInfo({0, 1, 1179, 577})
@ATSKeep
public class InstantDispatchProxy implements RemoteDeviceInfo, Function {

	// Static hook shared by all instances. Every method passes its call to ipc$dispatch with its
	// own string key when AndroidInstantRuntime.support accepts the hook for that key, and then
	// skips its own body.
	private static transient IpChange $ipChange;

	// Direct target. While it is non-null every getter calls it and function is ignored. Volatile
	// so that a swap made through apply id -4 on one thread is seen by getters on another.
	public volatile RemoteDeviceInfo delegate;

	// Fallback target, reached through SparseArray messages when delegate is null. If both fields
	// are null, a getter that reaches function.apply throws NullPointerException.
	public volatile Function function;

	// Delegate mode. function stays null until apply receives id -4.
	public InstantDispatchProxy(RemoteDeviceInfo Device) {
		delegate = Device;
	}

	// Function mode. The ids the getters pack must match the ids the receiving side decodes; apply
	// in this class uses the same table.
	public InstantDispatchProxy(Function Device) {
		function = Device;
	}

	// Slot 0 of the array holds the method id, slot 1 the argument if the method takes one.
	@Override
	public Object apply(Object o) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201048")) {
			return ipChange.ipc$dispatch("201048", new Object[]{this, o});
		}

		// Anything but a SparseArray makes this cast throw ClassCastException.
		SparseArray args = (SparseArray) o;

		// Unboxing key 0 throws NullPointerException when the array holds no id. An id that
		// matches no case falls through to the final return null.
		int methodId = (int) args.get(0);

		// Each case calls this object's own getter, which then goes to delegate or function. For
		// example, id 20 arriving here ends at delegate.getEmail() in delegate mode, or is packed
		// again as id 20 and passed on in function mode.
		switch (methodId) {

			case 34: {
				return getAuthor();
			}

			case 13: {
				return getCaption();
			}

			case 20: {
				return getEmail();
			}

			case 11: {
				return getIndex();
			}

			case 46: {
				return getLength();
			}

			case 5: {
				return getHostUrl();
			}

			case 40: {
				// Cases that read a Boolean pass an absent or null key 1 through as null.
				Boolean arg0;
				arg0 = (Boolean) args.get(1);

				return getHostUrl(arg0);
			}

			case 15: {
				return getJumpTarget();
			}

			case 21: {
				return getKind();
			}

			case 16: {
				return getKeyValue();
			}

			case 8: {
				return getLocale();
			}

			case 44: {
				return getMerchant();
			}

			case 47: {
				return getCount();
			}

			case 3: {
				return getNumber();
			}

			case 17: {
				return getOwner();
			}

			case 18: {
				return getPageQuery();
			}

			case 25: {
				return getQuery();
			}

			case 43: {
				return getQualifier();
			}

			case 31: {
				return getRank();
			}

			case 37: {
				return getHandler();
			}

			case 9: {
				return getSubtitle();
			}

			case 48: {
				return getSerialNumber();
			}

			case 14: {
				return getStatus();
			}

			case 49: {
				return getToken();
			}

			case 7: {
				return getTitle();
			}

			case 41: {
				Boolean arg0;
				arg0 = (Boolean) args.get(1);

				return getTitle(arg0);
			}

			case 10: {
				return getUrl();
			}

			case 12: {
				return getUniqueId();
			}

			case 4: {
				return getVersion();
			}

			// Ids 39 and 42 both reach getVersion. The declared type of arg0 picks the overload:
			// Boolean here, boolean in case 42.
			case 39: {
				Boolean arg0;
				arg0 = (Boolean) args.get(1);

				return getVersion(arg0);
			}

			case 42: {
				// Unboxing to boolean throws NullPointerException when key 1 is absent or null,
				// unlike the Boolean cases. The same holds for cases 33 and 35.
				boolean arg0;
				arg0 = (boolean) args.get(1);

				return getVersion(arg0);
			}

			case 1: {
				return getDescription();
			}

			case 36: {
				Boolean arg0;
				arg0 = (Boolean) args.get(1);

				return getDescription(arg0);
			}

			case 26: {
				return getZone();
			}

			case 33: {
				boolean arg0;
				arg0 = (boolean) args.get(1);

				// The int from getPriority is boxed to Integer as apply's result.
				return getPriority(arg0);
			}

			case 35: {
				boolean arg0;
				arg0 = (boolean) args.get(1);

				return getNames(arg0);
			}

			case 29:{

				return getSummary();
			}

			case 38: {
				Boolean arg0;
				arg0 = (Boolean) args.get(1);

				return getNumber(arg0);
			}

			case 32: {
				return getWidth();
			}

			case 45: {
				return getJson();
			}

			case 30:{
				return getObjectJson();
			}

			case 50: {
				return getPaymentMethod();
			}

			// Replaces the backing function and drops the delegate.
			case -4: {
				// A null Function leaves both fields as they are, so the proxy keeps its current
				// backing.
				Function function1 = (Function) args.get(1);
				if (function1 != null) {
					// function is written before delegate is cleared. A getter that runs between
					// the two writes still uses the old delegate, and getters afterwards route
					// through the new function.
					function = function1;
					delegate = null;
				}
				// Returns null whether or not the swap took place.
				return null;
			}

			// Returns whatever currently backs this proxy.
			case -5: {
				// delegate wins when set, in the same order the getters use. For a function-mode
				// proxy this returns the Function from the constructor or from the last id -4.
				if (delegate != null) {
					return delegate;
				}
				return function;
			}
		}
		return null;
	}

	@Override
	public String getEmail() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201081")) {
			return (String) ipChange.ipc$dispatch("201081", new Object[]{this});
		}

		// Same shape as every getter below: call delegate when set, or else build a fresh
		// SparseArray holding the id that apply maps back to this getter, 20 here.
		if (delegate != null) {
			return delegate.getEmail();
		}
		SparseArray args = new SparseArray();

		args.put(0, 20);

		// A null answer passes through. A non-String answer throws ClassCastException at this
		// cast.
		return (String) function.apply(args);
	}

	@Override
	public boolean equals(Object o) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201088")) {
			return (boolean) ipChange.ipc$dispatch("201088", new Object[]{this, o});
		}

		// Compares the other object against the backing target, not against this proxy. For two
		// proxies p and q backed by the same Function f, p.equals(q) calls q.equals(f), which
		// calls f.equals(f).
		if (o == null) {
			return false;
		}
		if (function != null) {
			return o.equals(function);
		} else if (delegate != null) {
			return o.equals(delegate);
		} else {
			// With neither field set, Object identity decides.
			return super.equals(o);
		}
	}

	@Override
	public String getAuthor() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201071")) {
			return (String) ipChange.ipc$dispatch("201071", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getAuthor();
		}
		SparseArray args = new SparseArray();

		args.put(0, 34);

		return (String) function.apply(args);
	}

	@Override
	public String getCaption() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201075")) {
			return (String) ipChange.ipc$dispatch("201075", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getCaption();
		}
		SparseArray args = new SparseArray();

		args.put(0, 13);

		return (String) function.apply(args);
	}

	@Override
	public int getIndex() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201109")) {
			return (int) ipChange.ipc$dispatch("201109", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getIndex();
		}
		SparseArray args = new SparseArray();

		args.put(0, 11);

		// Int results come back boxed from the function.
		Object val = function.apply(args);
		// A null answer becomes 0, so a real 0 cannot be told apart from no value. A non-Integer
		// answer throws ClassCastException.
		if (val != null) {
			return (int) val;
		}
		return 0;
	}

	@Override
	public int getLength() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201124")) {
			return (int) ipChange.ipc$dispatch("201124", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getLength();
		}
		SparseArray args = new SparseArray();

		args.put(0, 46);

		// Same null-to-0 rule as getIndex, here for id 46.
		Object val = function.apply(args);
		if (val != null) {
			return (int) val;
		}
		return 0;
	}

	@Override
	public String getJumpTarget() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201203")) {
			return (String) ipChange.ipc$dispatch("201203", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getJumpTarget();
		}
		SparseArray args = new SparseArray();

		// Id 15; apply case 15 maps it back here.
		args.put(0, 15);

		return (String) function.apply(args);
	}

	@Override
	public int hashCode() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201133")) {
			return (int) ipChange.ipc$dispatch("201133", new Object[]{this});
		}

		// Uses the same field order as equals, so proxies that compare equal through a shared
		// Function report that Function's hash.
		if (function != null) {
			return function.hashCode();
		} else if (delegate != null) {
			return delegate.hashCode();
		} else {
			return super.hashCode();
		}
	}

	@Override
	public String getKeyValue() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201275")) {
			return (String) ipChange.ipc$dispatch("201275", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getKeyValue();
		}
		SparseArray args = new SparseArray();

		args.put(0, 16);

		return (String) function.apply(args);
	}

	@Override
	public String getHostUrl() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201160")) {
			return (String) ipChange.ipc$dispatch("201160", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getHostUrl();
		}
		SparseArray args = new SparseArray();

		// Id 5 is the no-argument getHostUrl. The Boolean overload below uses id 40.
		args.put(0, 5);

		return (String) function.apply(args);
	}

	@Override
	public String getOwner() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201328")) {
			return (String) ipChange.ipc$dispatch("201328", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getOwner();
		}
		SparseArray args = new SparseArray();

		args.put(0, 17);

		return (String) function.apply(args);
	}

	@Override
	public String getPaymentMethod() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201341")) {
			return (String) ipChange.ipc$dispatch("201341", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getPaymentMethod();
		}
		SparseArray args = new SparseArray();

		args.put(0, 50);

		return (String) function.apply(args);
	}

	@Override
	public String getJson() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201191")) {
			return (String) ipChange.ipc$dispatch("201191", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getJson();
		}
		SparseArray args = new SparseArray();

		args.put(0, 45);

		return (String) function.apply(args);
	}

	@Override
	public String getPageQuery() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201363")) {
			return (String) ipChange.ipc$dispatch("201363", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getPageQuery();
		}
		SparseArray args = new SparseArray();

		args.put(0, 18);

		return (String) function.apply(args);
	}

	@Override
	public String getQuery() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201371")) {
			return (String) ipChange.ipc$dispatch("201371", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getQuery();
		}
		SparseArray args = new SparseArray();

		args.put(0, 25);

		return (String) function.apply(args);
	}

	@Override
	public String getKind() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201251")) {
			return (String) ipChange.ipc$dispatch("201251", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getKind();
		}
		SparseArray args = new SparseArray();

		args.put(0, 21);

		return (String) function.apply(args);
	}

	@Override
	public String getHostUrl(Boolean arg0) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201140")) {
			return (String) ipChange.ipc$dispatch("201140", new Object[]{this, arg0});
		}

		if (delegate != null) {
			return delegate.getHostUrl(arg0);
		}
		SparseArray args = new SparseArray();

		args.put(0, 40);

		// Key 1 carries the argument, which apply case 40 reads back as Boolean. A null arg0 is
		// stored as it is.
		args.put(1, arg0);


		return (String) function.apply(args);
	}

	@Override
	public String getMerchant() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201289")) {
			return (String) ipChange.ipc$dispatch("201289", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getMerchant();
		}
		SparseArray args = new SparseArray();

		args.put(0, 44);

		return (String) function.apply(args);
	}

	@Override
	public int getCount() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201295")) {
			return (int) ipChange.ipc$dispatch("201295", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getCount();
		}
		SparseArray args = new SparseArray();

		args.put(0, 47);

		// A null answer for id 47 becomes 0.
		Object val = function.apply(args);
		if (val != null) {
			return (int) val;
		}
		return 0;
	}

	@Override
	public String getQualifier() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201376")) {
			return (String) ipChange.ipc$dispatch("201376", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getQualifier();
		}
		SparseArray args = new SparseArray();

		args.put(0, 43);

		return (String) function.apply(args);
	}

	@Override
	public int getNumber() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201320")) {
			return (int) ipChange.ipc$dispatch("201320", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getNumber();
		}
		SparseArray args = new SparseArray();

		args.put(0, 3);

		// Id 3 yields an int here, with null mapped to 0.
		Object val = function.apply(args);
		if (val != null) {
			return (int) val;
		}
		return 0;
	}

	@Override
	public String getNumber(Boolean arg0) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201313")) {
			return (String) ipChange.ipc$dispatch("201313", new Object[]{this, arg0});
		}

		if (delegate != null) {
			return delegate.getNumber(arg0);
		}
		SparseArray args = new SparseArray();

		// This overload returns a String under id 38, unlike the int returned for id 3 above.
		args.put(0, 38);

		args.put(1, arg0);


		return (String) function.apply(args);
	}

	@Override
	public int getRank() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201386")) {
			return (int) ipChange.ipc$dispatch("201386", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getRank();
		}
		SparseArray args = new SparseArray();

		args.put(0, 31);

		// Null maps to 0 for id 31 as well.
		Object val = function.apply(args);
		if (val != null) {
			return (int) val;
		}
		return 0;
	}

	@Override
	public FunctionHandler getHandler() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201388")) {
			return (FunctionHandler) ipChange.ipc$dispatch("201388", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getHandler();
		}
		SparseArray args = new SparseArray();

		args.put(0, 37);

		// Unlike the other getters, the answer for id 37 must be a Function.
		Object val = function.apply(args);
		if (val != null) {
			// The Function is wrapped in a SensorValueProxy, and the wrapper is what gets cast to
			// FunctionHandler. A null answer is returned unwrapped.
			val = new SensorValueProxy((Function) val);
		}
		return (FunctionHandler) val;
	}

	@Override
	public String getSubtitle() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201399")) {
			return (String) ipChange.ipc$dispatch("201399", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getSubtitle();
		}
		SparseArray args = new SparseArray();

		args.put(0, 9);

		return (String) function.apply(args);
	}

	@Override
	public String[] getNames(boolean arg0) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201300")) {
			return (String[]) ipChange.ipc$dispatch("201300", new Object[]{this, arg0});
		}

		if (delegate != null) {
			return delegate.getNames(arg0);
		}
		SparseArray args = new SparseArray();

		args.put(0, 35);

		// The primitive arg0 is autoboxed to Boolean in the array, and apply case 35 unboxes it
		// again.
		args.put(1, arg0);


		// The function must answer with an array whose runtime type is String[], or this cast
		// fails.
		return (String[]) function.apply(args);
	}

	@Override
	public int getSerialNumber() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201418")) {
			return (int) ipChange.ipc$dispatch("201418", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getSerialNumber();
		}
		SparseArray args = new SparseArray();

		args.put(0, 48);

		// A null answer for id 48 becomes 0.
		Object val = function.apply(args);
		if (val != null) {
			return (int) val;
		}
		return 0;
	}

	@Override
	public String getStatus() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201432")) {
			return (String) ipChange.ipc$dispatch("201432", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getStatus();
		}
		SparseArray args = new SparseArray();

		args.put(0, 14);

		return (String) function.apply(args);
	}

	@Override
	public String getToken() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201450")) {
			return (String) ipChange.ipc$dispatch("201450", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getToken();
		}
		SparseArray args = new SparseArray();

		args.put(0, 49);

		return (String) function.apply(args);
	}

	@Override
	public String getTitle(Boolean arg0) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201457")) {
			return (String) ipChange.ipc$dispatch("201457", new Object[]{this, arg0});
		}

		if (delegate != null) {
			return delegate.getTitle(arg0);
		}
		SparseArray args = new SparseArray();

		args.put(0, 41);

		// Key 1 holds the Boolean, and apply case 41 reads it back with the same type.
		args.put(1, arg0);


		return (String) function.apply(args);
	}

	@Override
	public String getTitle() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201469")) {
			return (String) ipChange.ipc$dispatch("201469", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getTitle();
		}
		SparseArray args = new SparseArray();

		// Id 7 is the no-argument getTitle. The Boolean overload above uses id 41.
		args.put(0, 7);

		return (String) function.apply(args);
	}

	@Override
	public String getUrl() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201479")) {
			return (String) ipChange.ipc$dispatch("201479", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getUrl();
		}
		SparseArray args = new SparseArray();

		args.put(0, 10);

		return (String) function.apply(args);
	}

	@Override
	public String getUniqueId() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201483")) {
			return (String) ipChange.ipc$dispatch("201483", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getUniqueId();
		}
		SparseArray args = new SparseArray();

		args.put(0, 12);

		return (String) function.apply(args);
	}

	@Override
	public String getVersion(Boolean arg0) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201495")) {
			return (String) ipChange.ipc$dispatch("201495", new Object[]{this, arg0});
		}

		if (delegate != null) {
			return delegate.getVersion(arg0);
		}
		SparseArray args = new SparseArray();

		args.put(0, 39);

		// Stored as Boolean, so apply case 39 reads it back with the matching type.
		args.put(1, arg0);


		return (String) function.apply(args);
	}

	@Override
	public String getVersion() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201515")) {
			return (String) ipChange.ipc$dispatch("201515", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getVersion();
		}
		SparseArray args = new SparseArray();

		args.put(0, 4);

		return (String) function.apply(args);
	}

	@Override
	public String getVersion(boolean arg0) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201534")) {
			return (String) ipChange.ipc$dispatch("201534", new Object[]{this, arg0});
		}

		if (delegate != null) {
			return delegate.getVersion(arg0);
		}
		SparseArray args = new SparseArray();

		// Id 42 marks this primitive overload apart from getVersion(Boolean) under id 39. Both put
		// arg0 in key 1, boxed here.
		args.put(0, 42);

		args.put(1, arg0);


		return (String) function.apply(args);
	}

	@Override
	public String getWidth() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201546")) {
			return (String) ipChange.ipc$dispatch("201546", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getWidth();
		}
		SparseArray args = new SparseArray();

		// The answer is cast to String, not to a number.
		args.put(0, 32);

		return (String) function.apply(args);
	}

	@Override
	public String getSummary() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201564")) {
			return (String) ipChange.ipc$dispatch("201564", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getSummary();
		}
		SparseArray args = new SparseArray();

		args.put(0, 29);

		return (String) function.apply(args);
	}

	@Override
	public int getPriority(boolean arg0) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201574")) {
			return (int) ipChange.ipc$dispatch("201574", new Object[]{this, arg0});
		}

		if (delegate != null) {
			return delegate.getPriority(arg0);
		}
		SparseArray args = new SparseArray();

		args.put(0, 33);

		// The only one-argument getter that returns int. arg0 is boxed into key 1 and unboxed by
		// apply case 33.
		args.put(1, arg0);

		Object val = function.apply(args);
		// A null answer becomes 0, as in the no-argument int getters.
		if (val != null) {
			return (int) val;
		}
		return 0;
	}

	@Override
	public String getDescription(Boolean arg0) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201583")) {
			return (String) ipChange.ipc$dispatch("201583", new Object[]{this, arg0});
		}

		if (delegate != null) {
			return delegate.getDescription(arg0);
		}
		SparseArray args = new SparseArray();

		// Id 36 marks the Boolean overload apart from the no-argument getDescription under id 1.
		args.put(0, 36);

		args.put(1, arg0);

		return (String) function.apply(args);
	}

	@Override
	public String getDescription() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201589")) {
			return (String) ipChange.ipc$dispatch("201589", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getDescription();
		}
		SparseArray args = new SparseArray();

		// Id 1 is the lowest positive id in apply's table.
		args.put(0, 1);

		return (String) function.apply(args);
	}

	@Override
	public String getZone() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201595")) {
			return (String) ipChange.ipc$dispatch("201595", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getZone();
		}
		SparseArray args = new SparseArray();

		// Id 26; apply case 26 maps it back here.
		args.put(0, 26);

		return (String) function.apply(args);
	}

	@Override
	public String getLocale() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201279")) {
			return (String) ipChange.ipc$dispatch("201279", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getLocale();
		}
		SparseArray args = new SparseArray();

		// Id 8; apply case 8 maps it back here.
		args.put(0, 8);

		return (String) function.apply(args);
	}

	@Override
	public String getObjectJson() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "201333")) {
			return (String) ipChange.ipc$dispatch("201333", new Object[]{this});
		}

		if (delegate != null) {
			return delegate.getObjectJson();
		}
		SparseArray args = new SparseArray();

		// Id 30; apply case 30 maps it back here, apart from getJson under id 45.
		args.put(0, 30);

		return (String) function.apply(args);
	}
}

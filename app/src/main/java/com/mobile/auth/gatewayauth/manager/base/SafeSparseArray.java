/*
 * Wraps Android's SparseArray so that each overridden operation runs while holding the instance's
 * monitor, and any Throwable from the base implementation goes to ExceptionReporter.report instead
 * of escaping. Every method first reads the static $ipChange field. When
 * AndroidInstantRuntime.support accepts that field together with the method's string id, the call
 * goes to ipc$dispatch with the receiver and arguments, and the base SparseArray is left
 * untouched. Otherwise the base method runs. On failure, queries return a fixed fallback (null or
 * -1) and mutators simply return.
 */
package com.mobile.auth.gatewayauth.manager.base;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * A synchronized SparseArray whose operations report failures instead of throwing.
 */
public class SafeSparseArray<T> extends SparseArray<T> {
	/**
	 * Static and shared by every instance; each method copies it into a local once, so the support
	 * check and the dispatch use the same object even if the field changes in between.
	 */
	private static transient IpChange $ipChange;
	
	static {
		// Runs once when the class is initialized, before any instance exists.
		ReportUtil.addClassCallTime(-753169134);
	}
	
	/**
	 * Only passes the capacity to SparseArray; unlike the other members it takes no lock and
	 * catches nothing.
	 */
	public SafeSparseArray(int initialCapacity) {
		super(initialCapacity);
	}
	
	@Override
	public synchronized void append(int key, T value) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188449")) {
			// Arguments are forwarded receiver first, then in parameter order, the same layout
			// every method here uses.
			change.ipc$dispatch("188449", new Object[]{this, key, value});
			return;
		}
		try {
			// SparseArray.append expects a key larger than every present key and falls back to put
			// otherwise, so key order holds either way.
			super.append(key, value);
		}
		catch (Throwable e) {
			// Reporting is itself guarded: if report throws, that Throwable is reported once more,
			// and a failure of that second call leaves the method uncaught.
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
	}
	
	@Override
	public synchronized void clear() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188457")) {
			change.ipc$dispatch("188457", new Object[]{this});
			return;
		}
		try {
			super.clear();
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
	}
	
	@Override
	public synchronized void delete(int key) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188463")) {
			change.ipc$dispatch("188463", new Object[]{this, key});
			return;
		}
		try {
			super.delete(key);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
	}
	
	@Override
	public synchronized T get(int key) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188466")) {
			// The forwarded result is cast to T without a check, so a value of another type fails
			// only where the caller uses it.
			return (T) change.ipc$dispatch("188466", new Object[]{this, key});
		}
		try {
			return super.get(key);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
		// Reached only after a caught failure, so null here means either an absent key or an
		// error.
		return null;
	}
	
	@Override
	public synchronized T get(int key, T valueIfKeyNotFound) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188471")) {
			return (T) change.ipc$dispatch("188471", new Object[]{this, key, valueIfKeyNotFound});
		}
		try {
			return super.get(key, valueIfKeyNotFound);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
		// On failure the result is null, not valueIfKeyNotFound, so a caller that passed a
		// non-null default can still receive null.
		return null;
	}
	
	@Override
	public synchronized int indexOfKey(int key) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188477")) {
			// The forwarded result is unboxed outside the try block, so a null result throws
			// NullPointerException to the caller.
			return (Integer) change.ipc$dispatch("188477", new Object[]{this, key});
		}
		try {
			return super.indexOfKey(key);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
		// A missing key also yields a negative index from SparseArray, so a failure and a miss
		// look alike to a caller testing index < 0.
		return -1;
	}
	
	@Override
	public synchronized int indexOfValue(T value) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188483")) {
			return (Integer) change.ipc$dispatch("188483", new Object[]{this, value});
		}
		try {
			return super.indexOfValue(value);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
		return -1;
	}
	
	@Override
	public synchronized int keyAt(int index) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188486")) {
			return (Integer) change.ipc$dispatch("188486", new Object[]{this, index});
		}
		try {
			return super.keyAt(index);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
		// The fallback -1 is also a valid int key, so a caller can't tell it apart from a stored
		// key of -1.
		return -1;
	}
	
	@Override
	public synchronized void put(int key, T value) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188492")) {
			change.ipc$dispatch("188492", new Object[]{this, key, value});
			return;
		}
		try {
			// put replaces the value of an existing key: putting key 5 twice leaves one entry
			// holding the second value.
			super.put(key, value);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
	}
	
	@Override
	public synchronized void remove(int key) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188499")) {
			change.ipc$dispatch("188499", new Object[]{this, key});
			return;
		}
		try {
			super.remove(key);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
	}
	
	@Override
	public synchronized void removeAt(int index) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188503")) {
			change.ipc$dispatch("188503", new Object[]{this, index});
			return;
		}
		try {
			super.removeAt(index);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
	}
	
	@Override
	public synchronized void removeAtRange(int index, int size) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188508")) {
			change.ipc$dispatch("188508", new Object[]{this, index, size});
			return;
		}
		try {
			// Removes size entries starting at index; the bounds check is left to the base method,
			// and its failure is only reported.
			super.removeAtRange(index, size);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
	}
	
	@Override
	public synchronized void setValueAt(int index, T value) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188512")) {
			change.ipc$dispatch("188512", new Object[]{this, index, value});
			return;
		}
		try {
			super.setValueAt(index, value);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
	}
	
	@Override
	public synchronized int size() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188516")) {
			return (Integer) change.ipc$dispatch("188516", new Object[]{this});
		}
		try {
			return super.size();
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
		// With -1 on failure, a loop bounded by size() runs no times, and the value can't be
		// mistaken for a real count.
		return -1;
	}
	
	@Override
	public synchronized T valueAt(int index) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "188520")) {
			return (T) change.ipc$dispatch("188520", new Object[]{this, index});
		}
		try {
			return super.valueAt(index);
		}
		catch (Throwable e) {
			try {
				ExceptionReporter.report(e);
			}
			catch (Throwable t) {
				ExceptionReporter.report(t);
			}
		}
		// A failure returns null, the same as a slot that holds a null value.
		return null;
	}
}

/*
 * Wraps a value with a thread-safe reference count. Holders call addRef to share it and release
 * when done, and once the count falls to zero or below, the recycler gets the wrapper and the
 * count it reached. get returns the value without touching the count.
 */
package com.taobao.taopai.ref;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

public class AtomicRefCounted<T> implements Provider<T>
{
	public interface Recycler<T>
	{
		void recycle( AtomicRefCounted<T> e, int count );
	}

	private static transient IpChange $ipChange;

	private final T value;

	private final Recycler<T> recycler;

	private final AtomicInteger ref;

	static
	{
		ReportUtil.addClassCallTime( -1839765208 );
		ReportUtil.addClassCallTime( 2009644886 );
	}

	public AtomicRefCounted( T value, Recycler<T> recycler )
	{
		this( value, recycler, 1 );
	}

	/**
	 * count is the starting number of references; the two-argument constructor uses 1, so the
	 * creator owns one reference.
	 */
	public AtomicRefCounted( T value, Recycler<T> recycler, int count )
	{
		this.value = value;
		this.recycler = recycler;
		this.ref = new AtomicInteger( count );
	}

	@Override
	public final T get()
	{
		IpChange change = $ipChange;
		if ( AndroidInstantRuntime.support( change, "178265" ) )
		{
			return (T) change.ipc$dispatch( "178265", new Object[]{ this } );
		}

		return value;
	}

	public final AtomicRefCounted<T> addRef()
	{
		IpChange change = $ipChange;
		if ( AndroidInstantRuntime.support( change, "178260" ) )
		{
			return (AtomicRefCounted<T>) change.ipc$dispatch( "178260", new Object[]{ this } );
		}

		ref.incrementAndGet();
		return this;
	}

	public final void release()
	{
		IpChange change = $ipChange;
		if ( AndroidInstantRuntime.support( change, "178274" ) )
		{
			change.ipc$dispatch( "178274", new Object[]{ this } );
			return;
		}

		// Example: start at 1, addRef gives 2, and two releases give 1 then 0, so only the second
		// calls recycle, with 0; an extra release would pass -1.
		int rc = ref.decrementAndGet();

		if ( rc <= 0 )
		{
			recycler.recycle( this, rc );
		}
	}

	/**
	 * The count is a snapshot and may change right after it is read.
	 */
	public final int getRef()
	{
		IpChange change = $ipChange;
		if ( AndroidInstantRuntime.support( change, "178269" ) )
		{
			return (Integer) change.ipc$dispatch( "178269", new Object[]{ this } );
		}

		return ref.get();
	}

}

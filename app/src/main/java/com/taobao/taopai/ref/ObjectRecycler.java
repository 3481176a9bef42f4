/*
 * Pools reference-counted objects, allocating at most capacity of them. acquire reuses a cached
 * object or allocates a new one with this recycler attached, so the object's final release puts it
 * back in the cache. The callback fires when the cache goes from empty to non-empty, so a caller
 * that got null can retry.
 */
package com.taobao.taopai.ref;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ObjectRecycler<T, R extends AtomicRefCounted<T> > implements AtomicRefCounted.Recycler<T>
{
	public interface OnObjectRecycledCallback
	{
		void onObjectRecycled( ObjectRecycler<?, ?> o );
	}

	public interface Allocator<T, R extends AtomicRefCounted<T> >
	{
		R allocateObject( AtomicRefCounted.Recycler<T> recycler );
	}

	private static transient IpChange $ipChange;

	private final int capacity;

	private final Allocator<T, R> allocator;

	private final OnObjectRecycledCallback onObjectRecycled;

	/**
	 * Number of objects allocated so far; nothing here lowers it.
	 */
	private int count;

	private final ArrayList<R> cache = new ArrayList<>();

	static
	{
		ReportUtil.addClassCallTime( -195348512 );
		ReportUtil.addClassCallTime( 415581275 );
	}

	public ObjectRecycler( int capacity, Allocator<T, R> allocator, OnObjectRecycledCallback onObjectRecycled )
	{
		this.capacity = capacity;
		this.allocator = allocator;
		this.onObjectRecycled = onObjectRecycled;
	}

	@PassRef
	public synchronized R acquire()
	{
		IpChange change = $ipChange;
		if ( AndroidInstantRuntime.support( change, "178275" ) )
		{
			return (R) change.ipc$dispatch( "178275", new Object[]{ this } );
		}

		if ( !cache.isEmpty() )
		{
			// Taking from the end avoids shifting the list.
			R o = cache.remove( cache.size() - 1 );

			// A cached object sits at count 0 after its recycling release, so this restores the
			// caller's one reference.
			o.addRef();

			return o;
		}

		if ( count < capacity )
		{
			R o = allocator.allocateObject( this );

			count++;

			return o;
		}

		// Every allocated object is out, so the caller gets null.
		return null;
	}

	@Override
	public void recycle( AtomicRefCounted<T> entry, int count )
	{
		IpChange change = $ipChange;
		if ( AndroidInstantRuntime.support( change, "178290" ) )
		{
			change.ipc$dispatch( "178290", new Object[]{ this, entry, count } );
			return;
		}

		boolean first;

		synchronized ( this )
		{
			// A negative count means release went past zero after the object was already cached;
			// adding it again would duplicate it.
			if ( count < 0)
				return;

			first = cache.isEmpty();
			cache.add( (R)entry );
		}

		// The callback runs after the lock is released, so it does not hold this recycler's
		// monitor.
		if ( first )
			onObjectRecycled.onObjectRecycled( this );
	}
}

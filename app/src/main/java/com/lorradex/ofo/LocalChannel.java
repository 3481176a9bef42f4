/*
 * Lets a registry be reached either directly or through a generic Function that passes messages.
 * Built around a Registry, every Registry method calls that delegate. Built around a Function,
 * each method packs an op code and argument into a SparseArray and sends it to the function. apply
 * does the reverse: it unpacks such messages and calls this object's own Registry methods.
 * Channels that come back from the function are wrapped in RemoteChannel.
 */
package com.lorradex.ofo;

import android.util.SparseArray;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1605, 57})
@ATSKeep
public class LocalChannel implements Registry  ,Function{

	public LocalChannel(Registry delegate) {
		super();
		this.delegate = delegate;
	}
	
	public LocalChannel(Function function) {
		super();
		this.function = function;
	}
	// When non-null, every Registry method forwards here and the function is bypassed; volatile so
	// that a swap made through apply is seen by other threads.
	public volatile Registry delegate;
	
	public volatile Function function;
	
	public static class Protocol {
		public static final int OP_GET_ATTRIBUTES = 1;
		public static final int OP_GET_KEYS = 4;
		public static final int OP_OPEN_CHANNEL = 3;
		public static final int OP_CONTAINSKEY = 2;
		public static final int OP_ADD_LISTENER = -4;
		public static final int OP_GET_FUNCTION = -5;
	}
	
	
	@Override
	public Object apply(Object t) {
		// Key 0 holds the op code and key 1 the single argument, the same layout the Registry
		// methods below build; an unmatched op code returns null.
		SparseArray p = (SparseArray)t;
		int op = (int)p.get(0);
		switch (op) {
		// Returns whichever target this wrapper currently uses, preferring the delegate.
		case Protocol.OP_GET_FUNCTION:
			if(null != delegate){
				return delegate;
			}
			return function;

		case Protocol.OP_ADD_LISTENER:
			
				Function f = (Function)p.get(1);
				// A null argument keeps the current target; otherwise the delegate is cleared so
				// later calls go through the new function.
				if(null != f){
					this.function = f;
					this.delegate = null;;
				}
				return null;

		case Protocol.OP_GET_ATTRIBUTES:
			return getAttributes();
			
		case Protocol.OP_CONTAINSKEY:
			return containsKey((String) p.get(1));
						 
		case Protocol.OP_OPEN_CHANNEL:
			return openChannel((String) p.get(1));
			
		case Protocol.OP_GET_KEYS:
			return getKeys();
		}
		return null;
	}
	
	
	  @Override
	  public boolean equals(Object o) {
	        if (o == null)
	            return false;
	        // Identity follows the wrapped function first, then the delegate, so two wrappers
	        // around one target compare equal and share a hash code.
	        if (null != function) {
	            return o.equals(function);
	        }
	        if (null != delegate) {
	            return o.equals(delegate);
	        }
	        return super.equals(o);
	    }

	    @Override
	    public int hashCode() {
	        if (null != function) {
	            return function.hashCode();
	        }
	        if (null != delegate) {
	            return delegate.hashCode();
	        }
	        return super.hashCode();
	    }
	
	
	@Override
	public Channel openChannel(String name) {
		
		if(null !=delegate){
			return delegate.openChannel(name);
		}
		SparseArray p = new SparseArray();
		p.put(0, Protocol.OP_OPEN_CHANNEL);
		p.put(1, name);
		
		Object result = function.apply(p);
		
		// A null reply means no channel; anything else is a Function that speaks the RemoteChannel
		// protocol, so it is wrapped to give callers a Channel.
		if(null != result){
			result = new RemoteChannel((Function)result); 
		}
		
		return (Channel) result;
	}

	@Override
	public Set getKeys() {
		if(null !=delegate){
			return delegate.getKeys();
		}
		SparseArray p = new SparseArray();
		p.put(0, Protocol.OP_GET_KEYS);
		return (Set) function.apply(p);

	}

	@Override
	public Map getAttributes() {
		if(null !=delegate){
			return delegate.getAttributes();
		}
		SparseArray p = new SparseArray();
		p.put(0, Protocol.OP_GET_ATTRIBUTES);
		return (Map) function.apply(p);
	}

	@Override
	public boolean containsKey(String name) {
		if(null !=delegate){
			return delegate.containsKey(name);
		}
		SparseArray p = new SparseArray();
		p.put(0, Protocol.OP_CONTAINSKEY);
		p.put(1, name);
		Object r =  function.apply(p);
		// A null reply counts as absent, so a function that ignores OP_CONTAINSKEY yields false.
		return r != null? (boolean)r : false;
	}



}

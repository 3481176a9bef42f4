/*
 * Lets a DataSource proxy and an AdItem talk through one Function call by encoding each method
 * call as a SparseArray, with the method code at key 0 and arguments at keys 1 and 2. An instance
 * built around a Function acts as the proxy: each interface method packs its code and arguments,
 * passes them to handler.apply and unboxes the reply. An instance built around an AdItem is the
 * receiving end: apply reads the code, calls the matching AdItem method and returns its result
 * boxed, or null for setters. Both ends must agree on every code number, so changing one means
 * changing the matching case in apply and the proxy method together. ConfigSource values that
 * cross the boundary are wrapped in CallBridge on both sides.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * Bridges an AdItem across a Function boundary: calls are encoded as a SparseArray
 * (key 0 holds the method code, keys 1 and 2 hold the arguments).
 */
@ATSKeep
@VersionInfo(version = {0,1,2119,262})
public class DataSourceWrapper implements DataSource,Function{

	// Set only by the Function constructor, and every proxy method dereferences it, so calling
	// them on an AdItem-backed instance throws NullPointerException. Volatile makes a handler
	// assigned on one thread visible to others.
	public volatile Function handler;
	
	// Set only by the AdItem constructor and read only by apply, which dereferences it for every
	// known code, so apply needs it to be non-null.
	public volatile AdItem delegate;
	
	public DataSourceWrapper(AdItem obj){
		this.delegate = obj;
	}
	
	public DataSourceWrapper(Function handler){
		this.handler = handler;
	}

	// Decodes an encoded call and forwards it to the wrapped delegate.
	@Override
	public Object apply(Object t) {
		// The argument must be a SparseArray; any other type throws ClassCastException before
		// dispatch.
		SparseArray data = (SparseArray)t;
		// Key 0 is unboxed to int, so a missing code throws NullPointerException, and a code
		// outside 1 to 55 falls through to the final null. Example: a proxy getCount call sends
		// {0: 9}, so case 9 returns delegate.getCount() boxed as an Integer.
		switch((int)data.get(0)){
			case 1:
				return delegate.getJson();
			case 2:
				return delegate.getIndex();
			case 3:
				return delegate.getSize();
			case 4:
				return delegate.getLabel();
			case 5:
				return delegate.getTitle();
			case 6:
				delegate.setTitle((String)data.get((1)));
				return null;
			case 7:
				// Primitive arguments are unboxed from key 1, so a null value for an int, long or
				// boolean setter throws NullPointerException here and in the similar cases.
				delegate.setTimeout(((int)data.get(1)));
				return null;
			case 8:
				return delegate.getCode();
			case 9:
				return delegate.getCount();
			case 10:
				return delegate.isReady();
			case 11:
				delegate.setReady(((boolean)data.get(1)));
				return null;
			case 12:
				return delegate.getName();
			case 13:
				delegate.setName(((String)data.get(1)));
				return null;
			case 14:
				return delegate.getMode();
			case 15:
				delegate.setIndex(((int)data.get(1)));
				return null;
			case 16:
				return delegate.getPriority();
			case 17:
				delegate.setPriority(((int)data.get(1)));
				return null;
			case 18:
				return delegate.getItems();
			case 19:
				delegate.setItems(((List)data.get(1)));
				return null;
			case 20:
				return delegate.getUrl();
			case 21:
				delegate.setTag(((String)data.get(1)));
				return null;
			case 22:
				return delegate.getCreatedAt();
			case 23:
				delegate.setCreatedAt(((long)data.get(1)));
				return null;
			case 24:
				return delegate.isVisible();
			case 25:
				delegate.setEnabled(((boolean)data.get(1)));
				return null;
			case 26:
				return delegate.getTimestamp();
			case 27:
				return delegate.isEnabled();
			case 28:
				return delegate.getTag();
			case 29:
				delegate.setLabel(((String)data.get(1)));
				return null;
			case 30:
				return delegate.getLevel();
			case 31:
				delegate.setDepth(((int)data.get(1)));
				return null;
			case 32:
				return delegate.isLocked();
			case 33:
				return delegate.getScale();
			case 34:
				return delegate.getDescription();
			case 35:
				return delegate.getHost();
			case 36:
				return delegate.getRevision();
			case 37:
				delegate.setWidth(((int)data.get(1)));
				return null;
			case 38:
				// Case 38 is the only one that reads two arguments: key 1 is cast to String and
				// key 2 is passed on uncast. Example: setOption("size", 5) on a proxy arrives as
				// {0: 38, 1: "size", 2: 5}.
				delegate.setOption(((String)data.get(1)),data.get(2));
				return null;
			case 39:
				return delegate.getSetting(((String)data.get(1)));
			case 40:
				return delegate.getOption(((String)data.get(1)));
			case 41:
				return delegate.getRetryCount();
			case 42:
				delegate.setCode(((int)data.get(1)));
				return null;
			case 43:
				return delegate.getLimit();
			case 44:
				delegate.setLimit(((int)data.get(1)));
				return null;
			case 45:
				return delegate.getOffset();
			case 46:
				delegate.setOffset(((int)data.get(1)));
				return null;
			case 47:
				return delegate.getMaxSize();
			case 48:
				delegate.setVersion(((int)data.get(1)));
				return null;
			case 49:
				return delegate.getTimeout();
			case 50:
				delegate.setMode(((int)data.get(1)));
				return null;
			case 51: {
				// A listener from the AdItem is wrapped in a new CallBridge before going back
				// through apply, and a null listener stays null instead of being wrapped; cases 53
				// and 54 follow the same rule.
				ConfigSource listener = delegate.getListener();
				return listener != null ? new CallBridge(listener) : null;
			}
			case 52:
				// A non-null argument must be a Function, which is wrapped in a CallBridge before
				// reaching setListener; a null argument is passed on as a null ConfigSource. Case
				// 55 does the same for setCallback.
				delegate.setListener(data.get(1) != null ? new CallBridge((Function)data.get(1)) : (ConfigSource)data.get(1));
				return null;
			case 53: {
				ConfigSource callback = delegate.getCallback();
				return callback != null ? new CallBridge(callback) : null;
			}
			case 54: {
				ConfigSource parent = delegate.getParent();
				return parent != null ? new CallBridge(parent) : null;
			}
			case 55:
				delegate.setCallback(data.get(1) != null ? new CallBridge((Function)data.get(1)) : (ConfigSource)data.get(1));
				return null;
		}
		// Reached for any code that has no case.
		return null;
	}
	
	// Each proxy getter builds a fresh SparseArray holding only its code, so calls share no state.
	// Int replies are unboxed from Integer, and a null reply yields 0 instead of throwing.
	@Override
	public int getRetryCount(){
		SparseArray temp = new SparseArray();
		 temp.put(0,41);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public int getPriority(){
		SparseArray temp = new SparseArray();
		 temp.put(0,16);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public boolean isEnabled(){
		SparseArray temp = new SparseArray();
		 temp.put(0,27);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? false : ((Boolean)ret).booleanValue();
	}
	
	// Equality is tested against the wrapped object, not another wrapper: with a handler set it
	// returns obj.equals(handler), otherwise obj.equals(delegate), and only when both are null
	// does it fall back to identity. The handler wins if both are set.
	@Override
	public boolean equals(java.lang.Object obj){
		if(handler != null){
			return obj == null ? false : obj.equals(handler);
		}
		else if(delegate != null){
			return obj == null ? false : obj.equals(delegate);
		}
		else {
			return super.equals(obj);
		}
	}
	
	@Override
	public String getName(){
		SparseArray temp = new SparseArray();
		 temp.put(0,12);
		 Object ret = (Object)handler.apply(temp);
		 return (String)ret;
	}
	
	// Setters put the value at key 1 and ignore what handler.apply returns. The int is boxed to
	// Integer by put, and apply unboxes it back, so both ends must keep the parameter an int.
	@Override
	public void setVersion(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,48);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	// The receiving end answers code 51 with a CallBridge or null. A non-null reply is cast to
	// Function and wrapped in a new CallBridge, then cast to ConfigSource, so the caller never
	// sees the raw reply object.
	@Override
	public ConfigSource getListener(){
		SparseArray temp = new SparseArray();
		 temp.put(0,51);
		 Object ret = (Object)handler.apply(temp);
		 return (ConfigSource)(ret != null ? new CallBridge((Function)ret) : null);
	}
	
	// Mirrors equals: it returns the hash of handler, else of delegate, else the identity hash, so
	// a wrapper hashes the same as the object it wraps.
	@Override
	public int hashCode(){
		if(handler != null){
			return handler.hashCode();
		}
		else if(delegate != null){
			return delegate.hashCode();
		}
		else {
			return super.hashCode();
		}
	}
	
	@Override
	public String getLabel(){
		SparseArray temp = new SparseArray();
		 temp.put(0,4);
		 Object ret = (Object)handler.apply(temp);
		 return (String)ret;
	}
	
	@Override
	public void setDepth(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,31);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public void setLabel(String value){
		SparseArray temp = new SparseArray();
		 temp.put(0,29);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public int getTimeout(){
		SparseArray temp = new SparseArray();
		 temp.put(0,49);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public String getUrl(){
		SparseArray temp = new SparseArray();
		 temp.put(0,20);
		 Object ret = (Object)handler.apply(temp);
		 return (String)ret;
	}
	
	@Override
	public String getTag(){
		SparseArray temp = new SparseArray();
		 temp.put(0,28);
		 Object ret = (Object)handler.apply(temp);
		 return (String)ret;
	}
	
	// The reply is cast to Long, so the receiving end must return a boxed long. getCreatedAt and
	// getTimestamp both yield 0 when the reply is null.
	@Override
	public long getCreatedAt(){
		SparseArray temp = new SparseArray();
		 temp.put(0,22);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Long)ret).longValue();
	}
	
	@Override
	public int getCode(){
		SparseArray temp = new SparseArray();
		 temp.put(0,8);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	// Object-returning getters pass the reply through unchanged, null included. The name goes at
	// key 1, and case 40 casts it back to String.
	@Override
	public Object getOption(String name){
		SparseArray temp = new SparseArray();
		 temp.put(0,40);
		 temp.put((1),name);
		 Object ret = (Object)handler.apply(temp);
		 return (Object)ret;
	}
	
	@Override
	public void setCode(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,42);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public int getMaxSize(){
		SparseArray temp = new SparseArray();
		 temp.put(0,47);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public ConfigSource getCallback(){
		SparseArray temp = new SparseArray();
		 temp.put(0,53);
		 Object ret = (Object)handler.apply(temp);
		 return (ConfigSource)(ret != null ? new CallBridge((Function)ret) : null);
	}
	
	@Override
	public int getIndex(){
		SparseArray temp = new SparseArray();
		 temp.put(0,2);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public void setIndex(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,15);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	// A non-null callback is wrapped in a CallBridge before it is stored at key 1, and null is
	// stored as null. Case 55 on the receiving end casts it to Function and wraps it again before
	// calling setCallback.
	@Override
	public void setCallback(ConfigSource obj){
		SparseArray temp = new SparseArray();
		 temp.put(0,55);
		 temp.put((1),obj != null ? new CallBridge(obj) : obj);
		 handler.apply(temp);
	}
	
	@Override
	public void setName(String value){
		SparseArray temp = new SparseArray();
		 temp.put(0,13);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public void setEnabled(boolean value){
		SparseArray temp = new SparseArray();
		 temp.put(0,25);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public boolean isVisible(){
		SparseArray temp = new SparseArray();
		 temp.put(0,24);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? false : ((Boolean)ret).booleanValue();
	}
	
	@Override
	public String getDescription(){
		SparseArray temp = new SparseArray();
		 temp.put(0,34);
		 Object ret = (Object)handler.apply(temp);
		 return (String)ret;
	}
	
	@Override
	public long getTimestamp(){
		SparseArray temp = new SparseArray();
		 temp.put(0,26);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Long)ret).longValue();
	}
	
	@Override
	public int getLevel(){
		SparseArray temp = new SparseArray();
		 temp.put(0,30);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public int getOffset(){
		SparseArray temp = new SparseArray();
		 temp.put(0,45);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public String getHost(){
		SparseArray temp = new SparseArray();
		 temp.put(0,35);
		 Object ret = (Object)handler.apply(temp);
		 return (String)ret;
	}
	
	@Override
	public int getLimit(){
		SparseArray temp = new SparseArray();
		 temp.put(0,43);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public int getCount(){
		SparseArray temp = new SparseArray();
		 temp.put(0,9);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public void setLimit(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,44);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public ConfigSource getParent(){
		SparseArray temp = new SparseArray();
		 temp.put(0,54);
		 Object ret = (Object)handler.apply(temp);
		 return (ConfigSource)(ret != null ? new CallBridge((Function)ret) : null);
	}
	
	@Override
	public List getItems(){
		SparseArray temp = new SparseArray();
		 temp.put(0,18);
		 Object ret = (Object)handler.apply(temp);
		 return (List)ret;
	}
	
	@Override
	public Object getSetting(String name){
		SparseArray temp = new SparseArray();
		 temp.put(0,39);
		 temp.put((1),name);
		 Object ret = (Object)handler.apply(temp);
		 return (Object)ret;
	}
	
	@Override
	public String getTitle(){
		SparseArray temp = new SparseArray();
		 temp.put(0,5);
		 Object ret = (Object)handler.apply(temp);
		 return (String)ret;
	}
	
	@Override
	public void setWidth(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,37);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public void setOffset(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,46);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	// Boolean getters cast the reply to Boolean and return false when it is null, as isEnabled,
	// isVisible and isLocked also do.
	@Override
	public boolean isReady(){
		SparseArray temp = new SparseArray();
		 temp.put(0,10);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? false : ((Boolean)ret).booleanValue();
	}
	
	@Override
	public int getMode(){
		SparseArray temp = new SparseArray();
		 temp.put(0,14);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public void setMode(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,50);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public int getSize(){
		SparseArray temp = new SparseArray();
		 temp.put(0,3);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	@Override
	public void setPriority(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,17);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public void setTag(String value){
		SparseArray temp = new SparseArray();
		 temp.put(0,21);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public int getRevision(){
		SparseArray temp = new SparseArray();
		 temp.put(0,36);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Integer)ret).intValue();
	}
	
	// The reply must be a Float, not an Integer or Double, or the cast throws; a null reply gives
	// 0 widened to 0.0f.
	@Override
	public float getScale(){
		SparseArray temp = new SparseArray();
		 temp.put(0,33);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? 0 : ((Float)ret).floatValue();
	}
	
	// The reply is cast to JSONObject with no default, so a null reply comes back as null, and a
	// reply of another type throws ClassCastException.
	@Override
	public JSONObject getJson(){
		SparseArray temp = new SparseArray();
		 temp.put(0,1);
		 Object ret = (Object)handler.apply(temp);
		 return (JSONObject)ret;
	}
	
	@Override
	public void setTimeout(int value){
		SparseArray temp = new SparseArray();
		 temp.put(0,7);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public void setCreatedAt(long value){
		SparseArray temp = new SparseArray();
		 temp.put(0,23);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public void setListener(ConfigSource obj){
		SparseArray temp = new SparseArray();
		 temp.put(0,52);
		 temp.put((1),obj != null ? new CallBridge(obj) : obj);
		 handler.apply(temp);
	}
	
	@Override
	public void setTitle(String value){
		SparseArray temp = new SparseArray();
		 temp.put(0,6);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	// The only proxy method that fills key 2; item is stored uncast and may be null, which case 38
	// passes straight to setOption.
	@Override
	public void setOption(String name, Object item){
		SparseArray temp = new SparseArray();
		 temp.put(0,38);
		 temp.put((1),name);
		 temp.put((2),item);
		 handler.apply(temp);
	}
	
	@Override
	public void setItems(List value){
		SparseArray temp = new SparseArray();
		 temp.put(0,19);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	// The boolean is boxed by put and unboxed in case 11 with a boolean cast, so a Boolean must
	// arrive at key 1 or the receiving end throws.
	@Override
	public void setReady(boolean value){
		SparseArray temp = new SparseArray();
		 temp.put(0,11);
		 temp.put((1),value);
		 handler.apply(temp);
	}
	
	@Override
	public boolean isLocked(){
		SparseArray temp = new SparseArray();
		 temp.put(0,32);
		 Object ret = (Object)handler.apply(temp);
		 return ret == null ? false : ((Boolean)ret).booleanValue();
	}
	
	
}

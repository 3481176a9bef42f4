/*
 * Holds a native key-value option set whose handle is created in the constructor and freed by
 * close or finalize. Entries are added either by parsing a delimited string or by typed setters
 * for strings, integers, rationals and sizes. Each setter forwards to one native function and
 * returns its int result unchanged. CodecContext.open reads the package-visible handle to pass the
 * set to the codec. After close, every mutator throws IllegalStateException through jniGuard.
 */
package com.taobao.taopai.media.ff;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;

public final class Dictionary implements Closeable{
  // hot-patch dispatch hook, assigned by the runtime
  private static transient IpChange $ipChange;
  public static final String DEFAULT_KEY_VALUE_SEP="=";
  public static final String DEFAULT_PAIRS_SEP=":";
  static{
    ReportUtil.addClassCallTime(-1960529644);
    ReportUtil.addClassCallTime(-1811054506);
  }
  private static native long nInitialize();
  private static native int nParseString(long nativeDictionary,String param,String sep,String valdelim);
  private static native int nSet(long pointer,String key,String value);
  private static native int nSetI(long pointer,String key,long value);
  private static native int nSetRational(long pointer,String key,int num,int den);
  private static native int nSetSize(long pointer,String key,int width,int height);
  private static native void nDispose(long nativeDictionary);
  /**
   * Package-visible native handle, 0 after close, read directly by CodecContext.open.
   */
  long nPtr;
  /**
   * The result of nInitialize is not checked here. A 0 handle only shows up later, when jniGuard
   * throws in the first mutator call.
   */
  public Dictionary(){
    nPtr=nInitialize();
  }
  public int parseString(String param){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176918")){
      return (Integer)change.ipc$dispatch("176918",new Object[]{this,param});
    }
    // Passes = as keyValueSep and : as pairsSep to the three-argument overload.
    return parseString(param,DEFAULT_KEY_VALUE_SEP,DEFAULT_PAIRS_SEP);
  }
  public int parseString(String param,String keyValueSep,String pairsSep){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176927")){
      return (Integer)change.ipc$dispatch("176927",new Object[]{this,param,keyValueSep,pairsSep});
    }
    // The guard runs before the null checks. On a closed dictionary, a null argument therefore
    // produces IllegalStateException, not NullPointerException.
    jniGuard();
    if(null==param)throw new NullPointerException();
    if(null==keyValueSep)throw new NullPointerException();
    if(null==pairsSep)throw new NullPointerException();
    return nParseString(nPtr,param,keyValueSep,pairsSep);
  }
  /**
   * Overload resolution picks this for integer values: set("g", 30) goes to nSetI, while set("g",
   * "30") goes to nSet. The key is not null-checked on the Java side.
   */
  public int set(String key,long value){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176942")){
      return (Integer)change.ipc$dispatch("176942",new Object[]{this,key,value});
    }
    jniGuard();
    return nSetI(nPtr,key,value);
  }
  public int set(String key,String value){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176964")){
      return (Integer)change.ipc$dispatch("176964",new Object[]{this,key,value});
    }
    jniGuard();
    return nSet(nPtr,key,value);
  }
  public int setSize(String key,int width,int height){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"177012")){
      return (Integer)change.ipc$dispatch("177012",new Object[]{this,key,width,height});
    }
    jniGuard();
    return nSetSize(nPtr,key,width,height);
  }
  public int setRational(String key,int num,int den){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176990")){
      return (Integer)change.ipc$dispatch("176990",new Object[]{this,key,num,den});
    }
    jniGuard();
    return nSetRational(nPtr,key,num,den);
  }
  /**
   * The zero check means a second close, or a later finalize, does nothing.
   */
  @Override public void close(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176890")){
      change.ipc$dispatch("176890",new Object[]{this});
      return;
    }
    if(0L!=nPtr){
      nDispose(nPtr);
      nPtr=0L;
    }
  }
  private void jniGuard(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176905")){
      change.ipc$dispatch("176905",new Object[]{this});
      return;
    }
    if(0L==nPtr){
      throw new IllegalStateException();
    }
  }
  @Override protected void finalize(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176895")){
      change.ipc$dispatch("176895",new Object[]{this});
      return;
    }
    close();
  }
}

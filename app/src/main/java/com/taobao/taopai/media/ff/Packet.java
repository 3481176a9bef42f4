/*
 * Wraps a native packet handle that is created in the constructor and freed by close or finalize.
 * setData hands a ByteBuffer to the native side and keeps it in a field, and getData returns that
 * same buffer. The getters read size, flag bits and timestamps through nGetI and nGetJ by
 * attribute index. setData and each native getter first pass jniGuard, which throws
 * IllegalStateException after close.
 */
package com.taobao.taopai.media.ff;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class Packet implements Closeable{
  // hot-patch dispatch hook, assigned by the runtime
  private static transient IpChange $ipChange;
  /**
   * nGetI and nGetJ have separate index spaces, so ATTR_I_SIZE and ATTR_J_PTS can both be 0.
   */
  private static final int ATTR_I_SIZE=0;
  private static final int ATTR_I_FLAG_SET=1;
  private static final int ATTR_J_PTS=0;
  private static final int ATTR_J_DTS=1;
  /**
   * These are bits of the value returned by getFlagSet. A set of 3 has both the key and the
   * corrupt bits, and getFlagSet() & AV_PKT_FLAG_KEY is non-zero for key packets.
   */
  public static final int AV_PKT_FLAG_KEY=1;
  public static final int AV_PKT_FLAG_CORRUPT=2;
  static{
    ReportUtil.addClassCallTime(258178054);
    ReportUtil.addClassCallTime(-1811054506);
  }
  private static native void nClose(long pointer);
  private static native int nGetI(long pointer,int which);
  private static native long nGetJ(long pointer,int which);
  private static native long nInitialize();
  private static native void nSetContent(long context,ByteBuffer data);
  /**
   * Java reference to the buffer passed to nSetContent, which also keeps that buffer reachable as
   * long as the packet is.
   */
  private ByteBuffer data;
  long nPtr;
  public Packet(){
    nPtr=nInitialize();
  }
  public void setData(ByteBuffer buffer){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176988")){
      change.ipc$dispatch("176988",new Object[]{this,buffer});
      return;
    }
    jniGuard();
    data=buffer;
    nSetContent(nPtr,buffer);
  }
  /**
   * Reads only the Java field without jniGuard. It works after close and returns null before any
   * setData.
   */
  public ByteBuffer getData(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176900")){
      return (ByteBuffer)change.ipc$dispatch("176900",new Object[]{this});
    }
    return data;
  }
  public int getSize(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176961")){
      return (Integer)change.ipc$dispatch("176961",new Object[]{this});
    }
    jniGuard();
    return nGetI(nPtr,ATTR_I_SIZE);
  }
  public int getFlagSet(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176925")){
      return (Integer)change.ipc$dispatch("176925",new Object[]{this});
    }
    jniGuard();
    return nGetI(nPtr,ATTR_I_FLAG_SET);
  }
  public long getPresentationTimestamp(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176936")){
      return (Long)change.ipc$dispatch("176936",new Object[]{this});
    }
    jniGuard();
    return nGetJ(nPtr,ATTR_J_PTS);
  }
  public long getDecodeTimestamp(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176906")){
      return (Long)change.ipc$dispatch("176906",new Object[]{this});
    }
    jniGuard();
    return nGetJ(nPtr,ATTR_J_DTS);
  }
  @Override protected void finalize(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176885")){
      change.ipc$dispatch("176885",new Object[]{this});
      return;
    }
    close();
  }
  @Override public void close(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176868")){
      change.ipc$dispatch("176868",new Object[]{this});
      return;
    }
    // The zero check makes close idempotent, so finalize after an explicit close frees nothing
    // twice.
    if(0L!=nPtr){
      nClose(nPtr);
      nPtr=0L;
    }
  }
  private void jniGuard(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176980")){
      change.ipc$dispatch("176980",new Object[]{this});
      return;
    }
    if(0L==nPtr){
      throw new IllegalStateException();
    }
  }
}

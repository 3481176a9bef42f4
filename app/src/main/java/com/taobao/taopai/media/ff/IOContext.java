/*
 * Opens a native I/O context on either a ParcelFileDescriptor or a file path. Its handle is handed
 * to exactly one owner through acquire. Both constructors throw when native creation returns 0.
 * close releases the native context and then the descriptor, and finalize calls close.
 */
package com.taobao.taopai.media.ff;

import android.os.ParcelFileDescriptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.io.IOException;

public class IOContext implements Closeable{
  // hot-patch dispatch hook, assigned by the runtime
  private static transient IpChange $ipChange;
  private final ParcelFileDescriptor fileDescriptor;
  private Object owner;
  private long nPtr;
  static{
    ReportUtil.addClassCallTime(-654973557);
    ReportUtil.addClassCallTime(-1811054506);
  }
  private static native long nInitializeFileDescriptor(int fd,boolean writable);
  private static native long nInitializePath(String path,boolean writable);
  private static native void nClose(long nativeIOContext);
  /**
   * A 0 handle is reported here as OutOfMemoryError, whereas the path constructor reports the same
   * failure as an IOException naming the path.
   */
  public IOContext(ParcelFileDescriptor parcelFileDescriptor,boolean writable)throws OutOfMemoryError{
    nPtr=nInitializeFileDescriptor(parcelFileDescriptor.getFd(),writable);
    if(0L==nPtr){
      throw new OutOfMemoryError();
    }
    fileDescriptor=parcelFileDescriptor;
  }
  public IOContext(String mediaPath,boolean writable)throws IOException{
    nPtr=nInitializePath(mediaPath,writable);
    if(0L==nPtr){
      throw new IOException("failed to open "+mediaPath);
    }
    fileDescriptor=null;
  }
  /**
   * Claims the handle once, and owner is never cleared. A second acquire therefore throws even for
   * the same owner, while acquire(null) claims nothing and leaves the handle free. The value
   * returned is 0 if close already ran.
   */
  public long acquire(Object own){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176861")){
      return (Long)change.ipc$dispatch("176861",new Object[]{this,own});
    }
    if(null!=owner){
      throw new IllegalStateException("already owned by "+owner);
    }
    owner=own;
    return nPtr;
  }
  @Override public void close(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176887")){
      change.ipc$dispatch("176887",new Object[]{this});
      return;
    }
    if(0L!=nPtr){
      nClose(nPtr);
      nPtr=0;
    }
    // The native context is released before the descriptor whose number it was given. Any
    // IOException from closing the descriptor is dropped, so close never throws it.
    if(null!=fileDescriptor){
      try{
        fileDescriptor.close();
      }
      catch(IOException exception){
      }
    }
  }
  @Override protected void finalize(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176907")){
      change.ipc$dispatch("176907",new Object[]{this});
      return;
    }
    close();
  }
}

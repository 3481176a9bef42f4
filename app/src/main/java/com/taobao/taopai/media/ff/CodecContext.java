/*
 * Wraps a native codec handle held in nPtr, where 0 means no handle or one already released.
 * Subclass constructors obtain the handle through nCreateEncoder. Every later native call except
 * nDispose first passes jniGuard, which throws IllegalStateException once the handle is gone.
 * close releases the handle at most once and zeroes it, and finalize calls close so an unclosed
 * context is still released. Attributes are read by index: integers through nGetI and byte data
 * through nGetBuffer.
 */
package com.taobao.taopai.media.ff;

import android.media.Image;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CodecContext implements Closeable {
  // hot-patch dispatch hook, assigned by the runtime
  private static transient IpChange $ipChange;
  /**
   * These ATTR_I_ values are indexes passed as the what argument of nGetI. ATTR_P_ values index
   * nGetBuffer separately, which is why ATTR_P_EXTRADATA can share 0 with ATTR_I_CODEC_ID.
   */
  protected static final int ATTR_I_CODEC_ID=0;
  protected static final int ATTR_I_EXTRADATA_SIZE=2;
  protected static final int ATTR_I_HEIGHT=4;
  protected static final int ATTR_I_PIX_FMT=1;
  protected static final int ATTR_I_WIDTH=3;
  protected static final int ATTR_P_EXTRADATA=0;
  public static final String COLORSPACE_BT470BG="bt470bg";
  public static final String COLORSPACE_BT709="bt709";
  public static final String COLOR_PRIMARIES_BT2020="bt2020";
  public static final String COLOR_PRIMARIES_BT470BG="bt470bg";
  public static final String COLOR_PRIMARIES_BT709="bt709";
  public static final String COLOR_RANGE_JPEG="jpeg";
  public static final String COLOR_RANGE_MPEG="mpeg";
  public static final String FLAG_GLOBAL_HEADER="global_header";
  public static final String OPT_G_FLAGS="flags";
  public static final String OPT_I_B_FRAMES="bf";
  public static final String OPT_I_GOP_SIZE="g";
  public static final String OPT_I_PIXEL_FORMAT="pixel_format";
  public static final String OPT_I_RC_BUFFER_SIZE="bufsize";
  public static final String OPT_I_RC_MAX_RATE="maxrate";
  public static final String OPT_I_REFS="refs";
  public static final String OPT_I_THREADS="threads";
  public static final String OPT_I_TRELLIS="trellis";
  public static final String OPT_R_TIME_BASE="time_base";
  public static final String OPT_S_COLORSPACE="colorspace";
  public static final String OPT_S_COLOR_PRIMARIES="color_primaries";
  public static final String OPT_S_COLOR_RANGE="color_range";
  public static final String OPT_S_VIDEO_SIZE="video_size";
  /**
   * Native handle, set by subclass constructors such as EncoderContext, passed to each native call
   * and reset to 0 by close.
   */
  protected long nPtr;
  static{
    ReportUtil.addClassCallTime(-1975406153);
    ReportUtil.addClassCallTime(-1811054506);
  }
  protected static native int nGetBuffer(long context,int what,ByteBuffer value);
  protected static native int nGetI(long context,int what);
  /**
   * True while a native handle is held. False after close, or when creation returned 0.
   */
  public boolean initCheck(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176979")){
      return (Boolean)change.ipc$dispatch("176979",new Object[]{this});
    }
    return 0L != nPtr;
  }
  public void setTimeBase(int num,int den){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"177001")){
      change.ipc$dispatch("177001",new Object[]{this,num,den});
      return;
    }
    jniGuard();
    nSetTimeBase(nPtr,num,den);
  }
  /**
   * dictionary.nPtr is passed without a check. A closed Dictionary therefore hands 0 to the native
   * open, and a null one throws NullPointerException. The native return code is passed through
   * unchanged.
   */
  public int open(Dictionary dictionary){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176996")){
      return (Integer)change.ipc$dispatch("176996",new Object[]{this,dictionary});
    }
    jniGuard();
    return nOpen(nPtr,dictionary.nPtr);
  }
  public int getPixelFormat(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176953")){
      return (Integer)change.ipc$dispatch("176953",new Object[]{this});
    }
    jniGuard();
    return nGetI(nPtr, ATTR_I_PIX_FMT);
  }
  public int getCodecID(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176928")){
      return (Integer)change.ipc$dispatch("176928",new Object[]{this});
    }
    jniGuard();
    return nGetI(nPtr, ATTR_I_CODEC_ID);
  }
  public ByteBuffer getExtraData(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176945")){
      return (ByteBuffer)change.ipc$dispatch("176945",new Object[]{this});
    }
    jniGuard();
    ByteBuffer extra;
    // Reads the size first so the direct buffer is allocated at exactly that capacity before
    // native code copies the bytes in. A size of 0 yields null rather than an empty buffer.
    int extraDataSize=nGetI(nPtr, ATTR_I_EXTRADATA_SIZE);
    if(extraDataSize==0){
      extra=null;
    }else{
      extra= ByteBuffer.allocateDirect(extraDataSize);
      extra.order(ByteOrder.nativeOrder());
      // The int returned by nGetBuffer is not checked before the buffer is returned.
      nGetBuffer(nPtr, ATTR_P_EXTRADATA,extra);
    }
    return extra;
  }
  /**
   * close zeroes nPtr, so finalize does nothing on a context that was already closed explicitly.
   */
  @Override protected void finalize(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176912")){
      change.ipc$dispatch("176912",new Object[]{this});
      return;
    }
    close();
  }
  @Override public void close(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176897")){
      change.ipc$dispatch("176897",new Object[]{this});
      return;
    }
    // The zero check makes close idempotent: a second call, or finalize after close, never frees
    // the handle twice.
    if(0L!=nPtr){
      nDispose(nPtr);
      nPtr=0L;
    }
  }
  private static native void nDispose(long pointer);
  private static native void nSetTimeBase(long pointer,int num,int den);
  private static native int nOpen(long pointer,long dictionary);
  protected static native int nEncodeImage(long pointer,Image image,long presentationTimestamp);
  protected static native int nEncodeVideo(long pointer,long frameContext);
  protected static native long nCreateEncoder(int type,int codecID,String name);
  /**
   * Throws IllegalStateException with no message. The stack trace is then the only clue to which
   * call reached a closed or never-created context.
   */
  protected final void jniGuard(){
    IpChange change=$ipChange;
    if(AndroidInstantRuntime.support(change,"176992")){
      change.ipc$dispatch("176992",new Object[]{this});
      return;
    }
    if(0L==nPtr){
      throw new IllegalStateException();
    }
  }
}

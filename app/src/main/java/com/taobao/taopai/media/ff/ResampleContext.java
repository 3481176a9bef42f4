/*
 * Wraps a native audio resampler in a Java object. The constructor allocates a native handle, and
 * configure sets the input and output channel layout, sample format and sample rate on it.
 * convert, getDelay and getOutSampleCount then work on that same handle. These four methods call
 * jniGuard first, so any use after close throws IllegalStateException and a zero handle never
 * reaches native code. close releases the handle once and zeroes it, so a second close, or the
 * finalize call that follows it, does nothing.
 */
package com.taobao.taopai.media.ff;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.nio.ByteBuffer;

public final
class ResampleContext
implements Closeable
{

    /**
     * Native resampler handle, 0 once closed.
     */
    private long nPtr;

    static {
        ReportUtil.addClassCallTime(-1382826092);
        ReportUtil.addClassCallTime(-1811054506);
    }

    /**
     * Constructor
     */
    public
    ResampleContext()
    {
        super();
        // The handle comes straight from nInitialize and is not checked here; if it were 0, every
        // guarded method below would throw.
        this.nPtr = nInitialize();
    }

    /**
     * Configure the resampler
     *
     * @param inChannelLayout
     * @param inSampleFormat
     * @param inSampleRate
     * @param outChannelLayout
     * @param outSampleFormat
     * @param outSampleRate
     */
    public
    int configure(long inChannelLayout, int inSampleFormat, int inSampleRate, long outChannelLayout, int outSampleFormat, int outSampleRate)
    {
        IpChange ipChange = $ipChange;
      // If the runtime reports support for this method id, the call goes through ipc$dispatch with
      // this and every argument, and its result is returned in place of the body; the same pattern
      // recurs throughout these files.
      if(AndroidInstantRuntime.support(ipChange,"176872")){
        return (int) ipChange.ipc$dispatch("176872",new Object[]{this, inChannelLayout, inSampleFormat, inSampleRate, outChannelLayout, outSampleFormat, outSampleRate});
      }
        jniGuard();
        return nConfigure(nPtr, inChannelLayout, inSampleFormat, inSampleRate, outChannelLayout, outSampleFormat, outSampleRate);
    }

    /**
     * Convert samples
     *
     * @param in      input samples
     * @param inSize  input size
     * @param out     output samples
     * @param outSize output size
     */
    public
    int convert(ByteBuffer in, int inSize, ByteBuffer out, int outSize)
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176896")){
        return (int) ipChange.ipc$dispatch("176896",new Object[]{this, in, inSize, out, outSize});
      }
        jniGuard();
        // The sizes go to nConvert unchanged next to the buffers, and the native result is
        // returned as is.
        return nConvert(nPtr, in, inSize, out, outSize);
    }

    /**
     * @param base value to calculate the delay
     * @return the delay for the unit of base
     */
    public
    long getDelay(long base)
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176929")){
        return (long) ipChange.ipc$dispatch("176929",new Object[]{this, base});
      }
        jniGuard();
        return nGetDelay(nPtr, base);
    }

    /**
     * Get output sample count
     *
     * @param n number of input samples
     * @return output sample count
     */
    public
    int getOutSampleCount(int n)
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176944")){
        return (int) ipChange.ipc$dispatch("176944",new Object[]{this, n});
      }
        jniGuard();
        return nGetOutSampleCount(nPtr, n);
    }

    @Override
    public
    void close()
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176859")){
        ipChange.ipc$dispatch("176859",new Object[]{this});
        return;
      }
        // Testing for zero before nDispose makes close idempotent: the first call frees the handle
        // and clears nPtr, and later calls skip the native release.
        if (0 != nPtr) {
            nDispose(nPtr);
            nPtr = 0;
        }
    }

    @Override
    protected void finalize()
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176914")){
        ipChange.ipc$dispatch("176914",new Object[]{this});
        return;
      }
        // Releases the handle if the object is collected without close; it is a no-op when close
        // already ran, because nPtr is then 0.
        close();
    }

    /**
     * Throws if the native handle has already been released.
     */
    protected final
    void jniGuard()
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176970")){
        ipChange.ipc$dispatch("176970",new Object[]{this});
        return;
      }
        // 0 is the marker close leaves behind, so this single comparison separates a live handle
        // from a released one.
        if (0L == nPtr) {
            throw new IllegalStateException();
        }
    }

    private static native long nInitialize();

    private static native void nDispose(long nPtr);

    private static native int nConfigure(long nPtr, long inChannelLayout, int inSampleFormat, int inSampleRate, long outChannelLayout, int outSampleFormat, int outSampleRate);

    private static native int nConvert(long nPtr, ByteBuffer in, int inSize, ByteBuffer out, int outSize);

    private static native long nGetDelay(long nPtr, long base);

    private static native int nGetOutSampleCount(long nPtr, int n);

  private static transient IpChange $ipChange;
}

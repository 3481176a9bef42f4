/*
 * Buffers decoded video samples written by an upstream decoder and turns them, one at a time, into
 * a GL texture that a downstream node pulls. writeSample can drop or retime each sample through
 * the time editor. It then appends the sample to a locked queue and requests progress when the
 * queue was empty. doPrepareNext polls one sample, keeps it as pending and hands it to the sink
 * link's releaseSample with a timestamp relative to the start time. onFrameAvailable marks that
 * frame ready on the command queue thread and notifies the source link, whose acquireNextImage
 * latches texture, matrix and timestamp and then prepares the next sample.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.GuardedBy;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SurfaceTextureSourcePort;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

public class DecoderTextureQueue
    extends AbstractGraphicsNode
    implements SurfaceTexture.OnFrameAvailableListener, Handler.Callback,
    SurfaceTextureSourcePort, TypedWriterPort<MediaSample<ByteBuffer>>
{
    private static final String TAG="DecoderTextureQueue";

    /**
     * Set once upstream signals end of stream and never cleared, so the end-of-stream check stays
     * armed until the queue drains.
     */
    private static final int STATUS_BIT_EOS=1;

    /**
     * writeSample and doPrepareNext both touch the queue, so every access holds this object's
     * monitor.
     */
    @GuardedBy("this")
    private final ArrayDeque<MediaSample<?>> sampleQueue=new ArrayDeque<>();

    /**
     * Overwritten on each successful acquireNextImage; getTransformMatrix returns this same array,
     * so callers see it change.
     */
    private final float matrix[]=new float[16];

    private SimplePullPort sourcePortLink;
    private IndexedSampleSourcePort sinkPortLink;

    private Surface inputSurface;
    private SurfaceTexture surfaceTexture;

    private long startTimeUs;
    private int texture;
    private int status;

    /**
     * currentSample is the latched image, and pendingSample has been released to the sink but not
     * latched yet. pendingSampleReady turns true when the SurfaceTexture reports the frame.
     */
    private MediaSample<?> currentSample;
    private MediaSample<?> pendingSample;
    private boolean pendingSampleReady;

    private TimeEditor timeEditor;

    public DecoderTextureQueue(MediaNodeHost host,DefaultCommandQueue commandQueue){
        super(host,commandQueue);
    }

    public void setTimeEditor(TimeEditor editor){
        this.timeEditor=editor;
    }

    public void setStartTime(long usec){
        this.startTimeUs=usec;
    }

    public void setSourcePortLink(SimplePullPort link){
        sourcePortLink=link;
    }

    @Override
    public void setSourcePortLink(int index,ConsumerPort port){
        // Only index 0 exists; a port that is not a SimplePullPort fails the cast.
        switch(index){
            case 0:
                setSourcePortLink((SimplePullPort)port);
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    public void setSinkPortLink(IndexedSampleSourcePort link){
        sinkPortLink=link;
    }

    @Override
    public void setSinkPortLink(int index,ProducerPort port){
        switch(index){
            case 0:
                setSinkPortLink((IndexedSampleSourcePort)port);
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    public Surface getInputSurface(){
        return this.inputSurface;
    }

    /**
     * Reached through host.postCallback. Marking sink port 0 configured lets the host know
     * getInputSurface is now usable.
     */
    private void onInputSurfaceCreated(Surface surface){
        this.inputSurface=surface;
        host.onSinkPortConfigured(0);
    }

    @Override
    protected int onBeforeStart(){
        // Returning -1 refuses to start unless both links are set.
        if(null==sinkPortLink||null==sourcePortLink){
            Log.fw(TAG,"Node(%d, %s): source or sink not connected",host.getID(),host.getName());
            return -1;
        }

        return 0;
    }

    @Override
    protected void doRealize(){
        /* create the surface texture */
        {
            int[] textures=new int[1];

            GLES20.glGenTextures(1,textures,0);

            this.texture=textures[0];
            this.surfaceTexture=new SurfaceTexture(texture);

            // From Lollipop the listener runs on the command queue handler. Before that the
            // callback can arrive on any thread, so onFrameAvailable reposts itself.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                Handler handler=commandQueue.getHandler();
                surfaceTexture.setOnFrameAvailableListener(this,handler);
            }
            else {
                surfaceTexture.setOnFrameAvailableListener(this);
            }
        }

        final Surface surface=new Surface(surfaceTexture);

        host.postCallback(() -> {
            onInputSurfaceCreated(surface);
        });
    }

    @Override
    protected void doUnrealize(){
        // The SurfaceTexture is released before the GL texture it wraps is deleted.
        surfaceTexture.release();

        int[] textures=new int[1];
        textures[0]=this.texture;

        GLES20.glDeleteTextures(1,textures,0);
    }

    @Override
    protected void doStart(){
        requestProgress();
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int index){
        status|=STATUS_BIT_EOS;
        // Only notifies if nothing is pending or queued; otherwise acquireNextImage repeats the
        // check later.
        doCheckedNotifyEndOfStream();
    }

    /**
     * @return true indicates that an EOF was notified
     */
    private boolean doCheckedNotifyEndOfStream(){
        if(0==(status&STATUS_BIT_EOS)){
            return false;
        }
        // For example, with EOS set but one sample still pending, this returns false until that
        // sample is latched and the queue is empty.
        if(null!=pendingSample){
            Log.fv(TAG,"Host(%d, %s): EOS check: sample pending",host.getID(),host.getName());
            return false;
        }

        if(!sampleQueue.isEmpty()){
            Log.fv(TAG,"Host(%d, %s): EOS check: queue not empty",host.getID(),host.getName());
            return false;
        }

        host.notifySourcePortEndOfStream(0);

        return true;
    }

    private void doPrepareNext(){
        final MediaSample<?> sample;

        synchronized(this){
            sample=sampleQueue.poll();
        }

        if(null==sample){
            Log.fv(TAG,"Node(%d, %s): no next sample",host.getID(),host.getName());
            return;
        }

        Log.fv(TAG,"Host(%d, %s): queue sample to SurfaceTexture: pts=%d",host.getID(),host.getName(),sample.pts);
        pendingSample=sample;

        // Example: pts 1,500,000us with start 1,000,000us gives 500,000us, sent as 500,000,000ns;
        // a pts before the start gives a negative value.
        long relpts=sample.pts-startTimeUs;

        final long nanoTime= TimeUnit.MICROSECONDS.toNanos(relpts);

        // acquireNextImage later compares this same value against SurfaceTexture.getTimestamp.
        sinkPortLink.releaseSample(sample.id,nanoTime);
    }

    @Override
    public boolean writeSample(MediaSample<ByteBuffer> sample){
        long pts=sample.pts;

        if(null!=timeEditor){
            // A nonzero result drops the sample: it is released with Long.MAX_VALUE, never queued,
            // and reported as consumed.
            if(0!=timeEditor.feedSample(pts,sample.flags)){
                sinkPortLink.releaseSample(sample.id,Long.MAX_VALUE);
                return true;
            }

            // The pts is replaced before queuing, so relative timestamps and getTimestamp use the
            // edited time.
            sample.pts=timeEditor.getCompositionTime(pts);
        }

        final boolean shouldWakeUp;
        synchronized(this){
            // Progress is requested only on the empty-to-nonempty change. Samples that arrive
            // while others wait are drained by the doPrepareNext at the end of each
            // acquireNextImage.
            shouldWakeUp=sampleQueue.isEmpty();
            sampleQueue.addLast(sample);
        }

        Log.fv(TAG,"Node(%d, %s): queue frame %d wakeUp=%b",host.getID(),host.getName(),sample.pts,shouldWakeUp);

        if(shouldWakeUp){
            requestProgress();
        }

        return true;
    }

    @Override
    public int getTexture(){
        ensureCommandQueueThread();
        return texture;
    }

    @Override
    public float[] getTransformMatrix(){
        ensureCommandQueueThread();
        return this.matrix;
    }

    @Override
    public long getTimestamp(){
        ensureCommandQueueThread();

        if(null==currentSample){
            // Long.MAX_VALUE means no image has been latched yet.
            return Long.MAX_VALUE;
        }
        return currentSample.pts;
    }

    @Override
    public boolean acquireNextImage(){
        ensureCommandQueueThread();

        // Once the end-of-stream conditions hold, no further image is offered.
        if(doCheckedNotifyEndOfStream()){
            return false;
        }

        if(!pendingSampleReady){
            // pending frame not ready
            Log.fv(TAG,"Node(%d, %s): next frame not ready",host.getID(),host.getName());
            return false;
        }

        // Only logs, so currentSample may become null here and getTimestamp then returns
        // Long.MAX_VALUE.
        if(null==pendingSample){
            Log.fe(TAG,"Node(%d, %s): BUG: no pending sample",host.getID(),host.getName());
        }
        currentSample=pendingSample;
        pendingSample=null;
        pendingSampleReady=false;

        // update the surface textures texture and transform matrix
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(matrix);

            long actualNsecs=surfaceTexture.getTimestamp();
            if(null!=currentSample){
                long expectedUsec=currentSample.pts-this.startTimeUs;
                // A mismatch between the expected relative time in nanoseconds and the
                // SurfaceTexture timestamp only logs a warning.
                if(TimeUnit.MICROSECONDS.toNanos(expectedUsec)!=actualNsecs){
                    Log.fw(TAG,"Node(%d, %s): timestamp mismatch: %dus vs %dns",
                            host.getID(),host.getName(),
                            expectedUsec,actualNsecs);
                }
            }

        } catch(Throwable ex){
            // Failures go to the host as error 513, yet the pending state is already cleared and
            // the next sample is still prepared.
            host.sendError(ex,513);
        }

        // Preparing right after latching keeps one sample in flight while the caller draws the
        // current texture.
        doPrepareNext();

        return true;
    }

    @Override
    protected void doProgress(int progressSequence,int timespan,Object context){
        // A new sample is prepared only when none is pending, which keeps at most one sample
        // released and not yet latched.
        if(null==pendingSample){
            doPrepareNext();
        }
    }

    private void doFrameAvailable(){
        pendingSampleReady=true;
        // Runs on the command queue thread, so the puller can call acquireNextImage, whose
        // ensureCommandQueueThread checks that thread.
        sourcePortLink.onSampleAvailable(this);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture){
        Log.fv(TAG,"Node(%d, %s): onFrameAvailable",host.getID(),host.getName());

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            doFrameAvailable();
        }
        else {
            DecoderTextureQueue tq=this;
            Handler handler=commandQueue.getHandler();

            // Already on the handler thread the frame is handled inline; otherwise it is posted
            // there.
            if(ThreadCompat.isCurrentThread(handler)){
                doFrameAvailable();
            }
            else {
                handler.post(() -> {
                    tq.doFrameAvailable();
                });
            }
        }
    }

    @Override
    protected void doStop(){
        // no stop action
    }

    @Override
    public TypedWriterPort getSinkPort(int index){
        // Only port 0 exists; any other index gives null.
        if(0==index){
            return this;
        }

        return null;
    }

    @Override
    public SurfaceTextureSourcePort getSourcePort(int index){
        if(0==index){
            return this;
        }

        return null;
    }
}

/*
 * Drives export rendering. The caller supplies an output Surface and its size, then for each frame
 * sets the source texture, schedules the frame at an output timestamp, and is notified through a
 * callback when the frame exits. onCreate registers the shared image as the host's source and
 * wraps the surface in a window-surface render output; onDestroy unregisters the image and closes
 * that output. setImage, scheduleFrame and setOutputSurface are checked against the command
 * queue's handler thread. Every method first checks AndroidInstantRuntime.support and, when that
 * returns true, dispatches the call and returns.
 */
package com.taobao.taopai.stage;

import android.view.Surface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.function.Consumer;

public class ExporterExtension extends AbstractExtension {
    private static transient IpChange $ipChange;

    private final ExtensionHost host;

    private final DefaultCommandQueue commandQueue;

    /**
     * A single image and a single ScheduleData instance are reused for every frame, so the values
     * set for one frame overwrite the previous ones.
     */
    private final ExternalImageHost image = new ExternalImageHost();
    private final ScheduleData scheduleData = new ScheduleData();

    private Surface outputSurface;

    private int outputWidth;
    private int outputHeight;

    private RenderOutput renderOutput;

    private Consumer<ExporterExtension> onFrameCompleteCallback;

    static {
        ReportUtil.addClassCallTime(-2062229881);
    }

    public ExporterExtension(ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    @Override
    protected void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177735")) {
            ipChange.ipc$dispatch("177735", new Object[]{this});
            return;
        }
        host.setSourceImage(image);

        // Reads the surface and size stored by setOutputSurface, so that call must come before
        // onCreate. Calling it later does not change the output already created.
        renderOutput = commandQueue.getDevice().createWindowSurfaceRenderOutput(this.outputSurface);
        host.setRenderOutput(renderOutput, outputWidth, outputHeight);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177750")) {
            ipChange.ipc$dispatch("177750", new Object[]{this});
            return;
        }
        host.setSourceImage(null);
        // renderOutput is assigned only in onCreate, so this line assumes onCreate has run.
        renderOutput.close();
    }

    public void setImage(int target, int id, float[] matrix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177782")) {
            ipChange.ipc$dispatch("177782", new Object[]{this, target, id, matrix});
            return;
        }
        ThreadCompat.threadGuard(commandQueue.getHandler());
        image.set(target, id, matrix);
    }

    public void scheduleFrame(float outTimestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177775")) {
            ipChange.ipc$dispatch("177775", new Object[]{this, outTimestamp});
            return;
        }
        ThreadCompat.threadGuard(commandQueue.getHandler());
        scheduleData.outTimestamp = outTimestamp;
        // The boolean result of host.scheduleFrame is discarded.
        host.scheduleFrame(scheduleData);
    }

    public void setOutputSurface(Surface surface, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177803")) {
            ipChange.ipc$dispatch("177803", new Object[]{this, surface, width, height});
            return;
        }
        ThreadCompat.threadGuard(commandQueue.getHandler());
        this.outputSurface = surface;
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void setOnFrameCompleteCallback(Consumer<ExporterExtension> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177796")) {
            ipChange.ipc$dispatch("177796", new Object[]{this, callback});
            return;
        }
        this.onFrameCompleteCallback = callback;
    }

    @Override
    protected void onFrameExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177766")) {
            ipChange.ipc$dispatch("177766", new Object[]{this});
            return;
        }
        // The callback may be null; when set, it is invoked each time a frame exits.
        if (null != onFrameCompleteCallback) {
            onFrameCompleteCallback.accept(this);
        }
    }
}

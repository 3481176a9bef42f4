/*
 * Abstract services an extension reaches through its host: context, tracker, bitmap loader and GL
 * command queue, plus hooks that set the source image, render, capture, state and algorithm
 * outputs, vision data and frame scheduling. In ExporterExtension, the host's command queue is
 * read in the constructor, the source image is set and later cleared, a render output is set with
 * a width and height, and frames are scheduled with the returned boolean ignored.
 */
package com.taobao.taopai.stage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.media.android.BitmapLoader;

public abstract class ExtensionHost {
    static {
        ReportUtil.addClassCallTime(643003312);
    }

    public abstract Context getContext();

    public abstract Tracker getTracker();

    public abstract @NonNull BitmapLoader getBitmapLoader();

    public abstract DefaultCommandQueue getCommandQueue();

    // media framework protocol related
    public abstract long getScheduleInTimestamp();

    public abstract void notifyProgress();

    public abstract  void setCanvasSize(int width, int height);

    public abstract boolean scheduleFrame(ScheduleData scheduleData);

    public abstract boolean hasPendingFrame();

    /**
     * ExporterExtension passes null here on destroy, so implementations must accept null as a way
     * to unregister.
     */
    public abstract void setSourceImage(DeviceImageHost sourceImage);

    public abstract void setRenderOutput(@Nullable RenderOutput renderOutput, int width, int height);

    /**
     * An overload that carries an extra int contextFlag; ExporterExtension uses the three-argument
     * form.
     */
    public abstract void setRenderOutput(@Nullable RenderOutput renderOutput, int width, int height, int contextFlag);

    public abstract void setCaptureOutput(TextureOutputLink captureOutput);

    public abstract void setRenderStateOutput(RenderStateOutputLink stateOutput);

    public abstract void setAlgorithmOutput(AlgorithmOutputLink algorithmOutput);

    public abstract void setVisionData(DataHost visionData);

    // 开启停止算法，options枚举值
    public abstract void alogrithmCalculation(int options, boolean isStart);

    // 设置算法计算间隔帧
    public abstract void clculationFrameInterval(int positionInFrame, int positionOutFrame);

}

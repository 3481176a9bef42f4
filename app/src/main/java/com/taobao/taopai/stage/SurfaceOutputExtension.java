/*
 * Connects up to two SurfaceHolders to the host as render outputs, in slot 0 for the main output
 * and slot 1 for stickers. Callers assign holders to slots, and this class then listens to each
 * holder's surface callbacks. It defers creation, resize and teardown to the host's command queue,
 * where it builds a RenderOutput for each surface and reports it to the host with its slot and
 * size. Two parallel holder arrays let queued tasks tell a holder that was assigned apart from one
 * whose output was actually built.
 */
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.tixel.logging.Log;

public class SurfaceOutputExtension  extends AbstractExtension  implements SurfaceHolder.Callback {
    private static final String TAG = "SurfaceOutput";

    public static final int RENDER_OUTPUT_INDEX_MAIN = 0;
    public static final int RENDER_OUTPUT_INDEX_STICKER = 1;
    public static final int MAX_RENDER_OUTPUT_NUM = 2;

    /**
     * Queue that runs all output creation, resize and destruction tasks.
     */
    private final DefaultCommandQueue commandQueue;

    private final ExtensionHost host;

    /**
     * Holders as assigned by the caller, one per slot.
     */
    private SurfaceHolder[] setOutputHolders = new SurfaceHolder[MAX_RENDER_OUTPUT_NUM];

    /**
     * Holders whose RenderOutput was actually created; a slot stays null if creation failed or the
     * output was torn down.
     */
    private SurfaceHolder[] renderOutputHolders = new SurfaceHolder[MAX_RENDER_OUTPUT_NUM];

    /**
     * Outputs kept at the same slot index as renderOutputHolders.
     */
    protected RenderOutput[] renderOutputs = new RenderOutput[MAX_RENDER_OUTPUT_NUM];

    static {
        ReportUtil.addClassCallTime(1401718984);
        ReportUtil.addClassCallTime(632307482);
    }

    public SurfaceOutputExtension(ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    /**
     * Same as the indexed overload with slot RENDER_OUTPUT_INDEX_MAIN.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (null != setOutputHolders[RENDER_OUTPUT_INDEX_MAIN]) {
            setOutputHolders[RENDER_OUTPUT_INDEX_MAIN].removeCallback(this);
            final SurfaceHolder oldSurfaceHolder = setOutputHolders[RENDER_OUTPUT_INDEX_MAIN];
            // The old holder is captured so its output is torn down on the queue even after the
            // slot is reassigned.
            commandQueue.enqueue(() -> doDestroyRenderOutput(oldSurfaceHolder));
        }
        setOutputHolders[RENDER_OUTPUT_INDEX_MAIN] = surfaceHolder;
        if (null != surfaceHolder) {
            surfaceHolder.addCallback(this);
        }
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder, int index) {
        // Out-of-range slots are ignored silently; with MAX_RENDER_OUTPUT_NUM of 2, index 2 or -1
        // returns at once.
        if (index < 0 || index >= MAX_RENDER_OUTPUT_NUM)
            return;
        if (null != setOutputHolders[index]) {
            // Stops further callbacks from the old holder before its queued teardown runs.
            setOutputHolders[index].removeCallback(this);
            final SurfaceHolder oldSurfaceHolder = setOutputHolders[index];
            commandQueue.enqueue(() -> doDestroyRenderOutput(oldSurfaceHolder));
        }
        setOutputHolders[index] = surfaceHolder;
        if (null != surfaceHolder) {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        commandQueue.enqueue(() -> doCreateRenderOutput(holder));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        commandQueue.enqueue(() -> doSizeChanged(holder, width, height));
    }

    private void doSizeChanged(SurfaceHolder surfaceHolder, int width, int height) {
        // Searches only outputs that were built, so a holder whose creation failed leaves index at
        // MAX_RENDER_OUTPUT_NUM and the change is ignored.
        int index = 0;
        for (; index < MAX_RENDER_OUTPUT_NUM; ++index) {
            if (surfaceHolder == renderOutputHolders[index]) {
                break;
            }
        }
        if (index < MAX_RENDER_OUTPUT_NUM) {
            final RenderOutput renderOutput = renderOutputs[index];
            if (null == renderOutput) {
                Log.w(TAG, "ignoring size change, no surface");
                return;
            }
            // update the underlying surface size.
            renderOutput.onSizeChanged();

            // then propagate to the stage.
            host.setRenderOutput(renderOutput, index, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        commandQueue.enqueue(() -> doDestroyRenderOutput(holder));
    }

    /**
     * Matches the holder against the assigned slots; a holder set at slot 1 stops the loop at
     * index 1, and a holder found in no slot does nothing.
     */
    private void doCreateRenderOutput(SurfaceHolder surfaceHolder) {
        int index = 0;
        for (; index < MAX_RENDER_OUTPUT_NUM; ++index) {
            if (surfaceHolder == setOutputHolders[index]) {
                break;
            }
        }
        if (index < MAX_RENDER_OUTPUT_NUM) {
            final GraphicsDevice device = commandQueue.getDevice();
            try {
                renderOutputs[index] = device.createWindowSurfaceRenderOutput(surfaceHolder);
            } catch (Exception ex) {
                // The holder is not recorded on failure, so later resize and destroy tasks skip
                // this slot.
                Log.e(TAG, "surface maybe invalid", ex);
                return;
            }
            // Recorded only after the output exists, which is what doSizeChanged and
            // doDestroyRenderOutput look up.
            renderOutputHolders[index] = surfaceHolder;
        }
    }

    private void doDestroyRenderOutput(SurfaceHolder surfaceHolder) {
        int index = 0;
        for (; index < MAX_RENDER_OUTPUT_NUM; ++index) {
            if (surfaceHolder == renderOutputHolders[index]) {
                break;
            }
        }
        if (index < MAX_RENDER_OUTPUT_NUM) {
            // The host is told to drop the output before it is closed, so the stage is not left
            // holding a closed output.
            host.setRenderOutput(null, index, 0, 0);

            if (null != renderOutputs[index]) {
                renderOutputs[index].close();
                renderOutputs[index] = null;
            }

            renderOutputHolders[index] = null;
        }
    }
}

/*
 * Forms a directed graph of image processors in which each node turns its parents' outputs into
 * one output and passes a pass id on to its children. A pass starts when forward is called with
 * input on a root, which stamps the pass with System.nanoTime; each child then gathers all its
 * parents' outputs before running process. Per-node ids record which pass a node last processed
 * and last traversed, so a node reached over several paths runs once per pass. Outputs are cleared
 * once every child has consumed them unless saving is on, and forwardRelease tears the graph down
 * children first.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AMImageProcessor<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {

    private final List<AMImageProcessor> mParents;
    private final List<AMImageProcessor> mChildren;
    /**
     * Maps each child to the last pass id it reported consuming from this node's output.
     */
    private final Map<AMImageProcessor, Long> mChildrenRequestMap;
    /**
     * When true, outputs are kept after children consume them, so getOutput stays valid between
     * passes.
     */
    private boolean mSaveOutput;
    private OUTPUT mOutput;
    private long mLatestProcessedId;
    private long mLatestTraversedId;

    protected boolean mReleased;

    public AMImageProcessor() {
        this(false);
    }

    public AMImageProcessor(boolean needSaveOriginData) {
        this.mSaveOutput = needSaveOriginData;
        mParents = new ArrayList<>();
        mChildren = new ArrayList<>();
        mChildrenRequestMap = new HashMap<>();
    }

    public synchronized OUTPUT getOutput() {
        return mOutput;
    }

    public void needSaveOutput(boolean needSave) {
        this.mSaveOutput = needSave;
    }

    private synchronized void clearOutputAfterChildProcessed(long id, AMImageProcessor child) {
        if (mSaveOutput) {
            return;
        }

        OUTPUT output = mOutput;
        // Reports for an older pass are ignored so that a newer output is not dropped.
        if (id != mLatestProcessedId) {
            return;
        }

        mChildrenRequestMap.put(child, id);

        // Example: children A and B on pass 42. A reports and the map holds A=42 but not B, so the
        // output stays; once B reports, both match and the output is cleared.
        boolean allChildrenProcessed = true;
        for (AMImageProcessor iChild : mChildren) {
            // All child processors have processed.
            if (!Long.valueOf(id).equals(mChildrenRequestMap.get(iChild))) {
                allChildrenProcessed = false;
                break;
            }
        }
        if (allChildrenProcessed) {
            mOutput = null;
        }
    }

    private void addParent(AMImageProcessor parent) {
        if (!mParents.contains(parent)) {
            mParents.add(parent);
        }
    }

    public AMImageProcessor addChild(AMImageProcessor... processors) {
        for (AMImageProcessor child : processors) {
            if (!mChildren.contains(child)) {
                mChildren.add(child);
                child.addParent(this);
            }
        }
        // Returns the first argument so that chains of children can be built; called with no
        // arguments it throws ArrayIndexOutOfBoundsException.
        return processors[0];
    }

    public int getParentSize() {
        return mParents.size();
    }

    public int getChildSize() {
        return mChildren.size();
    }

    protected abstract OUTPUT process(AMProcessorChainContext context, List<INPUT> input);

    public abstract void release();

    private synchronized OUTPUT processInner(AMProcessorChainContext context, List<INPUT> input) {
        boolean isDebugging = (context != null && context.isDebugging());
        long startTime = 0;
        if (isDebugging) {
            startTime = System.currentTimeMillis();
        }
        OUTPUT output = process(context, input);
        if (isDebugging) {
            Log.fi("alimedia", "ImageProcessor(%s@%d) elapsed time = %dms", getClass().getSimpleName(), hashCode(), System.currentTimeMillis() - startTime);
        }
        return output;
    }

    /**
     * release runs at most once per instance, and the held output is dropped along with it.
     */
    private synchronized void releaseInner() {
        if (!mReleased) {
            release();
            mOutput = null;
            mReleased = true;
        }
    }

    public synchronized void forward(INPUT... input) {
        forward(null, input);
    }

    public synchronized void forward(AMProcessorChainContext context, INPUT... input) {
        // The root never checks mLatestTraversedId, so every call is treated as a new pass with
        // fresh input.
        final long id = System.nanoTime();
        mOutput = processInner(context, Arrays.asList(input));
        mLatestProcessedId = id;

        for (AMImageProcessor child : mChildren) {
            child.forward(context, id);
        }

        // All leaf nodes have processed.
        mLatestTraversedId = id;
    }

    private synchronized void forward(AMProcessorChainContext context, long id) {
        if (id == mLatestTraversedId) {
            // Latest input has been processed by leaf nodes.
            return;
        }

        // process runs only if this node has not yet processed this pass id.
        if (id != mLatestProcessedId) {
            List<INPUT> inputList = new ArrayList<>();
            for (AMImageProcessor parent : mParents) {
                OUTPUT parentOutput = (OUTPUT) parent.getOutput();
                // A null output means the parent has nothing to hand over, so the parent is driven
                // with this id instead. It then forwards to its children, this one included,
                // unless it already finished this pass, and this call stops here.
                if (parentOutput == null) {
                    parent.forward(context, id);
                    return;
                }
                inputList.add((INPUT) parentOutput);
            }

            // NOTE: All parents have processed.
            mOutput = processInner(context, inputList);
            mLatestProcessedId = id;

            // After processing, each parent may drop its output once all of its children have
            // taken it.
            for (AMImageProcessor parent : mParents) {
                parent.clearOutputAfterChildProcessed(id, this);
            }
        }

        for (AMImageProcessor child : mChildren) {
            child.forward(context, id);
        }

        // All leaf nodes have processed.
        mLatestTraversedId = id;
    }

    synchronized void forwardRelease(long id) {
        if (id == mLatestTraversedId) {
            // Pipeline has been released.
            return;
        }

        // Children are released before this node, and the id guard makes each node release only
        // once per call, even when it is reached over several paths.
        for (AMImageProcessor child : mChildren) {
            child.forwardRelease(id);
        }

        releaseInner();

        // All leaf nodes have released.
        mLatestTraversedId = id;
    }
}

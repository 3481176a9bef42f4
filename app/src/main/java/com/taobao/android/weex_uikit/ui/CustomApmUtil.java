/*
 * Scores how much of a page's root area is covered by loaded content and keeps the data needed to
 * draw that result for debugging. Either entry point walks a view hierarchy, or a view plus its
 * UI-node tree, turning each leaf into an ApmNode with a rect in root coordinates. Each node goes
 * into a valid or an invalid list depending on whether its image, text or drawable counts as
 * loaded. calclateApmNodeScore then projects the valid rects onto the X and Y axes, merges the
 * overlapping spans and divides the covered lengths by the root size. The node lists, the flags
 * and a Configuration read from remote config are passed down every recursive call as shared
 * state; the configuration decides how offsets are built and whether off-screen nodes are dropped.
 */
package com.taobao.android.weex_uikit.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_uikit.widget.div.Div;
import com.taobao.android.weex_uikit.widget.overlay.MUSOverlay;
import com.taobao.android.weex_uikit.widget.overlay.MUSOverlayView;
import com.taobao.monitor.impl.data.calculator.ViewInfoCollector;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import me.ele.base.DebugConfig;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.ScreenUtil2;
import me.ele.muise.page.WeexV2Fragment;
import me.ele.pkg_sdk.io.Logger2;

/**
 * Stateless holder of static scoring helpers plus the value types they exchange; all working state
 * travels in the lists and arrays passed between calls.
 */
public class CustomApmUtil {

    private static final String TAG = "CustomApmUtil";
    /**
     * Matched case-insensitively against a Div's biz tag to set the second loading flag.
     */
    private static final String WEEX_BIZ_LOADING = "loading";

    /**
     * Scores a page view backed by a UI-node tree: the global toolbar strip is added first, then
     * the node tree is walked from the root rect's top-left corner, and the lists are scored last.
     * Phase timings are logged as toolbar/walk/score durations.
     */
    @NonNull
    public static FrameApmResult calclateScore(@NonNull MUSView view, @NonNull UINode instanceTreeRoot,
                                               @NonNull Rect rootRect, @NonNull HashSet<Drawable> loadedDrawables, @NonNull Configuration config) {
        List<ApmNode> validApmNodes = new ArrayList<>();
        List<ApmNode> invalidApmNodes = new ArrayList<>();
        // Copied so the Rect stored in the returned params is a separate object from the caller's
        // rect.
        Rect usedRootRect = new Rect(rootRect);

        long enterTime = SystemClock.elapsedRealtime();
        gnbToolbar2ApmNode(view, usedRootRect, validApmNodes, config);
        long gnbTime = SystemClock.elapsedRealtime();
        // Slot 0 is set when a focusable EditText is reached and makes the score full; slot 1 is
        // set by a Div tagged as loading and is only carried into the params.
        boolean[] isShowLoading = new boolean[]{false, false};
        uiNode2ApmNode(instanceTreeRoot, new Size(usedRootRect.left, usedRootRect.top), validApmNodes, invalidApmNodes,
                isShowLoading, usedRootRect, loadedDrawables, config);
        long nodeTime = SystemClock.elapsedRealtime();
        FrameApmResult result = calclateApmNodeScore(new FrameApmParams(
                usedRootRect, validApmNodes, invalidApmNodes, isShowLoading[0], isShowLoading[1], view.getInstance()
        ), config);
        long resultTime = SystemClock.elapsedRealtime();
        Logger2.log(TAG, "calclateScore score=(" + result.scores[0] + "," + result.scores[1] + "," + result.scores[2] + ")"
                + " isFullScore=" + isShowLoading[0] + " validApmNodesCount=" + validApmNodes.size() +
                " duration=" + (gnbTime - enterTime) + "/" + (nodeTime - gnbTime) + "/" + (resultTime - nodeTime));
        return result;
    }

    /**
     * Scores a plain Android view tree with no UI nodes; the root rect is the view's own local
     * visible rect and offsets start at zero.
     */
    @NonNull
    public static FrameApmResult calclateScore(@NonNull View view, @NonNull HashSet<Drawable> loadedDrawables, @NonNull Configuration config) {
        List<ApmNode> validApmNodes = new ArrayList<>();
        List<ApmNode> invalidApmNodes = new ArrayList<>();
        Rect usedRootRect = new Rect();
        // Child rects are later built from getLeft/getTop offsets, so they share this rect's local
        // coordinate space.
        view.getLocalVisibleRect(usedRootRect);

        long enterTime = SystemClock.elapsedRealtime();
        // A one-slot array: the loading-Div check needs length above one, so that flag can never
        // be set on this path and is passed as false.
        boolean[] isShowLoading = new boolean[]{false};
        uiNode2ApmNode(view, new Size(0, 0), validApmNodes, invalidApmNodes,
                isShowLoading, usedRootRect, loadedDrawables, config);
        long nodeTime = SystemClock.elapsedRealtime();
        FrameApmResult result = calclateApmNodeScore(new FrameApmParams(
                usedRootRect, validApmNodes, invalidApmNodes, isShowLoading[0], false, null
        ), config);
        long resultTime = SystemClock.elapsedRealtime();
        Logger2.log(TAG, "calclateScore score=(" + result.scores[0] + "," + result.scores[1] + "," + result.scores[2] + ")"
                + " isFullScore=" + isShowLoading[0] + " validApmNodesCount=" + validApmNodes.size() +
                " duration=" + (nodeTime - enterTime) + "/" + (resultTime - nodeTime));
        return result;
    }

    /**
     * Adds a full-width strip at the top of the root rect, as tall as the toolbar reported through
     * the instance tag, as a valid text node. It does nothing when the flag is off, the instance
     * is missing, the tag has another type or the height is not positive.
     */
    private static void gnbToolbar2ApmNode(@NonNull MUSView view, @NonNull Rect rootRect, @NonNull List<ApmNode> validApmNodes,
                                           @NonNull Configuration config) {
        if (!config.consideGNBToolbar) {
            return;
        }
        MUSInstance instance = view.getInstance();
        if (instance == null) {
            return;
        }
        int overlapHeight = 0;
        // Only a toolbar callback wrapper stored under this tag can supply the height; any other
        // object leaves it at 0.
        Object cb = instance.getTag("GNB_TOOLBAR_CHANNEL");
        if (cb instanceof WeexV2Fragment.ToolbarCallbackWrapper) {
            overlapHeight = ((WeexV2Fragment.ToolbarCallbackWrapper)cb).getToolbarHeight();
        }
        if (overlapHeight <= 0) {
            return;
        }
        Logger2.log(TAG, "gnbToolbar2ApmNode overlapHeight=" + overlapHeight);
        // Listed before any tree node, so the strip always counts toward the X and Y coverage when
        // present.
        validApmNodes.add(new ApmNode("全局导航", ScreenUtil2.dpToPxRounded(20.0F), new Rect(
                rootRect.left, rootRect.top, rootRect.right, rootRect.top + overlapHeight
        )));
    }

    /**
     * Walks a View tree. offset is the position of current's top-left corner in root coordinates.
     * A view whose shifted visible rect misses the root is pruned with its whole subtree when
     * filtering is on.
     */
    private static void uiNode2ApmNode(@NonNull View current, @NonNull Size offset, @NonNull List<ApmNode> validApmNodes,
                                       @NonNull List<ApmNode> invalidApmNodes, @NonNull boolean[] isShowLoading,
                                       @NonNull Rect rootRect, @NonNull HashSet<Drawable> loadedDrawables, @NonNull Configuration config) {
        Rect currentRect = new Rect();
        current.getLocalVisibleRect(currentRect);
        // Example: a child at offset (0, 2500) with visible rect (0,0,1080,200) tests as
        // (0,2500,1080,2700), which misses a root of (0,0,1080,2000), so it is skipped.
        if (config.filterInvalidNode && !rootRect.intersects(currentRect.left + offset.getWidth(), currentRect.top + offset.getHeight(), currentRect.right + offset.getWidth(), currentRect.bottom + offset.getHeight())) {
            return;
        }

        // A view hosting a UI-node tree hands off to the node walk, adding its draw translation to
        // the offset only when that translation is non-zero.
        if (current instanceof MUSView && ((MUSView) current).uiNodeTree != null) {
            Size nextOffset;
            MUSView weexView = (MUSView) current;
            if (weexView.getDrawTranslateX() == 0 && weexView.getDrawTranslateY() == 0) {
                nextOffset = offset;
            } else {
                nextOffset = new Size(offset.getWidth() + weexView.getDrawTranslateX(),
                        offset.getHeight() + weexView.getDrawTranslateY());
            }
            uiNode2ApmNode(weexView.uiNodeTree.getRootNode(), nextOffset, validApmNodes, invalidApmNodes, isShowLoading,
                    rootRect, loadedDrawables, config);
        } else if (current instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) current;
            int count = vg.getChildCount();
            for (int idx = 0; idx < count; ++idx) {
                View child = vg.getChildAt(idx);
                if (child != null) {
                    // Each child's offset is the parent's offset plus the child's left/top inside
                    // its parent.
                    uiNode2ApmNode(child, new Size(offset.getWidth() + child.getLeft(), offset.getHeight() + child.getTop()),
                            validApmNodes, invalidApmNodes, isShowLoading, rootRect, loadedDrawables, config);
                }
            }
        } else {
            // Leaves are classified by isViewLoadFinish; its out flag marks a focusable EditText,
            // which makes the whole frame full score.
            boolean[] tmp = new boolean[1];
            boolean isLoadFinish = isViewLoadFinish(current, false, loadedDrawables, tmp);
            if (tmp[0]) {
                isShowLoading[0] = true;
            }
            // The rect is the leaf's full bounds rather than its visible part; addApmNode keeps
            // only ImageView and TextView leaves and drops other view kinds.
            addApmNode(current, offset, new Rect(
                            0, 0, current.getWidth(), current.getHeight())
                    , isLoadFinish ? validApmNodes : invalidApmNodes, config);
        }
    }

    /**
     * Walks a UI-node tree. Unmounted nodes and nodes without node info are skipped with their
     * children. Drawable and view leaves become ApmNodes, while layouts and views that have
     * children only adjust the offset handed to their children. Errors from node queries are
     * swallowed so one bad node does not abort the walk.
     */
    private static void uiNode2ApmNode(UINode current, @NonNull Size offset, @NonNull List<ApmNode> validApmNodes,
                                       @NonNull List<ApmNode> invalidApmNodes, @NonNull boolean[] isShowLoading,
                                       @NonNull Rect rootRect, @NonNull HashSet<Drawable> loadedDrawables,
                                       @NonNull Configuration config) {
        if (current == null) {
            return;
        }
        if (current.mounted
                && current.getNodeInfo() != null) {
            Rect rect;
            // Chooses between the node's layout location and its global visible rect; this choice
            // also decides whether layout nodes move the offset further down.
            if (config.uselocationRect) {
                rect = current.getNodeInfo().getLocation();
            } else {
                rect = current.getGlobalVisibleRect();
            }
            // Same root-intersection pruning as the View walk, with the rect shifted by the
            // inherited offset.
            if (config.filterInvalidNode && !rootRect.intersects(rect.left + offset.getWidth(), rect.top + offset.getHeight(), rect.right + offset.getWidth(), rect.bottom + offset.getHeight())) {
                return;
            }
            // A failing child count is treated as zero, so the node is handled as a leaf.
            int childrenCount = 0;
            try {
                childrenCount = current.getChildCount();
            } catch (Throwable ignore) {
            }
            try {
                UINodeType type = current.getNodeType();
                // Layout nodes add no ApmNode; only drawable and view nodes can.
                if (type != UINodeType.LAYOUT) {
                    Object content = current.getMountContent();
                    if (type == UINodeType.DRAWABLE) {
                        // A drawable node is valid only when its mount content is a Drawable; the
                        // same node with other content is kept as invalid for the debug drawing.
                        addApmNode(current, offset, rect, content instanceof Drawable ? validApmNodes : invalidApmNodes, config);
                    } else if (type == UINodeType.VIEW && content instanceof View) {
                        // A view node with no UI children is a leaf: a focusable EditText ends the
                        // frame as full score, and any other sized view is either walked as a real
                        // View tree or taken as one valid node.
                        if (childrenCount <= 0) {
                            // Returns at once; the raised flag also stops every enclosing child
                            // loop, because each loop tests slot 0 on every pass.
                            if (content instanceof EditText && ((EditText) content).isFocusable()) {
                                addApmNode(current, offset, rect, validApmNodes, config);
                                isShowLoading[0] = true;
                                return;
                            } else if (((View) content).getWidth() > 0 && ((View) content).getHeight() > 0) {
                                // With view recursion, the mounted Android view's own children are
                                // classified, positioned at this node's rect plus the inherited
                                // offset.
                                if (config.clientUseViewRecursion) {
                                    offset = new Size(offset.getWidth() + rect.left, offset.getHeight() + rect.top);
                                    uiNode2ApmNode((View) content, offset, validApmNodes, invalidApmNodes,
                                            isShowLoading, rootRect, loadedDrawables, config);
                                    return;
                                } else {
                                    addApmNode(current, offset, rect, validApmNodes, config);
                                }
                            }
                        } else if (config.useFixOverlay && current instanceof MUSOverlay) {
                            // An overlay is drawn at the location it reports rather than at its
                            // node rect, so the child offset comes from getDisplayLoc.
                            int[] loc = new int[2];
                            Rect tmpRect = new Rect();
                            ((MUSOverlayView) content).getDisplayLoc(loc, tmpRect);
                            // Fixed mode uses the overlay's reported location as an absolute
                            // offset; otherwise it is added to the inherited offset.
                            if (config.fixOverlayOffset) {
                                offset = new Size(loc[0], loc[1]);
                            } else {
                                offset = new Size(offset.getWidth() + loc[0], offset.getHeight() + loc[1]);
                            }
                        } else {
                            // Children of an ordinary host view are positioned relative to it, so
                            // its rect's top-left is added to the offset.
                            offset = new Size(offset.getWidth() + rect.left, offset.getHeight() + rect.top);
                        }
                    }
                } else if (config.uselocationRect) {
                    // Only location rects move the offset at layout nodes; with global visible
                    // rects the offset is passed on unchanged.
                    offset = new Size(offset.getWidth() + current.getNodeInfo().getLocation().left,
                            offset.getHeight() + current.getNodeInfo().getLocation().top);
                }
                // The length check keeps this from writing slot 1 when the one-slot array from the
                // plain-View entry point is in use.
                if (current instanceof Div && WEEX_BIZ_LOADING.equalsIgnoreCase(((Div) current).getBizTag())
                        && isShowLoading.length > 1) {
                    isShowLoading[1] = true;
                }
            } catch (Throwable ignore) {
            }

            // All children reuse the same offset computed above; a switch-tab node narrows the
            // range to one index.
            if (childrenCount > 0) {
                int startIdx = 0;
                int finalIdx = childrenCount - 1;
                if (current instanceof IApmSwitchTabNode) {
                    // only the selected tab is visited; an out-of-range index falls back to the first tab
                    int curIdx = ((IApmSwitchTabNode) current).getCurrentIndex();
                    if (curIdx < 0 || curIdx >= childrenCount) {
                        curIdx = 0;
                    }
                    startIdx = curIdx;
                    finalIdx = curIdx;
                }
                // The loop stops as soon as slot 0 is set, since the frame is then scored as full
                // regardless of the remaining nodes.
                for (int idx = startIdx; !isShowLoading[0] && idx <= finalIdx; ++idx) {
                    try {
                        uiNode2ApmNode(current.getChildAt(idx), offset, validApmNodes, invalidApmNodes, isShowLoading,
                                rootRect, loadedDrawables, config);
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
    }

    /**
     * Computes three scores from the valid rects: covered X length × covered Y length over the
     * root area, covered X length over the root width, and covered Y length over the root height.
     * Example: root (0,0,1000,2000), X spans [0,400] and [300,600] merge to 600, Y spans [100,300]
     * and [500,900] give 600, so scores are 0.18, 0.6 and 0.3. The first score is the product of
     * the two projections and can exceed the area the rects actually cover.
     */
    @NonNull
    public static FrameApmResult calclateApmNodeScore(@NonNull FrameApmParams params, Configuration config) {
        List<ApmNode> mValidApmNodes = params.validApmNodes;
        Rect mRootRect = params.rootRect;
        boolean isShowLoading = params.isFullScore;

        List<int[]> linesX = new LinkedList<>();
        List<int[]> linesY = new LinkedList<>();
        float[] scores;

        // Emptiness is checked before the full-score flag, so a full-score frame with no valid
        // nodes still scores 0.
        if (mValidApmNodes.size() == 0) {
            scores = new float[]{0, 0, 0};
        } else {
            long screenArea = mRootRect.width() * mRootRect.height();
            // A root with zero or negative size scores 0 and avoids dividing by zero below.
            if (screenArea <= 0) {
                scores = new float[]{0, 0, 0};
            } else {
                // Set when a focusable input field was found; every score becomes 1 without
                // measuring coverage.
                if (isShowLoading) {
                    scores = new float[]{1, 1, 1};
                } else {
                    // With filtering on, every rect is clamped to the root with no overlap test,
                    // relying on the traversal having already dropped nodes that miss the root; a
                    // null config, as from calcFrameApmResult, takes the checked branch below.
                    if (config != null && config.filterInvalidNode) {
                        for (ApmNode child : mValidApmNodes) {
                            linesX.add(new int[]{Math.max(child.rect.left, mRootRect.left), Math.min(child.rect.right, mRootRect.right)});
                            linesY.add(new int[]{Math.max(child.rect.top, mRootRect.top), Math.min(child.rect.bottom, mRootRect.bottom)});
                        }
                    } else {
                        // Each axis is tested on its own, so a rect may add an X span while adding
                        // no Y span.
                        for (ApmNode child : mValidApmNodes) {
                            if (child.rect.right > mRootRect.left && child.rect.left < mRootRect.right) {
                                linesX.add(new int[]{Math.max(child.rect.left, mRootRect.left), Math.min(child.rect.right, mRootRect.right)});
                            }
                            if (child.rect.bottom > mRootRect.top && child.rect.top < mRootRect.bottom) {
                                linesY.add(new int[]{Math.max(child.rect.top, mRootRect.top), Math.min(child.rect.bottom, mRootRect.bottom)});
                            }
                        }
                    }
                    // calculateLen merges in a single forward pass, so both span lists must be
                    // sorted by start first.
                    Collections.sort(linesX, new Comparator<int[]>() {
                        @Override
                        public int compare(int[] o1, int[] o2) {
                            return Integer.compare(o1[0], o2[0]);
                        }
                    });
                    Collections.sort(linesY, new Comparator<int[]>() {
                        @Override
                        public int compare(int[] o1, int[] o2) {
                            return Integer.compare(o1[0], o2[0]);
                        }
                    });
                    int d1 = calculateLen(linesX);
                    int d2 = calculateLen(linesY);
                    // The cast to long keeps d1 * d2 from overflowing int before the division.
                    scores = new float[]{(float) ((long) d1 * d2) / screenArea, d1 / (float) mRootRect.width(), d2 / (float) mRootRect.height()};
                }
            }
        }

        // The span lists are returned already merged by calculateLen and are drawn as the margin
        // bars in generateBitmap.
        return new FrameApmResult(params, linesX, linesY, scores);
    }

    // Merges overlapping segments of a start-sorted list in place and returns their covered length.
    private static int calculateLen(@NonNull List<int[]> list) {
        if (list.size() <= 0) {
            return 0;
        }
        // Example: [0,400],[300,600],[700,800] merges the first two into [0,600] and removes
        // [300,600], then adds 600 and later 100 for a total of 700. Spans that only touch, where
        // a start equals the current end, are merged too.
        int total = 0;
        Iterator<int[]> it = list.iterator();
        int[] cur = it.next();
        int endPos = cur[1];
        while (it.hasNext()) {
            int[] item = it.next();
            if (item[0] > endPos) {
                total += cur[1] - cur[0];
                endPos = item[1];
                cur = item;
            } else {
                if (item[1] > endPos) {
                    endPos = item[1];
                    cur[1] = endPos;
                }
                it.remove();
            }
        }
        total += cur[1] - cur[0];
        return total;
    }

    /**
     * Shifts a copy of the node rect by the accumulated offset so the stored rect is in root
     * coordinates; the caller's rect is left untouched.
     */
    private static void addApmNode(@NonNull UINode uiNode, @NonNull Size offset, @NonNull Rect offSetRect, @NonNull List<ApmNode> validApmNodes, @NonNull Configuration config) {
        Rect rect = new Rect(offSetRect);
        rect.offset(offset.getWidth(), offset.getHeight());
        validApmNodes.add(new ApmNode(uiNode, rect));
    }

    /**
     * Only image views and text views become nodes here; any other view is dropped even when it
     * was classified as loaded.
     */
    private static void addApmNode(@NonNull View view, @NonNull Size offset, @NonNull Rect offSetRect, @NonNull List<ApmNode> validApmNodes, @NonNull Configuration config) {
        Rect rect = new Rect(offSetRect);
        rect.offset(offset.getWidth(), offset.getHeight());
        // Image nodes keep the view's drawable and image matrix so the debug bitmap can redraw the
        // content.
        if (view instanceof ImageView) {
            validApmNodes.add(new ApmNode((ImageView) view, rect));
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            validApmNodes.add(new ApmNode(text != null ? text.toString() : "", textView.getTextSize(), rect));
        }
    }

    /**
     * Decides whether a leaf view shows loaded content: a valid image or background drawable, an
     * EditText, a Button, non-empty text, or a fast-text view by class name. Any other view
     * returns ignoreInteraction. Loaded drawables are recorded in the shared set, and
     * isLoadingStatus[0] reports a focusable EditText.
     */
    private static boolean isViewLoadFinish(View view, boolean ignoreInteraction, HashSet<Drawable> loadedDrawables, boolean[] isLoadingStatus) {
        if (isLoadingStatus == null) {
            isLoadingStatus = new boolean[1];
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // A wrapped drawable is unwrapped once before validation, so the set records the inner
            // drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof DrawableWrapper) {
                drawable = ((DrawableWrapper) drawable).getDrawable();
            }
            if (ViewInfoCollector.isValidDrawable(drawable)) {
                if (!loadedDrawables.contains(drawable)) {
                    loadedDrawables.add(drawable);
                }
                return true;
            } else {
                // Falls back to the view's background when the image drawable is not valid.
                drawable = view.getBackground();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ignoreInteraction && drawable instanceof DrawableWrapper) {
                    drawable = ((DrawableWrapper) drawable).getDrawable();
                }
                if (ViewInfoCollector.isValidDrawable(drawable)) {
                    if (!loadedDrawables.contains(drawable)) {
                        loadedDrawables.add(drawable);
                    }
                    return true;
                }
                return false;
            }
        } else if (view instanceof TextView) {
            // EditText is accepted as loaded at once; its focusability is reported through the out
            // flag.
            if (view instanceof EditText) {
                isLoadingStatus[0] = view.isFocusable();
                return true;
            } else if (!ignoreInteraction && view instanceof Button) {
                return true;
            } else {
                return !TextUtils.isEmpty(((TextView) view).getText().toString());
            }
        } else if (!ignoreInteraction && "com.taobao.android.dinamicx.view.DXNativeFastText".equals(view.getClass().getName())) {
            return true;
        }
        // With ignoreInteraction false, as every call here passes, unrecognised views count as not
        // loaded.
        return ignoreInteraction;
    }

    /**
     * Immutable result of one scoring pass: the input params, the merged X and Y spans and the
     * three scores, in the order given by calclateApmNodeScore.
     */
    public static class FrameApmResult implements Serializable {
        @NonNull
        public final FrameApmParams frameApmParams;
        @NonNull
        public final List<int[]> linesAxisX;
        @NonNull
        public final List<int[]> linesAxisY;
        @NonNull
        public final float[] scores;

        FrameApmResult(@NonNull FrameApmParams params, @NonNull List<int[]> linesAxisX,
                       @NonNull List<int[]> linesAxisY, @NonNull float[] scores) {
            this.frameApmParams = params;
            this.linesAxisX = linesAxisX;
            this.linesAxisY = linesAxisY;
            this.scores = scores;
        }

        /**
         * Debug-only dump: renders the frame on a background task and writes a JPEG whose name
         * carries the capture time and the three scores. Its guard is stricter than
         * generateBitmap's, so the bitmap it gets is never null.
         */
        public void dumpBitmap() {
            final List<ApmNode> destValidApmNodes = frameApmParams.validApmNodes;
            final Rect destRootRect = frameApmParams.rootRect;
            final List<int[]> destLinesAxisX = linesAxisX;
            final List<int[]> destLinesAxisY = linesAxisY;
            final float[] destScores = scores;

            if (destValidApmNodes.size() > 0 && destRootRect.width() > 0 && destRootRect.height() > 0 && DebugConfig.isDebug) {
                final String timeStamp = new SimpleDateFormat("HH_mm_ss_SSS", Locale.getDefault()).format(new Date());
                // The time stamp is taken now on the caller's thread, while rendering and file
                // output run on the task.
                TaskCoordinator.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = generateBitmap();
                        File path = new File("/sdcard/weexApm/");
                        path.mkdirs();
                        FileOutputStream stream = null;
                        try {
                            // Example name: a capture at 12:03:04.567 with scores 0.18, 0.6, 0.3
                            // becomes 12_03_04_567_0.180_0.600_0.300.jpg.
                            stream = new FileOutputStream(new File(path, timeStamp + String.format("_%.3f_%.3f_%.3f", destScores[0], destScores[1], destScores[2]) + ".jpg"));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        } catch (FileNotFoundException ignore) {
                        } finally {
                            try {
                                if (stream != null) {
                                    stream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Recycled in finally so the bitmap is freed whether or not the write
                            // succeeded.
                            bitmap.recycle();
                        }
                    }
                });
            }
        }

        /**
         * Draws the frame for inspection, or returns null outside debug builds or when there is
         * nothing to draw. The canvas is the root's right/bottom plus a 20 px margin on each side,
         * and every drawing call shifts by 20 so root coordinates land inside the margins.
         */
        public Bitmap generateBitmap() {
            Bitmap target = null;
            List<ApmNode> destValidApmNodes = frameApmParams.validApmNodes;
            List<ApmNode> destInvalidApmNodes = frameApmParams.invalidApmNodes;
            Rect destRootRect = frameApmParams.rootRect;

            if ((destValidApmNodes.size() > 0 || destInvalidApmNodes.size() > 0)
                    && destRootRect.width() > 0 && destRootRect.height() > 0
                    && DebugConfig.isDebug) {
                target = Bitmap.createBitmap(destRootRect.right + 40, destRootRect.bottom + 40, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(target);
                canvas.drawColor(Color.WHITE);

                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#30888810"));
                canvas.save();
                // Root area tinted first so node outlines are drawn over it.
                canvas.translate(20, 20);
                canvas.drawRect(destRootRect, paint);
                canvas.restore();

                ApmNode curApmNode;
                // Invalid nodes are drawn in red before valid ones, so valid green outlines stay
                // on top where they overlap.
                for (int i = 0; i < destInvalidApmNodes.size(); ++i) {
                    curApmNode = destInvalidApmNodes.get(i);
                    if (curApmNode == null) {
                        continue;
                    }
                    canvas.save();
                    canvas.translate(20, 20);
                    paint.setColor(Color.RED);
                    curApmNode.draw(canvas, paint);
                    canvas.restore();
                }
                // ApmNode.draw leaves the shared paint in stroke style, so the next node and the
                // bars below inherit it unless it is reset.
                for (int i = 0; i < destValidApmNodes.size(); ++i) {
                    curApmNode = destValidApmNodes.get(i);
                    if (curApmNode == null) {
                        continue;
                    }
                    canvas.save();
                    canvas.translate(20, 20);
                    paint.setColor(Color.GREEN);
                    curApmNode.draw(canvas, paint);
                    canvas.restore();
                }
                // Resets to fill after the nodes' stroke drawing, so the coverage bars come out
                // solid.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(0);
                // Each merged X span becomes a red bar in the top margin and one in the bottom
                // margin.
                for (int[] item : linesAxisX) {
                    canvas.drawRect(new Rect(item[0] + 20, 0, item[1] + 20, 20), paint);
                    canvas.drawRect(new Rect(item[0] + 20, destRootRect.bottom + 20, item[1] + 20, destRootRect.bottom + 40), paint);
                }
                // Each merged Y span becomes a red bar in the left margin and one in the right
                // margin.
                for (int[] item : linesAxisY) {
                    canvas.drawRect(new Rect(0, item[0] + 20, 20, item[1] + 20), paint);
                    canvas.drawRect(new Rect(destRootRect.right + 20, item[0] + 20, destRootRect.right + 40, item[1] + 20), paint);
                }
            }

            return target;

        }
    }

    /**
     * Input to calclateApmNodeScore: the root rect, node lists and flags gathered by one
     * traversal; public and serializable so it can be reported and scored again later.
     */
    public static class FrameApmParams implements Serializable {

        @NonNull
        public List<ApmNode> validApmNodes;

        @NonNull
        public List<ApmNode> invalidApmNodes;

        @NonNull
        public Rect rootRect;

        /**
         * True when a focusable input field was found; calclateApmNodeScore then returns full
         * scores.
         */
        public boolean isFullScore;

        /**
         * Set when a Div tagged as loading was seen; calclateApmNodeScore does not read it.
         */
        public boolean isShowLoading;

        /**
         * Excluded from JSON output, so a serialized params object carries only geometry and
         * flags.
         */
        @JSONField(serialize = false)
        public MUSDKInstance mInstance;

        public FrameApmParams() {
        }

        public FrameApmParams(@NonNull Rect rootRect, @NonNull List<ApmNode> validApmNodes,
                              @NonNull List<ApmNode> invalidApmNodes, boolean isFullScore, boolean isShowLoading, MUSDKInstance instance) {
            this.rootRect = rootRect;
            this.validApmNodes = validApmNodes;
            this.invalidApmNodes = invalidApmNodes;
            this.isFullScore = isFullScore;
            this.mInstance = instance;
            this.isShowLoading = isShowLoading;
        }

        /**
         * Rescores with a null config, which takes the overlap-checked span branch instead of the
         * filtered one.
         */
        public FrameApmResult calcFrameApmResult() {
            return CustomApmUtil.calclateApmNodeScore(this, null);
        }

    }

    /**
     * Tuning switches for the traversal and scoring; the field values are local defaults, and init
     * replaces most of them from remote config for a given page URL.
     */
    public static class Configuration {
        /**
         * When true, node location rects are used and layout nodes move the child offset;
         * otherwise global visible rects are used.
         */
        public boolean uselocationRect = false;

        public boolean useFixOverlay = false;

        public boolean checkImgNodeCntRepeat = true;

        public boolean fixOverlayOffset = true;

        public boolean filterInvalidNode = true;

        /**
         * Controls whether the global toolbar strip is added as covered area.
         */
        public boolean consideGNBToolbar = true;

        /**
         * Not read by init, so it keeps its default of false unless set directly.
         */
        public boolean clientUseViewRecursion = false;

        public boolean whiteScreenNewStrategy = true;

        public long allowCloseReportTime = 3000;

        public long timeoutReportTime = 8000;

        public float whiteScreenThreshold = 0.1f;

        public boolean reportFrameApmParam = true;

        public boolean enableApmCalcLog = false;

        public int apmLogValidViewMaxSize = 10;

        public boolean containerSetApmValidTag = true;

        public boolean whiteScreenDisableTimeout = true;

        public boolean addApmRunnerValidStage = true;

        /**
         * Reads global values from one remote-config namespace, then applies per-page overrides
         * from JSON objects keyed by the exact URL, then numeric values. Any parse failure,
         * missing key or non-boolean value leaves the field as it already was.
         */
        public void init(String url) {
            // These first three fall back to "true" rather than to the field's value, so they
            // become true when the remote key is absent even though the field defaults are false.
            uselocationRect = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_location_rect", "true"));
            useFixOverlay = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_fix_overlay", "true"));
            checkImgNodeCntRepeat = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "check_img_node_cnt_repeat", "true"));
            // From here on the fallback is the field's current value, so an absent key keeps the
            // local default.
            fixOverlayOffset = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "fix_overlay_offset", String.valueOf(fixOverlayOffset)));
            filterInvalidNode = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "filter_invalid_node", String.valueOf(filterInvalidNode)));
            consideGNBToolbar = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "conside_gnb_toolbar", String.valueOf(consideGNBToolbar)));
            whiteScreenNewStrategy = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "white_screen_new_strategy", String.valueOf(whiteScreenNewStrategy)));
            enableApmCalcLog = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "enable_apm_calc_log", String.valueOf(enableApmCalcLog)));
            containerSetApmValidTag = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "container_set_apm_valid_tag_v2", String.valueOf(containerSetApmValidTag)));
            whiteScreenDisableTimeout = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "white_screen_diable_timeout", String.valueOf(whiteScreenDisableTimeout)));
            addApmRunnerValidStage = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "add_apm_runner_valid_stage", String.valueOf(addApmRunnerValidStage)));

            // Per-URL overrides apply only when a URL is given; each is parsed separately, so one
            // malformed override does not block the others.
            if (!TextUtils.isEmpty(url)) {
                try {
                    // The override value must be a JSON object mapping URLs to booleans; the cast
                    // throws for any other shape and the catch keeps the earlier value.
                    JSONObject json = (JSONObject) JSON.parse(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_location_rect_override", "{}"));
                    if (json.containsKey(url)) {
                        Boolean v = json.getBoolean(url);
                        if (v != null) {
                            uselocationRect = v;
                        }
                    }
                } catch (Throwable ignore) {
                }
                try {
                    JSONObject json = (JSONObject) JSON.parse(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_fix_overlay_override", "{}"));
                    if (json.containsKey(url)) {
                        Boolean v = json.getBoolean(url);
                        if (v != null) {
                            useFixOverlay = v;
                        }
                    }
                } catch (Throwable ignore) {
                }
                try {
                    JSONObject json = (JSONObject) JSON.parse(OrangeConfig.getInstance().getConfig("eleme_weex_page", "check_img_node_cnt_repeat_override", "{}"));
                    if (json.containsKey(url)) {
                        Boolean v = json.getBoolean(url);
                        if (v != null) {
                            checkImgNodeCntRepeat = v;
                        }
                    }
                } catch (Throwable ignore) {
                }
                try {
                    JSONObject json = (JSONObject) JSON.parse(OrangeConfig.getInstance().getConfig("eleme_weex_page", "fix_overlay_offset_override", "{}"));
                    if (json.containsKey(url)) {
                        Boolean v = json.getBoolean(url);
                        if (v != null) {
                            fixOverlayOffset = v;
                        }
                    }
                } catch (Throwable ignore) {
                }
                try {
                    JSONObject json = (JSONObject) JSON.parse(OrangeConfig.getInstance().getConfig("eleme_weex_page", "white_screen_new_strategy_override", "{\"https://tb.ele.me/app/elenr/channel/emall\":true}"));
                    if (json.containsKey(url)) {
                        Boolean v = json.getBoolean(url);
                        if (v != null) {
                            whiteScreenNewStrategy = v;
                        }
                    }
                } catch (Throwable ignore) {
                }
                try {
                    JSONObject json = (JSONObject) JSON.parse(OrangeConfig.getInstance().getConfig("eleme_weex_page", "enable_apm_calc_log_override", "{\"supermarket\":true,\"emall-shop\":true}"));
                    if (json.containsKey(url)) {
                        Boolean v = json.getBoolean(url);
                        if (v != null) {
                            enableApmCalcLog = v;
                        }
                    }
                } catch (Throwable ignore) {
                }
                try {
                    JSONObject json = (JSONObject) JSON.parse(OrangeConfig.getInstance().getConfig("eleme_weex_page", "container_set_apm_valid_tag_v2_override", "{}"));
                    if (json.containsKey(url)) {
                        Boolean v = json.getBoolean(url);
                        if (v != null) {
                            containerSetApmValidTag = v;
                        }
                    }
                } catch (Throwable ignore) {
                }
                try {
                    JSONObject json = (JSONObject) JSON.parse(OrangeConfig.getInstance().getConfig("eleme_weex_page", "white_screen_diable_timeout_override", ""));
                    if (json.containsKey(url)) {
                        Boolean v = json.getBoolean(url);
                        if (v != null) {
                            whiteScreenDisableTimeout = v;
                        }
                    }
                } catch (Throwable ignore) {
                }
            }
            // Numeric settings are applied only when the remote string is non-empty and parses;
            // otherwise the defaults stay.
            try {
                String val = OrangeConfig.getInstance().getConfig("eleme_weex_page", "allow_close_report_time", "");
                if (!TextUtils.isEmpty(val)) {
                    allowCloseReportTime = Long.parseLong(val);
                }
            } catch (Throwable ignore) {
            }
            try {
                String val = OrangeConfig.getInstance().getConfig("eleme_weex_page", "timeout_report_time", "");
                if (!TextUtils.isEmpty(val)) {
                    timeoutReportTime = Long.parseLong(val);
                }
            } catch (Throwable ignore) {
            }
            try {
                String val = OrangeConfig.getInstance().getConfig("eleme_weex_page", "white_screen_threshold", "");
                if (!TextUtils.isEmpty(val)) {
                    whiteScreenThreshold = Float.parseFloat(val);
                }
            } catch (Throwable ignore) {
            }
            // Only the exact string "true" enables it; any other remote value disables it.
            try {
                reportFrameApmParam = TextUtils.equals("true", OrangeConfig.getInstance().getConfig("eleme_weex_page", "report_frame_apm_param", String.valueOf(reportFrameApmParam)));
            } catch (Throwable ignore) {
            }
            try {
                String val = OrangeConfig.getInstance().getConfig("eleme_weex_page", "apm_log_valid_view_max_size", "");
                if (!TextUtils.isEmpty(val)) {
                    apmLogValidViewMaxSize = Integer.parseInt(val);
                }
            } catch (Throwable ignore) {
            }
        }

        @Override
        public String toString() {
            return "Configuration{" +
                    "uselocationRect=" + uselocationRect +
                    ", useFixOverlay=" + useFixOverlay +
                    ", checkImgNodeCntRepeat=" + checkImgNodeCntRepeat +
                    ", fixOverlayOffset=" + fixOverlayOffset +
                    ", filterInvalidNode=" + filterInvalidNode +
                    ", consideGNBToolbar=" + consideGNBToolbar +
                    ", clientUseViewRecursion=" + clientUseViewRecursion +
                    ", whiteScreenNewStrategy=" + whiteScreenNewStrategy +
                    ", allowCloseReportTime=" + allowCloseReportTime +
                    ", timeoutReportTime=" + timeoutReportTime +
                    ", whiteScreenThreshold=" + whiteScreenThreshold +
                    ", reportFrameApmParam=" + reportFrameApmParam +
                    ", enableApmCalcLog=" + enableApmCalcLog +
                    ", apmLogValidViewMaxSize=" + apmLogValidViewMaxSize +
                    ", containerSetApmValidTag=" + containerSetApmValidTag +
                    ", whiteScreenDisableTimeout=" + whiteScreenDisableTimeout +
                    ", addApmRunnerValidStage=" + addApmRunnerValidStage +
                    '}';
        }
    }

    /**
     * One covered element in root coordinates: a UI node, an image view's drawable with its
     * matrix, or a text with its size, each with the rect used for scoring. Only rect is
     * serialized to JSON.
     */
    public static class ApmNode implements Serializable {

        @JSONField(serialize = false)
        public UINode uiNode;

        @JSONField(serialize = false)
        public Drawable viewDrawable;

        @JSONField(serialize = false)
        public Matrix viewDrawableMatrix;

        @JSONField(serialize = false)
        public String viewText;

        @JSONField(serialize = false)
        public float viewTextSize;

        /**
         * Already shifted into root coordinates by the caller; scoring and drawing both read it as
         * is.
         */
        @NonNull
        public Rect rect;

        public ApmNode() {
        }

        public ApmNode(@NonNull UINode uiNode, @NonNull Rect rect) {
            this.uiNode = uiNode;
            this.rect = rect;
        }

        /**
         * Captures the drawable, unwrapped once, and the current image matrix so the content can
         * be redrawn later without the view.
         */
        public ApmNode(@NonNull ImageView view, @NonNull Rect rect) {
            Drawable drawable;
            drawable = view.getDrawable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof DrawableWrapper) {
                drawable = ((DrawableWrapper) drawable).getDrawable();
            }
            viewDrawable = drawable;
            viewDrawableMatrix = view.getImageMatrix();
            this.rect = rect;
        }

        /**
         * Also used for the toolbar strip, where the text is a fixed label and the size is 20 dp
         * in pixels.
         */
        public ApmNode(String text, float textSize, @NonNull Rect rect) {
            viewText = text;
            viewTextSize = textSize;
            this.rect = rect;
        }

        /**
         * A drawable UI node's live mount content takes precedence over a captured view drawable;
         * text nodes return null.
         */
        private Drawable getDrawable() {
            if (uiNode != null && uiNode.getNodeType() == UINodeType.DRAWABLE) {
                Object content = uiNode.getMountContent();
                if (content instanceof Drawable) {
                    return (Drawable) content;
                }
            }
            if (viewDrawable != null) {
                return viewDrawable;
            }
            return null;
        }

        /**
         * Draws the node's content at its rect, then outlines the rect with the caller's paint. It
         * sets that paint to a 2 px stroke and leaves it that way.
         */
        public void draw(Canvas canvas, Paint paint) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.translate(rect.left, rect.top);
                // Bitmaps are either redrawn through the view's image matrix or scaled to fill the
                // rect, since the captured bitmap size need not match the rect.
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (viewDrawableMatrix != null && !viewDrawableMatrix.isIdentity()) {
                        canvas.drawBitmap(bitmap, viewDrawableMatrix, new Paint());
                    } else {
                        canvas.drawBitmap(bitmap,
                                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                                new Rect(0, 0, rect.width(), rect.height()),
                                new Paint()
                        );
                    }
                } else {
                    // Non-bitmap drawables draw with their own bounds, relative to the rect's
                    // top-left after the translate.
                    drawable.draw(canvas);
                }
                canvas.restore();
            } else if (!TextUtils.isEmpty(viewText)) {
                Paint textPaint = new Paint();
                textPaint.setTextSize(viewTextSize);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.BLACK);
                // Uses half the text size as the baseline offset below the rect top, so the label
                // sits roughly inside the upper part of the rect.
                canvas.drawText(viewText, rect.left, rect.top + viewTextSize / 2.f, textPaint);
            }
            // Outline drawn last so it stays visible over the content.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            canvas.drawRect(rect, paint);
        }
    }
}

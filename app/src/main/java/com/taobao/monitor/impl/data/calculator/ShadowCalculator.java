/*
 * Scores how much of the screen holds visible content. The collector splits views into valid and
 * invalid lists, and each view is projected onto the x and y axes as sorted Line intervals.
 * Invalid intervals are merged, and overlapping valid intervals are unioned, optionally minus any
 * overlap with the merged invalid ones. Each covered length is divided by the screen size and
 * mapped to a score. Line objects come from a static pool shared by every instance, and each
 * calculate call returns its lines to the pool before it returns, leaving the four axis lists
 * empty.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.monitor.impl.data.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ShadowCalculator implements ICalculator {

    /**
     * 日志TAG
     */
    private static final String TAG = "DrawCalculator2";

    /**
     * 当有效内容的宽度大于屏幕宽度的60%时，认为有效内容已填充
     */
    private static final float WIDTH_THRESHOLD = 0.6f;

    /**
     * Height counterpart of WIDTH_THRESHOLD: vertical coverage above 80% of the screen height
     * counts as filled.
     */
    private static final float HEIGHT_THRESHOLD = 0.8f;

    private final View container;

    private final View rootView;

    /**
     * When true, lengths covered by invalid views are subtracted from the valid coverage.
     */
    private final boolean isMinusInvalid;

    /**
     * Reused on every calculate call; each call fills them and then clears them through recycle.
     */
    private final List<Line> validXAxis = new ArrayList<>();

    private final List<Line> validYAxis = new ArrayList<>();

    private final List<Line> invalidXAxis = new ArrayList<>();

    private final List<Line> invalidYAxis = new ArrayList<>();

    public ShadowCalculator(View container, View rootView, boolean isMinusInvalid) {
        this.container = container;
        this.rootView = rootView;
        this.isMinusInvalid = isMinusInvalid;
    }

    @Override
    public CalculateResult calculate() {
        View container = this.container;
        View rootView = this.rootView;
        ViewInfoCollector collector = new ViewInfoCollector(container, rootView);
        List<ViewInfo> valid = new ArrayList<>();
        List<ViewInfo> invalid = new ArrayList<>();
        collector.collectAssorted(valid, invalid);

        // Compared with the constructor's root at the end; the result carries it only when it
        // differs.
        View rootView1 = collector.getRootView();

        doShadow(valid, validXAxis, validYAxis);
        doShadow(invalid, invalidXAxis, invalidYAxis);

        // Only invalid intervals are merged, so the subtraction scan sees sorted intervals that do
        // not overlap.
        List<Line> xInvalid = mergeLine(invalidXAxis);
        List<Line> yInvalid = mergeLine(invalidYAxis);

        int coverXLen = calculateCover(validXAxis, xInvalid, isMinusInvalid);
        int coverYLen = calculateCover(validYAxis, yInvalid, isMinusInvalid);

        float widthScale = (float) coverXLen / ViewUtils.screenWidth;
        float heightScale = (float) coverYLen / ViewUtils.screenHeight;

        // Every Line and ViewInfo is recycled before the score is built, so none may be used after
        // this point.
        recycle(valid, validXAxis, validYAxis);
        recycle(invalid, invalidXAxis, invalidYAxis);
        recycle(xInvalid);
        recycle(yInvalid);
        collector.releaseRes();

        // Each axis contributes at most 0.4, so the total lies between 0 and 0.8. For example,
        // widthScale 0.5 gives 0.25, heightScale 0.9 gives 0.4, and the result is 0.65.
        float widthRate = widthScale > WIDTH_THRESHOLD ? 0.4f : widthScale * 0.5f;
        float heightRate = heightScale > HEIGHT_THRESHOLD ? 0.4f : heightScale * 0.5f;
        float result = widthRate + heightRate;

        boolean hasEditFocus = collector.isEditFocus();
        View masterView = collector.getMasterView();
        return new CalculateResult(
                ShadowCalculator.class,
                result,
                hasEditFocus,
                masterView,
                rootView1 == this.rootView ? null : rootView1);
    }

    /**
     * 对ViewInfo做投影
     */
    private void doShadow(List<ViewInfo> views, List<Line> rx, List<Line> ry) {
        if (views == null) {
            return;
        }
        for (ViewInfo info : views) {
            Line x = Line.obtain(info.left, info.right);
            Line y = Line.obtain(info.top, info.bottom);
            rx.add(x);
            ry.add(y);
        }

        // 从小到大的顺序排列
        Collections.sort(rx);
        // compareTo looks only at start, and Collections.sort is stable, so intervals with equal
        // starts keep the order they were added in.
        Collections.sort(ry);
    }

    /**
     * 合并所有的Line,重叠的合并，不重叠保留
     */
    private List<Line> mergeLine(List<Line> source) {
        // Sweeps the sorted intervals, widening the current run while the next one overlaps it and
        // emitting the run at each gap.
        List<Line> result = new ArrayList<>();
        int left = 0;
        int right = 0;
        for (int i = 0; i < source.size(); i++) {
            Line item = source.get(i);

            if (right <= item.start) { // 两条完全不重叠
                Line line = Line.obtain(left, right);
                result.add(line);

                left = item.start;
                right = item.end;
            } else if (right < item.end) { // 有重叠部分
                right = item.end;
            }
            // 如果完全重叠，则不做处理
        }

        // Emits the final run, which the loop never reaches.
        if (left != right) {
            result.add(Line.obtain(left, right));
        }

        return result;
    }

    /**
     * 计算有效节点的覆盖范围，如果view之间有重叠部分，则自动做了去重处理
     * @param isGoMinus 是否减去无效节点的宽度
     */
    private int calculateCover(List<Line> legal, List<Line> illegal, boolean isGoMinus) {
        // left and right bound the current union run, and temp is its length. The run is flushed
        // only when a gap appears, so overlaps are counted once. For example, [0,100], [50,200]
        // and [300,400] give 200 + 100 = 300.
        int cover = 0;
        int left = 0;
        int right = 0;
        int temp = 0;
        for (int i = 0; i < legal.size(); i++) {
            Line item = legal.get(i);

            if (right <= item.start) { // 两条完全不重叠
                cover += temp - calculateNeedMinusLen(left, right, illegal, isGoMinus);
                left = item.start;
                right = item.end;
                temp = right - left;
            } else if (right < item.end) { // 有重叠部分
                right = item.end;
                temp = right - left;
            }
            // 如果完全重叠，则不做处理
        }

        // Flushes the last run, which no following gap would flush.
        cover += temp - calculateNeedMinusLen(left, right, illegal, isGoMinus);

        return cover;
    }

    /**
     * 计算需要扣除无效的部分
     */
    private int calculateNeedMinusLen(int start, int end, List<Line> invalidList, boolean isGoMinus) {
        int length = 0;
        // 如果不需要减去无效部分，或者没有无效列表，直接返回
        if (!isGoMinus || invalidList == null) {
            return length;
        }
        // Relies on the invalid list being sorted and merged. For the run [0,200] and the invalid
        // interval [150,250], the subtracted length is 50.
        for (Line view : invalidList) {
            if (view.end < start) { // 完全不重叠
                continue;
            }

            // Because the list is sorted, no later interval can reach this run either, so the scan
            // stops early.
            if (end < view.start) { // 完全不重叠
                return length;
            }

            int left = Math.max(view.start, start);
            int right = Math.min(view.end, end);

            length += (right - left);
        }

        return length;
    }

    /**
     * Returns ViewInfo objects and both axis lists' Lines to their pools and empties the lists.
     */
    private void recycle(List<ViewInfo> views, List<Line> x, List<Line> y) {
        if (views != null) {
            for (ViewInfo info : views) {
                info.recycle();
            }
            views.clear();
        }
        recycle(x);
        recycle(y);
    }

    private void recycle(List<Line> list) {
        if (list != null) {
            for (Line line : list) {
                line.recycle();
            }
            list.clear();
        }
    }

    /**
     * View 的投影模型
     */
    public static class Line implements Comparable<Line> {

        /**
         * Caps the pool; Lines recycled while it is full are simply dropped.
         */
        private static final int POOL_SIZE = 100;

        /**
         * Static and shared by every calculator, so all instances draw from the same pool.
         */
        private static Queue<Line> queue = new LinkedList<>();

        /**
         * left或者top
         */
        int start;

        /**
         * right或者bottom
         */
        int end;

        /**
         * Reuses a pooled Line when one is available and sets both ends, so no stale values
         * remain.
         */
        public static Line obtain(int start, int end) {
            Line line = queue.poll();
            if (line == null) {
                line = new Line();
            }
            line.start = start;
            line.end = end;
            return line;
        }

        /**
         * Resets the ends to zero, whether or not the Line was kept in the pool.
         */
        public void recycle() {
            if (queue.size() < POOL_SIZE) {
                queue.add(this);
            }
            start = 0;
            end = 0;
        }


        @Override
        public int compareTo(@NonNull Line o) {
            if (this.start > o.start) {
                return 1;
            } else if (this.start == o.start) {
                return 0;
            } else {
                return -1;
            }
        }
    }

}

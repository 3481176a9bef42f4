/*
 * Computes what fraction of a container's on-screen rectangle is covered by the union of view
 * rectangles, each grown by its padding. calculate clips the container to the screen and each view
 * to the container, turns every view into an opening and a closing vertical edge, sorts the edges
 * by x, and sweeps left to right. A lazily built segment tree over the container's y range tracks
 * how many integer y values are currently covered, and the area grows by that amount times each x
 * step. Edge objects come from a static pool shared by all instances and go back to it after each
 * calculation.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import com.taobao.monitor.impl.data.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LineTreeCalculatorWithPadding {

    private static final String TAG = "LineTreeCoveredCalculator";

    private static final boolean INSERT = true;
    private static final boolean DELETE = false;

    /**
     * Returns 0 for a null or empty list, a container with no on-screen area, or no edges;
     * otherwise the covered area divided by the clipped container area.
     */
    public float calculate(View container, List<ViewInfo> views, View rootView) {
        if (views == null || views.size() == 0) {
            return 0;
        }

        int[] containerLoc = ViewUtils.getAbsLocationInWindow(container, rootView);
        int topBoundary = Math.max(0, containerLoc[1]);
        int bottomBoundary = Math.min(ViewUtils.screenHeight, containerLoc[1] + container.getHeight());
        int leftBoundary = Math.max(0, containerLoc[0]);
        int rightBoundary = Math.min(ViewUtils.screenWidth, containerLoc[0] + container.getWidth());

        int height = bottomBoundary - topBoundary;
        height = height <= 0 ? 0 : height;
        int width = rightBoundary - leftBoundary;
        width = width <= 0 ? 0 : width;

        int area = width * height;
        if (area == 0) {
            return 0;
        }

        List<Line> lines = createLines(topBoundary, bottomBoundary, leftBoundary, rightBoundary, views);
        if (lines.size() == 0) {
            return 0;
        }

        Collections.sort(lines, new LineComparator());

        // Recycling must come after innerCalculate, which reads every Line; once recycled, the
        // same objects can be handed out again by a later obtain.
        int cover = innerCalculate(topBoundary, bottomBoundary, lines);
        float result = cover * 1f / area;

        for (Line line : lines) {
            if (line != null) {
                line.recycle();
            }
        }

        return result;
    }

    /**
     * The covered y length is constant between consecutive edge x values, so area accrues as the x
     * step times that length. The tree counts inclusive y values, so a fully covered range 0..100
     * reports 101, and subtracting one gives the height 100. No area is added while x is
     * unchanged, so all edges sharing an x are applied before the next strip is measured.
     */
    private int innerCalculate(int topBoundary, int bottomBoundary, List<Line> lines) {
        Tree tree = new Tree(0, topBoundary, bottomBoundary);

        // Starting at 0 adds nothing before the first edge, because the tree is still empty then.
        int currentX = 0;
        int cover = 0;

        for (Line ol : lines) {

            if (ol.x > currentX) {
                if (tree.totalLength > 1) {
                    cover += (ol.x - currentX) * (tree.totalLength - 1);
                }
                currentX = ol.x;
            }

            doTreeAction(tree, ol, ol.direction == Line.LEFT ? INSERT : DELETE);
        }

        return cover;

    }

    private List<Line> createLines(int topBoundary, int bottomBoundary, int leftBoundary, int rightBoundary,
            List<ViewInfo> views) {
        int top, bottom;
        List<Line> lines = new ArrayList<Line>();
        for (ViewInfo view : views) {
            // Padding grows the view outward, then the span is clipped to the container. A view
            // lying wholly above or below the container ends with top greater than bottom and is
            // skipped.
            top = Math.max(topBoundary, view.top - view.paddingTop);
            bottom = Math.min(bottomBoundary, view.bottom + view.paddingBottom);
            if (top > bottom) {
                continue;
            }

            // Edge x values are clamped to the container's horizontal span.
            Line left = Line.obtain(view.left - view.paddingLeft < leftBoundary ? leftBoundary : view.left - view.paddingLeft, top,
                    bottom);
            left.direction = Line.LEFT;

            Line right = Line.obtain(view.right + view.paddingRight > rightBoundary ? rightBoundary : view.right + view.paddingRight, top,
                    bottom);
            right.direction = Line.RIGHT;

            lines.add(left);
            lines.add(right);
        }

        return lines;
    }

    private void doTreeAction(Tree tree, Line line, boolean insert) {
        int mid, tStart, tEnd, lStart, lEnd;
        tStart = tree.start;
        tEnd = tree.end;

        lStart = line.start;
        lEnd = line.end;

        // 区间重合
        if (lStart <= tStart && lEnd >= tEnd) {
            // The edge spans this whole node, so its count changes. The change is also pushed into
            // any existing children, which keeps their counts consistent for the later min step.
            if (insert) {
                tree.count += 1;
            } else {
                tree.count -= 1;
            }

            if (tree.left != null) {
                doTreeAction(tree.left, line, insert);
            }
            if (tree.right != null) {
                doTreeAction(tree.right, line, insert);
            }

            // A positive count means every value in start..end is covered, so the length is the
            // full inclusive size; otherwise it is the sum of the children's lengths.
            if (tree.count > 0) {
                tree.totalLength = tEnd - tStart + 1;
            } else {
                tree.totalLength = 0;
                if (tree.left != null) {
                    tree.totalLength += tree.left.totalLength;
                }
                if (tree.right != null) {
                    tree.totalLength += tree.right.totalLength;
                }
            }
        } else {
            // On partial overlap the node splits at mid. For example, 0..100 with edge 30..60
            // recurses into 0..50 and 51..100. New children take the parent's count, so coverage
            // already recorded on the parent carries down.
            mid = (tStart + tEnd) / 2;
            if (mid >= lStart) {
                if (tree.left == null) {
                    tree.left = new Tree(tree.count, tree.start, mid);
                }
                doTreeAction(tree.left, line, insert);
            }
            if (mid < lEnd) {
                if (tree.right == null) {
                    tree.right = new Tree(tree.count, mid + 1, tree.end);
                }
                doTreeAction(tree.right, line, insert);
            }

            // The parent's count becomes the number of edges covering its whole range, which is
            // the smaller of its children's counts.
            tree.count = getMinOverDraw(tree);

            if (tree.count > 0) {
                tree.totalLength = tEnd - tStart + 1;
            } else {
                tree.totalLength = 0;
                if (tree.left != null) {
                    tree.totalLength += tree.left.totalLength;
                }
                if (tree.right != null) {
                    tree.totalLength += tree.right.totalLength;
                }
            }
        }
    }

    /**
     * A missing child stands for an untouched half, so it uses the node's own count.
     */
    private int getMinOverDraw(Tree tree) {
        Tree left = tree.left;
        Tree right = tree.right;
        int lcount = left == null ? tree.count : left.count;
        int rcount = right == null ? tree.count : right.count;

        return Math.min(lcount, rcount);
    }

    private static class Tree {

        /**
         * A node created with a positive count is fully covered from the start; otherwise
         * totalLength stays 0.
         */
        Tree(int count, int start, int end) {
            if (count > 0) {
                totalLength = end - start + 1;
            }
            this.count = count;
            this.start = start;
            this.end = end;
        }

        Tree left = null;
        Tree right = null;
        /**
         * count is the number of edges covering all of start..end; totalLength is the number of
         * covered integer y values in that inclusive range.
         */
        int count;
        int start;
        int end;
        int totalLength;
    }

    public static class Line {
        /**
         * x is the edge's horizontal position, start and end are its inclusive y span, and
         * direction marks an opening (LEFT) or closing (RIGHT) edge.
         */
        int x;
        int start;
        int end;
        int direction;

        private static final int LEFT = 0;
        private static final int RIGHT = 1;

        // 创建一个回收池
        private static final int POOL_SIZE = 100;
        /**
         * The static pool keeps at most POOL_SIZE lines, and recycle leaves any extra lines to the
         * garbage collector.
         */
        private static Queue<Line> queue = new LinkedList<>();

        // 自定义构造方法，不允许外部调用
        private Line() {
        }

        // 从回收池中取一个元素，如果取不到，则新建Line
        private static Line obtain(int x, int start, int end) {
            // A pooled Line keeps its previous direction, so callers must set direction after
            // obtain, as createLines does.
            Line line = queue.poll();
            if (null == line) {
                line = new Line();
            }

            line.x = x;
            line.start = start;
            line.end = end;

            return line;
        }

        // 回收一个Line
        private void recycle() {
            if (queue.size() < POOL_SIZE) {
                queue.add(this);
            }
        }

    }

    public static class LineComparator implements Comparator<Line> {

        private LineComparator() {
        }

        @Override
        public int compare(Line l, Line r) {
            // Orders edges by x. At equal x, opening edges come before closing ones, so a
            // zero-width view is inserted before it is deleted and counts never dip below zero.
            if (l.x < r.x) {
                return -1;
            } else if (l.x == r.x) {
                if (l.direction == r.direction) {
                    return 0;
                } else {
                    if (l.direction == Line.LEFT) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            } else {
                return 1;
            }
        }
    }

}

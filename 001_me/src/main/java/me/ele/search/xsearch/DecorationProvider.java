/*
 * Supplies the item decoration that the search list uses, and spaces cards only when the list is
 * in waterfall style. getDecoration gives each XSearchDatasource whose activity passes the render
 * check its own cached decoration, and gives every other caller one shared decoration. syncBounds
 * is then called with the current list style and sets the list's side padding and that
 * decoration's waterfall flag together. getItemOffsets reads the flag on every layout pass, and
 * clearDecorations drops the per-datasource cache.
 */
package me.ele.search.xsearch;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ScreenUtil;
import me.ele.search.SearchGlobal;

public class DecorationProvider implements BaseListView.ListStyleProvider {
    /**
     * When the runtime reports support for a method's key, that method passes its arguments to
     * this object and returns at once, skipping its own body; every method here opens with this
     * guard.
     */
    private static transient IpChange $ipChange;

    /**
     * Built lazily and shared by every datasource that is not an XSearchDatasource or fails the
     * render check; clearDecorations leaves it in place.
     */
    private StyleDecoration defaultDecoration;

    /**
     * Keyed through the datasource's equals and hashCode, so the same datasource gets back the
     * same decoration, and with it the same waterfall flag.
     */
    private Map<BaseSearchDatasource, StyleDecoration> decorationsByDatasource;

    /**
     * 瀑布流间距的STYLE DECORATION
     */
    public static class StyleDecoration extends RecyclerView.ItemDecoration {
        private static transient IpChange $ipChange;
        final int gapSide = ScreenUtil.dpToPx(12f);
        final int gapInner = ScreenUtil.dpToPx(8f);
        final int gapTop = ScreenUtil.dpToPx(4f);
        final int gapBottom = ScreenUtil.dpToPx(4f);


        /**
         * Set by syncBounds; while it is false every offset is empty, so other list styles lay out
         * with no gaps.
         */
        boolean waterfall = false;

        StyleDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4618")) {
                change.ipc$dispatch("4618", new Object[]{this, outRect, view, parent, state});
                return;
            }

            if (!waterfall) {
                outRect.setEmpty();
                return;
            }

            // Only staggered-grid children that are not full span get gaps; for any other child
            // the method returns early and leaves the rect as it was passed in.
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)) return;
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (slp.isFullSpan()) return;
            final int gapTop = this.gapTop;
            final int gapBottom = this.gapBottom;
            final int gapInner = this.gapInner;

            // A zero-height item gets no vertical gap, so an empty cell does not leave a 4dp + 4dp
            // strip.
            outRect.top = lp.height == 0 ? 0 : gapTop;
            outRect.bottom = lp.height == 0 ? 0 : gapBottom;
            final int spanIndex = slp.getSpanIndex();
            // Even span indexes count as the left column, which gets 12dp on the outer edge and
            // 4dp toward the middle; the right column is the mirror, so two neighbouring cards sit
            // 8dp apart.
            final boolean left = (spanIndex % 2) == 0;
            if (left) {
                outRect.left = gapSide;
                outRect.right = gapInner / 2;
            } else {
                outRect.left = gapInner / 2;
                outRect.right = gapSide;
            }
        }
    }

    @Override
    public RecyclerView.ItemDecoration getDecoration(int viewType, BaseSearchDatasource datasource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4576")) {
            return (RecyclerView.ItemDecoration) change.ipc$dispatch("4576", new Object[]{this, Integer.valueOf(viewType), datasource});
        }

        // The result depends only on the datasource; viewType is not consulted.
        if (!(datasource instanceof XSearchDatasource) ||
                !SearchGlobal.getInstance(((XSearchDatasource) datasource).getActivity()).isRenderLegal()) {
            if (defaultDecoration == null) {
                defaultDecoration = new DecorationProvider.StyleDecoration();
            }
            return defaultDecoration;
        }

        if (decorationsByDatasource == null) {
            decorationsByDatasource = new HashMap<>();
        }
        StyleDecoration decoration = decorationsByDatasource.get(datasource);
        if (decoration == null) {
            decoration = new StyleDecoration();
            decorationsByDatasource.put(datasource, decoration);
        }
        return decoration;

    }

    public void clearDecorations() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4565")) {
            change.ipc$dispatch("4565", new Object[]{this});
            return;
        }

        if (decorationsByDatasource == null) {
            return;
        }
        decorationsByDatasource.clear();
    }

    /**
     * decoration0 must be one that getDecoration returned, because it is cast to StyleDecoration;
     * any other decoration type throws ClassCastException.
     */
    @Override
    public void syncBounds(ListStyle listStyle, int extra, BaseSearchDatasource datasource, RecyclerView listView, RecyclerView.ItemDecoration decoration0) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4587")) {
            change.ipc$dispatch("4587", new Object[]{this, listStyle, Integer.valueOf(extra), datasource, listView, decoration0});
            return;
        }

        if (listStyle == ListStyle.WATERFALL) {
            // In waterfall style the padding of -extra on left and right pulls the content out by
            // extra on each side; other styles reset the padding to zero.
            listView.setPadding(-extra, 0, -extra, 0);
        } else {
            listView.setPadding(0, 0, 0, 0);
        }

        ((StyleDecoration) decoration0).waterfall = listStyle == ListStyle.WATERFALL;
    }
}

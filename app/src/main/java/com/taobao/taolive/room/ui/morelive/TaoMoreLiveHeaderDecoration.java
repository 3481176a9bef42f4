/*
 * Computes item offsets for a two-column grid RecyclerView, taking each item's column and row from
 * the supplied SpanSizeLookup. The left column gets mEdge outside and mInner inside, and the right
 * column the reverse. When the IHeaderProvider reports a header, position 0 gets no top, left or
 * right offset, and the first row after it gets mHeaderTop instead of mTop. If $ipChange is set,
 * each instance method hands its call to it and skips its own body.
 */
package com.taobao.taolive.room.ui.morelive;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaoMoreLiveHeaderDecoration extends RecyclerView.ItemDecoration {
    public static transient volatile IpChange $ipChange;
    /**
     * Span count passed to every SpanSizeLookup query; the column and row indexes only match the
     * grid if it has this many columns.
     */
    private static final int MAX_SPAN = 2;
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;
    private int mEdge;

    private int mInner;

    private int mTop;

    private int mHeaderTop;
    private IHeaderProvider mHeaderProvider;

    static {
        ReportUtil.addClassCallTime(-305466771);
    }

    /**
     * Offsets are pixels as given; inner is applied on the side facing the other column, so the
     * gap between columns is twice inner.
     */
    public TaoMoreLiveHeaderDecoration(int edge, int inner, int top, int headerTop,
                                       GridLayoutManager.SpanSizeLookup spanSizeLookup,
                                       IHeaderProvider headerProvider) {
        mEdge = edge;
        mInner = inner;
        mTop = top;
        mHeaderTop = headerTop;
        mSpanSizeLookup = spanSizeLookup;
        mHeaderProvider = headerProvider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the call goes to it with the method signature and arguments, and
        // the layout below is skipped.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // Asked on every call, so a header appearing or disappearing takes effect on the next
        // layout pass.
        if (mHeaderProvider.haveHeader()) {
            int spanGroupIndex = mSpanSizeLookup.getSpanGroupIndex(position, MAX_SPAN);
            if (position == 0) {
                // The bottom stays as the base call set it; the header item gets no side insets at
                // all.
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // isFirstSpan receives the row (span group) index here, not the column. Example:
                // if position 0 fills row 0 alone, positions 1 and 2 form row 1 and get
                // mHeaderTop, while position 3 starts row 2 and gets mTop.
                if (isFirstSpan(position, spanGroupIndex)) {
                    outRect.top = mHeaderTop;
                    // Example with edge 24 and inner 12: the left column gets 24 left and 12
                    // right, the right column 12 left and 24 right, leaving a 24-pixel gap between
                    // them.
                    if (mSpanSizeLookup.getSpanIndex(position, MAX_SPAN) == 0) {
                        outRect.left = mEdge;
                        outRect.right = mInner;
                    } else {
                        outRect.left = mInner;
                        outRect.right = mEdge;
                    }
                } else {
                    outRect.top = mTop;
                    if (mSpanSizeLookup.getSpanIndex(position, MAX_SPAN) == 0) {
                        outRect.left = mEdge;
                        outRect.right = mInner;
                    } else {
                        outRect.left = mInner;
                        outRect.right = mEdge;
                    }
                }
            }
        } else {
            // Without a header every item, position 0 included, gets mTop and its column's side
            // insets.
            int spanIndex = mSpanSizeLookup.getSpanIndex(position, MAX_SPAN);
            outRect.top = mTop;
            if (spanIndex == 0) {
                outRect.left = mEdge;
                outRect.right = mInner;
            } else {
                outRect.left = mInner;
                outRect.right = mEdge;
            }
        }
    }

    private boolean isFirstSpan(int position, int spanIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isFirstSpan.(II)Z", new Object[]{this, new Integer(position), new Integer(spanIndex)})).booleanValue();
        }
        // True only for positions 1 or 2 lying in row index 1, so a header that does not fill row
        // 0 changes which items match.
        if ((1 == position || 2 == position) && 1 == spanIndex) {
            return true;
        } else {
            return false;
        }
    }

    public static Object ipc$super(TaoMoreLiveHeaderDecoration decoration, String name, Object... args)
            throws InstantReloadException {
        // Only the hash of the getItemOffsets signature is routed, to super$getItemOffsets; any
        // other name throws, reporting the name, its hash and this class.
        switch (name.hashCode()) {
            case -1263079482:
                decoration.super$getItemOffsets((Rect) args[0], (View) args[1], (RecyclerView) args[2],
                        (RecyclerView.State) args[3]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/taolive/room/ui/morelive/TaoMoreLiveHeaderDecoration"));
        }
    }

    /**
     * Tells the decoration whether adapter position 0 is a header.
     */
    public interface IHeaderProvider {

        boolean haveHeader();

    }

    /**
     * Gives ipc$super a way to reach the base getItemOffsets.
     */
    private void super$getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}

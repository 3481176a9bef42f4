/*
 * Adds spacing around each item of a RecyclerView: every item gets 10 dp above it and 5 dp on its
 * left and right, converted to pixels with the held context. Nothing is drawn, since both draw
 * callbacks only defer to the base class.
 */
package com.taobao.taopai.business.module.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.ScreenUtils;

import java.lang.ref.WeakReference;

public class TPMusicItemDerection extends RecyclerView.ItemDecoration {
    /**
     * Held weakly so the decoration does not keep the context alive; each offset call reads it
     * again.
     */
    WeakReference<Context> mContext;
    boolean mFromDialogFragment = false;
    public TPMusicItemDerection(Context context, boolean fromDialogFragment) {
        mContext = new WeakReference<>(context);
        mFromDialogFragment = fromDialogFragment;
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The top offset is the same for every item, including the first, so the list content also
        // starts 10 dp below its top edge.
        outRect.top = ScreenUtils.dpToPx(mContext.get(), 10);
        int left =0, right = 0;
        left = ScreenUtils.dpToPx(mContext.get(), 5);
        right = ScreenUtils.dpToPx(mContext.get(), 5);

        outRect.left = left;
        outRect.right = right;
    }
}

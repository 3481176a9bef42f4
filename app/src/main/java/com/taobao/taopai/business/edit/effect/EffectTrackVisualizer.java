/*
 * Draws coloured bars over a timeline RecyclerView to show where effects were applied.
 * setEffectList fills a table from effect id to colour. The track setters turn a TrackGroup into a
 * segmented gradient using that table and ask the list to redraw. setEffectList must run before
 * the track setters, because colours are looked up only when a gradient is built.
 */
package com.taobao.taopai.business.edit.effect;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.drawable.GradientUtil;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

public class EffectTrackVisualizer extends RecyclerView.ItemDecoration {
    private final SparseIntArray colorTable = new SparseIntArray();

    private final Paint paint = new Paint();

    private final Matrix matrix = new Matrix();

    private LinearGradient effectTrack;

    private LinearGradient effectTrackOverlay;

    private final TimelineAdapter timelineAdapter;

    public EffectTrackVisualizer(TimelineAdapter timelineAdapter) {
        this.timelineAdapter = timelineAdapter;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setEffectTrack(@Nullable TrackGroup trackGroup, float durationInSeconds) {
        effectTrack = createGradient(trackGroup, durationInSeconds);
        RecyclerView recyclerView = timelineAdapter.getTarget();
        if (null != recyclerView) {
            recyclerView.invalidate();
        }
    }

    public void setEffectTrackOverlay(@Nullable TrackGroup trackGroup, float durationInSeconds) {
        effectTrackOverlay = createGradient(trackGroup, durationInSeconds);
        RecyclerView recyclerView = timelineAdapter.getTarget();
        if (null != recyclerView) {
            recyclerView.invalidate();
        }
    }



    public void setEffectList(EffectRes[] effectList, int alpha) {
        colorTable.clear();
        for (EffectRes effect : effectList) {
            // Each colour is stored with its alpha replaced by the given value.
            int color = ColorUtils.setAlphaComponent(effect.color, alpha);
            colorTable.put(effect.effect, color);
        }
    }

    @Nullable
    private LinearGradient createGradient(@Nullable TrackGroup trackGroup, float durationInSeconds) {
        if (null == trackGroup) {
            // A null group gives no gradient, and onDrawOver then skips that bar.
            return null;
        }
        ArrayList<Node> effectTrackList = new ArrayList<>();
        float prevOutPoint = 0;
        // Children are read in order and must be EffectTrack instances. A gap is detected only
        // against the previous track's out point, so a track starting later than that gets a
        // transparent padding entry before it.
        for(Node node : trackGroup.getChildNodes()) {
            EffectTrack track = (EffectTrack) node;
            if (track.getInPoint() > prevOutPoint) {
                effectTrackList.add(null); // padding
            }
            effectTrackList.add(track);
            prevOutPoint = track.getOutPoint();
        }
        // Each entry records where its segment ends as a fraction of the duration: with 10 seconds
        // and tracks A from 2 to 4 and B from 4 to 7, the list is [padding, A, B], positions are
        // [0.2, 0.4, 0.7] and colours [0, A's colour, B's colour].
        final int colors[] = new int[effectTrackList.size()];
        final float positions[] = new float[effectTrackList.size()];
        for (int i = 0, size = effectTrackList.size(); i < size; i++) {
            EffectTrack track = (EffectTrack) effectTrackList.get(i);
            if (track == null) {
                // Padding is only ever inserted directly before a track, so i + 1 always exists
                // here and the padding ends where that track begins.
                positions[i] = ((EffectTrack)effectTrackList.get(i + 1)).getInPoint() / durationInSeconds;
                colors[i] = 0;
            }
            else {
                positions[i] = track.getOutPoint() / durationInSeconds;
                // Effects missing from the colour table get colour 0.
                colors[i] = colorTable.get(track.getEffect(), 0);
            }
        }
        return GradientUtil.newSegmentedBar(colors, positions, 0, 0, 0, 1, 0, Shader.TileMode.REPEAT);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int offset = parent.getBottom();
        final int height = parent.getHeight();

        if (null == timelineAdapter) {
            return;
        }
        final int left = timelineAdapter.getLeft();
        final int width = timelineAdapter.getWidth();
        int right = parent.getWidth() / 2;
        {
            // Both gradients share this matrix, which scales by the strip's width and the list
            // height and shifts by the strip's left edge.
            matrix.setScale(width, height);
            matrix.postTranslate(left, 0);

            if (null != effectTrackOverlay) {
                effectTrackOverlay.setLocalMatrix(matrix);
                paint.setShader(effectTrackOverlay);
                // The overlay covers from the strip's left edge to the horizontal centre of the
                // list, and the main track continues from there to the strip's end.
                canvas.drawRect(left, 0, right, offset, paint);
            } else {
                // without an overlay the effect track starts at the left edge
                right = left;
            }

            if (null != effectTrack) {
                effectTrack.setLocalMatrix(matrix);
                paint.setShader(effectTrack);
                canvas.drawRect(right, 0, left + width, offset, paint);
            }
        }
    }
}

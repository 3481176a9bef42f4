package com.taobao.taopai.business.module.seekLine;

import android.content.Context;

/** The range bar of the music cut timeline: a {@link RangeSeekBar} whose listener gets this bar. */
public class RangeSeekBarForMusic extends RangeSeekBar {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBarForMusic bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb, boolean fromShow);

        void onReachMin(long minValue);
    }

    private OnRangeSeekBarChangeListener musicListener;

    public RangeSeekBarForMusic(Context context, long absoluteMin, long absoluteMax, int leftRes, int rightRes,
                                int centerRes, int colorShader, int colorAttr) {
        super(context, absoluteMin, absoluteMax, leftRes, rightRes, centerRes, colorShader, colorAttr);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        musicListener = listener;
    }

    @Override
    protected void notifyChange(int action, boolean isMin) {
        if (musicListener != null) {
            musicListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), action, isMin,
                getPressedThumb(), false);
        }
    }

    @Override
    protected void notifyReachMin(long minValue) {
        if (musicListener != null) {
            musicListener.onReachMin(minValue);
        }
    }
}

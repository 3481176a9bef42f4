/*
 * Runs a camera frame through an eight-stage beauty chain and exposes two strengths for it. The
 * constructor builds the stages, sets default offsets and registers them in a fixed order.
 * onSizeChange sizes each stage and replaces those offsets with ones computed from the real frame
 * size. onDraw feeds each stage the previous stage's output texture and wires the extra inputs of
 * the mean and blend stages from earlier outputs, while updateBeautyData routes caller values to
 * the lightening and blend stages.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;

import com.taobao.android.alimedia.blur.MeanBlurFilter;
import com.taobao.android.alimedia.filter.CaptureGroupFilter;
import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.nio.FloatBuffer;

public class ALiBeautyGroupFilter extends CaptureGroupFilter {

    /**
     * First argument of the blend stage's three-value updateTexel call in the constructor.
     */
    private static final float DEFAULT_BLUR_STRENGTH = 0.6f;

    private AliBeautyBaiscFilter aliBeautyBaiscFilter = new AliBeautyBaiscFilter();
    private final MeanBlurFilter meanBlurFilter1 = new MeanBlurFilter();
    private final MeanBlurFilter meanBlurFilter2 = new MeanBlurFilter();
    private final AliBeautyMeanFilter aliBeautyMeanFilter;
    private final MeanBlurFilter meanBlurFilter3;
    private final MeanBlurFilter meanBlurFilter4;
    private final AliBeautyBlendImageFilter aliBeautyBlendImageFilter;

    // 美颜
    private final AliBeautyColorTableLightenFilter aliBeautyColorTableLightenFilter;

    /**
     * 更新美颜数据
     */
    public void updateBeautyData(float[] beautyData) {
        // beautyData needs at least two elements: index 0 goes to the lightening stage and index 1
        // to the blend stage. A shorter array throws ArrayIndexOutOfBoundsException, and null is
        // ignored.
        if (null != beautyData) {
            skinBeauty(beautyData[0]);
            grindingSkin(beautyData[1]);
        }
    }

    public void skinBeauty(float size) {
        if (aliBeautyColorTableLightenFilter != null) {
            aliBeautyColorTableLightenFilter.setTexel(size);
        }
    }

    public void grindingSkin(float size) {
        if (aliBeautyBlendImageFilter != null) {
            aliBeautyBlendImageFilter.setTexel(size);
        }
    }

    public ALiBeautyGroupFilter(Context mContext) {
        meanBlurFilter1.updateTexel(0.0f, 0.002343750000f); // w*0.6/256=h*0.6/256*h/w
        meanBlurFilter2.updateTexel(0.004166667f, 0.0f); // h*0.6/256=w*0.6/256*w/h
        aliBeautyMeanFilter = new AliBeautyMeanFilter();
        meanBlurFilter3 = new MeanBlurFilter();
        meanBlurFilter4 = new MeanBlurFilter();
        meanBlurFilter3.updateTexel(0.0f, 0.002343750000f); // w*0.6/256=h*0.6/256*h/w
        meanBlurFilter4.updateTexel(0.004166667f, 0.0f); // h*0.6/256=w*0.6/256*w/h
        aliBeautyBlendImageFilter = new AliBeautyBlendImageFilter();
        aliBeautyBlendImageFilter.updateTexel(DEFAULT_BLUR_STRENGTH,
            0.0013888889f,
            0.00078125f
        );

        aliBeautyColorTableLightenFilter = new AliBeautyColorTableLightenFilter(mContext);
        aliBeautyColorTableLightenFilter.updateTexel(0.8f);

        // The addFilter order is the order onDraw runs the stages. onDraw reads the outputs of
        // stages 0 and 2 while drawing stages 3 and 6, so those stages must come earlier in the
        // list.
        addFilter(aliBeautyBaiscFilter); //0
        addFilter(meanBlurFilter1); //1
        addFilter(meanBlurFilter2); //2
        addFilter(aliBeautyMeanFilter); //3
        addFilter(meanBlurFilter3); //4
        addFilter(meanBlurFilter4); //5
        addFilter(aliBeautyBlendImageFilter); //6

        addFilter(aliBeautyColorTableLightenFilter); //7
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        aliBeautyBaiscFilter.onSizeChange(width, height);
        // The blur and mean stages render at half size with integer division, so a width of 721
        // gives 360.
        meanBlurFilter1.onSizeChange(width / 2, height / 2);
        meanBlurFilter2.onSizeChange(width / 2, height / 2);
        aliBeautyMeanFilter.onSizeChange(width / 2, height / 2);
        meanBlurFilter3.onSizeChange(width / 2, height / 2);
        meanBlurFilter4.onSizeChange(width / 2, height / 2);
        aliBeautyBlendImageFilter.onSizeChange(width, height);

        aliBeautyColorTableLightenFilter.onSizeChange(width, height);

        // Offsets are 1.5 half-size pixels. For a 720x1280 frame, width/2 = 360 gives dx = 1.5/360
        // ≈ 0.0041667, and height/2 = 640 gives dy ≈ 0.0023438.
        float dx = 1.5f / (width / 2);
        float dy = 1.5f / (height / 2);
        meanBlurFilter1.setTexel(0.0f, dx);
        meanBlurFilter2.setTexel(dy, 0.0f);
        meanBlurFilter3.setTexel(0.0f, dx);
        meanBlurFilter4.setTexel(dy, 0.0f);
        // The blend stage renders at full size, so its offsets are one full-size pixel per axis.
        aliBeautyBlendImageFilter.setTexel(1.0f / width, 1.0f / height);
    }


    @Override
    public void onDraw(int mFirstTextureId, FloatBuffer mGLCubeBuffer) {
        this.mFirstTextureId = mFirstTextureId;
        int previousTexture = mFirstTextureId;
        for (ICaptureFilter mFilter : mFilters) {
            // The second inputs are set just before each of these stages draws, from textures
            // already produced earlier in this same pass.
            if (mFilter instanceof AliBeautyMeanFilter) {
                if (null != aliBeautyBaiscFilter) {
                    aliBeautyMeanFilter.setinputImageTexture2(aliBeautyBaiscFilter.getTextureId());
                }
            } else if (mFilter instanceof AliBeautyBlendImageFilter) {
                // The blend stage takes the unblurred output of stage 0 together with the output
                // of the first blur pair.
                if (null != aliBeautyBaiscFilter && null != meanBlurFilter2) {
                    aliBeautyBlendImageFilter.setinputImageTexture(aliBeautyBaiscFilter.getTextureId(),
                        meanBlurFilter2.getTextureId()
                    );
                }
            }
            // Each stage's output texture becomes the next stage's input.
            mFilter.onDraw(previousTexture, mGLCubeBuffer);
            previousTexture = mFilter.getTextureId();
        }
    }

}

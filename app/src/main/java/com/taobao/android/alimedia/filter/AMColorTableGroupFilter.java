/*
 * Applies a colour lookup table to camera frames through one of two lookup filters that both sit
 * in this group. Each lookup bitmap, given directly or decoded from a file path, goes to one
 * filter chosen by its height and sets a flag recording the choice. onDraw then runs only the
 * filters that match that flag. getTextureId returns the output of the filter the flag picks, so
 * set a bitmap before drawing and reading the result.
 */
package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.FloatBuffer;

public class AMColorTableGroupFilter extends CaptureGroupFilter {

    /**
     * Each method first checks this; when AndroidInstantRuntime.support accepts it for the
     * method's key, the call is forwarded through ipc$dispatch and the rest of the body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    protected final CaptureLookupOneInputFilter aliColorTableLightenFilter;
    protected final AMCaptureLookupOneInputFilter colorTableLightenFilter;


    /**
     * Set by the last lookup bitmap accepted: true selects aliColorTableLightenFilter, false
     * selects colorTableLightenFilter, both for drawing and for the output texture.
     */
    private boolean enanleSplitLookupFilter = false;
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private int previewWidth;
    private int previewHeight;

    private Context context;

    static {
        ReportUtil.addClassCallTime(1116214591);
    }

    public AMColorTableGroupFilter(Context context) {
        super();
        // Decoding without density scaling keeps the file's own pixel height, which the height
        // test relies on.
        options.inScaled = false;
        this.context = context;
        aliColorTableLightenFilter = new CaptureLookupOneInputFilter(context,1.0f);
        colorTableLightenFilter = new AMCaptureLookupOneInputFilter(context, 1.0f);


        // Registration order is the order in which onDraw visits the filters.
        addFilter(aliColorTableLightenFilter);
        addFilter(colorTableLightenFilter);
    }

    @Override
    public void onSizeChange(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179105")) {
            change.ipc$dispatch("179105", new Object[]{this, width, height});
            return;
        }
        super.onSizeChange(width, height);
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setLookupBitmap(Bitmap... bitmaps) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179111")) {
            change.ipc$dispatch("179111", new Object[]{this, bitmaps});
            return;
        }
        // An empty array or a null first bitmap leaves the flag and both filters unchanged;
        // bitmaps after the first are ignored.
        if (bitmaps.length > 0 && null != bitmaps[0]) {
            // A bitmap 512 pixels tall goes to aliColorTableLightenFilter; one 64 pixels tall goes
            // to colorTableLightenFilter.
            if (bitmaps[0].getHeight() > 64) {
                enanleSplitLookupFilter = true;
                aliColorTableLightenFilter.setLookupBitmap(bitmaps[0]);

            } else {
                enanleSplitLookupFilter = false;
                colorTableLightenFilter.setLookupBitmap(bitmaps[0]);

            }
        }
    }

    public void setTexel(float intensity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179139")) {
            change.ipc$dispatch("179139", new Object[]{this, intensity});
            return;
        }
        // Only aliColorTableLightenFilter receives the intensity, so it has an effect only on that
        // filter.
        if (aliColorTableLightenFilter != null) aliColorTableLightenFilter.setIntensity(intensity);
    }

    @Override
    public int getTextureId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179089")) {
            return (Integer) change.ipc$dispatch("179089", new Object[]{this});
        }
        int mFirstTextureId = this.mFirstTextureId;
        // Returns the output texture of whichever filter the flag currently selects.
        mFirstTextureId = enanleSplitLookupFilter ?
                aliColorTableLightenFilter.getTextureId() :
                colorTableLightenFilter.getTextureId();

        return mFirstTextureId;
    }


    private void setLookupBitmap(Bitmap bitmap, Bitmap bitmap2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179119")) {
            change.ipc$dispatch("179119", new Object[]{this, bitmap, bitmap2});
            return;
        }
        // Unlike the public overload, a null bitmap is not skipped: it clears the flag and is
        // passed to colorTableLightenFilter.
        if (bitmap != null && bitmap.getHeight() > 64) {
            enanleSplitLookupFilter = true;
            aliColorTableLightenFilter.setLookupBitmap(bitmap);
        } else {
            enanleSplitLookupFilter = false;
            colorTableLightenFilter.setLookupBitmap(bitmap);

        }
    }

    public void setLookupResPath(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179128")) {
            change.ipc$dispatch("179128", new Object[]{this, path});
            return;
        }
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which lands in
        // the non-split branch of the overload above.
        setLookupBitmap(BitmapFactory.decodeFile(path, options),null);
    }

    @Override
    public void onDraw(int mFirstTextureId, FloatBuffer textureCord) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179095")) {
            change.ipc$dispatch("179095", new Object[]{this, mFirstTextureId, textureCord});
            return;
        }
        // The input id is stored before the loop reuses the parameter to carry each filter's
        // output.
        this.mFirstTextureId = mFirstTextureId;
        for (ICaptureFilter filter : mFilters) {
            // Each filter that matches the flag draws from the previous one's output texture,
            // chaining them in registration order.
            if (enanleSplitLookupFilter) {
                if (filter instanceof CaptureLookupOneInputFilter) {
                    filter.onDraw(mFirstTextureId, textureCord);
                    mFirstTextureId = filter.getTextureId();
                }
            } else {
                if (filter instanceof AMCaptureLookupOneInputFilter) {
                    filter.onDraw(mFirstTextureId, textureCord);
                    mFirstTextureId = filter.getTextureId();
                }
            }
        }
    }
}

/*
 * Stores a color palette file path and a blend weight for a filter track, tagged "filter" for
 * fastjson. setContentDir fills the path from a filter content directory, and isEmpty reports
 * whether a path is set.
 */
package com.taobao.tixel.dom.nle.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.logging.Log;

import java.io.File;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultFilterTrack.TYPE_NAME)
public class DefaultFilterTrack extends AbstractTrack implements FilterTrack {
    static final String TYPE_NAME = "filter";

    private static final String TAG = "FilterTrack";

    private String colorPalettePath;
    /**
     * Stays 1 until setWeight runs.
     */
    private float weight = 1;

    @Override
    public void setColorPalettePath(String path) {
        this.colorPalettePath = path;
    }

    @Override
    public String getColorPalettePath() {
        return colorPalettePath;
    }

    @Override
    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public void setContentDir(File file) {
        try {
            // Parses the directory's filter description, then resolves its table entry against the
            // same directory. For example, table "a.png" in directory d gives the absolute path of
            // d/a.png.
            FilterObject decoration = (FilterObject) StickerDocuments.parseFilter(file);

            File path = new File(file, decoration.table);

            setColorPalettePath(path.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "invalid filter dir", e);
            setColorPalettePath(null);
        }
    }

    @Override
    public float getWeight() {
        return weight;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(colorPalettePath);
    }
}

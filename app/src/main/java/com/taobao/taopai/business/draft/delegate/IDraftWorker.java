package com.taobao.taopai.business.draft.delegate;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.List;

/**
 * Puts what a photo draft saved back into the image editor, photo by photo (i is the photo's
 * index).
 */
public interface IDraftWorker {
    void restorePhoto(int i, String path);

    void restoreCrop(int i, Matrix matrix, RectF rectF);

    void restoreGraffiti(int i, DrawingTrack drawingTrack);

    void restoreMosaic(int i, DrawingTrack drawingTrack);

    void restorePasters(int i, List<PasterTrack> list);

    void restoreTag(int i, List<Tag> list);

    void restoreFilter(int i, FilterRes1 filterRes);
}

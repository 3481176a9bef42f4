/*
 * Declares a serializable document whose root element is a TrackGroup, with canvas width and
 * height, a duration, metadata and an optional view box.
 */
package com.taobao.tixel.dom.v1;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Metadata;

import java.io.Serializable;

public interface TixelDocument
    extends Document, Serializable
{
    TrackGroup getDocumentElement();

    float getDuration();

    int getHeight();

    Metadata<? extends TixelDocument> getMetadata();

    /**
     * May return null when no view box is present; setViewBox takes an origin and a size.
     */
    @Nullable
    int[] getViewBox();

    int getWidth();

    void setCanvasSize(int width, int height);

    void setDuration(float duration);

    void setMetadata(Metadata<? extends TixelDocument> metadata);

    void setViewBox(int x, int y, int width, int height);
}

/*
 * Deprecated contract for a drawing track that also carries a source URI and a resizable list of
 * indexed, nullable parameters.
 */
package com.taobao.tixel.dom.nle;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.v1.DrawingTrack;

@Deprecated
public interface AnimationTrack extends DrawingTrack {

    void setSourceUri(@Nullable String uri);

    @Nullable
    String getSourceUri();

    @Nullable
    Object getParameter(int index);

    void setParameter(int index, @Nullable Object value);

    void setParameterCount(int count);
}

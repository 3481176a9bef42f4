/*
 * Declares a track for placed material with path, size, position, rotation, scale, mask, follow
 * anchor and edit state, each with a getter and setter.
 */
package com.taobao.tixel.dom.v1;

import androidx.annotation.Nullable;

import java.io.File;

public interface EditableMaterialTrack
        extends Track {
    @Nullable
    String getPath();

    /**
     * The two setPath overloads take either a File or a String, and both accept null.
     */
    void setPath(@Nullable File file);

    void setPath(@Nullable String path);

    /**
     * The array getters pair with the two-argument setters, such as width and height for setSize.
     */
    int[] getSize();

    void setSize(int width, int height);

    float[] getPosition();

    void setPosition(float x, float y);

    float getRotation();

    void setRotatio(@Nullable float rotation);

    float[] getScale();

    void setScale(float hScale, float vScale);

    String getMask();

    void setMask(@Nullable String mask);

    float[] getFollowAnchor();

    void setFollowAnchor(float x, float y);

    boolean isEditState();

    void setIsEdit(boolean isEdit);

}

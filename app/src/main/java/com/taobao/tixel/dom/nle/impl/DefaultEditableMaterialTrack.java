/*
 * Holds the placement state of one editable material: source path, mask, rotation, scale,
 * position, size, an edit flag and a follow anchor. fastjson writes it with the type name
 * "editableMaterial", so reading the document back rebuilds this class. Paired values are set
 * together and come back as new two-element arrays, so a caller that changes a returned array does
 * not change the track.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;

import java.io.File;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultEditableMaterialTrack.TYPE_NAME)
public class DefaultEditableMaterialTrack extends AbstractTrack implements EditableMaterialTrack {
    /**
     * The class annotation uses this value as fastjson's type tag, so changing it stops documents
     * written under the old name from mapping back to this class.
     */
    static final String TYPE_NAME = "editableMaterial";

    // 路径
    private String path;
    // 蒙版
    private String mask;
    // 旋转
    public float rotation = -1;
    // 缩放
    private float scaleX = -1;
    private float scaleY = -1;
    // 位置
    private float positionX = -1;
    private float positionY = -1;

    /**
     * Width and height are ints, while scale and position are floats. Like the other numeric
     * fields, they stay -1 until their setter runs.
     */
    private int width = -1;
    private int height = -1;
    // 编辑
    private boolean isEdit;

    private float followAnchorX = -1;
    private float followAnchorY = -1;

    @Override
    @Nullable
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(@Nullable String path) {
        this.path = path;
    }

    @Override
    public void setPath(@Nullable File file) {
        // A null file clears the path instead of throwing.
        this.path = (file != null) ? file.getPath() : null;
    }

    @Override
    public void setMask(String mask) {
        this.mask = mask;
    }

    @Override
    public String getMask() {
        return mask;
    }

    @Override
    public void setRotatio(@Nullable float rotation) {
        this.rotation = rotation;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setScale(float sX, float sY) {
        this.scaleX = sX;
        this.scaleY = sY;
    }

    @Override
    public float[] getScale() {
        return new float[]{scaleX, scaleY};
    }

    @Override
    public void setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
    }

    @Override
    public float[] getPosition() {
        return new float[]{positionX, positionY};
    }

    @Override
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    @Override
    public int[] getSize() {
        // Returned as {width, height}, for example {-1, -1} before setSize has been called.
        return new int[]{width, height};
    }

    @Override
    public boolean isEditState() {
        return isEdit;
    }

    @Override
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void setFollowAnchor(float x, float y) {
        this.followAnchorX = x;
        this.followAnchorY = y;
    }

    @Override
    public float[] getFollowAnchor() {
        // The order is {x, y}, matching the arguments of setFollowAnchor.
        return new float[]{followAnchorX, followAnchorY};
    }
}

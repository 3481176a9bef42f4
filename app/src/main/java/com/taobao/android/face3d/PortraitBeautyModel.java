/*
 * Plain holder for three arrays, texture coordinates, vertex coordinates and short indices, that
 * PortraitBeauty.beautyInterface passes to native code with the landmarks. @Keep on the class and
 * on setIndices keeps those members from being stripped or renamed by code shrinking. That matters
 * when native code finds members by name. Every field stays null until its setter runs.
 */
package com.taobao.android.face3d;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

@Keep
public class PortraitBeautyModel implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Getters return and setters store the caller's array reference, so writes through either side
     * are seen by both.
     */
    private float[] textureCoordinates;
    private float[] vertexCoordinates;
    private short[] indices;

    public float[] getVertexCoordinates() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "147462") ? (float[]) ipChange.ipc$dispatch("147462", new Object[]{this}) : this.vertexCoordinates;
    }

    public void setVertexCoordinates(float[] vertexCoordinates) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147485")) {
            ipChange.ipc$dispatch("147485", new Object[]{this, vertexCoordinates});
        } else {
            // Stores the reference itself; a later change to the caller's array changes the model
            // too.
            this.vertexCoordinates = vertexCoordinates;
        }
    }

    public float[] getTextureCoordinates() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "147453") ? (float[]) ipChange.ipc$dispatch("147453", new Object[]{this}) : this.textureCoordinates;
    }

    public void setTextureCoordinates(float[] textureCoordinates) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147476")) {
            ipChange.ipc$dispatch("147476", new Object[]{this, textureCoordinates});
        } else {
            this.textureCoordinates = textureCoordinates;
        }
    }

    public short[] getIndices() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "147437") ? (short[]) ipChange.ipc$dispatch("147437", new Object[]{this}) : this.indices;
    }

    @Keep
    public void setIndices(short[] indices) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147466")) {
            ipChange.ipc$dispatch("147466", new Object[]{this, indices});
        } else {
            this.indices = indices;
        }
    }
}

/*
 * Holds a 3x3 Android Matrix as nine floats so it can be serialized, copying values in and
 * rebuilding a new Matrix out.
 */
package com.taobao.taopai.business.draft;

import android.graphics.Matrix;

import java.io.Serializable;

public class SerializableMatrix implements Serializable {

    public float[] values = new float[9];

    public SerializableMatrix() {
    }

    public SerializableMatrix(Matrix matrix) {
        matrix.getValues(values);
    }

    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}

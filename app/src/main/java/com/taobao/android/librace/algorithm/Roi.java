/*
 * Holds up to a fixed number of RoiRect entries, each built from a box and a score, stored in the
 * order they are added.
 */
package com.taobao.android.librace.algorithm;

/**
 * ROI类的定义
 */
public class Roi {

    public static final String TAG = "Roi";

    public Roi(int size) {
        // With zero capacity the array stays null, and addRoiRect then always returns early
        // because 0 >= 0.
        if (size == 0) {
            mMaxSize = 0;
            mSize = 0;
            return;
        }

        mMaxSize = size;
        mRoiDatas = new RoiRect[mMaxSize];
        mSize = 0;
    }


    public void addRoiRect(float x, float y, float width,float height,float score) {
        // Once the array is full, further rectangles are dropped without any error.
        if (mSize >= mMaxSize) {
            return;
        }
        mRoiDatas[mSize] = new RoiRect(x,y,width,height,score);
        ++ mSize;
    }

    private RoiRect[] mRoiDatas;
    private int mSize;
    private int mMaxSize;
}

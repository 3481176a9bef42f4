/*
 * Defines the operations that build and update a tree of render objects, each keyed by an integer
 * native id. Children are attached, inserted or removed by id, and layouts are passed as float
 * arrays.
 */
package com.lorrezo.dynamic.mistx.render;

import com.lorrezo.dynamic.mistx.FlatValue;

public interface MistRender {

    void newRenderTransaction();


    void addRenderChild(int parent, int child);


    void insertRenderChild(int parent, int child, int position);


    void removeRenderChild(int parent, int child);


    RenderObject createRenderObject(int nativeId,
                                    String name,
                                    float[] layout,
                                    FlatValue attributes,
                                    FlatValue style);


    RenderObject getRenderObject(int nativeId);


    void updateRenderObject(int nativeId,
                            float[] layout,
                            FlatValue attributes,
                            FlatValue style);


    void destroyRenderNode(int natvieId);


    /**
     * Takes a holder whose callback fires at most once however often it is invoked.
     */
    void invalidateRender(RenderCompleteCallbackHolder callback);


    void readLayoutInfo(int nativeId, float[] layout);
}

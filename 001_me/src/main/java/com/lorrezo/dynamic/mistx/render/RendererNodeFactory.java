/*
 * Builds a RenderNode for the given render and ref, with its type set from the tag.
 */
package com.lorrezo.dynamic.mistx.render;

import com.lorrezo.dynamic.mistx.AndroidMistRender;

public class RendererNodeFactory {



    public static RenderNode createRendererNode(AndroidMistRender render, String tag, int ref){
        RenderNode displayNode = new RenderNode(render,ref);
        displayNode.setType(tag);
        return displayNode;
    }
}

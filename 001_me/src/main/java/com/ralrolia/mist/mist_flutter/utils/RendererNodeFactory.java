/*
 * Picks the RendererNode subclass for a DisplayNode from its type string and returns an empty
 * instance that the caller fills afterwards.
 */
package com.ralrolia.mist.mist_flutter.utils;

import com.ralrolia.mist.mist_flutter.model.RendererImageNode;
import com.ralrolia.mist.mist_flutter.model.RendererLinearGradientNode;
import com.ralrolia.mist.mist_flutter.model.RendererNode;
import com.ralrolia.mist.mist_flutter.model.RendererScrollNode;
import com.ralrolia.mist.mist_flutter.model.RendererTextNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;

public class RendererNodeFactory {

    public static RendererNode newRendererNode(DisplayNode displayNode) {
        RendererNode rendererNode = null;
        // A null input yields null, which callers must check.
        if (displayNode == null) {
            return rendererNode;
        }
        // Both "text" and "button" share the text model; any other type gets the plain base
        // RendererNode.
        switch (displayNode.type) {
            case "scroll":
                rendererNode = new RendererScrollNode();
                break;
            case "image":
                rendererNode = new RendererImageNode();
                break;
            case "linear-gradient":
                rendererNode = new RendererLinearGradientNode();
                break;
            case "text":
            case "button":
                rendererNode = new RendererTextNode();
                break;
            default:
                rendererNode = new RendererNode();
                break;
        }
        return rendererNode;
    }
}

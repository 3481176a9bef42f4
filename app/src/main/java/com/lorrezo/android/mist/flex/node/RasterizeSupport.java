/*
 * Decides whether a display node may take the rasterized path instead of getting its own view.
 * isBaseSupport holds the vetoes shared by every node type, and the isSupport overloads add
 * type-specific vetoes on top. The generic isSupport(DisplayNode) runs the base check, sends text
 * and image nodes to their overloads, and allows a short list of exact classes. DisplayAddonNode
 * calls isBaseSupport directly and combines it with its stub's canRasterize flag.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.gradient.LinearGradientNode;
import com.lorrezo.android.mist.flex.node.icon.DisplayIconNode;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.node.scroll.DisplayScrollNode;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;

public class RasterizeSupport {
    private static final boolean sDebugSupport = true;
    public static final boolean sWarmLayout = true;

    /**
     * Every check is a veto: a node qualifies only when none applies. A null node, accessibility
     * mode, a cleared rasterize flag, a tag, animators, state info, a custom view class, event
     * objects, nonzero elevation, a traceLessConfig template key or layout-change animation each
     * return false.
     */
    public static boolean isBaseSupport(DisplayNode node) {
        if (node == null) return false;
        if (node.getMistContext().isAccessibilityEnable) {
            return false;
        }
        if (!node.rasterize) {
            return false;
        }
        // A view id disqualifies the node only outside AppX mode; in AppX a node with an id can
        // still qualify.
        if (!node.getMistContext().isAppX() && !TextUtils.isEmpty(node.viewId)) {
            return false;
        }
        if (node.tag != null) {
            return false;
        }
        // An empty eventObjects list counts the same as null, so only actual events disqualify the
        // node.
        if (node.hasAnimator || node.stateInfoList != null || node.viewClass != null || (node.eventObjects != null && !node.eventObjects.isEmpty())) {
            return false;
        }
        if (node.elevation != 0) {
            return false;
        }
        if (node.checkKeyInTemplateNode("traceLessConfig")) {
            return false;
        }
        if (node.animateLayoutChange) {
            return false;
        }

        return true;
    }

    public static boolean isSupport(DisplayTextNode node) {
        if (!isBaseSupport(node)) {
            return false;
        }

        // rawText and rawHtmlText are arrays: null or a single entry passes, while two or more
        // entries reject the node.
        if ((node.rawText != null && node.rawText.length > 1) || (node.rawHtmlText != null && node.rawHtmlText.length > 1)) {
            return false;
        }

        return true;
    }

    public static boolean isSupport(DisplayImageNode node) {
        // When remote image fade-in is enabled on the item, every image node is rejected, whatever
        // its own properties are.
        if (node.getMistContext().getMistItem().isRemoteImageFadeIn()) {
            return false;
        }
        if (!isBaseSupport(node)) {
            return false;
        }
        if (node.backgroundColor != null) {
            return false;
        }
        if (node.getTintColor() != null) {
            return false;
        }

        if (node.getImageExtra() != null && node.getImageExtra().resName != null && node.getImageExtra().resName.endsWith(".gif")) {
            return false;
        }


        return true;
    }

    public static boolean isSupport(DisplayNode node) {
        if (!isBaseSupport(node)) {
            return false;
        }

        // The overloads run isBaseSupport again, so the result here is the same as calling them
        // directly.
        if (node instanceof DisplayTextNode) {
            return isSupport((DisplayTextNode) node);
        } else if (node instanceof DisplayImageNode) {
            return isSupport((DisplayImageNode) node);
        }
        
        // These are exact class comparisons, so a subclass of any listed class falls through to
        // false.
        if (node.getClass() == DisplayNode.class) {
            return true;
        }
        
        if (node.getClass() == DisplayContainerNode.class) {
            // A container is rejected only when it has a corner radius that
            // FlexDimension.anyNotZero reports as nonzero and also clips; either property alone
            // passes.
            if (FlexDimension.anyNotZero(node.cornerRadius) && node.clip) {
                return false;
            }

            return true;
        }

        if (node.getClass() == DisplayScrollNode.class) {

            return true;
        }

        if (node.getClass() == LinearGradientNode.class) {
            return true;
        }

        if (node.getClass() == DisplayIconNode.class) {
            return true;
        }

        return false;
    }
}

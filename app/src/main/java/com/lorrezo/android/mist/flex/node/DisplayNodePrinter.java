/*
 * Formats selected properties of text, image and scroll display nodes as text, one "name:value"
 * line per property. printParticularAttribute picks the matching appendProps overload by the
 * node's runtime class, and each overload writes its lines into a StringBuilder the caller owns.
 * Colors held as integers go through intColorToString so they read as ARGB hex. All methods are
 * static and share no mutable state, apart from the dispatch hook checked first in each.
 */
package com.lorrezo.android.mist.flex.node;

import android.graphics.Color;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.node.scroll.DisplayScrollNode;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;

import java.util.Arrays;

public class DisplayNodePrinter {
    /**
     * When AndroidInstantRuntime.support is true for a method's key, the call is forwarded to this
     * object with the same arguments and the method body is skipped.
     */
    private transient static  IpChange $ipChange;

    static final String PREFIX = "[NODE_PRINT]";
    static final boolean ENABLE = false;


    /**
     * With a caller's builder, the properties are appended to it and its whole content, including
     * anything already there, is returned; with null, a private builder is filled and "" is
     * returned, so that output is not seen by the caller.
     */
    static String printParticularAttribute(DisplayNode displayNode, StringBuilder builder){

        if(AndroidInstantRuntime.support($ipChange, "80484")){
            return (String) $ipChange.ipc$dispatch("80484", new Object[]{displayNode, builder});
        }
        boolean self = builder == null;
        if (builder == null) {
            builder = new StringBuilder();
        }
        // Checked in this order and only one branch runs; any other node type appends nothing,
        // leaving the builder unchanged.
        if (displayNode instanceof  DisplayTextNode) {
            appendProps((DisplayTextNode) displayNode, builder);
        }else if(displayNode instanceof DisplayImageNode){
            appendProps((DisplayImageNode) displayNode, builder);
        }else if(displayNode instanceof DisplayScrollNode){
            appendProps((DisplayScrollNode) displayNode, builder);
        }
        return self ? "" : builder.toString();
    }

    /**
     * Produces "#" plus alpha, red, green and blue as two lowercase hex digits each, e.g.
     * 0xFF336699 gives "#ff336699"; a null color gives the text "null".
     */
    static String intColorToString(Integer color){
        if(AndroidInstantRuntime.support($ipChange, "80478")){
            return (String) $ipChange.ipc$dispatch("80478", new Object[]{color});
        }
        // The null test comes first because Color.alpha and the others take an int, and unboxing a
        // null Integer would throw.
        return color == null ? "null": String.format("#%02x%02x%02x%02x", Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
    }



    /**
     * Appends fixed labels in a fixed order, each followed by a newline, so output from different
     * nodes lines up line by line; the node and builder must be non-null.
     */
    static void appendProps(DisplayTextNode textNode, StringBuilder builder){

        if(AndroidInstantRuntime.support($ipChange, "80461")){
            $ipChange.ipc$dispatch("80461", new Object[]{textNode, builder});
            return;
        }
        builder.append("rawText:");
        // Arrays.deepToString also expands nested arrays and writes "null" for a null array rather
        // than throwing.
        builder.append(Arrays.deepToString(textNode.rawText));
        builder.append("\n");
        builder.append("rawHtmlText:");
        builder.append(Arrays.deepToString(textNode.rawText));
        builder.append("\n");
        builder.append("color:");
        // Routed through intColorToString so the color prints as hex, and a null color prints as
        // "null".
        builder.append(intColorToString(textNode.color));
        builder.append("\n");

        builder.append("fontSize:");
        builder.append(textNode.fontSize);
        builder.append("\n");

        builder.append("alignment:");
        builder.append(textNode.alignment);
        builder.append("\n");

        builder.append("alignmentV:");
        builder.append(textNode.alignmentVertical);
        builder.append("\n");

        builder.append("ellipsizeMode:");
        builder.append(textNode.ellipsizeMode);
        builder.append("\n");

        builder.append("fontStyle:");
        builder.append(textNode.fontStyle);
        builder.append("\n");

        builder.append("fontName:");
        builder.append(textNode.fontName);
        builder.append("\n");


        builder.append("adjustsFontSize:");
        builder.append(textNode.adjustsFontSize);
        builder.append("\n");

        builder.append("adjustsAlignment:");
        builder.append(textNode.adjustsAlignment);
        builder.append("\n");

        builder.append("letterSpacing:");
        builder.append(textNode.letterSpacing);
        builder.append("\n");

        builder.append("textLineSpacing:");
        builder.append(textNode.letterSpacing);
        builder.append("\n");

        builder.append("textLines:");
        builder.append(textNode.textLines);
        builder.append("\n");

        builder.append("lineHeight:");
        builder.append(textNode.lineHeight);
        builder.append("\n");

        builder.append("lineHeightDimen:");
        builder.append(textNode.lineHeightDimen);
        builder.append("\n");


        builder.append("lineHeightMultiplier:");
        builder.append(textNode.lineHeightMultiplier);
        builder.append("\n");
    }

    /**
     * Reads the image values through getters and some fields directly; only errorBackgroundColor
     * is formatted as hex, while tintColor is appended through StringBuilder.append without
     * intColorToString.
     */
    static void appendProps(DisplayImageNode node, StringBuilder builder){
        if(AndroidInstantRuntime.support($ipChange, "80468")) {
            $ipChange.ipc$dispatch("80468", new Object[]{node, builder});
            return;
        }
        builder.append("imageUrl:");
        builder.append(node.getImageUrl());
        builder.append("\n");
        builder.append("image:");
        builder.append(node.getImage());
        builder.append("\n");

        builder.append("imageExtra:");
        builder.append(node.getImageExtra());
        builder.append("\n");

        builder.append("errorImage:");
        builder.append(node.getErrorImage());
        builder.append("\n");

        builder.append("errorBackgroundColor:");
        builder.append(intColorToString(node.errorBackgroundColor));
        builder.append("\n");

        builder.append("errorMatrixCode:");
        builder.append(node.errorMatrixCode);
        builder.append("\n");

        builder.append("scaleType:");
        builder.append(node.errorScaleType);
        builder.append("\n");

        builder.append("matrixCode:");
        builder.append(node.errorMatrixCode);
        builder.append("\n");

        builder.append("tintColor:");
        builder.append(node.tintColor);
        builder.append("\n");

    }

    /**
     * Appends the scroll direction, enabled flag, scroll offsets and scrollIntoView value, each on
     * its own "name:value" line in the caller's builder.
     */
    static void appendProps(DisplayScrollNode node, StringBuilder builder){
        if(AndroidInstantRuntime.support($ipChange, "80474")) {
            $ipChange.ipc$dispatch("80474", new Object[]{node, builder});
            return;
        }

        builder.append("scrollDirection:");
        builder.append(node.scrollDirection);
        builder.append("\n");

        builder.append("scrollEnable:");
        builder.append(node.scrollEnabled);
        builder.append("\n");

        builder.append("scrollLeft:");
        builder.append(node.scrollLeft);
        builder.append("\n");

        builder.append("scrollTop:");
        builder.append(node.scrollTop);
        builder.append("\n");

        builder.append("scrollIntoView:");
        builder.append(node.scrollIntoView);
        builder.append("\n");

    }



    /**
     * Apart from the dispatch check, the method returns without reading node, so it produces no
     * output.
     */
    public static void print(DisplayNode node){
        if(AndroidInstantRuntime.support($ipChange, "80481")) {
            $ipChange.ipc$dispatch("80481", new Object[]{node});
            return;
        }
    }




}

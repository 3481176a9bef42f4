/*
 * Loads drawing templates and drawing-element lists from JSON and turns them into tixel document
 * nodes. loadAnimationTemplate chooses the source: an absolute path is read from the file system,
 * and any other path is read from the app's assets. parseAnimationTemplate then rewrites the type
 * keys, parses the text into a DrawingDocumentElement and can rewrite element coordinates,
 * wrapping the result in an AnimationTemplateModel. loadDrawingTemplate instantiates that model
 * into a caller's document, while loadDrawing parses a bare JSON array of elements and appends
 * them under a new group.
 */
package com.taobao.taopai.business.project;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.util.JsonCompat;
import com.taobao.tixel.android.res.AssetUtil;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.DrawingElement;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;
import com.taobao.tixel.dom.shape.Line2D;
import com.taobao.tixel.io.IOUtil;

import java.io.File;

public class AssetProvider {

    /**
     * Used only by loadAnimationTemplateByID; the static loaders take their own AssetManager.
     */
    private final AssetManager assets;

    public AssetProvider(AssetManager assets) {
        this.assets = assets;
    }

    public AnimationTemplateModel loadAnimationTemplateByID(String templateID) throws Exception{
        // Example: templateID "abc" gives the relative path "taopai/template/abc.json", so it is
        // read from assets, with no instruction and with normalization on.
        return loadAnimationTemplate(assets, "taopai/template/"+templateID+".json", null,true);
    }

    public static DrawingGroup2D loadDrawing(Document document, AssetManager manager, String name) throws Exception {
        final DrawingElement[] elements = loadDrawingElements(manager, name);
        // The group is created through the given document, and the elements are appended in array
        // order.
        final DrawingGroup2D group = document.createNode(DrawingGroup2D.class);
        for (DrawingElement e : elements) {
            group.appendChild(e);
        }
        return group;
    }

    public static Drawing2D loadDrawingTemplate(Document document, AssetManager manager, String path) throws Exception {
        return loadDrawingTemplate(document, manager, path, null, true);
    }

    public static Drawing2D loadDrawingTemplate(Document document, AssetManager manager, String path, @Nullable String instruction, boolean normalized) throws Exception {
        return loadAnimationTemplate(manager, path, instruction, normalized).instantiate(document, null);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static AnimationTemplateModel loadAnimationTemplate(AssetManager manager, String path, @Nullable String instruction, boolean normalized) throws Exception {
        // The path alone decides the source. For example, an absolute directory "/x/t" with
        // instruction "a.json" reads "/x/t/a.json", while a null or empty instruction reads the
        // path itself.
        final File file = new File(path);
        final String json;
        if (file.isAbsolute()) {
            if (file.isDirectory() && !TextUtils.isEmpty(instruction)) {
                json = IOUtil.toString(new File(file, instruction));
            } else {
                json = IOUtil.toString(file);
            }
        } else {
            json = AssetUtil.getString(manager, path);
        }
        return parseAnimationTemplate(path, json, normalized);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static AnimationTemplateModel parseAnimationTemplate(String name, String json, boolean normalized) throws Exception {
        // The text goes through JsonCompat.fixTypeKey before fastjson parses it with the session
        // parser config and the default features.
        final DrawingDocumentElement documentElement = JSON.parseObject(
                JsonCompat.fixTypeKey(json),
                DrawingDocumentElement.class,
                Sessions.newParserConfig(),
                JSON.DEFAULT_PARSER_FEATURE,
                new Feature[0]
        );
        // Normalization reaches only the direct children of the document element and each child's
        // own mask; deeper descendants keep their parsed coordinates.
        if (normalized) {
            for (Node child : documentElement.getChildNodes()) {
                DrawingElement element = (DrawingElement) child;
                fixCoordinates(element);

                // TODO: follow the nesting
                DrawingElement mask = element.getMask();
                if (mask != null) {
                    fixCoordinates(mask);
                }
            }
        }
        final AnimationTemplateModel animationTemplateModel = new AnimationTemplateModel(name, documentElement);
        return animationTemplateModel;
    }

    /**
     * Rewrites x and y by passing each current value back through setUnitFloatProperty with a
     * property code and a unit code; Line2D elements also get their end point rewritten the same
     * way.
     */
    private static void fixCoordinates(DrawingElement element) {
        element.setUnitFloatProperty(6, element.getX(), 4);
        element.setUnitFloatProperty(7, element.getY(), 5);
        if(element instanceof Line2D) {
            Line2D line = (Line2D) element;
            element.setUnitFloatProperty(17, line.getToX(), 4);
            element.setUnitFloatProperty(18, line.getToY(), 5);
        }
    }

    private static DrawingElement[] loadDrawingElements(AssetManager manager, String name) throws Exception {
        // Unlike loadAnimationTemplate, this always reads from assets and applies no coordinate
        // normalization.
        final String json = AssetUtil.getString(manager, name);
        final DrawingElement[] elements = JSON.parseObject(
                JsonCompat.fixTypeKey(json),
                DrawingElement[].class,
                Sessions.newParserConfig(),
                JSON.DEFAULT_PARSER_FEATURE,
                new Feature[0]
        );
        return elements;
    }
}

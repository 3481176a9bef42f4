/*
 * Converts 2D drawings to JSON templates and builds overlay card drawings from JSON text or from
 * an asset folder. Serialization builds a template element with TemplateCreator and then writes it
 * out with fastjson. Loading goes the other way: AssetProvider parses or loads an animation
 * template and instantiates it into the caller's Document.
 */
package com.taobao.tixel.api.content;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.TemplateCreator;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;

import java.util.Map;

public class DocumentContentSupport {
    /**
     * Name of the template file that the asset loader reads from under the given path.
     */
    private static final String CARD_TEMPLATE_FILENAME = "card.json";

    public static DrawingDocumentElement toDrawingTemplate(Drawing2D drawing) {
        TemplateCreator creator = new TemplateCreator();
        return creator.create(drawing);
    }

    public static String toDrawingTemplateString(Drawing2D drawing) {
        return JSON.toJSONString(toDrawingTemplate(drawing));
    }

    /**
     * Instantiates with no override settings, so the template's own values apply.
     */
    private static Drawing2D parseDrawingTemplate(Document document, String json, boolean reuseBitmap) throws Exception {
        return AssetProvider.parseAnimationTemplate("", json, reuseBitmap).instantiate(document, null);
    }

    public static Drawing2D parseOverlayCard(Document document, String json) throws Exception {
        boolean reuseBitmap = false;
        return parseDrawingTemplate(document, json, reuseBitmap);
    }

    public static Drawing2D readOverlayCard(Document document, AssetManager assets, String path) throws Exception {
        // Delegates with null overrides, so card defaults apply.
        return readOverlayCard(document, assets, path, null);
    }

    public static Drawing2D readOverlayCard(@NonNull Document document, @NonNull AssetManager assets, @NonNull String path, @Nullable Map<String, Object> overrideSettings) throws Exception {
        boolean reuseBitmap = false;
        // Unlike the JSON-string path, this instantiates with instantiateFast and forwards the
        // optional overrides.
        return AssetProvider.loadAnimationTemplate(assets, path, CARD_TEMPLATE_FILENAME, reuseBitmap)
                .instantiateFast(document, overrideSettings);
    }

}

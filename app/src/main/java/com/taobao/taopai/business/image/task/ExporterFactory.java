/*
 * Builds an ImageExporter.Builder for a taken picture from the effects and decorations in an
 * editor session. For each of filter, beauty and beauty shape it takes the first effect of that
 * type, and for stickers the first paster decoration. A binding is left null when the session has
 * none of that type. The builder is returned unbuilt, so the caller still has to build it with a
 * Context.
 */
package com.taobao.taopai.business.image.task;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.util.List;

public class ExporterFactory {

    public static ImageExporter.Builder createTakePicExporter(MediaEditorSession sess) {
        EffectEditor effectEditor = sess.getEffectEditor();
        DecorationEditor decorationEditor = sess.getDecorationEditor();

        FilterRes1 filter = null;
        List<EffectEditor.Effect> effects = effectEditor.getEffects("type_filter");
        if (null != effects && effects.size() > 0) {
            // The effect data is cast to the type its key is expected to carry; data of any other
            // type would throw ClassCastException here.
            filter = (FilterRes1) effects.get(0).data;
        }

        BeautyData beauty = null;
        effects = effectEditor.getEffects("type_beauty");
        if (null != effects && effects.size() > 0) {
            beauty = (BeautyData) effects.get(0).data;
        }

        ShapeData shape = null;
        effects = effectEditor.getEffects("type_beautyshape");
        if (null != effects && effects.size() > 0) {
            shape = (ShapeData) effects.get(0).data;
        }

        StickerTrack paster = null;
        List<DecorationEditor.Decoration> encornations = decorationEditor.getDecorations("type_paster");
        if (null != encornations && encornations.size() > 0) {
            // The sticker track is cloned with cloneNode(true), so the builder does not hold the
            // session's own node.
            paster = (StickerTrack) encornations.get(0).data.cloneNode(true);
        }

        ImageExporter.Builder builder = new ImageExporter.Builder()
                .bindFilter(filter)
                .bindBeauty(beauty)
                .bindBeautyShape(shape)
                .bindSticker(paster);

        return builder;
    }
}

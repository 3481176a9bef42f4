/*
 * Forwards document edits to an attached composition as a DocumentSnapshot. The view box,
 * animation tracks and sticker track are read on the calling thread and applied on the
 * composition's handler thread. Callers attach a composition with setComposition, which pushes a
 * full update. They then report edits through the notifyContentChanged overloads, which route to
 * requestUpdateSnapshot. One snapshot instance is reused, so any part whose flag bit is clear
 * keeps the value from an earlier update.
 */
package com.taobao.tixel.stage.android;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.nle.ProjectCompat;

public class DefaultCompositionClient implements Composition0, CompositionClient {

    private AbstractConfiguredComposition composition;

    private final TypefaceResolver typefaceResolver;

    private Document document = Sessions.newDocument();

    private final DocumentSnapshot snapshot = new DocumentSnapshot();

    public DefaultCompositionClient(TypefaceResolver typefaceResolver) {
        this.typefaceResolver = typefaceResolver;
    }

    @Override
    public void setComposition(ConfiguredComposition composition) {
        // The cast requires the composition to extend AbstractConfiguredComposition; any other
        // implementation throws ClassCastException here.
        this.composition = (AbstractConfiguredComposition) composition;
        // all content flags
        requestUpdateSnapshot(-1);
    }

    @Override
    public FontRegistrar getFontRegistrar() {
        return typefaceResolver;
    }

    public TypefaceResolver getTypefaceResolver() {
        return typefaceResolver;
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public void notifyContentChanged(@Content int flags) {
        if (document == null) {
            return;
        }
        this.requestUpdateSnapshot(flags);
    }

    @Override
    public void notifyContentChanged(Project project, @Composition0.Content int flags) {
        this.notifyContentChanged(project.getDocument(), flags);
    }

    /**
     * While no composition is attached, the new document is not stored, so getDocument keeps
     * returning the previous one.
     */
    public void notifyContentChanged(Document document, @Composition0.Content int flags) {
        if (this.composition == null) {
            return;
        }
        this.document = document;
        this.requestUpdateSnapshot(flags);
    }

    private void requestUpdateSnapshot(@Composition0.Content int flags) {
        if (null == this.document) {
            return;
        }

        final AbstractConfiguredComposition composition = this.composition;
        if (null == composition) {
            return;
        }

        // Bit 0x400 selects cloning the animation track group and bit 8 selects looking up the
        // sticker track; the -1 sent by setComposition has every bit set, so both are refreshed.
        final boolean drawingChanged = (flags & 0x400) != 0;
        final boolean stickerChanged = (flags & 8) != 0;

        final int[] viewBox;

        final TixelDocument document = (TixelDocument) this.document;

        viewBox = document.getViewBox();

        final int viewBoxX;
        final int viewBoxY;
        final int viewBoxWidth;
        final int viewBoxHeight;

        // Without a view box the whole document area is used, e.g. a 720x1280 document yields (0,
        // 0, 720, 1280).
        if (null != viewBox) {
            viewBoxX = viewBox[0];
            viewBoxY = viewBox[1];
            viewBoxWidth = viewBox[2];
            viewBoxHeight = viewBox[3];
        } else {
            viewBoxX = 0;
            viewBoxY = 0;
            viewBoxWidth = document.getWidth();
            viewBoxHeight = document.getHeight();
        }

        // Both values are resolved on the calling thread and captured as finals, so the posted
        // task never reads this.document, which a later notifyContentChanged may replace.
        final TrackGroup drawing = drawingChanged ? ProjectCompat.cloneAnimationTrackGroup(this.document) : null;
        final StickerTrack stickerTrack = stickerChanged ? ProjectCompat.findByType(this.document.getDocumentElement(), StickerTrack.class) : null;

        // apply the snapshot on the composition's thread
        composition.getHandler().post(() -> {
            snapshot.setViewBox(viewBoxX, viewBoxY, viewBoxWidth, viewBoxHeight);

            if (drawingChanged) {
                snapshot.drawing = drawing;
            }

            if (stickerChanged) {
                snapshot.stickerTrack = stickerTrack;
            }

            // Flags are passed on unchanged, so the composition decides which snapshot fields to
            // read.
            composition.onContentChanged(snapshot, flags);

        });
    }
}

package com.taobao.taopai.business.template.mlt;

/**
 * Visits the producers of an MLT template, one method per producer kind.
 */
public interface MLTProducerVisitor {
    void visit(MLTTrackElement producer);

    void visit(MLTBasicProducerElement producer);

    void visit(MLTTractorElement producer);

    void visit(MLTPlaylistElement producer);

    void visit(MLTBlankElement producer);

    void visit(MLTPlaylistEntryElement producer);
}

package com.taobao.taopai.business.template.mlt;

/**
 * Visits the filters of an MLT template, one method per filter kind; filters of a type the
 * template parser does not know go to visitUnknown.
 */
public interface MLTFilterVisitor {
    void visit(MLTAnimationFilterElement filter);

    void visit(MLTAudioMixFilterElement filter);

    void visit(MLTOpenGLFilterElement filter);

    void visit(MLTGLFaceFilterElement filter);

    void visit(MLTGLTableFilterElement filter);

    void visitUnknown(MLTFilter<?> filter);
}

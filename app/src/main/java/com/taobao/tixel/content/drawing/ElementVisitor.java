package com.taobao.tixel.content.drawing;

/**
 * Visits the elements of a drawing template, one method per kind of element.
 */
public interface ElementVisitor {
    void visitDocumentElement(DrawingDocumentElement element);

    void visitContainerElement(ContainerElement element);

    void visitCircleElement(CircleElement element);

    void visitLineElement(LineElement element);

    void visitRectangleElement(RectangleElement element);

    void visitTextElement(TextElement element);
}

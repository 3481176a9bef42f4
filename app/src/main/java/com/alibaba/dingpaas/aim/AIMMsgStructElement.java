/*
 * One piece of a structured message: an elementType plus text, uid and @ parts, each of which may
 * be null. AIMMsgStructElementType defines ELEMENT_TYPE_AT as 0 and ELEMENT_TYPE_TEXT as 1, and
 * nothing in this class ties the type to which part is filled.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 结构化消息的一个元素 */
public final class AIMMsgStructElement implements Serializable {
    public AIMMsgStructElementType elementType;
    public AIMMsgTextContent textContent;
    public AIMMsgStructElementUid uidElement;
    public AIMMsgStructElementAt atElement;

    public AIMMsgStructElement() {
    }

    /**
     * Stores the four arguments as given, with no check between the type and the parts.
     */
    public AIMMsgStructElement(AIMMsgStructElementType elementType, AIMMsgTextContent textContent, AIMMsgStructElementUid uidElement, AIMMsgStructElementAt atElement) {
        this.elementType = elementType;
        this.textContent = textContent;
        this.uidElement = uidElement;
        this.atElement = atElement;
    }

    @Override
    public String toString() {
        return "AIMMsgStructElement{" +
                "elementType=" + elementType +
                ",textContent=" + textContent +
                ",uidElement=" + uidElement +
                ",atElement=" + atElement +
                "}";
    }
}

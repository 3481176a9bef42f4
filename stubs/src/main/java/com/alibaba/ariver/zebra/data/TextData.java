// Stand-in for the mini-app kernel's API (com.alibaba.ariver.zebra.data): the kernel is not had here.
package com.alibaba.ariver.zebra.data;

public class TextData {

    public Object getText() { return null; }

    public Object getColor() { return null; }

    public Object getFontSize() { return null; }

    public Object getNumberOfLines() { return null; }

    public Object getStrokeWidth() { return null; }

    public Object getStrokeColor() { return null; }

    public Object getTextAlign() { return null; }

    public Object getFontWeight() { return null; }
}

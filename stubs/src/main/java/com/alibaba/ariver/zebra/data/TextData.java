// Stand-in for the mini-app kernel's API (com.alibaba.ariver.zebra.data): the kernel is not had here.
package com.alibaba.ariver.zebra.data;

public class TextData {

    public String getText() { return null; }

    public String getColor() { return null; }

    public float getFontSize() { return 0; }

    public int getNumberOfLines() { return 0; }

    public float getStrokeWidth() { return 0; }

    public String getStrokeColor() { return null; }

    public String getTextAlign() { return null; }

    public String getFontWeight() { return null; }
}

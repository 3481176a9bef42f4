/*
 * Holds the parsed layout of a web page: a header with the page width and height, a list of
 * elements in page coordinates, and the ratio that places the page inside its real container. The
 * three parts are fixed at construction, while each element is a mutable bean that the parser
 * fills field by field.
 */
package com.taobao.monitor.terminator.ui.h5;

import java.util.List;

public class WebDescription {

    private final WebViewHeader header;

    private final List<WebViewElement> body;

    private final WebViewRatio ratio;

    public WebDescription(WebViewHeader header, List<WebViewElement> body, WebViewRatio ratio) {
        // All three parts are required and a null one throws IllegalArgumentException, so code
        // reading a description never sees null parts.
        if (header == null || body == null || ratio == null) {
            throw new IllegalArgumentException();
        }
        this.header = header;
        // The list reference is stored and later returned exactly as given.
        this.body = body;
        this.ratio = ratio;
    }

    public WebViewHeader getHeader() {
        return header;
    }

    public List<WebViewElement> getBody() {
        return body;
    }

    public WebViewRatio getRatio() {
        return ratio;
    }

    /**
     * Page width and height in the page's own units; the width is the divisor when scaling to the
     * container, and both bound the visibility check.
     */
    public static class WebViewHeader {

        private final int width;

        private final int height;

        public WebViewHeader(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

    }

    /**
     * One page element; top, left, width and height stay in page units until converted, a type of
     * "IMG" marks an image, and extend holds the trailing text fields.
     */
    public static class WebViewElement {

        private String type;

        private String typeId;

        private int top;

        private int width;

        private int height;

        private int left;

        private int background;

        private String extend;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getBackground() {
            return background;
        }

        public void setBackground(int background) {
            this.background = background;
        }

        public String getExtend() {
            return extend;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

    }

}

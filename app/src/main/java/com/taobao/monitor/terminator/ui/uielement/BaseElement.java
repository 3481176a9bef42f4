/*
 * Base for element lines. Subclasses supply a type word and an extend text, while the shared
 * BaseInfo holds type id, time, position, size and background. toElementString joins them with
 * single spaces in a fixed order. Builder collects the values before BaseInfo copies them.
 */
package com.taobao.monitor.terminator.ui.uielement;

public abstract class BaseElement implements Element {
    private final BaseInfo base;

    public BaseElement(BaseInfo base) {
        this.base = base;
    }

    @Override
    public String locationBackground() {
        // The order is time, top, left, width, height, background. The background is an ARGB int
        // printed as signed decimal, so opaque white prints as -1.
        return "" + base.time + " " + base.top + " " + base.left + " " + base.width + " " + base.height + " " + base.background;
    }

    @Override
    public String toElementString() {
        // A null extend prints as the word null, for example "img ImageView 0 10 20 100 50 -1
        // null".
        return type() + " " + base.typeId + " " + locationBackground() + " " + extend();
    }

    public static class BaseInfo {

        private String typeId;

        private int top;

        private int left;

        private int width;

        private int height;

        private int background;

        /**
         * Not taken from the builder; it is 0 for every element.
         */
        private final long time;


        public BaseInfo(Builder builder) {
            this.typeId = builder.typeId;
            this.top = builder.top;
            this.left = builder.left;
            this.width = builder.width;
            this.height = builder.height;
            this.background = builder.background;
            this.time = 0;
        }
    }

    public static class Builder {
        private int top;

        private int left;

        private int width;

        private int height;

        private int background;

        private String typeId;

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

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        /**
         * Package-private, so code outside this package calls the BaseInfo constructor directly.
         */
        BaseInfo build() {
            return new BaseInfo(this);
        }

    }
}

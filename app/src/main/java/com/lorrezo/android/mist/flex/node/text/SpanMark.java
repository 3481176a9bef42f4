/*
 * Defines nested style classes, most of them empty so that only their type distinguishes them,
 * while Font holds four attribute strings and Header holds a numeric level.
 */
package com.lorrezo.android.mist.flex.node.text;

public class SpanMark {
    /******************************   标签样式类 START   *****************************/
    public static class Blockquote {
    }

    public static class Monospace {
    }

    public static class Small {
    }

    public static class Big {
    }

    public static class Underline {
    }

    public static class Italic {
    }

    public static class Bold {
    }


    // <font color="xxx" face="xxx" size="xxx" weight="xxx">
    public static class Font {
        /**
         * Leaves all four attributes null, so the public fields can be filled one at a time
         * afterward.
         */
        public Font() {

        }

        /**
         * Stores each value as given, without parsing or checking, so any of them may be null.
         */
        public Font(String color, String face, String size, String weight) {
            mColor = color;
            mFace = face;
            mSize = size;
            mWeight = weight;
        }

        public String mColor; // 颜色，如 #FF0000
        public String mFace; // 字体名称，如 lobster
        public String mSize; // 字体大小，如 20
        public String mWeight; // 字体 weight，如 bold
    }

    // h1->level=1
    public static class Header {
        /**
         * The level is stored without any range check, so a value outside one to six is kept as
         * is.
         */
        public Header(int level) {
            mLevel = level;
        }

        public int mLevel;
    }

    public static class Strike {
    }

    public static class Sub {
    }

    public static class Super {
    }

    public static class A {
    }
    /******************************   标签样式类 END     *****************************/
}

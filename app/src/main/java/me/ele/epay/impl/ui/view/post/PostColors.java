/*
 * Groups color constants as packed Android ARGB ints in the nested Palette; the outer class has a
 * private constructor and no members of its own, so it cannot be instantiated from outside.
 */
package me.ele.epay.impl.ui.view.post;

final class PostColors {
    private PostColors() {
    }

    public static final class Palette {
        public static final int lightGray = 0xfff5f5f5;
        public static final int darkText = 0xff191919;
        public static final int mediumText = 0xff666666;
        public static final int grayText = 0xff999999;
        public static final int borderGray = 0xffcccccc;
        public static final int redText = 0xffff4b33;
        public static final int orangeText = 0xffff6200;
        public static final int yellowText = 0xffffc9c1;
        public static final int cream = 0xfffefbf1;
        /**
         * Every other entry has full alpha 0xff; shadow has a partial alpha, so it blends with
         * whatever is drawn beneath it.
         */
        public static final int shadow = 0x28000000;
    }
}

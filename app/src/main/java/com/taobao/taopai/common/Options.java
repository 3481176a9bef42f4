/*
 * Plain settings for image loading: a placeholder resource id and a decode size, which stays null
 * unless assigned.
 */
package com.taobao.taopai.common;

public class Options {
    public int placeholderResId;
    public Options.ImageSize decodeImageSize;

    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;

        }

        /**
         * Square shortcut: ImageSize(200) gives width 200 and height 200.
         */
        public ImageSize(int size) {
            height = width = size;
        }
    }
}

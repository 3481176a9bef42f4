package com.taobao.taopai.business.share.imgpicker;

/**
 * What the local image picker is opened with: how it shows images, whether one or several are
 * picked, and whether a picked image is cropped, to which aspect and output size, before it is
 * returned. Made by its Builder.
 */
public class ImageConfig {
    public final ImageLoader loader;
    /** True when the picker returns as soon as one image is tapped. */
    public final boolean singleSelect;
    /** True when a single picked image goes through the crop page before it is returned. */
    public final boolean crop;
    /** The crop aspect; 0 when the crop is free. */
    public final int aspectX;
    public final int aspectY;
    /** The crop output size; -1 keeps the cropped size. */
    public final int outputX;
    public final int outputY;
    public final int requestCode;

    private ImageConfig(Builder builder) {
        this.loader = builder.loader;
        this.singleSelect = builder.singleSelect;
        this.crop = builder.crop;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
        this.requestCode = builder.requestCode;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean singleSelect;
        private boolean crop = true;
        private int aspectX;
        private int aspectY;
        private int outputX = -1;
        private int outputY = -1;
        private int requestCode;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder singleSelect() {
            this.singleSelect = true;
            return this;
        }

        /** The picked image is returned as it is, with no crop page. */
        public Builder closeCrop() {
            this.crop = false;
            return this;
        }

        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}

package com.lorrezo.android.mist.flex.node.image;

/** A view or drawable that remembers which image it shows. */
public interface ImageInfoHost {
    void bindImageInfo(ImageInfo imageInfo);

    ImageInfo getImageInfo();
}

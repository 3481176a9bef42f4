package com.gardelix.adapter.uikit;

/** Makes the image loaders of the live room's image views; the host app provides it. */
public interface IImageLoadFeatureMaker {

    IGardeLixImageLoadFeature make();
}

package com.gardelix.adapter.uikit;

/** Turns local images into urls that the image loader takes; the host app provides it. */
public interface ISchemeInfo {

    String wrapRes(int resId);

    String wrapFile(String path);
}

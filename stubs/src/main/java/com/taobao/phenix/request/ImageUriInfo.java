// Stand-in for the image loader's ImageUriInfo: only the members that the program calls.
package com.taobao.phenix.request;

/** What the loader knows of an image's address. */
public class ImageUriInfo {

    private final String path;

    public ImageUriInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

package me.ele;

/** The image loader under the name some views use; see {@link me.ele.base.image.ImageLoader}. */
public class ImageLoader extends me.ele.base.image.ImageLoader {

    protected ImageLoader() {
    }
}

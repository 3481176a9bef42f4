/*
 * Holds a single image address constant; the private constructor prevents any instances.
 */
package me.ele.scan.biz.image;

public class RemoteImages {
    public static final String GUIDE_IMAGE_URL = "https://images.example/guide.webp";

    private RemoteImages() {
        throw new AssertionError("No RemoteImages instances for you!");
    }
}

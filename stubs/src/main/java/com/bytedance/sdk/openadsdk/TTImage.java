/*
 * Stand-in for the ad SDK's ad image (com.bytedance.sdk.openadsdk.TTImage): its size, address and,
 * for a video cover, the duration.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private int width;
    private int height;
    private String imageUrl;
    private double duration;

    public TTImage() {
    }

    public TTImage(int width, int height, String imageUrl, double duration) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getDuration() {
        return duration;
    }

    // An image is usable when it has an address and a positive size.
    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty() && width > 0 && height > 0;
    }
}

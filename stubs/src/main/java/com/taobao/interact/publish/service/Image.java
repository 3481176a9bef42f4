// Stand-in for the image picker service's result item (com.taobao.interact.publish.service.Image): only the
// members that the program calls.
package com.taobao.interact.publish.service;

public class Image {

    private String imagePath;

    public Image() {
    }

    public Image(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}

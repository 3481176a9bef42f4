/*
 * Serializable holder for a single image URL string, with only a getter and setter.
 */
package com.taobao.taopai.business.image.edit.entities;

import java.io.Serializable;

public class Paster implements Serializable {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}

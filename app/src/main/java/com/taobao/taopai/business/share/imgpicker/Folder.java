/*
 * Groups picker images by directory: a name, a path, a cover thumbnail and the images inside. Two
 * folders are equal when their paths match, ignoring case.
 */
package com.taobao.taopai.business.share.imgpicker;

import java.util.List;

/**
 * 文件夹
 */
public class Folder {

    public String name; // 当前文件夹的名字

    public String path; // 当前文件夹的路径

    public Image cover; // 当前文件夹需要要显示的缩略图文件

    public List<Image> images; // 当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Reached when the argument is not a Folder; it is then compared by identity.
        return super.equals(o);
    }
}

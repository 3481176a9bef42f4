/*
 * Holds one picker image's file path, name, time and media id. getRegularPath returns either a
 * MediaStore content URI or the raw path, depending on the Android Q check. Two images are equal
 * when their paths match, ignoring case.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.provider.MediaStore;

import com.taobao.taopai.utils.NormalUtil;

/**
 * 图片实体
 */
public class Image {

    public String path; // 图片的路径
    public String name; // 图片的名字
    public long time;   // 图片的创建时间
    public String id;   // 图片id

    public Image(String path, String name, long time, String id) {
        this.name = name;
        this.time = time;
        this.id = id;
        this.path = path;
    }

    public String getRegularPath(){
        if (NormalUtil.isAndroidQ()) {//androidq上面以uri的形式去加载
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    .buildUpon()
                    .appendPath(String.valueOf(this.id))
                    .build()
                    .toString();
        }else{
            return this.path;
        }
    }


    @Override
    public boolean equals(Object o) {
        try {
            Image other = (Image) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Reached when the argument is not an Image; it is then compared by identity.
        return super.equals(o);
    }
}

package com.taobao.windmill.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 支持外部实现自定义的图库加载逻辑
 */

public interface IWMLImageService {

    /**
     * Plain value holder passed to both load methods. Fields left unset keep Java defaults:
     * sizeLimitType is null, isSharpen is false and blurRadius is 0.
     */
    class ImageStrategy {
        public String sizeLimitType;
        public boolean isSharpen;
        public int blurRadius;

        static {
            ReportUtil.addClassCallTime(-817143549);
        }
    }

    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }

    /**
     * 加载 drawable
     *
     * @param url             url
     * @param imageStrategy   图片策略
     * @param listener        获取 drawable 的回调
     */
    void loadImage(String url, ImageStrategy imageStrategy, ImageListener listener);

    /**
     * 设置 imageview 的url
     *
     * @param imageView     imageview
     * @param url           url
     * @param imageStrategy 图片策略
     */
    void setImageUrl(ImageView imageView, String url, ImageStrategy imageStrategy);

}

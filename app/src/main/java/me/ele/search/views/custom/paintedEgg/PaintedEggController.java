package me.ele.search.views.custom.paintedEgg;

import android.graphics.Bitmap;

/**
 * 彩蛋控制器
 */
public interface PaintedEggController {

    /**
     * @param bitmap 彩蛋图片
     */
    void setBitmap(Bitmap bitmap);

    /**
     * 开始
     */
    void start();

    /**
     * 彩蛋事件监听
     * @param listener 彩蛋事件监听
     */
    void setPaintedListener(PaintedEggListener listener);

    /**
     * 释放资源
     */
    void release();
}

package me.ele.im.uikit;

import android.os.Bundle;

/**
 * 按类名加载聊天页面所用的回调、适配器等实现类。
 */
public interface EIMClassLoader {

    /**
     * @param args      页面的自定义数据
     * @param className 要加载的类的全名
     */
    Class<?> loadClass(Bundle args, String className) throws Exception;
}

package me.ele.base.image.oss;

import androidx.annotation.NonNull;

import me.ele.base.image.options.LoadOptions;

/**
 * 生成oss资源文件的图片url<br/>
 */
public class UrlHelper {
    /**
     * 通过传入的参数对象自动生成要加载的图片url
     *
     * @param options {@link LoadOptions} 要加载的图片的参数
     * @return 处理后的图片地址
     */
    public static String buildUrl(@NonNull LoadOptions options) {
        return OssUrlBuilder.buildUrl(options);
    }

    /**
     * 将给定路径转换为oss资源的散列路径
     *
     * @param path        需要拼接的图片路径，即oss文件路径
     * @return 最终路径
     */
    public static String buildPath(String path) {
        return OssUrlBuilder.toHashedPath(path);
    }
}

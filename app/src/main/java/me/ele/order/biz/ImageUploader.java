package me.ele.order.biz;

import me.ele.j.reflect.ModuleMarker;

/**
 * Resolved through the module registry; ImageUploaderImpl is the bound implementation.
 */
@ModuleMarker
public interface ImageUploader {
    /**
     * 上传图片
     *
     * @param orderId  订单ID
     * @param filepath 待上传的文件路径
     * @param callback callback是在上传成功之后调用
     */
    void uploadImage(String orderId, String filepath, ErrorToastCallback<String> callback);
}

/*
 * Proxiable image API whose methods take the calling ApiContext and raw parameters. They report
 * results through a BridgeCallback instead of a return value. The parameters arrive as an org.json
 * JSONObject, unlike the fastjson type used by the other proxies.
 */
package me.ele.eriver.api.basic;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.Proxiable;

import org.json.JSONObject;

/**
 * 图片类API
 */
public interface IMediaProxy extends Proxiable {
    void chooseImage(ApiContext apiContext, String[] sourceTypeArr, String[] sizeTypeArr, int count, JSONObject param, BridgeCallback callback);

    void compressImage(ApiContext apiContext, String[] filePathArr, int quality, JSONObject param, BridgeCallback callback);

    void getImageInfo(ApiContext apiContext, String filePath, JSONObject param, BridgeCallback callback);

    /**
     * index refers to a position within urls.
     */
    void previewImage(ApiContext apiContext, String[] urls, int index, JSONObject param, BridgeCallback callback);

    void saveImageToPhotosAlbum(ApiContext apiContext, String filePath, JSONObject param, BridgeCallback callback);

}

/*
 * Exposes image actions on the Ariver bridge. Each action takes its bound parameters, the request
 * JSON and the callback, and passes them to the IMediaProxy implementation obtained from RVProxy.
 * saveImage reuses the saveImageToPhotosAlbum path, and imageViewer is handled by the proxy's
 * previewImage.
 */
package me.ele.eriver.kit_triver.extension;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;

import me.ele.eriver.api.basic.IMediaProxy;

import org.json.JSONObject;

public class EleImageExtension implements BridgeExtension {

    @Override
    public Permission permit() {
        // No Permission object is supplied for these actions.
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @ActionFilter
    public void chooseImage(@BindingApiContext ApiContext apiContext, @BindingParam(value = "sourceType") String[] sourceType, @BindingParam(value = "sizeType") String[] sizeType, @BindingParam(value = "count") int count, @BindingRequest JSONObject jo, @BindingCallback BridgeCallback callback) {
        // The proxy is looked up through RVProxy on every call rather than kept in a field.
        RVProxy.get(IMediaProxy.class).chooseImage(apiContext, sourceType, sizeType, count, jo, callback);
    }

    @ActionFilter
    public void imageViewer(@BindingApiContext ApiContext apiContext, @BindingParam(value = "images") String[] images, @BindingParam(value = "init") int init, @BindingRequest JSONObject jo, @BindingCallback BridgeCallback callback) {
        RVProxy.get(IMediaProxy.class).previewImage(apiContext, images, init, jo, callback);
    }

    @ActionFilter
    public void compressImage(@BindingApiContext ApiContext apiContext, @BindingParam(value = "apFilePaths") String[] apFilePaths, @BindingParam(value = "compressLevel") int compressLevel, @BindingRequest JSONObject jo, @BindingCallback BridgeCallback callback) {
        RVProxy.get(IMediaProxy.class).compressImage(apiContext, apFilePaths, compressLevel, jo, callback);
    }

    @ActionFilter
    public void saveImageToPhotosAlbum(@BindingApiContext ApiContext apiContext, @BindingParam(value = "filePath") String httpUrl, @BindingRequest JSONObject jo, @BindingCallback BridgeCallback callback) {
        // The value bound from filePath is passed on under the name httpUrl.
        RVProxy.get(IMediaProxy.class).saveImageToPhotosAlbum(apiContext, httpUrl, jo, callback);
    }

    @ActionFilter
    public void saveImage(@BindingApiContext ApiContext apiContext, @BindingParam(value = "src") String httpUrl, @BindingRequest JSONObject jo, @BindingCallback BridgeCallback callback) {
        // saveImage reads its source from src instead of filePath, then follows the same route.
        saveImageToPhotosAlbum(apiContext,httpUrl, jo, callback);
    }

    @ActionFilter
    public void getImageInfo(@BindingApiContext ApiContext apiContext, @BindingParam(value = "src") String src, @BindingRequest JSONObject jo, @BindingCallback BridgeCallback callback) {
        RVProxy.get(IMediaProxy.class).getImageInfo(apiContext, src, jo, callback);
    }
}

/*
 * Handles the snapshot bridge call by capturing the page's render as a bitmap and saving it
 * through RenderUtils.saveBitmap. It then replies with a success flag and, depending on dataType,
 * either nothing more, the saved file's URL, or a Base64 string of the captured bitmap built by
 * drawableToString. A failed save or an exception is reported as error 11. A null capture instead
 * gets a normal response with success false.
 */
package com.alibaba.triver.alibaba.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;

public class AlibabaSnapshotExtension implements BridgeExtension {
    private static transient IpChange $ipChange;
    private static final String TAG = "AlibabaSnapshotExtension";
    /**
     * Returned for both an empty save result and any exception thrown while saving or encoding.
     */
    private static final int ERROR_CODE_SAVE_FILE_ERROR = 11;

    @Override
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171165")) {
            return (Permission)ipChange.ipc$dispatch("171165", new Object[]{this});
        }
        return null;
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171161")) {
            ipChange.ipc$dispatch("171161", new Object[]{this});
            return;
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171157")) {
            ipChange.ipc$dispatch("171157", new Object[]{this});
            return;
        }
    }

    @ActionFilter
    public void snapshot(@BindingParam(value = "range", stringDefault = "screen") String range,
                         @BindingParam(value = "saveToGallery", booleanDefault = true) boolean saveToGallery,
                         @BindingParam(value = "dataType", stringDefault = "none") String dataType,
                         @BindingParam(value = "imageFormat", stringDefault = "jpg") String imageFormat,
                         @BindingParam(value = "quality", intDefault = 75) int quality,
                         @BindingParam("maxWidth") int maxWidth, @BindingParam("maxHeight") int maxHeight,
                         @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171168")) {
            ipChange.ipc$dispatch("171168", new Object[]{this, range, saveToGallery, dataType, imageFormat, quality, maxWidth, maxHeight, page, callback});
            return;
        }

        // The "document" check is case-sensitive, so "Document" is not rejected here and falls
        // through to getCapture(0).
        if(range.equals("document")){
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        Render render = page.getRender();
        Bitmap capture;
        JSONObject result = new JSONObject();
        // Only "screen", in any letter case, uses getCapture(2); every other range value, such as
        // "viewport", uses getCapture(0).
        if ("screen".equalsIgnoreCase(range)) {
            capture = render.getCapture(2);
        } else {
            capture = render.getCapture(0);
        }
        // A missing capture is answered with a JSON result of success false rather than a bridge
        // error.
        if (capture == null) {
            result.put("success", false);
            result.put("msg", "截屏失败");
            callback.sendJSONResponse(result);
            return;
        }
        try {
            // The last argument is true only when both limits are positive. For example, maxWidth
            // 300 with maxHeight 0 gives false. The file is saved whatever dataType asks for.
            String fileUrl = RenderUtils.saveBitmap(capture, page.getPageContext().getActivity(), saveToGallery, quality,maxWidth,maxHeight,imageFormat, maxWidth > 0 && maxHeight > 0);
            if (TextUtils.isEmpty(fileUrl)) {
                callback.sendBridgeResponse(BridgeResponse.newError(ERROR_CODE_SAVE_FILE_ERROR, "图片文件保存失败"));
                return;
            } else {
                // "none" returns only success, "dataURL" returns Base64 of the capture under
                // "fileUrl", and any other dataType returns the saved file's URL.
                if ("none".equalsIgnoreCase(dataType)) {
                    result.put("success", true);
                } else if ("dataURL".equalsIgnoreCase(dataType)) {
                    // The Base64 string encodes the original capture, not the file saveBitmap
                    // wrote. Only "jpg" selects JPEG, so "jpeg" or "png" both produce PNG bytes.
                    String dataUrl = drawableToString(capture, "jpg".equalsIgnoreCase(imageFormat) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality);
                    result.put("success", true);
                    result.put("fileUrl", dataUrl);
                } else {
                    result.put("success", true);
                    result.put("fileUrl", fileUrl);
                }
                callback.sendJSONResponse(result);
                return;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "snapshot.saveBitmap exception:", e);
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_CODE_SAVE_FILE_ERROR, "图片文件保存失败"));
            return;
        }
    }

    /**
     * Compresses the bitmap at the given quality into memory and Base64-encodes the bytes. With
     * Base64.DEFAULT the output contains line breaks and carries no "data:" prefix.
     */
    private String drawableToString(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171151")) {
            return (String)ipChange.ipc$dispatch("171151", new Object[]{this, bitmap, format, quality});
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);
        byte[] encode = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
        String ret = new String(encode);
        return ret;
    }
}

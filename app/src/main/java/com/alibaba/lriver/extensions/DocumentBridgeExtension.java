/*
 * Opens a PDF in DocumentActivity for a mini-app page. openDocument checks, in order, that
 * filePath is a network URL per URLUtil, that the mapped local file exists, that the type is pdf,
 * and that the device runs API level 21 or higher. The first failed check returns its own error
 * code, 4011 through 4014, and stops.
 */
package com.alibaba.lriver.extensions;

import android.content.Intent;
import android.os.Build;
import android.webkit.URLUtil;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.ui.document.DocumentActivity;
import com.alibaba.triver.kit.api.utils.FileUtils;

import java.io.File;

public class DocumentBridgeExtension implements BridgeExtension {

    private static final String TAG = "DocumentBridgeExtension";

    @ActionFilter
    public void openDocument(@BindingParam("filePath") String filePath, @BindingParam("fileType") String fileType,
                             @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        RVLogger.d(TAG, String.format("file type : %s; file path : %s", fileType, filePath));
        // The raw filePath must pass URLUtil.isNetworkUrl before it is mapped to a file.
        if (!URLUtil.isNetworkUrl(filePath)) {
            callback.sendBridgeResponse(BridgeResponse.newError(
                    4011, "路径不合法"));
            return;
        }

        // The path returned by FileUtils.apUrlToFilePath is checked on disk; if no file is there,
        // the call fails with 4012.
        String realPath = FileUtils.apUrlToFilePath(filePath);
        File file = new File(realPath);
        if (!file.exists()) {
            callback.sendBridgeResponse(BridgeResponse.newError(
                    4012, "文件不存在"));
            return;
        }

        // The type match ignores case, so "PDF" passes; a null fileType fails with 4013.
        if (!"pdf".equalsIgnoreCase(fileType)) {
            callback.sendBridgeResponse(BridgeResponse.newError(
                    4013, "暂不支持此文件类型"));
            return;
        }

        if (Build.VERSION.SDK_INT < 21) {
            callback.sendBridgeResponse(BridgeResponse.newError(
                    4014, "系统版本过低"));
            return;
        }
        // The page is used only after every check passes. The activity receives the mapped local
        // path, not the URL, in its "filePath" extra.
        Intent intent = new Intent(page.getPageContext().getActivity(), DocumentActivity.class);
        intent.putExtra("filePath", realPath);
        page.getPageContext().getActivity().startActivity(intent);

        // SUCCESS is sent once startActivity returns; it does not wait for the document to
        // display.
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}

/*
 * Relays the image picker's result to the page through a JSContextAdapter. On completion each
 * picked image's path becomes a local id in Ariver mode or a WMLFileManager relative path
 * otherwise, and all are returned under "apFilePaths" in list order; cancelling sends
 * USER_CANCELED with the user-cancel error code from IMediaProxyImpl.
 */
package me.ele.eriver.kit_media;

import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetra.mini_media_common.JSContextAdapter;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Image;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.util.List;

public class ImageChooseCallback implements Callback {

    private JSContextAdapter mContext;

    ImageChooseCallback(JSContextAdapter context) {
        this.mContext = context;
    }

    @Override
    public void onComplete(List<Image> list) {

        final JSONObject object = new JSONObject();

        final JSONArray filePaths = new JSONArray();
        for (final Image image : list) {
            filePaths.add(mContext.isAriverMode() ? LocalIdTool.get().encodeToLocalId(image.getPath()) : WMLFileManager.getInstance().getRelativePath(image.getPath()));
        }

        object.put("apFilePaths", filePaths);

        mContext.success(object);
    }

    @Override
    public void onCancel() {
        JSONObject object = new JSONObject();
        object.put("error", IMediaProxyImpl.ERROR_CODE_USER_CANCEL_OPERATION);
        mContext.failed(Status.USER_CANCELED, object);
    }
}

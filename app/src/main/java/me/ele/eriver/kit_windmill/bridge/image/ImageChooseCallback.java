/*
 * Turns the picker's selected images into the path list the JS side expects, or reports a
 * cancellation. onComplete converts each path according to the runtime mode and returns them under
 * "apFilePaths", while onCancel fails with error 11 / USER_CANCELED.
 */
package me.ele.eriver.kit_windmill.bridge.image;

import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetra.mini_media_common.JSContextAdapter;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Image;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.util.List;

/**
 * 图片选择回调
 */
public class ImageChooseCallback implements Callback{
    private JSContextAdapter mContext;

    ImageChooseCallback(JSContextAdapter context) {
        mContext = context;
    }

    @Override
    public void onComplete(List<Image> list) {
        JSONObject jo = new JSONObject();
        JSONArray arr = new JSONArray();
        // Paths keep the picker's order. In Ariver mode each becomes a local ID; otherwise it
        // becomes a path relative to WMLFileManager.
        for (Image img : list) {
            String path;
            if (mContext.isAriverMode()) {
                path = LocalIdTool.get().encodeToLocalId(img.getPath());
            } else {
                path = WMLFileManager.getInstance().getRelativePath(img.getPath());
            }
            arr.add(path);
        }
        jo.put("apFilePaths", arr);
        mContext.success(jo);
    }

    @Override
    public void onCancel() {
        JSONObject res = new JSONObject();
        res.put("error", 11);
        mContext.failed(Status.USER_CANCELED, res);
    }
}

/*
 * Lets a card carry its own Mist template inline. When the card model has no template,
 * onUpdateCardModel builds one from the templateData field. It takes render fields from the data
 * field, or else from mock JSON fetched by downloadMockData. The download runs on the work
 * executor, and the parsed JSON is handed to a MockDataCallback through the main thread. The
 * callback then sets the render fields and asks the renderer to update the card.
 */
package me.ele.homepage.emagex.card.mist;

import com.alibaba.fastjson.JSONObject;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import me.ele.android.download.AbstractDownloadListener;
import me.ele.android.download.DownloadFileInfo;
import me.ele.android.download.DownloadRequest2;
import me.ele.android.download.Downloader2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncMistCard;
import me.ele.base.utils.io.IoUtils;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;

/**
 * 首页模板直出卡
 **/
public class TemplateDataMistCard extends AsyncMistCard {

    public static final String cardName = "TemplateDataMistCard";

    private static final String mockDataLogTag = "TemplateDataMistCardMockData";

    /**
     * 模板取自 templateData 字段；渲染数据优先用 data 字段，
     * 没有时下载 nocodeMockDataUrl 上的 mock 数据，按 nocodePlanid（为空时取第一项）取其中的 mockData.content
     */
    @Override
    protected void onUpdateCardModel(final CardModel cardModel) {
        JSONObject fields = cardModel.getFields();
        if (fields == null || fields.isEmpty()) return;
        TemplateModel2 template = cardModel.getTemplate();
        JSONObject templateData = getJsonObject(fields, "templateData");
        // Setting the template below makes later calls return here, so the template is built only
        // once per card model. A card without a templateData object is left alone.
        if (template != null || templateData.isEmpty()) return;
        JSONObject data = getJsonObject(fields, "data");
        final String mockDataUrl = getString(fields, "nocodeMockDataUrl");
        final String templateName = getString(fields, "templateName");
        int templateVersion = fields.getIntValue("templateVersion");
        final String planId = getString(fields, "nocodePlanid");
        // A missing, zero or negative templateVersion becomes version 1.
        int version = templateVersion > 0 ? templateVersion : 1;
        String type = "mist";
        TemplateModel2 templateModel = new TemplateModel2(type, templateName, version);
        templateModel.fileData = templateData;
        // The MD5 is taken over the serialized templateData, so it follows the template content.
        templateModel.fileMd5 = Md5Util.getTextMd5(templateData.toJSONString());
        templateModel.fileUniqueId = TemplateModel2.uniqueId(templateModel.type, templateName, version);
        cardModel.setTemplate(templateModel);
        // 有 data 就直接用 data 字段
        if (!data.isEmpty()) {
            JSONObject renderFields = new JSONObject(data);
            cardModel.setTemplateRenderFields(renderFields);
            return;
        }
        // data没有就用mock服务器上的数据
        if (mockDataUrl.isEmpty()) return;
        downloadMockData(mockDataUrl, new MockDataCallback() {
            @Override
            public void onSuccess(JSONObject mockData) {
                if (mockData.isEmpty()) {
                    Log.w(mockDataLogTag, "卡片mock数据错误");
                    HomePageUtils.showToast("卡片mock数据错误");
                    return;
                }
                // The lookup path is mockData[planId].mockData.content. A missing level yields an
                // empty object, so the render fields become empty rather than staying unset.
                if (!planId.isEmpty()) {
                    JSONObject renderFields = getJsonObject(getJsonObject(getJsonObject(mockData, planId), "mockData"), "content");
                    cardModel.setTemplateRenderFields(renderFields);
                } else {
                    // Without a plan id, the first key the key set yields is used in the same
                    // lookup path.
                    String[] keys = mockData.keySet().toArray(new String[0]);
                    if (keys.length > 0) {
                        String firstKey = keys[0];
                        JSONObject renderFields = getJsonObject(getJsonObject(getJsonObject(mockData, firstKey), "mockData"), "content");
                        cardModel.setTemplateRenderFields(renderFields);
                    }
                }
                // Cleared so that updateCard renders again with the mock fields.
                cardModel.setRenderResult(null);
                // The renderer is fetched from the page context at callback time, after the
                // download has finished.
                getLMagexContext().getRenderer().updateCard(cardModel);
            }

            @Override
            public void onFailure(String msg) {
                Log.w(mockDataLogTag, "卡片mock下载失败");
                HomePageUtils.showToast("卡片mock下载失败");
            }
        });
    }

    private void downloadMockData(String url, final MockDataCallback callback) {
        // Every download targets the same cache file path, named after the log tag.
        File localFile = HomePageUtils.getCacheDirFile(mockDataLogTag);
        DownloadRequest2 request = new DownloadRequest2(localFile, url);
        request.contentType = "nocodeTool";
        Downloader2 downloader = new Downloader2(HomePageThreads.getWorkExecutor());
        downloader.enqueue(request, new AbstractDownloadListener() {
            @Override
            public boolean verify(int taskId, DownloadRequest2 request, DownloadFileInfo file) {
                // Whether the downloaded file is accepted is left to DownloadFileInfo.isValid.
                return DownloadFileInfo.isValid(request, file);
            }

            @Override
            public void onFinish(int taskId, DownloadRequest2 request) {
                Log.i(mockDataLogTag, "download onFinish, %s, %s", taskId, request.url);
            }

            @Override
            public void onFailed(int taskId, DownloadRequest2 request, int errorCode,
                                 String errorMessage) {
                Log.w(mockDataLogTag, "download onFailure, %s, %s, %s, %s", taskId, errorCode, errorMessage, request.url);
                callback.onFailure(errorMessage);
            }

            @Override
            public void onSuccess(int taskId, DownloadRequest2 request, File file) {
                Log.i(mockDataLogTag, "download onSuccess, %s, %s, %s", taskId, file.getAbsolutePath(), request.url);
                if (!file.exists()) {
                    String error = String.format("download file is not exists: %s", file.getAbsolutePath());
                    callback.onFailure(error);
                    return;
                }
                // The runnable reads downloadedMockData when it runs, which is after the
                // assignment below, so it sees the freshly parsed object. The field is shared, and
                // a later download overwrites it.
                try {
                    // 拿到字符串，放到内存中，在UI中局部更新UI
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(downloadedMockData);
                        }
                    };
                    // Read and parse errors, including malformed JSON, go to onFailure with the
                    // exception message.
                    downloadedMockData = JSONObject.parseObject(IoUtils.toString(new FileInputStream(file), StandardCharsets.UTF_8));
                    HomePageThreads.MainThread2.runOrPost(runnable);
                } catch (Throwable ex) {
                    callback.onFailure(ex.getMessage());
                }
            }
        });
    }

    /**
     * onSuccess is delivered through MainThread2.runOrPost. onFailure is called directly from the
     * download listener or the catch block.
     */
    public interface MockDataCallback {

        void onSuccess(JSONObject mock);

        void onFailure(String msg);
    }

    /**
     * mock 下载的数据
     */
    private JSONObject downloadedMockData;


    /**
     * Never returns null: a null source, a missing key or a non-object value each give a new empty
     * JSONObject. This lets chained lookups run without null checks.
     */
    private JSONObject getJsonObject(JSONObject jsonObject, String field) {
        if (jsonObject == null) return new JSONObject();
        Object obj = jsonObject.get(field);
        return obj instanceof JSONObject ? (JSONObject) obj : new JSONObject();
    }

    /**
     * A null source or missing key gives an empty string. Other values go through toString, so a
     * numeric plan id becomes its decimal text.
     */
    private String getString(JSONObject jsonObject, String field) {
        if (jsonObject == null) return "";
        Object obj = jsonObject.get(field);
        return obj != null ? obj.toString() : "";
    }

}

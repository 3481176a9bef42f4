/*
 * Native-callable API that builds a Lottie JSON file with its image placeholders filled in and
 * returns that file's path. The result is cached on disk under a name derived from the action
 * string, so a repeated action returns the existing file at once. Otherwise it queues one template
 * load and one load per placeholder on the realtime loader, all sharing one latch, and waits up to
 * a timeout. It then checks that every material has content, fills the template and writes it to
 * the cache file. Finally it reports success, or the collected failure messages.
 */
package me.ele.android.visualix.placeholder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.jni.BaseApi;
import me.ele.android.lwalle.jni.JniApi;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.visualix.material.ImageMaterial;
import me.ele.android.visualix.material.LottieMaterial;
import me.ele.android.visualix.material.MaterialLoader;
import me.ele.android.visualix.support.Logger;
import me.ele.android.visualix.support.UsageTracker;

/**
 * Lottie 占位符处理器
 */
public class LottiePlaceholderHandler extends BaseApi {
    public static final String PLACEHOLDER_NAME = "lottie_placeholder";

    private static final String LOG_TAG = "LottiePlaceholder";

    @Override
    public String name() {
        return PLACEHOLDER_NAME;
    }

    @Override
    public String logTag() {
        return LOG_TAG;
    }

    @Override
    public String[] call(String action, JSONObject params) {
        // Start time for the duration reported to UsageTracker.
        long beginTime = System.currentTimeMillis();

        // 如果缓存存在，直接返回缓存的数据
        File lottieDir = new File(Walle.getPrivateFile("Visualix"), "lottie");
        WalleUtils.createFolder(lottieDir);
        // The action string is the cache key, and its hashCode is passed as the default value for
        // md5HexOrDefault.
        String lottieTag = String.format("lottie_%s.json",
                WalleUtils.DigestUtils2.md5HexOrDefault(action, String.valueOf(action.hashCode())));
        File cacheFile = new File(lottieDir, lottieTag);

        JSONObject data = new JSONObject();
        // Only a nonempty cache file counts as a hit, so an empty file left behind leads to a
        // fresh build.
        if (WalleUtils.getFileSize(cacheFile) > 0) {
            data.put("path", cacheFile.getAbsolutePath());
            return JniApi.resultWithData(true, data);
        }

        String model = params.getString("modelName");
        String biz = params.getString("biz");
        String url = params.getString("url");
        JSONArray placeholders = params.getJSONArray("placeholders");
        // A template url and at least one placeholder are required.
        if (TextUtils.isEmpty(url) || WalleUtils.isEmpty(placeholders)) {
            return JniApi.resultWithMessage(false, "The material cannot be empty.");
        }

        // 拉取物料内容
        CountDownLatch countDownLatch = new CountDownLatch(placeholders.size() + 1);
        LottieMaterial lottieMaterial = new LottieMaterial(countDownLatch, url, true);
        MaterialLoader.getRealtimeLoader().load(lottieMaterial);

        List<ImageMaterial> imageMaterials = new ArrayList<>();
        for (int i = 0; i < placeholders.size(); i++) {
            JSONObject ph = placeholders.getJSONObject(i);
            String name = ph.getString("name");
            String type = ph.getString("type");
            String value = ph.getString("value");
            int ww = ph.getIntValue("width");
            int hh = ph.getIntValue("height");
            boolean sample = ph.getBooleanValue("sample");

            // A "url" placeholder gets the value as its url. A "base64" placeholder gets no url
            // and the value as content, which ImageMaterial.loadToMemory keeps unchanged. Any
            // other type leaves both null.
            ImageMaterial imageMaterial = new ImageMaterial(
                    countDownLatch,
                    Objects.equals("url", type) ? value : null,
                    true, name);
            imageMaterial.content = Objects.equals("base64", type) ? value : null;
            imageMaterial.width = ww;
            imageMaterial.height = hh;
            imageMaterial.sample = sample;
            imageMaterials.add(imageMaterial);

            MaterialLoader.getRealtimeLoader().load(imageMaterial);
        }

        // 等待物料加载完成
        int loadTimeout = 5000;
        if (params.containsKey("timeout")) {
            int timeoutFromParams = params.getIntValue("timeout");
            if (timeoutFromParams > 0) {
                loadTimeout = WalleUtils.valueByDevice(timeoutFromParams, timeoutFromParams + 1000, timeoutFromParams + 2000);
            }
        }

        try {
            // The await result is ignored, so after a timeout the materials are judged by whatever
            // content they hold at that moment.
            countDownLatch.await(loadTimeout, TimeUnit.MILLISECONDS);
            Logger.info(LOG_TAG, "Success while waiting for multiple loads.");
        } catch (InterruptedException e) {
            Logger.error(LOG_TAG, e, "Exception while waiting for multiple loads.");
        }

        boolean isAllSuccess = true;
        List<String> failureMessage = new ArrayList<>();

        // 检查模版物料
        if (TextUtils.isEmpty(lottieMaterial.content)) {
            isAllSuccess = false;
            failureMessage.add(String.format("Failed to load the template material: %s, %s.",
                    lottieMaterial.failureReason, lottieMaterial.url));
        }
        // 检查业务物料
        for (ImageMaterial imageMaterial : imageMaterials) {
            if (TextUtils.isEmpty(imageMaterial.content)) {
                isAllSuccess = false;
                failureMessage.add(String.format("Failed to load the biz material: %s, %s.",
                        imageMaterial.failureReason, imageMaterial.url));
                break;
            }
        }

        // 将填充物料后的数据存储到文件
        if (isAllSuccess) {
            String filledContent = lottieMaterial.fillPlaceholders(imageMaterials);
            // The write is skipped when the file already exists, and that file's path is returned.
            // A write failure deletes the file and turns the result into a failure.
            if (!cacheFile.exists()) {
                WalleUtils.createNewFile(cacheFile);

                try {
                    WalleUtils.writeStringToFile(cacheFile, filledContent, StandardCharsets.UTF_8, false);
                } catch (Throwable e) {
                    Logger.error(LOG_TAG, e, "Exception while write lottie to file.");
                    WalleUtils.delFileOrFolder(cacheFile);

                    isAllSuccess = false;
                    failureMessage.add(e.getMessage());
                }
            }

            if (isAllSuccess) {
                long duration = WalleUtils.consume(beginTime);
                UsageTracker.getInstance().reportLottiePlaceholder(duration, true, model, biz,
                        new HashMap<String, Object>());

                data.put("path", cacheFile.getAbsolutePath());
                return JniApi.resultWithData(true, data);
            }
        }

        // Reached on any load or write failure. The failure list goes to tracking as extra data
        // and back to the caller as a JSON array string.
        long duration = WalleUtils.consume(beginTime);

        Map<String, Object> extra = new HashMap<>();
        extra.put("message", failureMessage);
        UsageTracker.getInstance().reportLottiePlaceholder(duration, false, model, biz, extra);

        String message = JSON.toJSONString(failureMessage);
        Logger.warn(LOG_TAG, "failureMessage: %s", message);

        return JniApi.resultWithMessage(false, message);
    }
}

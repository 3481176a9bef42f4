/*
 * Builds a Lottie JSON file by filling a template's named placeholders with images, and returns
 * the file's path as the plugin result. The call method first looks for a cached file under the
 * app's Visualix/lottie folder, named from the method string. On a hit it returns at once, without
 * reading args. On a miss it queues the template and each placeholder image on the realtime
 * MaterialLoader, all sharing one latch, and waits up to a timeout. It fills and writes the
 * template only if every material has content, and reports success or failure to StatsReporter.
 */
package me.ele.android.visualix.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.LWalle;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.lwalle.jni.JniApi;
import me.ele.android.lwalle.jni.JsonApi;
import me.ele.android.visualix.config.StatsReporter;
import me.ele.android.visualix.material.ImageMaterial;
import me.ele.android.visualix.material.LottieMaterial;
import me.ele.android.visualix.material.MaterialLoader;

public class LottiePlaceholderPlugin extends JsonApi {

    public static final String PLUGIN_NAME = "lottie_placeholder";

    private static final String LOG_TAG = "LottiePlaceholder";

    @Override
    public String name() {
        return PLUGIN_NAME;
    }

    @Override
    public String logTag() {
        return LOG_TAG;
    }

    @Override
    public String[] call(final String method, final JSONObject args) {
        long t0 = System.currentTimeMillis();

        File root = LWalle.getFilesDirFile("Visualix");
        File lottieDir = new File(root, "lottie");
        LwalleUtils.createFolder(lottieDir);

        String cacheKey = method;
        // The name depends only on method, not on args, so calls with the same method share one
        // file; the method's hashCode is passed to md5OrDefault as the fallback.
        String cacheName = String.format("lottie_%s.json", LwalleUtils.Md5Hex.md5OrDefault(cacheKey, String.valueOf(cacheKey.hashCode())));
        File cacheFile = new File(lottieDir, cacheName);

        // A previously generated lottie file is reused as is
        JSONObject result = new JSONObject();
        // A size above zero is required, so an empty leftover file does not count as a hit.
        if (LwalleUtils.getFileSize(cacheFile) > 0) {
            result.put("path", cacheFile.getAbsolutePath());
            return JniApi.resultOf(true, result);
        }

        final String modelName = args.getString("modelName");
        final String biz = args.getString("biz");
        String templateUrl = args.getString("url");
        JSONArray placeholders = args.getJSONArray("placeholders");

        // Returns early, before any load starts, when either the template URL or the placeholder
        // list is missing.
        if (TextUtils.isEmpty(templateUrl) || LwalleUtils.isEmpty(placeholders)) {
            String message = "The material cannot be empty.";
            return JniApi.messageResult(false, message);
        }

        // One count for the template plus one for each placeholder image
        CountDownLatch latch = new CountDownLatch(placeholders.size() + 1);

        LottieMaterial template = new LottieMaterial(latch, templateUrl, true);
        MaterialLoader.getRealtimeInstance().loadMaterial(template);

        List<ImageMaterial> imageMaterials = new ArrayList<>();
        for (int i = 0; i < placeholders.size(); i++) {
            JSONObject placeholder = placeholders.getJSONObject(i);

            String name = placeholder.getString("name");
            String type = placeholder.getString("type");
            String value = placeholder.getString("value");
            int maxWidth = placeholder.getIntValue("width");
            int maxHeight = placeholder.getIntValue("height");
            boolean sample = placeholder.getBooleanValue("sample");

            // The type picks the image source: "url" sets the URL to load, while "base64" puts the
            // value straight into content; any other type leaves both null.
            String url = (Objects.equals("url", type)) ? value : null;
            ImageMaterial image = new ImageMaterial(latch, url, true, name);
            image.content = (Objects.equals("base64", type)) ? value : null;
            image.maxWidth = maxWidth;
            image.maxHeight = maxHeight;
            image.sample = sample;
            imageMaterials.add(image);

            MaterialLoader.getRealtimeInstance().loadMaterial(image);
        }

        // Defaults to 5000 ms. A positive timeout t becomes one of t, t+1000 or t+2000, chosen by
        // valueByDevice; for t=3000 that is 3000, 4000 or 5000 ms. A zero or negative value keeps
        // the default.
        int timeout = 5000;
        if (args.containsKey("timeout")) {
            int t = args.getIntValue("timeout");
            if (t > 0) {
                timeout = LwalleUtils.valueByDevice(new int[]{t, t + 1000, t + 2000});
            }
        }
        try {
            // The boolean from await is not used; when the wait ends, the content checks below
            // decide success.
            latch.await(timeout, TimeUnit.MILLISECONDS);
            Logger2.info("Visualix", LOG_TAG, "Success while waiting for multiple loads.");
        } catch (InterruptedException e) {
            Logger2.errorThrowable("Visualix", LOG_TAG, e, "Exception while waiting for multiple loads.");
        }

        boolean done = true;
        List<String> message = new ArrayList<>();

        if (TextUtils.isEmpty(template.content)) {
            done = false;
            message.add(String.format("Failed to load the template material: %s, %s.", template.name, template.url));
        }

        // The break means only the first image without content is named in the message.
        for (ImageMaterial it : imageMaterials) {
            if (TextUtils.isEmpty(it.content)) {
                done = false;
                message.add(String.format("Failed to load the biz material: %s, %s.", it.name, it.url));
                break;
            }
        }

        if (done) {
            String json = template.fillPlaceholders(imageMaterials);
            // A new file is written only when none exists; if the write throws, the file is
            // deleted so a partial file is not later served as a cache hit.
            if (!cacheFile.exists()) {
                LwalleUtils.createNewFile(cacheFile);

                try {
                    LwalleUtils.writeStringToFile(cacheFile, json, StandardCharsets.UTF_8, false);
                } catch (Throwable e) {
                    Logger2.errorThrowable("Visualix", LOG_TAG, e, "Exception while write lottie to file.");

                    LwalleUtils.delFileOrFolder(cacheFile);
                    message.add(e.getMessage());
                    done = false;
                }
            }

            if (done) {
                // The success report carries an empty dimensions map; only the failure report
                // below adds the messages.
                long duration = LwalleUtils.consume(t0);
                StatsReporter.getInstance().reportPlaceholder(duration, true, modelName, biz, new HashMap<String, Object>());

                result.put("path", cacheFile.getAbsolutePath());
                return JniApi.resultOf(true, result);
            }
        }

        long duration = LwalleUtils.consume(t0);
        HashMap<String, Object> dimensions = new HashMap<>();
        dimensions.put("message", message);
        StatsReporter.getInstance().reportPlaceholder(duration, false, modelName, biz, dimensions);

        // The collected messages are serialized as a JSON array, then logged and returned as the
        // failure text.
        String failureMessage = JSON.toJSONString(message);
        Logger2.warn("Visualix", LOG_TAG, "failureMessage: %s", failureMessage);
        return JniApi.messageResult(false, failureMessage);
    }
}

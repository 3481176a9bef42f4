// Stand-in for the web container's built-in JS APIs (android.taobao.windvane.jsbridge.api): the container SDK is not had here.
package android.taobao.windvane.jsbridge.api;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Lets a page keep small text files of its own: "write" {"fileName", "content", "mode": "write" or
 * "append"} and "read" {"fileName"} answering {"data"}. Files live in the app's files folder under
 * wvfile/, by their plain name.
 */
public class WVFile extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"read".equals(action) && !"write".equals(action)) return false;
        try {
            JSONObject json = new JSONObject(params == null ? "{}" : params);
            File file = fileOf(json.optString("fileName"));
            if (file == null) {
                callback.error(new WVResult(WVResult.PARAM_ERR));
            } else if ("read".equals(action)) {
                if (!file.isFile()) {
                    callback.error(new WVResult("HY_FILE_NOT_FOUND"));
                    return true;
                }
                WVResult result = new WVResult();
                result.addData("data", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                callback.success(result);
            } else {
                file.getParentFile().mkdirs();
                byte[] bytes = json.optString("content").getBytes(StandardCharsets.UTF_8);
                if ("append".equals(json.optString("mode"))) {
                    Files.write(file.toPath(), bytes, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                } else {
                    Files.write(file.toPath(), bytes);
                }
                callback.success(new WVResult());
            }
        } catch (Exception e) {
            callback.error(new WVResult(e instanceof IOException ? WVResult.FAIL : WVResult.PARAM_ERR));
        }
        return true;
    }

    private File fileOf(String name) {
        Context context = mContext;
        if (context == null || name == null || name.isEmpty() || name.contains("/") || name.startsWith(".")) return null;
        return new File(new File(context.getFilesDir(), "wvfile"), name);
    }
}

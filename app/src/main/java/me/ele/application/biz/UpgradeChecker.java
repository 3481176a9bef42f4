/*
 * Sends a GET to the upgrade endpoint with a product name, a platform tag and the app version
 * name. The response is parsed with Gson along result, then plugins, into a PluginManifest, which
 * toPluginModel turns into the reported model. The callback fires only for a successful response
 * with a parseable body and a non-null model. Network failures, HTTP errors and parse errors end
 * the check without calling it.
 */
package me.ele.application.biz;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.baidu.waimai.wmwebplugin.model.WebPluginModel;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import me.ele.TrackUtils;
import me.ele.application.biz.model.PluginManifest;
import me.ele.base.AppConfig;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the upgrade endpoint for plugin data and reports a WebPluginModel through the callback,
 * asynchronously.
 */
public class UpgradeChecker {

    private static final String UPGRADE_URL = "https://plugin.example/platform/getupgrade";
    private final OkHttpClient httpClient = OkHttpFactory.newHttpsClient();

    public void checkUpgrade(final UpgradeCallback callback) {
        final HttpUrl baseUrl = HttpUrl.parse(UPGRADE_URL);
        if (baseUrl != null) {
            // The production name is used for every non-debug build, and for debug builds only
            // when ENV is "production".
            final String productName = isProduction() ? "ele_user" : "ele_test";
            HttpUrl reqUrl = baseUrl.newBuilder()
                .addQueryParameter("product_name", productName)
                .addQueryParameter("from", "na-android")
                .addQueryParameter("sv", getAppVersionName())
                .build();
            Request req = new Request.Builder()
                .url(reqUrl)
                .build();
            // OkHttp runs these callbacks on its own background thread, so onUpgradeAvailable is
            // not called on the main thread.
            httpClient.newCall(req).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {

                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    if (response.isSuccessful()) {
                        final ResponseBody body = response.body();
                        if (body != null) {
                            UpgradeResponse upgradeResponse;
                            // body.string reads the whole body. A parse failure is reported to
                            // tracking and Crashlytics and then treated as no result.
                            try {
                                upgradeResponse =
                                    GsonProvider.getGson().fromJson(body.string(), UpgradeResponse.class);
                            } catch (final Exception e) {
                                e.printStackTrace();
                                TrackUtils.trackException("web-plugin", e);
                                Crashlytics.logException(e);
                                upgradeResponse = null;
                            }
                            if (upgradeResponse != null && upgradeResponse.getPlugins() != null) {
                                final WebPluginModel appModel = upgradeResponse.getPlugins().toPluginModel();
                                if (appModel != null && callback != null) {
                                    callback.onUpgradeAvailable(appModel);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null if the app's own package info cannot be found.
     */
    private static String getAppVersionName() {
        String versionName = null;
        try {
            final Context context = BaseApplication.get();
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }


    private static boolean isProduction() {
        return !AppConfig.DEBUG || "production".equals(AppConfig.ENV);
    }

    /**
     * Mirrors JSON shaped as {"result":{"plugins":...}}; getPlugins returns null when result is
     * missing.
     */
    static class UpgradeResponse {
        @SerializedName("result")
        private ResultData result;

        public PluginManifest getPlugins() {
            return (result != null) ? result.plugins : null;
        }

        static class ResultData {
            @SerializedName("plugins")
            private PluginManifest plugins;
        }
    }

    /**
     * Called at most once per checkUpgrade, always with a non-null model, on the HTTP callback
     * thread.
     */
    public interface UpgradeCallback {
        void onUpgradeAvailable(@NonNull WebPluginModel app);
    }

}

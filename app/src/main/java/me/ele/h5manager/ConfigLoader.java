/*
 * Keeps the site map as JSON cached in a file under the app's files directory, and parses it
 * lazily into a SiteMap. After setRemoteEnabled(true), refresh fetches the URL of
 * H5Manager.environment asynchronously; a valid response overwrites the file and is parsed again.
 * Fetches also start from an activity lifecycle callback, and refresh(true) deletes the cache
 * first.
 */
package me.ele.h5manager;

import android.app.Activity;
import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;

import me.ele.util.SimpleActivityLifecycleCallbacks;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    private static final String CONFIG_FILE_NAME = "h5_config";

    private File configFile;
    /**
     * Last JSON text this loader wrote to the cache; writeConfigFile skips a write whose text
     * matches it.
     */
    private String configJson = "";
    private OkHttpClient httpClient;

    private SiteMap config;
    private boolean remoteEnabled;

    ConfigLoader(Application application) {
        httpClient = HttpClientProvider.getClient();
        configFile = new File(application.getFilesDir(), CONFIG_FILE_NAME);
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Fetches without clearing the cache, and only when getStartedActivityCount
                // reports zero. The check runs before the superclass call.
                if (getStartedActivityCount() == 0) {
                    refresh(false);
                }
                super.onActivityStarted(activity);
            }
        });
    }

    void refresh(boolean clearCache) {
        if (clearCache) {
            // Deleting first means a failed or disabled fetch leaves getConfig returning an empty
            // SiteMap rather than stale data.
            deleteCache();
        }
        fetchRemoteConfig();
    }

    SiteMap getConfig() {
        if (config == null) {
            loadConfigFile();
        }
        return config;
    }

    private void deleteCache() {
        if (configFile.exists()) {
            configFile.delete();
        }
        config = null;
    }

    private void fetchRemoteConfig() {
        if (!remoteEnabled) {
            return;
        }
        Request request = new Request.Builder().url(H5Manager.environment.url).get().build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread. The status code is not checked, so any body
                // that parses as a JSON object is cached.
                if (response == null || response.body() == null) {
                    return;
                }
                writeConfigFile(response.body().string());
                loadConfigFile();
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    void updateConfig(String config) {
        writeConfigFile(config);
        loadConfigFile();
    }

    private void writeConfigFile(String json) {
        if (configJson.equals(json)) {
            return;
        }
        FileWriter fileWriter = null;
        try {
            // Only valid JSON is written to the cache file.
            new JSONObject(json);
            // A JSONException from the check above skips this, leaving the previous file and
            // configJson unchanged.
            fileWriter = new FileWriter(configFile);
            fileWriter.write(json);
            configJson = json;
        } catch (IOException e) {
        } catch (JSONException e) {
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private void loadConfigFile() {

        try {
            // A missing file or invalid JSON lands in the catch below, so config is never null
            // after this call.
            String s = Okio.buffer(Okio.source(configFile)).readString(Charset.forName("UTF-8"));
            JSONObject json = new JSONObject(s);
            config = new SiteMap(json);
        } catch (Exception e) {
            config = SiteMap.empty();
        }
    }

    void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
    }
}

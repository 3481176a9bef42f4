/*
 * Keeps a sitemap configuration that is downloaded over HTTP, saved to a file in the app's files
 * directory and parsed into memory when first needed. Each time the app returns to the foreground,
 * a non-forced refresh runs. A fetched body, or a string passed to updateConfig, is checked as
 * JSON, written to the file and parsed again. The network callback runs on OkHttp's thread and
 * updates the same fields that getConfig reads.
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

public class H5ConfigLoader {
    private static final String CONFIG_FILE_NAME = "h5_config";

    private SitemapConfig config;
    /**
     * Last JSON string written during this process, so that an identical payload skips the disk
     * write but is still parsed again.
     */
    private String cachedConfig = "";
    private File configFile;
    private OkHttpClient httpClient = HttpClientHolder.getClient();
    private boolean enabled;

    H5ConfigLoader(final Application application) {
        configFile = new File(application.getFilesDir(), CONFIG_FILE_NAME);
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // No activity started yet: the app is coming to the foreground
                if (getStartedActivityCount() == 0) {
                    // A non-forced refresh keeps the old file, so the current config stays in use
                    // until the response arrives.
                    refresh(false);
                }
                super.onActivityStarted(activity);
            }
        });
    }

    void refresh(boolean force) {
        if (force) {
           // Deleting the file and clearing the config means getConfig falls back to an empty
           // config until a new download lands.
           clearCache();
        }
        fetchRemote();
    }

    SitemapConfig getConfig() {
        if (config == null) {
            loadConfig();
        }

        return config;
    }

    private void clearCache() {
        if (configFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            configFile.delete();
        }
        config = null;
    }

    private void fetchRemote() {
        // The URL is read from the current environment on every fetch, so switching environments
        // takes effect on the next refresh.
        if (!enabled) {
            return;
        }
        Request request = new Request.Builder()
                .url(H5Manager.environment.url)
                .get()
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Ignored; the config is fetched again on the next refresh.
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked here; a non-JSON error body is rejected by
                // writeConfigFile.
                if (response != null && response.body() != null) {
                    writeConfigFile(response.body().string());
                    loadConfig();
                }
            }
        });
    }

    void updateConfig(String remote) {
        writeConfigFile(remote);
        loadConfig();
    }


    private void writeConfigFile(String jsonStr) {
        if (cachedConfig.equals(jsonStr)) {
            return;
        }
        FileWriter fileWriter = null;
        try {
            // Parsed only to check it; invalid JSON returns before the file is opened, so the old
            // file stays as it was.
            new JSONObject(jsonStr);
            fileWriter = new FileWriter(configFile);
            fileWriter.write(jsonStr);
            // Set only after the write succeeded.
            cachedConfig = jsonStr;
        } catch (IOException | JSONException e) {
            return;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e0) {
                    // do nothing
                }
            }

        }
    }

    private void loadConfig() {
        try {
            // A missing file, unreadable text or a parse failure all end in the empty config
            // below.
            String jsonStr = Okio.buffer(Okio.source(configFile)).readString(Charset.forName("UTF-8"));
            JSONObject json = new JSONObject(jsonStr);
            config = new SitemapConfig(json);
        } catch (Exception e) {
            config = SitemapConfig.empty();
        }
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

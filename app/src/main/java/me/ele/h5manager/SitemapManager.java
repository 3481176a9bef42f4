/*
 * Keeps a JSON sitemap config both as the file h5_config in the app's files directory and as a
 * parsed SitemapConfig in memory. New JSON arrives either from a GET to H5Manager.environment.url,
 * which is sent only after setEnabled(true), or through updateConfig. Both paths call writeCache,
 * which stores only text that parses as JSON, and then loadCache, which re-parses the file into
 * config. getConfig loads the file lazily on first use. An activity-lifecycle callback registered
 * in the constructor starts a fetch whenever an activity starts while the started count is zero.
 */
package me.ele.h5manager;

import android.app.Activity;
import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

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

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sitemap config remote management class.
 */
public class SitemapManager {
  /**
   * When AndroidInstantRuntime.support accepts this hook for a method's key, that call goes to
   * ipc$dispatch and the method body is skipped.
   */
  private static transient IpChange $ipChange;

  private static final String CONFIG_FILE_NAME = "h5_config";

  static {
    ReportUtil.addClassCallTime(-1071535129);
  }

  private OkHttpClient client;
  private boolean enabled;
  private File configFile;
  private SitemapConfig config;
  /**
   * Holds the last JSON this instance wrote. It is not read back from disk, so after a restart the
   * first write goes ahead even if the file already holds the same text.
   */
  private String cachedJson = "";

  SitemapManager(final Application application) {
    this.client = OkHttpProvider.getClient();
    this.configFile = new File(application.getFilesDir(), CONFIG_FILE_NAME);

    application.registerActivityLifecycleCallbacks(
        new SimpleActivityLifecycleCallbacks() {
          private static transient IpChange $ipChange;

          static {
            ReportUtil.addClassCallTime(1046893236);
          }

          public void onActivityStarted(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63117")) {
              ipChange.ipc$dispatch("63117", new Object[]{this, activity});
              return;
            }
            // The count is checked before the super call, so it is the count as it stood before
            // this start is passed on.
            if (getStartedActivityCount() == 0) {
              // Passing false keeps the file and the in-memory config and only starts a fetch.
              onForegroundChanged(false);
            }
            super.onActivityStarted(activity);
          }
        });
  }

  void onForegroundChanged(boolean foreground) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62990")) {
      ipChange.ipc$dispatch("62990", new Object[]{this, Boolean.valueOf(foreground)});
      return;
    }
    if (foreground) {
      // After this, getConfig finds config null and loadCache fails on the missing file, so
      // getConfig returns SitemapConfig.empty() until a fetch writes a new file.
      deleteCache();
    }
    fetchRemoteConfig();
  }

  SitemapConfig getConfig() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62938")) {
      return (SitemapConfig) ipChange.ipc$dispatch("62938", new Object[]{this});
    }
    // loadCache always leaves config non-null, because a failure gives the empty config, so only
    // the first call after a delete or at startup reads the file.
    if (config == null) {
      loadCache();
    }
    return config;
  }

  private void deleteCache() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62945")) {
      ipChange.ipc$dispatch("62945", new Object[]{this});
      return;
    }
    if (configFile.exists()) {
      configFile.delete();
    }
    config = null;
  }

  private void fetchRemoteConfig() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63005")) {
      ipChange.ipc$dispatch("63005", new Object[]{this});
      return;
    }
    // enabled starts out false, so no request is sent until setEnabled(true) has been called.
    if (!enabled) {
      return;
    }

    Request request = new Request.Builder().url(H5Manager.environment.url).get().build();
    client
        .newCall(request)
        .enqueue(
            new Callback() {
              private static transient IpChange $ipChange;

              static {
                ReportUtil.addClassCallTime(1046893237);
                ReportUtil.addClassCallTime(-1346172379);
              }

              public void onFailure(Call call, IOException iOException) {
                IpChange ipChange = $ipChange;
                // A failed request changes nothing, so the file and config keep their previous
                // contents.
                if (AndroidInstantRuntime.support(ipChange, "63099")) {
                  ipChange.ipc$dispatch("63099", new Object[]{this, call, iOException});
                }
              }

              public void onResponse(Call call, final Response response) throws IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63104")) {
                  ipChange.ipc$dispatch("63104", new Object[]{this, call, response});
                  return;
                }
                if (response != null && response.body() != null) {
                  // Any body is passed on whatever the HTTP status; writeCache drops text that is
                  // not JSON, and loadCache then re-reads whatever file is present.
                  writeCache(response.body().string());
                  loadCache();
                }
              }
            });
  }

  void updateConfig(String json) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62984")) {
      ipChange.ipc$dispatch("62984", new Object[]{this, json});
      return;
    }
    // Follows the same write-then-reload order as a remote fetch, so config always reflects the
    // file rather than the argument.
    writeCache(json);
    loadCache();
  }

  private void writeCache(String json) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62965")) {
      ipChange.ipc$dispatch("62965", new Object[]{this, json});
      return;
    }
    // Identical text skips the disk write, and the caller's loadCache still runs.
    if (cachedJson.equals(json)) {
      return;
    }
    FileWriter writer = null;
    try {
      // Check validation of json.
      new JSONObject(json);
      // Reached only when parsing succeeded, so invalid JSON never replaces the file; FileWriter
      // truncates any existing content before writing.
      writer = new FileWriter(configFile);
      writer.write(json);
      // Updated only after the write returns without error, so a failed write is retried on the
      // next call with the same text.
      cachedJson = json;
    } catch (IOException e) {
    } catch (JSONException e) {
    } finally {
      // IO and parse errors are swallowed, so callers get no signal when a write fails.
      try {
        if (writer != null) {
          writer.close();
        }
      } catch (Exception ignored) {
      }
    }
  }

  private void loadCache() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62898")) {
      ipChange.ipc$dispatch("62898", new Object[]{this});
      return;
    }
    try {
      BufferedSource buffer = Okio.buffer(Okio.source(configFile));
      String json = buffer.readString(Charset.forName("UTF-8"));
      JSONObject jsonObject = new JSONObject(json);
      // The whole file is read as UTF-8 and must parse as one JSON object.
      config = new SitemapConfig(jsonObject);
    } catch (Exception e) {
      // Any failure, such as a missing file, bad JSON or a SitemapConfig constructor error, falls
      // back to the empty config, so config is never null after this method.
      config = SitemapConfig.empty();
    }
  }

  void setEnabled(boolean enabled) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62910")) {
      ipChange.ipc$dispatch("62910", new Object[]{this, Boolean.valueOf(enabled)});
      return;
    }
    // This flag gates only fetchRemoteConfig; getConfig and updateConfig work whatever its value.
    this.enabled = enabled;
  }
}

/*
 * Stores message-center data as JSON in a private app file and reads it back into typed objects,
 * with both directions running as tasks passed to TaskCoordinator.execute. saveCache serializes
 * the whole map and loadCache rebuilds only the notifyData, imMessages and fansAssistant entries,
 * then hands the result to a LoadCallback. setContext must be called before either method, since
 * both dereference contextRef. lastSavedHash is shared state between successive saves and is used
 * to skip rewriting unchanged content.
 */
package me.ele.message.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.message.entity.FansAssistantMessageData;
import me.ele.message.entity.MessageData;
import me.ele.message.entity.NotifyMessage;

public class MessageCenterCacheManager {
    private static final String cacheFileName = "MessageCenterCacheManager";
    private static final String logTag = "MessageCenterCache";
    /**
     * Held weakly so this manager does not keep the context alive; once it is cleared, saves and
     * loads stop early without writing or calling back.
     */
    private WeakReference<Context> contextRef;
    /**
     * Hash of the map last written; a map whose hashCode equals this value is not written,
     * including a hash of 0 before any save.
     */
    private int lastSavedHash = 0;

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void saveCache(final Map<String, Object> cache) {
        // A null or empty map returns at once, so the file keeps whatever it held before.
        if (cache == null || cache.size() == 0) {
            return;
        }

        if (contextRef.get() == null) {
            return;
        }

        // The context is fetched again inside the task; anything thrown there, including a failed
        // open or write, is caught and only logged.
        TaskCoordinator.execute(new Runnable() {
            public void run() {
                FileOutputStream outputStream = null;
                try {
                    // Only write when the content changed since the last save
                    if (lastSavedHash != cache.hashCode()) {
                        // Recorded before the write, so if writing then fails, the same map is not
                        // retried until its hash changes.
                        lastSavedHash = cache.hashCode();
                        // getBytes uses the platform default charset, matching the default-charset
                        // InputStreamReader used when loading.
                        String cacheStr = JSON.toJSONString(cache);
                        // MODE_PRIVATE replaces any earlier file contents rather than appending.
                        outputStream = contextRef.get().openFileOutput(cacheFileName, Context.MODE_PRIVATE);
                        outputStream.write(cacheStr.getBytes());
                    }
                } catch (Throwable exception) {
                    LogUtil2.error(logTag, "saveCache.......exception: " + exception.getMessage());
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * The callback runs on the background task, and only when the file is read and parsed; a
     * missing file, a cleared context or a parse error skips it and only logs.
     */
    public void loadCache(final LoadCallback callback) {
        TaskCoordinator.execute(new Runnable() {
            public void run() {
                FileInputStream inputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;

                try {
                    if (contextRef.get() == null) {
                        return;
                    }
                    inputStream = contextRef.get().openFileInput(cacheFileName);
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String line = "";
                    StringBuilder path = new StringBuilder();
                    // readLine drops line breaks, so multi-line content is joined into one string
                    // before parsing.
                    while ((line = bufferedReader.readLine()) != null) {
                        path.append(line);
                    }

                    Map<String, Object> cache = new HashMap<>();

                    // Each top-level value is read as a JSONObject, then re-serialized below and
                    // parsed into its concrete entity type.
                    HashMap<String, JSONObject> map = JSON.parseObject(path.toString(), new TypeReference<HashMap<String, JSONObject>>() {
                    });
                    // Keys other than the three below are ignored, so the delivered map may be
                    // empty.
                    if (map != null && !map.isEmpty()) {
                        JSONObject notifyData = map.get("notifyData");
                        if (notifyData != null) {
                            NotifyMessage notifyMessage = JSON.parseObject(notifyData.toJSONString(), NotifyMessage.class);
                            if (notifyMessage != null) {
                                cache.put("notifyData", notifyMessage);
                            }
                        }

                        JSONObject imMessages = map.get("imMessages");
                        if (imMessages != null) {
                            Map<String, MessageData> imMessageMap = JSON.parseObject(imMessages.toJSONString(), new TypeReference<Map<String, MessageData>>() {
                            });
                            // An empty im message map is left out, so callers never receive the
                            // imMessages key with no entries.
                            if (imMessageMap != null && !imMessageMap.isEmpty()) {
                                cache.put("imMessages", imMessageMap);
                            }
                        }

                        JSONObject fansAssistant = map.get("fansAssistant");
                        if (fansAssistant != null) {
                            FansAssistantMessageData fansAssistantData = JSON.parseObject(fansAssistant.toJSONString(), FansAssistantMessageData.class);
                            if (fansAssistantData != null) {
                                cache.put("fansAssistant", fansAssistantData);
                            }
                        }
                    }

                    // For example, a file holding only a notifyData object yields a map with one
                    // entry, that key mapped to a NotifyMessage.
                    callback.onCacheLoaded(cache);
                } catch (Throwable exception) {
                    LogUtil2.error(logTag, "MessageCenter---loadCache---------exception: " + exception.getMessage());
                } finally {
                    // Closing the outermost opened reader also closes the wrapped ones
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (inputStreamReader != null) {
                        try {
                            inputStreamReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

    }

    /**
     * Receives the rebuilt map, called from the loading task rather than the caller's thread.
     */
    public interface LoadCallback {
        void onCacheLoaded(Map<String, Object> cache);
    }

}

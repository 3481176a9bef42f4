/*
 * Fetches the emoji zip over HTTP and passes its byte stream, the expected MD5 and the image item
 * array to EmojiMananger.saveEmojiFile, returning whether the save succeeded. The request blocks
 * until it completes, so loadZip has to run off the main thread, as EmojiLoader does through its
 * worker executor.
 */
package me.ele.im.base.emoji.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.io.InputStream;

import me.ele.im.base.emoji.EmojiMananger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownLoad {
    private static transient IpChange $ipChange;

    /**
     * Each FileDownLoad builds its own client, and EmojiLoader creates a new FileDownLoad for
     * every download.
     */
    private OkHttpClient httpClient = new OkHttpClient();

    public boolean loadZip(String remoteUrl, String md5, JSONArray imageItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22521")) {
            return (Boolean) change.ipc$dispatch("22521", new Object[]{this, remoteUrl, md5, imageItems});
        }
        if (TextUtils.isEmpty(remoteUrl)) {
            return false;
        }
        // Stays false for an empty URL or when the download or the save throws, so callers get a
        // boolean rather than an exception.
        boolean result = false;
        try {
            InputStream is = downloadRemote(remoteUrl);
            result = EmojiMananger.INT().saveEmojiFile(is, md5, imageItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 下载远程文件
     */
    private InputStream downloadRemote(String remoteUrl) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22517")) {
            return (InputStream) change.ipc$dispatch("22517", new Object[]{this, remoteUrl});
        }
        Request request = new Request.Builder()
                .url(remoteUrl)
                .build();
        Call call = httpClient.newCall(request);
        Response execute = call.execute();
        ResponseBody body = execute.body();
        // A missing body is turned into an IOException, which loadZip catches and reports as
        // false.
        if (body == null) {
            throw new IOException("Empty Body: " + remoteUrl);
        }
        InputStream inputStream = body.byteStream();
        return inputStream;
    }
}

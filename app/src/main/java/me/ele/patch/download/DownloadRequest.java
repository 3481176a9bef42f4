package me.ele.patch.download;

import okhttp3.OkHttpClient;

/**
 * What DownloadManager fetches: the url, the code the file is verified against and by whom, the
 * client that fetches it, where it may be stored, how often it is retried and who is told.
 */
public class DownloadRequest {
    private final String url;
    private final String verifyCode;
    private final VerifyHandler handler;
    private final OkHttpClient client;
    private final boolean useInternal;
    private final int retryTimes;
    private final boolean main;
    private final DownloadCallback listener;

    /**
     * useInternal lets the file go to internal storage when external storage can't be written;
     * main delivers the callbacks on the main thread.
     */
    public DownloadRequest(String url, String verifyCode, VerifyHandler handler, OkHttpClient client,
                           boolean useInternal, int retryTimes, boolean main, DownloadCallback listener) {
        this.url = url;
        this.verifyCode = verifyCode;
        this.handler = handler;
        this.client = client;
        this.useInternal = useInternal;
        this.retryTimes = retryTimes;
        this.main = main;
        this.listener = listener;
    }

    public String url() {
        return url;
    }

    public String verifyCode() {
        return verifyCode;
    }

    public VerifyHandler handler() {
        return handler;
    }

    public OkHttpClient client() {
        return client;
    }

    public boolean useInternal() {
        return useInternal;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public boolean isMain() {
        return main;
    }

    public DownloadCallback listener() {
        return listener;
    }
}

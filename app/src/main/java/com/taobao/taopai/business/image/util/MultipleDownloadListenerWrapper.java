/*
 * Gathers the text results of several downloads and hands them to one listener in the order of the
 * URL list, whatever order they finish in. One instance is passed to every download of a batch. It
 * records each finished text with the index of its URL, counts finishes, and after the last one
 * sorts by index and reports the texts together. Failures are passed on to the listener one by
 * one.
 */
package com.taobao.taopai.business.image.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MultipleDownloadListenerWrapper implements TextDownloader.TextDownloadListener {
    private int mFinishCount;
    private List<String> mUrls;

    /**
     * 带序号的下载结果，用于按 URL 顺序输出
     */
    private List<TextSortBean> mTextSortBeans = new ArrayList<>();
    private MultipleTextListener mListener;

    public MultipleDownloadListenerWrapper(List<String> urls, MultipleTextListener listener) {
        mUrls = urls;
        mListener = listener;
    }

    @Override
    public void onFinish(String url, String text) {
        TextSortBean bean = new TextSortBean();
        bean.text = text;
        // The sequence number is the URL's position in the list given to the constructor, which
        // fixes the output order.
        bean.seq = mUrls.indexOf(url);
        mTextSortBeans.add(bean);
        mFinishCount++;
        // Example: with urls [a, b, c] finishing in the order b, c, a, the beans get seqs 1, 2, 0.
        // Sorting orders them 0, 1, 2, so the listener receives the texts of a, b, c.
        if (mFinishCount == mUrls.size()) {
            java.util.Collections.sort(mTextSortBeans);
            List<String> texts = new ArrayList<>();
            for (TextSortBean sortBean : mTextSortBeans) {
                texts.add(sortBean.text);
            }
            mListener.onFinish(texts);
        }
    }

    @Override
    public void onFail(String url) {
        // A failure does not add to the finish count, so it does not move the batch toward its
        // combined onFinish.
        mListener.onFail(url);
    }

    public class TextSortBean implements Comparable<TextSortBean> {
        public int seq;
        public String text;

        @Override
        public int compareTo(@NonNull TextSortBean o) {
            return this.seq - o.seq;
        }
    }

    public interface MultipleTextListener {
        void onFinish(List<String> texts);

        void onFail(String url);
    }
}

/*
 * Gathers the results of several text downloads and reports them once, in URL-list order, to a
 * MultipleTextListener. Each success is stored with its URL's list index, and when the success
 * count reaches the list size the stored texts are sorted by that index and delivered. Failures
 * are passed on at once.
 */
package com.taobao.android.pissarro.album;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleDownloadListenerWrapper implements TextDownloader.TextDownloadListener {

    private List<String> mUrls;
    private int mFinishCount;
    /**
     * Results are stored in arrival order and are only put into URL order when the last one
     * arrives.
     */
    private List<TextSortBean> mTextSortBeans = new ArrayList<>();
    private MultipleTextListener mListener;

    public MultipleDownloadListenerWrapper(List<String> urls, MultipleTextListener listener) {
        mUrls = urls;
        mListener = listener;
    }

    @Override
    public void onFinish(String url, String result) {
        TextSortBean textSortBean = new TextSortBean();
        textSortBean.text = result;
        // A URL that appears twice in the list gets the index of its first occurrence for both
        // results, and a URL that is not in the list gets -1, which sorts first.
        textSortBean.seq = mUrls.indexOf(url);
        mTextSortBeans.add(textSortBean);
        mFinishCount++;
        // For example, with urls [a, b, c] finishing in the order b, c, a, the seq values are 1,
        // 2, 0, and the third success sorts them to 0, 1, 2 and delivers the texts for a, b, c.
        if (mFinishCount == mUrls.size()) {
            Collections.sort(mTextSortBeans);
            List<String> result1 = new ArrayList<>();
            for (TextSortBean bean : mTextSortBeans) {
                result1.add(bean.text);
            }
            mListener.onFinish(result1);
        }
    }

    @Override
    public void onFail(String url) {
        // A failure does not increase mFinishCount, so it does not count toward the completion
        // that triggers onFinish.
        mListener.onFail(url);
    }


    public class TextSortBean implements Comparable<TextSortBean> {
        public String text;
        public int seq;

        @Override
        public int compareTo(@NonNull TextSortBean o) {
            // Subtracting the seq values orders ascending by URL index; these are list indices or
            // -1, so the difference cannot overflow.
            return seq - o.seq;
        }


    }

    public interface MultipleTextListener {
        /**
         * Called once all texts are downloaded, in the order of the urls
         *
         * @param texts the downloaded texts
         */
        void onFinish(List<String> texts);

        /**
         * Called when a download fails
         *
         * @param url the url whose download failed
         */
        void onFail(String url);
    }
}

/*
 * The callbacks LottieView uses while loading an animation: an optional hook to rewrite the JSON
 * text before parsing, then exactly one of onLoaded or onError.
 */
package me.ele.homepage.view.lottie;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;

import com.airbnb.lottie.LottieComposition;

public interface LottieLoadCallback {

    /**
     * 用来对json字符串进行转化
     * 在解析成LottieComposition之前调用
     */
    @AnyThread
    default String transformContent(LottieView view, String content) {
        // By default the JSON is passed through unchanged; overriding this lets a caller patch the
        // content before it is parsed.
        return content;
    }

    /**
     * 调用时说明LottieComposition初始化完成
     */
    @MainThread
    void onLoaded(LottieView view, LottieComposition composition);

    /**
     * 在网络加载、解析出错或LottieComposition初始化失败的情况下调用
     */
    @MainThread
    void onError(LottieView view, String message);
}

/*
 * Loads a skin's seven Lottie animation files from local paths given in a TabConfig and emits them
 * together as one map keyed by fixed tab names, or an error if any file fails to parse. Unlike the
 * other lottie observables, it takes no per-tab list and checks no preference or memory cache. The
 * file paths are used as given.
 */
package me.ele.tabcontainer.lottie;

import com.airbnb.lottie.LottieComposition;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.utils.io.FileUtils2;
import me.ele.tabcontainer.model.TabConfig;

import org.jetbrains.annotations.NotNull;

public class SkinLottieObservable implements ObservableOnSubscribe<Map<String, LottieComposition>> {
    private static final String TAG = "SkinLottieObservable";


    private TabConfig skinConfig;

    public SkinLottieObservable(TabConfig skinConfig) {
        this.skinConfig = skinConfig;
    }

    @Override
    public void subscribe(@NotNull ObservableEmitter<Map<String, LottieComposition>> emitter) throws Exception {

        // A null skinConfig or tabLotties throws here. Because subscribe declares Exception, this
        // and any file read failure leave the method as thrown exceptions.
        TabConfig.TabKeys config = skinConfig.tabLotties;
        LottieComposition mine = LottieComposition.Factory.fromJsonSync(FileUtils2.readString(new File(config.mineTab),
                Charset.defaultCharset()));
        LottieComposition cart = LottieComposition.Factory.fromJsonSync(FileUtils2.readString(new File(config.shoppingCartTab),
                Charset.defaultCharset()));
        LottieComposition im = LottieComposition.Factory.fromJsonSync(FileUtils2.readString(new File(config.imTab),
                Charset.defaultCharset()));
        LottieComposition chaoshi = LottieComposition.Factory.fromJsonSync(FileUtils2.readString(new File(config.chaoshiTab),
                Charset.defaultCharset()));

        LottieComposition home = LottieComposition.Factory.fromJsonSync(FileUtils2.readString(new File(config.homeTab),
                Charset.defaultCharset()));

        LottieComposition home_refresh = LottieComposition.Factory.fromJsonSync(FileUtils2.readString(new File(config.homeRefresh),
                Charset.defaultCharset()));

        LottieComposition home_up = LottieComposition.Factory.fromJsonSync(FileUtils2.readString(new File(config.homeUp),
                Charset.defaultCharset()));

        // All seven must parse. One null composition, e.g. from a malformed home_up file, rejects
        // the whole skin instead of emitting a partial set.
        if (!(mine == null || cart == null || im == null || chaoshi == null || home == null || home_refresh == null || home_up == null)) {
            AppLogger.logInfo("TabContainerModule", "SkinLottieObservable", "skin lottie is legal");

            Map<String, LottieComposition> result = new HashMap<>();
            // Consumers look up entries by these keys. The tab keys are upper case, while the home
            // entries are lower case with underscores.
            result.put("CHAOSHI", chaoshi);
            result.put("SHOPPINGCART", cart);
            result.put("IM", im);
            result.put("MINE", mine);
            result.put("home_tab", home);
            result.put("home_refresh", home_refresh);
            result.put("home_up", home_up);
            emitter.onNext(result);
        } else {
            emitter.onError(new Throwable("skin lottie illegal"));
        }
    }
}

package me.ele.ewatcher.config;

import androidx.annotation.NonNull;

import me.ele.ewatcher.callback2.Callback2;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DetectSettings {

    /**
     * Get the experiment ID of detect.
     *
     * @return exp id
     */
    String getExperimentId();

    /**
     * The detect rate for the event.
     *
     * @return rate
     */
    float getDetectRate(String event);

    /**
     * Check if detectHome feature is available.
     *
     * @return yes or no
     */
    boolean canDetectHome();

    /**
     * Check if it should do detectHome.
     *
     * @param className class name
     * @return yes or no
     */
    boolean needDetectHome(String className);

    /**
     * Check if new detect timing is disabled.
     *
     * @return yes or no
     */
    boolean isNewDetectTimingDisabled();

    /**
     * Check if upload is enabled.
     *
     * @return yes or no
     */
    boolean isUploadEnabled();

    /**
     * Check if find page code by reflection is enabled.
     *
     * @return yes or no
     */
    boolean isFindPageCodeReflect();

    /**
     * The interval of native detect.
     *
     * @return interval
     */
    int getNativeDetectInterval();

    /**
     * Min element count.
     *
     * @return count
     */
    int getMinElementCount();

    Integer[] getCentralExcludeAreaOffset();

    int getUploadDurationThreshold();

    /**
     * The threshold that determines black screen for native page.
     *
     * @return threshold
     */
    float getBlackThreshold();

    /**
     * The threshold that determines black screen for simple page.
     *
     * @return threshold
     */
    float getSimpleBlackThreshold();

    /**
     * The threshold that determines white screen.
     *
     * @return threshold
     */
    float getGrayThreshold(String event);

    /**
     * The upload rate of screenshots.
     *
     * @return rate
     */
    float getUploadScreenshotRate();

    /**
     * The filter threshold for native page.
     *
     * @return threshold
     */
    Integer[] getFilterThreshold();

    /**
     * The filter threshold for simple page.
     *
     * @return threshold
     */
    Integer[] getFilterThresholdSimple();

    /**
     * Check if countAnalyzer is enabled.
     *
     * @return yes or no
     */
    boolean isCountAnalyzerEnabled();

    /**
     * Check if screenshotAnalyzer is enabled.
     *
     * @return yes or no
     */
    boolean isScreenshotAnalyzerEnabled();

    /**
     * Check if keyElementAnalyzer is enabled.
     *
     * @return yes or no
     */
    boolean isKeyElementAnalyzerEnabled();


    /**
     * Get the results combination which is used to decide the final result
     *
     * @return The analyze results combination
     */
    Map<String, List<String>> getResultsCombo();


    /**
     * Check if the detect function is enabled.
     *
     * @return yes or no
     */
    boolean isDetectEnabled();

    /**
     * Check if the event is enabled.
     *
     * @param event event
     * @return yes or no
     */
    boolean isDetectEnabledFor(String event);


    /**
     * Handle the event.
     *
     * @param event event
     */
    void handleEvent(@NonNull Callback2 event);

    PageConfig getPageConfig(Object page);

    int getCloseEfficientDuring(String simplePage);

    boolean isHybridContainer(String pageCode);

    boolean isNativeDetectPage(String pageCode);

    boolean isKeyElementPage(String pageCode);

    boolean isSimplePage(String pageCode);

    /**
     * 是否在白名单列表内
     *
     * @param pageCode pageCode
     * @return yes or no
     */
    boolean inWhiteList(String pageCode);

    Set<String> getKeyElementWhitelist();

    Map<String, Set<String>> getKeyElementConfigs();

    List<String> getComboAnalyzers(String result);

    int getMinElementCountFor(String pageCode);



}

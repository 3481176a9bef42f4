/*
 * Decides whether a rendered page counts as visually complete by scoring it with
 * CustomApmUtil.calclateScore and comparing the scores with thresholds. Thresholds are read once
 * at construction from the eleme_weex_page Orange namespace, then per-page overrides keyed by
 * pageName are applied, and any value outside [0, 1] is reset to its default. When workInApm is
 * false a MUSView is checked through checkApm, reached from onMUSLoadFinished; when it is true,
 * checks go through checkApmInApm. Both paths record the latest scores and frame result, and once
 * isApmValid becomes true it stays true.
 */
package com.taobao.android.weex_uikit.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.util.HashSet;

import me.ele.muise.apm.ApmViewCallback;
import me.ele.muise.apm.ProcedureSupplier;
import me.ele.pkg_sdk.io.Logger2;

public class MUSApmRunner {

    private static final String TAG = "MUSApmRunner";

    @NonNull
    final CustomApmUtil.Configuration configuration;
    /**
     * Fixed for the life of the runner. It picks which check entry does the work and whether
     * onMUSLoadNotFinished has any effect.
     */
    final boolean workInApm;
    @NonNull
    final ProcedureSupplier procedureProvider;
    @NonNull
    final ApmViewCallback apmTagProcessor;
    final String pageName;
    CustomApmUtil.FrameApmResult lastFrameApmResult;
    /**
     * Key built from the last checked MUSView's loaded and total image counts plus its visible
     * rect. checkApmImpl uses it to skip rescoring when nothing has changed.
     */
    String lastScoreUniqueId;
    float[] lastScores;

    /**
     * 默认阈值
     */
    private static final float DEFAULT_SCORE_THRESHOLD = 0.7f;
    private static final float DEFAULT_X_SCORE_THRESHOLD = 0.6f;
    private static final float DEFAULT_Y_SCORE_THRESHOLD = 0.75f;
    /**
     * The index order matches the scores array: 0 is the single-score threshold, 1 is the x
     * threshold and 2 is the y threshold. The array is final, so initConfiguration replaces its
     * contents rather than the array.
     */
    final float[] scoreThresholds = {DEFAULT_SCORE_THRESHOLD,
            DEFAULT_X_SCORE_THRESHOLD, DEFAULT_Y_SCORE_THRESHOLD};
    /**
     * When true, a check passes only if both scores[1] and scores[2] reach their thresholds.
     * Otherwise only scores[0] is compared.
     */
    boolean useXYThreshold = false;

    /**
     * Only ever set to true, so the runner stays valid after its first passing check.
     */
    boolean isApmValid = false;

    boolean isExecutedLoadFinished = false;

    public MUSApmRunner(String pageName,@NonNull CustomApmUtil.Configuration configuration, boolean workInApm,@NonNull ProcedureSupplier procedureProvider,@NonNull ApmViewCallback apmTagProcessor) {
        this.pageName = pageName;
        this.configuration = configuration;
        this.workInApm = workInApm;
        this.procedureProvider = procedureProvider;
        this.apmTagProcessor = apmTagProcessor;
        // Must run after pageName is assigned, because the override lookups are keyed by it.
        initConfiguration();
    }

    private void initConfiguration() {
        // Values are built in a local array and copied into the field only after every value has
        // been parsed, overridden and range-checked.
        float[] scoreThresholds = {0.7f, 0.6f, 0.75f};
        try {
            // A non-numeric config value throws; the exception is logged and the default stays in
            // place.
            scoreThresholds[0] = Float.parseFloat(OrangeConfig.getInstance().getConfig("eleme_weex_page", "score_threshold", "0.7"));
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "initThreshold score_threshold parseFloat exception, e=" + throwable);
        }
        try {
            scoreThresholds[1] = Float.parseFloat(OrangeConfig.getInstance().getConfig("eleme_weex_page", "x_score_threshold", "0.6"));
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "initThreshold x_score_threshold parseFloat exception, e=" + throwable);
        }
        try {
            scoreThresholds[2] = Float.parseFloat(OrangeConfig.getInstance().getConfig("eleme_weex_page", "y_score_threshold", "0.75"));
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "initThreshold y_score_threshold parseFloat exception, e=" + throwable);
        }
        String scoreThresholdOverride = OrangeConfig.getInstance().getConfig("eleme_weex_page", "score_threshold_override", "{}");
        try {
            // Each override is a JSON object that maps page name to threshold. For example,
            // {"home":0.8} sets scoreThresholds[0] to 0.8 when pageName is home. A value that is
            // not a JSON object fails the cast and is logged. An empty pageName skips the lookup.
            JSONObject jsonObject = (JSONObject) JSON.parse(scoreThresholdOverride);
            if (!TextUtils.isEmpty(pageName) && jsonObject.containsKey(pageName)) {
                Float score = jsonObject.getFloat(pageName);
                if (score != null) {
                    scoreThresholds[0] = score;
                }
            }
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "initThreshold score_threshold_override parseFloat exception, e=" + throwable);
        }
        String xScoreThresholdOverride = OrangeConfig.getInstance().getConfig("eleme_weex_page", "x_score_threshold_override", "{}");
        try {
            JSONObject jsonObject = (JSONObject) JSON.parse(xScoreThresholdOverride);
            if (!TextUtils.isEmpty(pageName) && jsonObject.containsKey(pageName)) {
                Float score = jsonObject.getFloat(pageName);
                if (score != null) {
                    scoreThresholds[1] = score;
                }
            }
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "initThreshold x_score_threshold_override parseFloat exception, e=" + throwable);
        }
        String yScoreThresholdOverride = OrangeConfig.getInstance().getConfig("eleme_weex_page", "y_score_threshold_override", "{}");
        try {
            JSONObject jsonObject = (JSONObject) JSON.parse(yScoreThresholdOverride);
            if (!TextUtils.isEmpty(pageName) && jsonObject.containsKey(pageName)) {
                Float score = jsonObject.getFloat(pageName);
                if (score != null) {
                    scoreThresholds[2] = score;
                }
            }
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "initThreshold y_score_threshold_override parseFloat exception, e=" + throwable);
        }
        // Only the exact string "true" turns on x/y mode.
        useXYThreshold = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_xy_threshold", "false"));
        // An out-of-range value, whether from the base config or an override, resets to the
        // built-in default. For example, 1.5 becomes 0.7.
        if (scoreThresholds[0] < 0 || scoreThresholds[0] > 1) {
            scoreThresholds[0] = 0.7f;
        }
        if (scoreThresholds[1] < 0 || scoreThresholds[1] > 1) {
            scoreThresholds[1] = 0.6f;
        }
        if (scoreThresholds[2] < 0 || scoreThresholds[2] > 1) {
            scoreThresholds[2] = 0.75f;
        }
        for (int i = 0; i < scoreThresholds.length; i++) {
            this.scoreThresholds[i] = scoreThresholds[i];
        }
        Logger2.info(TAG, "initThreshold pageName=" + pageName + " scoreThreshold=(" + scoreThresholds[0] + "," + scoreThresholds[1] + "," + scoreThresholds[2] + ") useXYThreshold=" + useXYThreshold);
    }

    public void onMUSLoadFinished(@NonNull MUSView musView) {
        // Set before checkApm, so it records the callback even when checkApm returns early because
        // workInApm is true.
        isExecutedLoadFinished = true;
        checkApm(musView);
    }

    public void onMUSLoadNotFinished(@NonNull MUSView musView) {
        if (workInApm) {
            return;
        }
        // In non-APM mode, unless either configuration flag applies, the view's work-in-APM flag
        // is set to false through apmTagProcessor.
        if (configuration.whiteScreenNewStrategy || configuration.containerSetApmValidTag) {
            return;
        }
        Logger2.info(TAG, "onMUSLoadNotFinished musView=" + musView + " imgRatio=" + musView.imageLoadedCnt + "/" + musView.imageNodeCnt);
        apmTagProcessor.setWorkInApm(musView, false);
    }

    public void checkApmInApm(@NonNull View view, @NonNull HashSet<Drawable> outDrawables) {
        if (!workInApm) {
            return;
        }
        // A MUSView takes the full checkApmImpl path. Any other view is scored as a whole, with no
        // root-mount check, no repeat check and no call to apmTagProcessor.
        if (view instanceof MUSView) {
            checkApmImpl((MUSView) view, outDrawables);
            return;
        }
        long startTime = SystemClock.elapsedRealtime();
        CustomApmUtil.FrameApmResult frameApmResult = CustomApmUtil.calclateScore(view, outDrawables, configuration);
        float[] scores = frameApmResult.scores;
        long duration = SystemClock.elapsedRealtime() - startTime;
        if (useXYThreshold) {
            // Float.compare returning >= 0 means the score meets or exceeds the threshold. With
            // the defaults, x 0.65 and y 0.8 pass, while x 0.65 and y 0.7 fail.
            if (Float.compare(scores[1], scoreThresholds[1]) >= 0
                    && Float.compare(scores[2], scoreThresholds[2]) >= 0) {
                isApmValid = true;
            }
        } else {
            if (Float.compare(scores[0], scoreThresholds[0]) >= 0) {
                isApmValid = true;
            }
        }
        // Because isApmValid never resets and this path has no early return, the stage timestamp
        // is recorded on every later call too. Failures from the procedure are swallowed.
        if (isApmValid && configuration.addApmRunnerValidStage) {
            try {
                procedureProvider.getProcedure().stage("wxApmRunnerValidTime", SystemClock.uptimeMillis());
            } catch (Throwable throwable) {

            }
        }
        // lastScoreUniqueId is not updated on this path.
        lastScores = scores;
        lastFrameApmResult = frameApmResult;
        Logger2.info(TAG, "checkApm pageName=" + pageName + " isApmValid=" + isApmValid + " scores=(" + scores[0] + "," + scores[1] + "," + scores[2] + ") scoreThreshold=(" + scoreThresholds[0] + "," + scoreThresholds[1] + "," + scoreThresholds[2] + ") useXYThreshold=" + useXYThreshold + " duration=" + duration);
    }

    public void checkApm(@NonNull MUSView musView) {
        if (workInApm) {
            return;
        }
        // A fresh set is passed, and the drawables it collects are discarded.
        checkApmImpl(musView, new HashSet<>());
    }

    protected void checkApmImpl(@NonNull MUSView musView, @NonNull HashSet<Drawable> outDrawables) {
        // Returns early once the view's work-in-APM flag is true, which includes after this method
        // has marked it following a passing score.
        if (apmTagProcessor.isWorkInApm(musView)) {
            return;
        }
        Rect visibleRect = musView.getPreviousMountVisibleRectBounds();
        // For example, "3/5-Rect(0, 0 - 1080, 1920)" means 3 of 5 image nodes are loaded, followed
        // by the visible rect.
        String imgRatio = musView.imageLoadedCnt + "/" + musView.imageNodeCnt + "-" + visibleRect;
        // When enabled and the page has image nodes, a key identical to the last one means no
        // further image has loaded and the visible area has not changed, so scoring is skipped.
        // Pages with no image nodes are always rescored.
        if (configuration.checkImgNodeCntRepeat && musView.imageNodeCnt > 0
                && TextUtils.equals(imgRatio, lastScoreUniqueId)) {
            Logger2.info(TAG, "checkApm imageNode not update");
            return;
        }
        // Scoring walks the UI node tree from its root, so the root must exist and be mounted.
        boolean isValidRoot = musView.uiNodeTree != null && musView.uiNodeTree.getRootNode() != null && musView.uiNodeTree.getRootNode().isMounted();
        if (!isValidRoot) {
            Logger2.error(TAG, "checkApm rootNode is invalid");
            return;
        }
        long startTime = SystemClock.elapsedRealtime();
        CustomApmUtil.FrameApmResult frameApmResult = CustomApmUtil.calclateScore(musView, musView.uiNodeTree.getRootNode(), visibleRect, outDrawables, configuration);
        float[] scores = frameApmResult.scores;
        long duration = SystemClock.elapsedRealtime() - startTime;
        if (useXYThreshold) {
            if (Float.compare(scores[1], scoreThresholds[1]) >= 0
                    && Float.compare(scores[2], scoreThresholds[2]) >= 0) {
                // Marking the view makes later calls on it return at the first check.
                apmTagProcessor.setWorkInApm(musView, true);
                isApmValid = true;
            }
        } else {
            if (Float.compare(scores[0], scoreThresholds[0]) >= 0) {
                apmTagProcessor.setWorkInApm(musView, true);
                isApmValid = true;
            }
        }
        if (isApmValid && configuration.addApmRunnerValidStage) {
            try {
                procedureProvider.getProcedure().stage("wxApmRunnerValidTime", SystemClock.uptimeMillis());
            } catch (Throwable throwable) {

            }
        }
        lastScores = scores;
        // The key is stored only after a full scoring, so skipped or failed checks keep the
        // previous key.
        lastScoreUniqueId = imgRatio;
        lastFrameApmResult = frameApmResult;
        Logger2.info(TAG, "checkApm pageName=" + pageName + " imgRatio=" + imgRatio + " isApmValid=" + isApmValid + " scores=(" + scores[0] + "," + scores[1] + "," + scores[2] + ") scoreThreshold=(" + scoreThresholds[0] + "," + scoreThresholds[1] + "," + scoreThresholds[2] + ") useXYThreshold=" + useXYThreshold + " duration=" + duration);
    }

    public CustomApmUtil.FrameApmResult getLastFrameApmResult() {
        return lastFrameApmResult;
    }

    /**
     * Recomputes lastFrameApmResult without comparing thresholds or changing isApmValid,
     * lastScores or apmTagProcessor state. It does nothing if the root is not mounted.
     */
    public void calclateMUSScore(MUSView musView) {
        boolean isValidRoot = musView.uiNodeTree != null && musView.uiNodeTree.getRootNode() != null && musView.uiNodeTree.getRootNode().isMounted();
        if (!isValidRoot) {
            return;
        }
        HashSet<Drawable> outDrawables = new HashSet<>();
        Rect visibleRect = musView.getPreviousMountVisibleRectBounds();
        lastFrameApmResult = CustomApmUtil.calclateScore(musView, musView.uiNodeTree.getRootNode(), visibleRect, outDrawables, configuration);
    }

    public boolean isApmValid() {
        return isApmValid;
    }

    public boolean isExecutedLoadFinished() {
        return isExecutedLoadFinished;
    }

    public boolean isWorkInApm() {
        return workInApm;
    }
}

/*
 * Counts visible content views one at a time through analysis(), keeping a running total plus
 * flags for text, images and filled edit text, then turns them into a blank-page verdict in
 * buildResult(). The body of analysis() always returns true, so this analyzer never stops a
 * traversal itself. buildResult() writes -1, 0 or 1 under "countAnalyzer" into the shared
 * PageModel2 and returns an AnalyzerResult only with the 0 code. After clear(), buildResult()
 * reports -1 whatever was counted, because it checks the cleared flag first.
 */
package me.ele.ewatcher.analyzer.ui;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ewatcher.analyzer.result.AnalyzerResult;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.util.Logger2;
import me.ele.ewatcher.util.ViewPositionUtils;

public class CountAnalyzer implements ClearableAnalyzer {
    private static transient IpChange $ipChange;

    private static final String TAG = "c";
    /**
     * View tag key under which a container may carry a precomputed Integer count of its content.
     */
    private static final int TAG_KEY = 570425344;

    /**
     * Running total. It can exceed the number of views visited, because one view can score in both
     * type chains below and a tagged container adds its whole stored count.
     */
    private int validViewCount = 0;
    private boolean h5Loading = false;
    private int h5Progress = 0;
    private boolean noText = true;
    private boolean noImage = true;
    private boolean hasEditText = false;
    private boolean cleared = false;
    private boolean hasRasterInfo = false;
    private PageModel2 detectModel;
    private final boolean legacyMode;

    @Override
    public Object result() {
        return buildResult();
    }

    public CountAnalyzer(PageModel2 detectModel) {
        this.detectModel = detectModel;
        // Fixed at construction from the page model. When true, any visible image, video, surface
        // or texture view is enough for a pass in buildResult().
        this.legacyMode = detectModel.isPageAllowed();
    }

    @Override
    public boolean analysis(View view) {
        // When AndroidInstantRuntime reports support for this method's dispatch key, the call is
        // handed to ipc$dispatch and its result is returned instead of running the body. The same
        // guard recurs in the methods below.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69805")) {
            return ((Boolean) ipChange.ipc$dispatch("69805", new Object[]{this, view})).booleanValue();
        }
        // 1. 可见度检查（视图是否可见）
        if (view.getVisibility() == View.VISIBLE) {
            // 2. 类型检查
            String name = view.getClass().getSimpleName();
            // The first chain sorts text, image and video views, and the second chain further down
            // runs on its own, so a view can score twice. For example, a visible TextView adds 1
            // here and 1 more as a non-container below, giving 2. An ImageView with no drawable
            // adds only the 1 below.
            if (view instanceof TextView) {
                validViewCount++;
                noText = false;
                String text = ((TextView) view).getText().toString();
                if (view instanceof EditText) {
                    recordEditText(text);
                }
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                if (imageView.getDrawable() != null) {
                    validViewCount++;
                    noImage = false;
                }
            }
            // 播放组件
            else if (view instanceof VideoView) {
                validViewCount++;
                noImage = false;
            }
            // 播放组件
            else if (name.equals("VideoView")) {
                validViewCount++;
                noImage = false;
            }

            // SurfaceView and TextureView count as media. android.widget.VideoView extends
            // SurfaceView, so it adds 1 above and 1 more here.
            if (view instanceof SurfaceView) {
                // 播放组件
                validViewCount++;
                noImage = false;
            } else if (view instanceof TextureView) {
                // 播放组件
                validViewCount++;
                noImage = false;
            }
            // 3. 过滤状态栏
            else if (name.equals("StatusBarView")) {
                // Status bar views add nothing, but true is still returned so traversal carries
                // on.
                return true;
            }
            // 4. 统计视图数量：非容器，+1；容器，使用栅格化预处理数量
            else {
                boolean isContainer = view instanceof ViewGroup;
                // 单层次布局解析
                if (!isContainer) {
                    validViewCount++;
                }
                //统计栅格化信息
                else if (isContainer) {
                    // Example: a visible container tagged with Integer 12 adds 12 and sets
                    // hasRasterInfo. An untagged container adds 0.
                    Object o = view.getTag(TAG_KEY);
                    if (o instanceof Integer) {
                        int count = (Integer) o;
                        validViewCount += count;
                        hasRasterInfo = true;
                    }
                }
            }
        }
        return true;
    }

    private void recordEditText(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69819")) {
            ipChange.ipc$dispatch("69819", new Object[]{this, value});
        } else if (!TextUtils.isEmpty(value)) {
            hasEditText = true;
        }
    }

    private boolean isInTopQuarter(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69866")) {
            return ((Boolean) ipChange.ipc$dispatch("69866", new Object[]{this, view})).booleanValue();
        }
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        if (pos[1] < ViewPositionUtils.screenHeight / 4) {
            return true;
        }
        return false;
    }

    @Nullable
    public AnalyzerResult buildResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69879")) {
            return (AnalyzerResult) ipChange.ipc$dispatch("69879", new Object[]{this});
        } else if (cleared) {
            detectModel.putAnalyzerInt("countAnalyzer", -1);
            return null;
        } else {
            // Stored before any verdict, so the model holds the count even when an early pass
            // returns.
            detectModel.pendingCount = validViewCount;

            // EditText有内容时，控件个数为0也可以
            if (hasEditText) {
                detectModel.putAnalyzerInt("countAnalyzer", 1);
                return null;
            }
            if (legacyMode && !noImage) {
                detectModel.putAnalyzerInt("countAnalyzer", 1);
                return null;
            }

            // H5加载中
            if (h5Loading) {
                if (h5Progress < 100) {
                    Logger2.error(TAG, "H5未加载完成");
                    detectModel.putAnalyzerInt("countAnalyzer", 0);
                    return new AnalyzerResult(AnalyzerResult.webLoadingUnFinished, "progress:" + h5Progress);
                } else {
                    detectModel.putAnalyzerInt("countAnalyzer", 1);
                    return null;
                }
            }

            Logger2.error(TAG, hasRasterInfo ? "已获取光栅化信息" : "未获取到光栅化信息");

            // 既无文字也无图片，则判定为白屏
            if (noText && noImage) {
                Logger2.error(TAG, "无图无文字");
                detectModel.putAnalyzerInt("countAnalyzer", 0);
                return new AnalyzerResult(AnalyzerResult.noTextNoImage, "validViewCount:" + validViewCount);
            }

            // 页面可见有效控件数量检查
            int configuredMinCount = ApmContext.getConfigProvider().getMinValidCount(detectModel.pageName);
            int defaultMinCount = ApmContext.getConfigProvider().getDefaultMinValidCount();
            // 配置数量非法（<=0）时，使用默认值
            if (validViewCount < (configuredMinCount <= 0 ? defaultMinCount : configuredMinCount)) {
                Logger2.error(TAG, "页面布局元素过少:" + validViewCount);
                detectModel.putAnalyzerInt("countAnalyzer", 0);
                return new AnalyzerResult(AnalyzerResult.noEnoughElements, "validViewCount:" + validViewCount);
            }

            Logger2.error(TAG, "非白屏，页面布局元素：" + validViewCount);
            detectModel.putAnalyzerInt("countAnalyzer", 1);
            return null;
        }
    }

    @Override
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69828")) {
            ipChange.ipc$dispatch("69828", new Object[]{this});
            return;
        }
        // Only the count is reset. The flags keep their values, but buildResult() reads cleared
        // first, so they are not used afterwards.
        cleared = true;
        validViewCount = 0;
    }

    @Override
    public String getAnalyzerType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69858")) {
            return (String) ipChange.ipc$dispatch("69858", new Object[]{this});
        }
        // Same key that buildResult() writes into the model, and
        // ElementAnalyzerGroup.collectResults() files this analyzer's result under it.
        return "countAnalyzer";
    }
}

/*
 * Holds the per-session hot-words state: factors parsed from the SRP meta, the header height
 * derived from them, the forceShow and scroll-offset values, and a track-parameter map shared with
 * the controller. Until resolveBgWords runs, headerHeight is 0 and getFactors lazily supplies a
 * default HomeFactorsData.
 */
package me.ele.search.views.hotwords.innovation;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.search.biz.model.HomeFactorsData;

import org.jetbrains.annotations.NotNull;

public class HotWordsState {

    public static boolean enabled = true;

    private HomeFactorsData factors;
    private int headerHeight = 0; // 当前高度
    private int scrollOffset = 0; // 当前滚动距离
    private boolean forceShow = false; // 是否强制展开
    private boolean showRecWords = false; // 是否显示推荐词
    /**
     * This final map is returned by reference; callers clear it and merge it into exposure events.
     */
    private final HashMap<String, String> trackParams = new HashMap<>();

    // 解析SRP返回的 meta.factors
    public String resolveBgWords(String bgWords, boolean isUpdated) {
        // Null, empty or invalid JSON all yield default factors, so the lines below never see
        // null.
        factors = parseFactors(bgWords); // 解析数据
        // The height must be computed after factors is assigned, since calcHeaderHeight reads that
        // field.
        headerHeight = calcHeaderHeight(); // 高度计算
        showRecWords = getFactors().isShowRecoWordView(); // 是否显示推荐词
        factors.isUpdated = isUpdated;

        // 优先返回因子中的bgWordFactors
        if (factors.bgWordFactors != null) {
            // The factors' bgWordFactors takes precedence; otherwise the raw input string is
            // returned unchanged.
            return factors.bgWordFactors;
        }
        return bgWords;
    }

    @NotNull
    public HomeFactorsData getFactors() {
        if (factors == null) {
            factors = new HomeFactorsData();
        }
        return factors;
    }

    public HashMap<String, String> getTrackParams() {
        return trackParams;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setForceShow(boolean show) {
        forceShow = show;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public boolean isShowRecWords (){
        return showRecWords;
    }


    private HomeFactorsData parseFactors(String meta) {
        if (meta == null || meta.isEmpty()) {
            return new HomeFactorsData();
        }

        try {
            // Only JSONException is caught; any other parse error propagates to the caller.
            return JSONObject.parseObject(meta, HomeFactorsData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HomeFactorsData();
    }

    private int calcHeaderHeight() {
        // The taller header dimension is used when the recommendation-word row is shown.
        if (factors.isShowRecoWordView()) {
            return ResourceUtil.getDimension(R.dimen.sc_search_innovation_header_height_2);
        }
        return ResourceUtil.getDimension(R.dimen.sc_search_innovation_header_height);
    }

}

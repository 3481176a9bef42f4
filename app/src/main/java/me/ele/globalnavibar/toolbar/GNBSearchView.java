/*
 * Shows a search box whose hint rotates through a JSON list of keywords and reports each shown
 * keyword and each click through a callback. show() stores the list, displays its first entry and
 * starts a five-second cycle through the runnable; each step advances the shared index and reports
 * exposure. The view tag holds the extra arguments passed to show(), which decide whether exposure
 * runs through TaskCoordinator and which tracking fields are added. style() builds the background
 * and text tint from colour configs and records them in navSearchColors. Call bindObject() before
 * show() so the callback and module id used for reporting are set.
 */
package me.ele.globalnavibar.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.task.TaskCoordinator;

public class GNBSearchView extends LinearLayout {
    /**
     * Cleared by stopFlipping(); the runnable checks it so a tick that was already posted does
     * nothing after stopping.
     */
    private boolean isFlipping = false; // 是否正在轮播搜索词

    /**
     * Position of the keyword on screen in searchHits; the runnable keeps it within 0..size-1, and
     * it is reported as a 1-based spm suffix.
     */
    private int index = 0;
    private volatile JSONArray searchHits; // 搜索词
    private TextSwitcher mSearchTextSwitcher;
    private ImageView mSearchIconImg; // 搜索框icon
    private @Nullable GradientSpec[] navSearchColors = new GradientSpec[3]; // 搜索框边框、填充、文字颜色

    private volatile String spmd;
    private SearchActionCallback actionCallback;

    // 是否已绑定曝光回调；未绑定时暂存第一个搜索词，绑定后立即触发曝光
    private volatile boolean hasBindExposureCallback;
    /**
     * First keyword of the latest show() call, kept until bindExposureCallback() replays it; it
     * stays null once the callback is bound.
     */
    private volatile @Nullable JSONObject stickyKeywords;

    public GNBSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public GNBSearchView(Context context) {
        this(context, null);
    }

    public GNBSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GNBSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init() {
        inflate(getContext(), R.layout.base_nav_search, this);
        mSearchTextSwitcher = findViewById(R.id.search_bottom_edit);
        mSearchIconImg = findViewById(R.id.search_bottom_img);
    }

    /**
     * Sets the module id used as the spm prefix, the reporting callback and the colour array; the
     * factory must be set before any setText on the switcher.
     */
    public void bindObject(String moduleId, SearchActionCallback actionCallback, ViewSwitcher.ViewFactory viewFactory, GradientSpec[] navSearchColors) {
        this.spmd = moduleId;
        this.actionCallback = actionCallback;
        this.navSearchColors = navSearchColors;
        setTextSwitcher(viewFactory);
    }

    /**
     * A TextSwitcher holds two TextViews and alternates them, so both are tinted so the next flip
     * shows the same colour.
     */
    public void setSearchTextColor(int textColor) {
        if (mSearchTextSwitcher.getCurrentView() != null) {
            ((TextView) mSearchTextSwitcher.getCurrentView()).setTextColor(textColor);
        }
        if (mSearchTextSwitcher.getNextView() != null) {
            ((TextView) mSearchTextSwitcher.getNextView()).setTextColor(textColor);
        }
    }

    @MainThread
    public void show(JSONArray keywordsList, JSONObject extraArgs) {
        // Any pending tick from an earlier list is cancelled before the list is replaced.
        stopFlipping();

        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        searchHits = keywordsList;
        // extraArgs becomes the tag, which keywordsExposure and combineKeywordsArgs read later for
        // asyncExposure and itemTrack.
        setTag(extraArgs);
        if (keywordsList == null || keywordsList.isEmpty()) {
            mSearchTextSwitcher.setText(null);
            index = 0;
            // With an empty or null list, exposure is still reported with spm suffix _1 and only
            // the itemTrack fields, while onKeywordsExposure is skipped because the keyword is
            // null.
            keywordsExposure(null, index);
            return;
        }

        if (keywordsList.size() > 0) {
            JSONObject keywordsArgs = keywordsList.getJSONObject(0);
            mSearchTextSwitcher.setText(keywordsArgs.getString("keywords"));
            mSearchTextSwitcher.setContentDescription(keywordsArgs.getString("keywords") + "搜索框");
            index = 0;
            keywordsExposure(keywordsArgs, index);
            if (!hasBindExposureCallback) {
                // 未绑定曝光回调时，记录第一个关键词待曝光
                stickyKeywords = keywordsArgs;
            }
        }
        // 处理轮播
        if (keywordsList.size() > 1) {
            mSearchTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.base_nav_slide_in_bottom));
            mSearchTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.base_nav_slide_out_top));
            startFlipping();
        }
    }

    /**
     * Does nothing while the view is not visible, so a hidden view never schedules ticks.
     */
    public void startFlipping() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // Removing the pending runnable first keeps at most one tick queued, even when called
        // repeatedly.
        removeCallbacks(runnable);
        isFlipping = true;
        postDelayed(runnable, 5_000);
    }

    public void stopFlipping() {
        isFlipping = false;
        removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isFlipping && searchHits != null && !searchHits.isEmpty()) {
                JSONObject keywordsArgs;
                // Example with 3 keywords: ticks move index 0→1→2→3; at 3 the modulo shows entry 0
                // and the index resets to 0, so exposures report _2, _3, _1.
                index++;
                keywordsArgs = searchHits.getJSONObject(index % searchHits.size());
                mSearchTextSwitcher.setText(keywordsArgs.getString("keywords"));
                mSearchTextSwitcher.setContentDescription(keywordsArgs.getString("keywords") + "搜索框");
                if (index == searchHits.size()) {
                    index = 0;
                }
                // Re-posting inside the tick keeps the rotation going every 5 seconds until
                // stopFlipping() or hide().
                startFlipping();
                keywordsExposure(keywordsArgs, index);
            }
        }
    };

    /**
     * keywords 曝光
     *
     * @param keywordsArgs 当前搜索词
     * @param curIndex     当前搜索词位置
     */
    private void keywordsExposure(final JSONObject keywordsArgs, final int curIndex) {
        Object tag = this.getTag();
        // asyncExposure is read from the tag set by show(); when true the report runs through
        // TaskCoordinator, and the final parameters pin the keyword and index captured at this
        // moment.
        boolean asyncExposure = tag instanceof JSONObject && ((JSONObject) tag).getBooleanValue("asyncExposure");
        if (asyncExposure) {
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    keywordsExposureInternal(keywordsArgs, curIndex);
                }
            });
        } else {
            keywordsExposureInternal(keywordsArgs, curIndex);
        }

    }

    private void keywordsExposureInternal(JSONObject keywordsArgs, int curIndex) {
        callbackKeywordsExposure(keywordsArgs);
        Map<String, String> trackArgs = new HashMap<>();
        // 附加搜索词曝光参数
        combineKeywordsArgs(trackArgs, keywordsArgs);

        // Example: spmd "a1" with curIndex 0 gives "a1_1"; the index is made 1-based for
        // reporting.
        String spm = spmd + "_" + (curIndex + 1);
        if (actionCallback != null) {
            // autoExpose is passed as false on every exposure from this view.
            actionCallback.toReportExposure(this, spm, trackArgs, false);
        }
    }

    /**
     * A "#RRGGBB" string becomes a spec with only a solid entry; a string starting with "{" is
     * parsed as a JSON map; anything else, including empty, gives null.
     */
    private GradientSpec formatColor(String color) {
        GradientSpec colors = null;
        // 兼容#FF0000 格式
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("solid", color);

            colors = GradientSpec.fromMap(map);
        } else if (!TextUtils.isEmpty(color) && color.startsWith("{")) {
            colors = GradientSpec.fromMap(com.alibaba.fastjson.JSONObject.parseObject(color));
        }
        return colors;
    }

    public void setIconColorFilter(int color) {
        Drawable icon = mSearchIconImg.getDrawable();
        if (icon == null) return;
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Mutating the icon drawable gives this view its own drawable state, so a later
     * setIconColorFilter does not tint other views that share the same resource.
     */
    public void makeDrawableMutated() {
        makeDrawableMutated(mSearchIconImg.getDrawable());

    }

    private void makeDrawableMutated(Drawable d) {
        if (d == null) {
            return;
        }
        d.mutate();
    }

    public void hide() {
        setVisibility(GONE);
        stopFlipping();
    }

    /**
     * 动态设置search样式
     *
     * @param configs strokeColor 搜索框边框颜色
     *                solidColor 搜索框填充颜色
     *                textColor 搜索词文本颜色
     */
    @SuppressLint("ResourceType")
    public void style(JSONObject configs) {
        // The default colour resource is read as a string so it can be compared to the configured
        // hex value.
        String strokeColor = configs.getString("strokeColor"),
                default_stroke_color = getResources().getString(R.color.search_stroke);
        // A hex colour that differs from the default is wrapped as {"from": colour, "to": default}
        // so it becomes a gradient spec; a value equal to the default stays a solid colour.
        if (!TextUtils.isEmpty(strokeColor) && strokeColor.startsWith("#") &&
                !default_stroke_color.equals(strokeColor)
        ) {
            JSONObject json = new JSONObject();
            json.put("from", strokeColor);
            json.put("to", default_stroke_color);
            strokeColor = json.toJSONString();
        }
        float radius;
        GradientSpec strokeColorHelper = formatColor(strokeColor);
        String solidColor = configs.getString("solidColor"),
                default_solid_color = getResources().getString(R.color.search_solid);
        if (!TextUtils.isEmpty(solidColor) && solidColor.startsWith("#") &&
                !default_solid_color.equals(solidColor)
        ) {
            JSONObject json = new JSONObject();
            json.put("from", solidColor);
            json.put("to", default_solid_color);
            solidColor = json.toJSONString();
        }
        GradientSpec solidColorHelper = formatColor(solidColor);
        // The background is replaced only when a stroke or fill colour was given; otherwise the
        // current background is kept.
        if (strokeColorHelper != null || solidColorHelper != null) {
            GradientDrawable drawable = new GradientDrawable();
            if (strokeColorHelper != null) {
                int color;
                if (strokeColorHelper.isSolid()) {
                    color = strokeColorHelper.getPrimaryColor();
                } else {
                    // For a gradient only the colour at position 0.0 is used, since a stroke takes
                    // a single colour.
                    color = strokeColorHelper.blendColor(0.0F);
                }
                drawable.setStroke((int) getResources().getDimension(R.dimen.base_nav_shape_stroke_width), color);
                this.navSearchColors[0] = strokeColorHelper;
            }
            if (solidColorHelper != null) {
                drawable.setColor(solidColorHelper.isSolid() ? solidColorHelper.getPrimaryColor() : solidColorHelper.blendColor(0.0F));
                this.navSearchColors[1] = solidColorHelper;
            }

            radius = getResources().getDimension(R.dimen.base_nav_shape_radius);
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }

        String textColor = configs.getString("textColor"),
                default_text_color = getResources().getString(R.color.search_def_text);
        // Same rule as the stroke and fill: a non-default hex text colour becomes a gradient from
        // it to the default.
        if (!TextUtils.isEmpty(textColor) && textColor.startsWith("#") &&
                !default_text_color.equals(textColor)
        ) {
            JSONObject json = new JSONObject();
            json.put("from", textColor);
            json.put("to", default_text_color);
            textColor = json.toJSONString();
        }

        GradientSpec textColorHelper = formatColor(textColor);
        if (textColorHelper != null) {
            int color;
            if (textColorHelper.isSolid()) {
                color = textColorHelper.getPrimaryColor();
            } else {
                color = textColorHelper.blendColor(0.0F);
            }
            // The icon and the keyword text get the same resolved colour.
            setIconColorFilter(color);
            setSearchTextColor(color);
            this.navSearchColors[2] = textColorHelper;
        }
    }

    /**
     * Returns the keyword on screen and its 0-based index, or a null keyword with the index when
     * the list is empty.
     */
    public Pair<JSONObject, Integer> getCurrentKeywords() {
        JSONObject obj = null;
        if (searchHits != null && !searchHits.isEmpty()) {
            obj = searchHits.getJSONObject(index);
        }
        return new Pair<>(obj, index);
    }

    private void setTextSwitcher(ViewSwitcher.ViewFactory viewFactory) {
        mSearchTextSwitcher.setFactory(viewFactory);
    }

    /**
     * itemTrack fields are copied first, so a "keywords" entry in them is overwritten by the shown
     * keyword; any failure is swallowed and the map keeps whatever was added before it.
     */
    private void combineKeywordsArgs(Map<String, String> trackArgs, JSONObject curKeywordsArgs) {
        Object tag = this.getTag();
        try {
            // 1、搜索词SPM的其他参数
            if (tag instanceof JSONObject) {
                JSONObject extraArgs = ((JSONObject) tag).getJSONObject("itemTrack");
                trackArgs.putAll(com.alibaba.fastjson.JSONObject.toJavaObject(extraArgs, Map.class));
            }
            // 2、搜索哪个搜索词
            if (curKeywordsArgs != null) {
                trackArgs.put("keywords", curKeywordsArgs.getString("keywords"));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 搜索框被点击后上报点击
     */
    public void onClick(JSONObject curKeyword, int index) {
        Map<String, String> trackArgs = new HashMap<>();
        combineKeywordsArgs(trackArgs, curKeyword);
        if (actionCallback != null) {
            // The caller passes the 0-based index, as returned by getCurrentKeywords(), and it is
            // turned into a 1-based spm suffix to match exposure reports.
            String spm = spmd + "_" + (index + 1);
            actionCallback.toReportClick(this, spm, trackArgs);
        }
    }

    /**
     * 绑定搜索词曝光回调，并补发绑定前暂存的搜索词曝光。
     */
    public void bindExposureCallback() {
        // The sticky keyword is reported once and cleared, so a second call sends nothing.
        hasBindExposureCallback = true;
        if (stickyKeywords != null) {
            callbackKeywordsExposure(stickyKeywords);
            stickyKeywords = null;
        }
    }

    /**
     * Skips the call when no callback is bound or the keyword is null, as with an empty list.
     */
    private void callbackKeywordsExposure(JSONObject curKeywordsArgs) {
        if (actionCallback != null && curKeywordsArgs != null) {
            actionCallback.onKeywordsExposure(curKeywordsArgs);
        }
    }

    /**
     * Returns the array itself, holding stroke, fill and text specs at indexes 0, 1 and 2; slots
     * style() never set are null.
     */
    public @Nullable GradientSpec[] getColors() {
        return navSearchColors;
    }

    /**
     * Receives exposure and click reports from this view; toReportExposure is called with the
     * view, a "moduleId_position" spm and tracking fields.
     */
    public interface SearchActionCallback {
        /**
         * 上报搜索框曝光
         * @param view 搜索框view
         * @param spm spm
         * @param itemTrack 埋点参数
         * @param autoExpose 自动曝光标志位
         */
        void toReportExposure(View view, String spm, Map<String, String> itemTrack, boolean autoExpose);

        /**
         * 上报搜索框点击
         * @param view 点击view
         * @param spm spm
         * @param itemTrack 埋点参数
         */
        void toReportClick(View view, String spm, Map<String, String> itemTrack);

        /**
         * 搜索词曝光回调
         * @param curKeywordsArgs 当前搜索词
         */
        void onKeywordsExposure(JSONObject curKeywordsArgs);
    }

}

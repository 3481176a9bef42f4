/*
 * Shows a five-icon rating by picking a normal and a selected icon for each position and loading
 * them by image id through ImageLoader. Default ids come from the field arrays, which a JSON
 * config can replace at construction and a StarFeature can replace later through updateFeature.
 * updateGrade draws every icon: each slot gets the normal icon as background, covered slots get a
 * selected image, and the one partly covered slot gets a fractional progress. Loaded drawables sit
 * in static maps shared by all instances, keyed by image id together with the size they were
 * loaded for.
 */
package me.ele.warlock.o2okb.view.starscore;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2okb.util.StringUtils;

public class StarScoreView extends AbsScoreView {
    public static final int MAX_SCORE = 5;//最高评分

    /**
     * 按图片标识缓存已加载的图片及其加载时的尺寸
     */
    private static Map<String, Drawable> bitmapCache = new HashMap<>();
    /**
     * Size recorded per id when its drawable was cached; needLoadImage compares it with the
     * current feature size.
     */
    private static Map<String, Integer> bitmapSize = new HashMap<>();

    /**
     * Per-slot ids drawn when a slot is covered; initScoreIcons or updateFeature may replace the
     * whole array.
     */
    private String[] selectedRes = {
            "G3xdlR2JRBe5mxbbl6Ik5wAAACMAAQED",
            "G3xdlR2JRBe5mxbbl6Ik5wAAACMAAQED",
            "G3xdlR2JRBe5mxbbl6Ik5wAAACMAAQED",
            "G3xdlR2JRBe5mxbbl6Ik5wAAACMAAQED",
            "G3xdlR2JRBe5mxbbl6Ik5wAAACMAAQED"};

    private String[] normalRes = {
            "AKgE4aEdQfqGvNTKnpjmsAAAACMAAQED",
            "AKgE4aEdQfqGvNTKnpjmsAAAACMAAQED",
            "AKgE4aEdQfqGvNTKnpjmsAAAACMAAQED",
            "AKgE4aEdQfqGvNTKnpjmsAAAACMAAQED",
            "AKgE4aEdQfqGvNTKnpjmsAAAACMAAQED"};

    /**
     * Carries optional icon arrays; a null array tells updateFeature to keep the view's current
     * icons.
     */
    public static class StarFeature extends BaseFeature {
        String[] selectedRes;
        String[] normalRes;

        public StarFeature(int x, int y) {
            super(x, y, MAX_SCORE);
        }

        /**
         * Only icon type 2 fills the arrays, putting the same two ids in all five slots and using
         * fixed ids for empty arguments; any other type leaves both arrays as they were.
         */
        public void setModeIcon(int preIconType, String preNormalIcon, String preSelectedIcon) {
            if (preIconType == 2) {
                normalRes = new String[MAX_SCORE];
                selectedRes = new String[MAX_SCORE];
                if (StringUtils.isEmpty(preNormalIcon)) {
                    preNormalIcon = "_n_cS1qUS7emSuJiY1NYtAAAACMAAQED";
                }
                if (StringUtils.isEmpty(preSelectedIcon)) {
                    preSelectedIcon = "gCtHt3PzQoCxFMyBJ5ZUDgAAACMAAQED";
                }
                for (int i = 0; i < MAX_SCORE; i++) {
                    normalRes[i] = preNormalIcon;
                    selectedRes[i] = preSelectedIcon;
                }
            }
        }

        StarFeature(String[] selectedRes, String[] normalRes, int mSize, int showSize) {
            super(mSize, showSize, MAX_SCORE);
            this.selectedRes = selectedRes;
            this.normalRes = normalRes;
        }
    }

    public StarScoreView(@NonNull Context context) {
        super(context);
        init();
    }

    public StarScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StarScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        initScoreIcons();
    }

    /**
     * Arrays are swapped after super.init and before redrawing, so updateGrade always draws with
     * the new icons.
     */
    public void updateFeature(StarFeature starFeature) {
        super.init(starFeature);
        if (starFeature != null) {
            if (starFeature.selectedRes != null) {
                selectedRes = starFeature.selectedRes;
            }
            if (starFeature.normalRes != null) {
                normalRes = starFeature.normalRes;
            }
        }
        updateGrade();
    }

    /**
     * A whole score maps to the slot before it and a fractional score to the slot it falls in: 3.0
     * gives 2, 3.5 gives 3, 0 gives -1, and 6 is clamped to 4.
     */
    @Override public int score2index(float score) {
        return score < 0.0f ? -1
                : score > MAX_SCORE ? MAX_SCORE - 1
                        : score % 1.0f > 0
                                ? (int) (score)
                                : (int) (score - 1);
    }

    @Override public int index2score(int index) {
        // Inverse of score2index for whole scores: index 2 gives 3, and an index past the last
        // slot is capped at 5.
        return index < 0 ? -1 : Math.min(index + 1, MAX_SCORE);
    }

    @Override protected void updateGrade() {
        // Nothing is drawn until the rating views exist and both icon arrays are set.
        if (ratingImage == null || selectedRes == null || normalRes == null) {
            return;
        }

        for (int i = 0; i < ratingImage.length; i++) {
            View view = ratingImage[i];
            final int score = index2score(i);
            ProgressImageView iconView = (ProgressImageView) view.findViewById(R.id.grade_icon);
            iconView.setVisibility(VISIBLE);

            // Final copy of the loop index so the async callback can read it after the loop has
            // moved on.
            final int index = i;

            // The background is fetched only when no drawable is cached for this id at the current
            // size; a cached one is set straight away.
            if (needLoadImage(normalRes[i], currentFeature.size)) {
                ImageLoader.load("http://images.example/afts/img/" + normalRes[i])
                        .callback(new ImageCallback() {
                            @Override public void onSuccess(@Nullable BitmapDrawable disk) {
                                iconView.setBackground(disk);
                                bitmapCache.put(normalRes[index], disk);
                                bitmapSize.put(normalRes[index], currentFeature.size);
                            }

                            @Override public void onFailure() {
                                // A failed load leaves the icon's background as it was.
                            }
                        })
                        .fetch();
            } else {
                iconView.setBackground(bitmapCache.get(normalRes[i]));
            }

            // True whenever currentScore exceeds score - 1: with 3.5, slots 1 to 4 are selected
            // and slot 5 is cleared; with 3.0, slot 4 gets nothing.
            if (currentScore >= score || currentScore + 1.0f > score) {
                final String imageUrl = selectedRes[getSelectedIndex()];
                if (needLoadImage(imageUrl, currentFeature.size)) {
                    ImageLoader.load("http://images.example/afts/img/" + imageUrl)
                            .callback(new ImageCallback() {
                                @Override
                                public void onSuccess(@NonNull BitmapDrawable disk) {
                                    iconView.setImageDrawable(disk);
                                    bitmapCache.put(imageUrl, disk);
                                    bitmapSize.put(imageUrl, currentFeature.size);
                                    // Only the partly covered slot gets a fraction: with 3.5, slot
                                    // score 4 gets progress 0.5.
                                    if (currentScore < score && currentScore + 1.0f > score) {
                                        iconView.setProgress(currentScore % 1.0f);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // A failed load leaves the star's image as it was.
                                }
                            })
                            .fetch();
                } else {
                    iconView.setImageDrawable(bitmapCache.get(imageUrl));
                    if (currentScore < score && currentScore + 1.0f > score) {
                        iconView.setProgress(currentScore % 1.0f);
                    }
                }
            } else {
                // Clearing the foreground leaves only the normal background visible for uncovered
                // slots.
                iconView.setImageDrawable(null);
            }
        }
    }

    private boolean needLoadImage(String iconPath, int size) {
        Integer cacheSize = bitmapSize.get(iconPath);
        // A load is needed when no drawable is cached for the id or it was cached at a different
        // size, so resizing reloads even cached ids.
        return bitmapCache.get(iconPath) == null || (cacheSize == null || cacheSize != size);
    }

    private void initScoreIcons() {
        try {
            // Expects an object with a "totalScore" entry holding "bgIcons" and "selectedIcons"
            // arrays; with no config the default arrays stay.
            String config = GlobalConfigHelper.getConfigValue("COMMENT_SCORE_CONFIG");
            if (StringUtils.isNotEmpty(config)) {
                JSONObject configJO = JSON.parseObject(config).getJSONObject("totalScore");
                JSONArray bs = configJO.getJSONArray("bgIcons");
                JSONArray ss = configJO.getJSONArray("selectedIcons");

                String[] bgIcons = new String[MAX_SCORE];
                String[] selectedIcons = new String[MAX_SCORE];
                for (int i = 0; i < MAX_SCORE; i++) {
                    // A shorter array repeats its last entry: two entries fill slots 0, 1, 1, 1,
                    // 1.
                    bgIcons[i] = bs.getString(Math.min(i, bs.size() - 1));
                    selectedIcons[i] = ss.getString(Math.min(i, ss.size() - 1));
                }

                // Both arrays are assigned only after every slot has been read, so an exception
                // inside the try leaves the earlier icons in place.
                selectedRes = selectedIcons;
                normalRes = bgIcons;
            }
        } catch (Exception e) {}
    }
}

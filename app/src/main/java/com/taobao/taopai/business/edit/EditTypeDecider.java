/*
 * Decides which editing features a video editor session offers, and maps each feature key to its
 * fragment, display label and tab position. getEditFeature first checks the single-feature modes
 * of the old template through getEditFeatureOldTemplate. Only when none of those modes applies
 * does it start from a scene-specific default list and remove the features the params switch off.
 * The keys it returns are the FONT, FILTER, CUT, EFFECT and MUSIC strings, which createFragment,
 * getFeatureShowName and getFeatureIndex then take as their type argument.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.ArrayList;
import java.util.Arrays;

import me.ele.R;

public class EditTypeDecider {
    public static final String VALUE_EDIT_TYPE_PREVIEW = "preview";
    public static final String VALUE_EDIT_TYPE_MUSIC = "music";
    public static final String VALUE_EDIT_TYPE_BEAUTY = "beauty";
    public static final String VALUE_EDIT_TYPE_FILTER = "filter";
    public static final String VALUE_EDIT_TYPE_FACE = "face";
    public static final String VALUE_EDIT_TYPE_CLIP = "clip";

    /**
     * Feature keys that getEditFeature returns and that the other methods compare the type
     * argument against.
     */
    public static final String FONT = "font";
    public static final String FILTER = "filter";
    public static final String CUT = "cut";
    public static final String EFFECT = "effect";
    public static final String MUSIC = "music";


    public EditTypeDecider() {

    }

    /**
     * 获取补充特性
     */
    public ArrayList<String> getEditFeature(@NonNull TaopaiParams params) {
        // 处理单特性模板
        ArrayList<String> result = getEditFeatureOldTemplate(params);
        // A non-null result means an old-template single-feature mode is set, and that list is
        // returned as is, so the feature bit and the off switches below never apply to it.
        if (result != null) {
            return result;
        }

        // Qianniu template scenes never get CUT or EFFECT; for example, a Qianniu scene with bit
        // 2048 set and music off yields [font, filter], while any other scene with the bit set and
        // nothing off yields [cut, music, effect, filter, font].
        if (params.isQianniuTemplateScene()) {
            result = new ArrayList<String>(Arrays.asList(FONT, FILTER, MUSIC));
        } else {
            result = new ArrayList<String>(Arrays.asList(CUT, MUSIC, EFFECT, FILTER, FONT));
        }


        // 2048: 滤镜特性位
        if (!params.hasFeatureBit(2048)) {
            // remove(Object) drops the first matching key, and each key occurs once per list;
            // removing a key that is absent, such as EFFECT from the Qianniu list, leaves the list
            // unchanged.
            result.remove(FILTER);
        }

        if (params.isMusicOff()) {
            result.remove(MUSIC);
        }
        if (params.isVideoEffectOff()) {
            result.remove(EFFECT);
        }
        if (params.isSubtitleOff()) {
            result.remove(FONT);
        }

        return result;
    }

    /**
     * 旧模板的单特性编辑模式，不属于此类时返回 null
     */
    public ArrayList<String> getEditFeatureOldTemplate(@NonNull TaopaiParams params) {
        ArrayList<String> result;
        // The checks run in a fixed order, so when several mode flags are set, cut wins over
        // filter and filter wins over music.
        if (params.isCutEditorMode()) {
            result = new ArrayList<String>(Arrays.asList(CUT));
            return result;
        }

        if (params.isFilterEditorMode()) {
            result = new ArrayList<String>(Arrays.asList(FILTER));
            return result;
        }

        if (params.isMusicEditorMode()) {
            result = new ArrayList<String>(Arrays.asList(MUSIC));
            return result;
        }
        return null;
    }

    /**
     * 创建对应的的操作界面
     *
     * @param context 编辑界面
     * @param type    特性 值
     * @return fragment 操作界面
     */
    public TPEditFeatureBaseFragment createFragment(TPEditVideoActivity context,
                                                    @NonNull String type) {
        //特性对应操作界面
        if (TextUtils.equals(type, FILTER)) {
            // Each call builds a new fragment instance; MUSIC and any unknown key fall through to
            // null.
            return new FilterFeatureFragment();
        } else if (TextUtils.equals(type, FONT)) {
            return new FontFeatureFragment();
        } else if (TextUtils.equals(type, CUT)) {
            return new CutFeatureFragment();
        } else if (TextUtils.equals(type, EFFECT)) {
            return new EffectFeatureFragment();
        }

        return null;
    }

    /**
     * 获取特性展示名称
     */
    public String getFeatureShowName(Context context, @NonNull String type) {
        String result = "";
        switch (type) {
            case FILTER:
                result = context.getResources().getString(R.string.tp_edit_filter);
                break;
            case CUT:
                result = context.getResources().getString(R.string.tp_edit_cut);
                break;
            case MUSIC:
                result = context.getResources().getString(R.string.tp_edit_music);
                break;
            case FONT:
                result = context.getResources().getString(R.string.tp_edit_font);
                break;
            case EFFECT:
                result = context.getResources().getString(R.string.tp_edit_effect);
                break;
            default:
                // Unknown keys fall back to the raw key string as their label.
                result = type;
        }
        return result;
    }

    /**
     * 获取特性 index
     */
    public int getFeatureIndex(ArrayList<String> features, @NonNull String type) {
        int index = 0;
        // Null or empty input returns 0, and a type that is not in the list also leaves index at
        // 0, so 0 stands both for the first feature and for no match.
        if (features == null || features.size() == 0 || TextUtils.isEmpty(type)) {
            return index;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (String i : features) {
            list.add(i);
        }

        // The first match wins on a duplicate key; for example, features [cut, music, filter] with
        // type filter gives 2.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i), type)) {
                index = i;
                break;
            }
        }
        return index;
    }

}

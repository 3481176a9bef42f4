/*
 * Helpers for the home page that turn fastjson values into typed objects through Gson, pick
 * "content" and "action" objects out of item arrays, build and look up blocks by code, read a
 * block's first view object, and compute pixel offsets from dp values. Every method is static and
 * keeps no state of its own; getTopOffset reads the shared homeScenePage flag on
 * HomeSceneTabContainerAgent. Most lookups return null rather than throwing when an input or a
 * step along the path is missing.
 */
package me.ele.homepage.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.homepage.address.PageVo;
import me.ele.homepage.view.component.scene.HomeSceneTabContainerAgent;
import me.ele.router.UriRequest;

import rx.Subscriber;

public class HomeUtils {

    /**
     * The array is written back to a JSON string with fastjson and read again by Gson, so the
     * target type follows Gson's mapping rules; a null array gives null, and any parse failure
     * prints its stack trace and also gives null.
     */
    @Nullable
    public static <T> T parseJsonArray(JSONArray jsonArray, TypeToken<T> typeToken) {
        if (jsonArray == null) {
            return null;
        }
        Gson gson = GsonProvider.getGson();
        try {
            return gson.fromJson(jsonArray.toJSONString(), typeToken.getType());
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; a null view or a view without such a
     * parent is left unchanged, so this can be called before re-adding a view elsewhere whether or
     * not it is attached.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Any exception from the lookup, including one from a null object, is swallowed and reported
     * as 0, so callers cannot tell a stored 0 from a failure.
     */
    public static double getDoubleField(JSONObject jsonObject, String fieldName) {
        try {
            return jsonObject.getDoubleValue(fieldName);
        } catch (Throwable ignored) {
        }
        return 0;
    }

    /**
     * Only the items of the first TemplateContext2 are returned. Later entries are ignored.
     */
    public static @Nullable
    JSONArray getFirstVoData(BlockState blockModel) {
        if (blockModel == null) {
            return null;
        }
        List<TemplateContext2> voList = blockModel.getVoList();
        if (voList != null && !voList.isEmpty()) {
            return voList.get(0).getItems();
        }
        return null;
    }
    /**
     * The index must lie in 0..size-1, else null; for example, index 2 on a three-item array reads
     * the last item. The element is cast to JSONObject, so an element of another type throws
     * ClassCastException, and an element without a "content" object gives null.
     */
    public static @Nullable
    JSONObject getContentAt(JSONArray jsonArray, int index) {
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        if (index < 0 || index >= jsonArray.size()) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) jsonArray.get(index);
        return jsonObject.getJSONObject("content");
    }


    /**
     * Same bounds checks and cast as getContentAt, but reads the "action" object of the element.
     */
    public static @Nullable JSONObject getActionAt(JSONArray jsonArray, int index) {
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        if (index < 0 || index >= jsonArray.size()) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) jsonArray.get(index);
        return jsonObject.getJSONObject("action");
    }

    /**
     * Unlike parseJsonArray there is no explicit null check: a null object throws inside the try,
     * is caught, and so also returns null after a stack trace.
     */
    public static @Nullable
    <T> T parseJsonObject(JSONObject jsonObject, TypeToken<T> typeToken) {
        Gson gson = GsonProvider.getGson();
        try {
            return gson.fromJson(jsonObject.toJSONString(), typeToken.getType());
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void openChangeAddress(Activity activity) {
        UriRequest.builder(activity, "eleme://change_address").open();
    }

    /**
     * Overwrites, rather than adds to, each child's top margin with -80dp, pulling every child up
     * by that amount; calling it twice gives the same result. Each child's layout params must be
     * MarginLayoutParams or the cast throws.
     */
    public static void applyTopMarginOffset(ViewGroup cardsView) {
        for (int i = 0; i < cardsView.getChildCount(); i++) {
            View child = cardsView.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            layoutParams.topMargin = -ScreenUtils2.dp2px(80);
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a block with no data whose template has type "native" and takes its name from the
     * block code.
     */
    public static @NonNull
    BlockModel createBlock(String blockCode) {
        BlockModel blockModel = new BlockModel(blockCode);
        MistTemplatePO mistTemplatePO = new MistTemplatePO();
        mistTemplatePO.type = "native";
        mistTemplatePO.name = blockCode;
        blockModel.setBlockTemplate(mistTemplatePO);
        return blockModel;
    }

    /**
     * Always returns the block from createBlock; the fields of the payload stored under key in
     * response.pageData.data are attached only when the response, its page data, the entry for key
     * and its fields all exist, otherwise the block is returned with no data.
     */
    public static @NonNull
    BlockModel createBlockWithData(PageResponse response, String code, String key) {
        BlockModel blockModel = createBlock(code);
        if (response == null || blockModel == null) {
            return blockModel;
        }
        if (response.pageData == null || response.pageData.data == null) {
            return blockModel;
        }
        BlockPayload payload = response.pageData.data.get(key);
        if (payload == null) {
            return blockModel;
        }
        if (payload.fields != null) {
            blockModel.addData("", payload.fields);
        }
        return blockModel;
    }

    /**
     * Null or empty items return null before the list search runs.
     */
    public static @Nullable
    BlockModel findBlock(PageVo vo, String blockCode) {
        if (vo == null || vo.items == null || vo.items.isEmpty()) {
            return null;
        }
        return findBlockInList(blockCode, vo.items);
    }

    /**
     * Returns the first block whose code equals blockCode; null entries are skipped and a null
     * blockCode matches nothing.
     */
    public static @Nullable
    BlockModel findBlockInList(String blockCode, List<BlockModel> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (BlockModel blockModel : list) {
            if (blockModel != null && blockCode != null && blockCode.equals(blockModel.getCode())) {
                return blockModel;
            }
        }
        return null;
    }

    /**
     * magexHost must be non-null. Only the first view object is looked at, and it is returned only
     * if its fields are non-null, so a block whose first entry lacks fields gives null even when
     * later entries have them.
     */
    public static @Nullable
    TemplateContext2 getFirstBlockVo(DefaultMagexHost magexHost, String blockCode) {
        BlockState blockModel = magexHost.getBlock(blockCode);
        if (blockModel == null) {
            return null;
        }
        List<TemplateContext2> list = blockModel.getVoList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        TemplateContext2 vo = list.get(0);
        if (vo == null || vo.getFields() == null) {
            return null;
        }
        return vo;
    }

    /**
     * 50dp in pixels, the same base height getTopOffset starts from when homeScenePage is false.
     */
    public static int getDefaultOffset() {
        return ScreenUtils2.dp2px(50);
    }

    public static int getTopOffset() {
        // With homeScenePage set the height is 50 + 83 = 133dp and no status bar is added;
        // otherwise it is 50dp plus the status bar height on API 21 and later. Before API 21 the
        // dp value goes through dp2pxRounded and the status bar is never added.
        int top = HomeSceneTabContainerAgent.homeScenePage ? 50 + 83 : 50;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ScreenUtils2.dp2px(top) + (HomeSceneTabContainerAgent.homeScenePage ? 0 : ScreenUtils2.getStatusBarHeight());
        } else {
            return ScreenUtils2.dp2pxRounded(top);
        }
    }


    public static void subscribeBlocks(Subscriber<? super PageResponse> subscriber) {
        // No-op.
    }

}

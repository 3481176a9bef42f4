/*
 * Opens an image gallery for an ability caller. It keeps the usable image URLs from the request
 * and puts them, the start index and a fragment class name into intent extras, then starts
 * FragmentContainerActivity. A request with no usable URL, or any thrown failure, is reported
 * through the error event with code "500". Success returns without calling any event. Remove and
 * insert are not supported and always answer with an API-not-found error.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.taobao.android.abilityidl.ability.AbsImagePreviewAbility;
import com.taobao.android.abilityidl.ability.IImagePreviewShowEvents;
import com.taobao.android.abilityidl.ability.ImagePreviewInsertParams;
import com.taobao.android.abilityidl.ability.ImagePreviewRemoveParams;
import com.taobao.android.abilityidl.ability.ImagePreviewShowParam;
import com.taobao.android.abilityidl.ability.ImagePreviewSourceParam;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.mega_kit.ability.imagepreview.FragmentContainerActivity;
import me.ele.base.BaseApplication;

public class ImagePreviewAbility extends AbsImagePreviewAbility {

    @Override
    public void show(@NonNull IAbilityContext context, @NonNull ImagePreviewShowParam param, @NonNull IImagePreviewShowEvents events) {
        // This message is used when no URL survives filtering. A caught throwable replaces it with
        // its own description.
        String errMsg = "内部错误";
        try {
            Context activity;
            if (!param.sources.isEmpty()) {
                List<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < param.sources.size(); i++) {
                    ImagePreviewSourceParam imageSource = param.sources.get(i);
                    // Null entries and entries with an empty URL are dropped, which shifts
                    // positions: sources [null, a, b] become [a, b].
                    if (imageSource != null && !TextUtils.isEmpty(imageSource.imageURL)) {
                        String url = imageSource.imageURL;
                        // Protocol-relative URLs get an explicit scheme
                        if (url.startsWith("//")) {
                            url = "https:" + url;
                        }
                        imageUrls.add(url);
                    }
                }
                if (!imageUrls.isEmpty()) {
                    String[] images = new String[imageUrls.size()];
                    imageUrls.toArray(images);

                    Bundle args = new Bundle();
                    args.putStringArray("image_list_urls", images);
                    // The index is sent as text and is not checked against the list. It indexes
                    // the filtered list, so in the example above index 1 points at b.
                    args.putString("image_position", String.valueOf(param.index));
                    args.putString("fragmentClassName", "me.ele.android.mega_kit.ability.imagepreview.HorizontalImageListFragment");

                    activity = context.getAbilityEnv().getContext();

                    // Falls back to the application context when the ability environment supplies
                    // none.
                    if (activity == null) {
                        activity = BaseApplication.get();
                    }

                    Intent intent = new Intent(activity, FragmentContainerActivity.class);
                    // This flag is needed when the context is not an Activity, as with the
                    // application fallback. Android will not start an activity from such a context
                    // without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                    return;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable means a null source list, a failed activity start, or even an
            // Error all become the error event. The event carries the throwable's class and
            // message.
            errMsg = e.toString();
        }
        events.onError(new ErrorResult("500", errMsg));
    }

    @Override
    public void remove(@NonNull IAbilityContext context, @NonNull ImagePreviewRemoveParams param, @NonNull IAbilityCallback callback) {
        callback.onError(ErrorResult.StandardError.apiNotFound("暂不支持"));
    }

    @Override
    public void insert(@NonNull IAbilityContext context, @NonNull ImagePreviewInsertParams param, @NonNull IAbilityCallback callback) {
        callback.onError(ErrorResult.StandardError.apiNotFound("暂不支持"));
    }
}

/*
 * Renders shop-list cells from cached screenshots instead of live content. onCreateView builds a
 * screen-wide LinearLayout. updateView loads the bitmap stored under "shop_cell" plus the card
 * index, adds it as an ImageView, and binds a tap to a URL read from the "replace_index" JSON for
 * that index. Each bind records its outcome in LaunchDataStore under snapshotEventKey. When the
 * config allows it and the saved preload list names the shop templates, one template-precreation
 * task is queued for each instance. onDestroy clears the card's render results from MistManager.
 */
package me.ele.homepage.view.component.homecache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.BaseApplication;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.cache.ScreenSnapshotCache;
import me.ele.homepage.load.ElderAwareCache;
import me.ele.homepage.utils.HomeCacheConfig;

public class ShopCellScreenShotView extends ViewCard {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method's body
     * is skipped and ipc$dispatch runs in its place.
     */
    private static transient IpChange $ipChange;
    /**
     * Values recorded under this key: the card index on success, "-1" when no bitmap is cached,
     * and "-2" when binding throws.
     */
    public static final String snapshotEventKey = "shop_cell_snapshot";
    private static final String logTag = "ShopCellScreenShotView";
    /**
     * Flipped once with compareAndSet, so at most one preload task is queued for this card
     * instance, however many times bindSnapshot runs.
     */
    private final AtomicBoolean preloadTriggered = new AtomicBoolean(false);

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createContainer(parent);
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        applyStickyState((LinearLayout) view, isSticky);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return bindSnapshot((LinearLayout) view, cardModel);
    }

    protected LinearLayout createContainer(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "48183")) {
            return (LinearLayout) $ipChange.ipc$dispatch("48183", new Object[]{this, parent});
        }
        AltriaXLaunchTime.v("ShopCellScreenShotView onCreateView");
        // Width is the screen width in pixels; height -1 is MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(), -1);
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    protected boolean bindSnapshot(LinearLayout parent, CardModel cardModel) {
        String url;
        if (AndroidInstantRuntime.support($ipChange, "48212")) {
            return ((Boolean) $ipChange.ipc$dispatch("48212", new Object[]{this, parent, cardModel})).booleanValue();
        }
        LaunchDataStore store = LaunchDataStore.getInstance();
        try {
            long now = System.currentTimeMillis();
            int index = cardModel.getIndex();
            // Example: the card at index 3 reads the snapshot stored under "shop_cell3".
            String key = "shop_cell" + index;
            ScreenSnapshotCache.getInstance().loadCache(BaseApplication.get(), key);
            Bitmap bitmap = ScreenSnapshotCache.getInstance().getCachedBitmap(key);
            // Without a bitmap, nothing is added to the container and false is returned.
            if (bitmap == null) {
                AltriaXLaunchTime.v("ShopCellScreenShotView bitmap is null " + index);
                if (store != null) {
                    store.record(snapshotEventKey, "-1");
                }
                return false;
            }
            // Width MATCH_PARENT with the bitmap's own pixel height, so the row is as tall as the
            // saved screenshot.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, bitmap.getHeight());
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setImageBitmap(bitmap);
            imageView.setLayoutParams(layoutParams);
            parent.addView(imageView);
            String replaceIndexJson = ElderAwareCache.getInstance().getString("replace_index", "");
            // With no replace_index data, false is returned; the image stays added, but it gets no
            // click target and no success record.
            if (TextUtils.isEmpty(replaceIndexJson)) {
                return false;
            }
            JSONObject object = (JSONObject) JSONObject.parse(replaceIndexJson);
            // The JSON maps each index, as a string, to an object with bizCode and fields. A
            // missing entry throws, which falls into the catch, records "-2" and still returns
            // true.
            JSONObject boundParam = object.getJSONObject(String.valueOf(index));
            JSONObject shopData = boundParam.getJSONObject("fields");
            String bizCode = boundParam.getString("bizCode");
            // A "banner" bizCode reads fields.content.actionUrl, any other non-null bizCode reads
            // fields.restaurant.scheme, and a null bizCode binds an empty URL.
            if (bizCode != null) {
                if (bizCode.equals("banner")) {
                    url = shopData.getJSONObject("content").getString("actionUrl");
                } else {
                    url = shopData.getJSONObject("restaurant").getString("scheme");
                }
            } else {
                url = "";
            }
            bindJumpClick(imageView, url);
            if (store != null) {
                store.record(snapshotEventKey, String.valueOf(index));
            }
            AltriaXLaunchTime.v("add view success!!!, cost " + (System.currentTimeMillis() - now));
            if (HomeCacheConfig.getInstance().isEnablePreloadShopTemplate()) {
                String preloadTemplates = (String) Hawk.get("preload_screen_templates");
                if (!TextUtils.isEmpty(preloadTemplates) && (preloadTemplates.contains("shop_list_recommend_magex3") || preloadTemplates.contains("shop_list_recommend_magex3_tab"))) {
                    AltriaXLaunchTime.v("preloadTemplates " + preloadTemplates);
                    // Only the first caller that flips the flag queues the task; later binds skip
                    // it even when the preload conditions still hold.
                    if (this.preloadTriggered.compareAndSet(false, true)) {
                        // The task is handed to TaskCoordinator rather than run inline, so
                        // bindSnapshot returns without waiting for template precreation.
                        TaskCoordinator.execute(new LaunchRunnable("ShopCellScreenShotView#preCreateCardModel") {
                            private static transient IpChange $ipChange;

                            @Override
                            public void runTask() {
                                if (AndroidInstantRuntime.support($ipChange, "48251")) {
                                    $ipChange.ipc$dispatch("48251", new Object[]{this});
                                } else {
                                    ScreenSnapshotCache.getInstance().preCreateShopTemplates();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            if (store != null) {
                store.record(snapshotEventKey, "-2");
            }
            LogUtil2.error(logTag, "exception " + e.getMessage());
        }
        // True is returned both after a full bind and after an exception.
        return true;
    }

    private void bindJumpClick(ImageView imageView, String url) {
        if (AndroidInstantRuntime.support($ipChange, "48208")) {
            $ipChange.ipc$dispatch("48208", new Object[]{this, imageView, url});
            return;
        }
        imageView.setClickable(true);
        // The listener captures url, so each image opens the link chosen for its own index, even
        // when that link is empty.
        imageView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "48269")) {
                    $ipChange.ipc$dispatch("48269", new Object[]{this, v});
                } else {
                    SchemeDispatcher.dispatchUrl(BaseApplication.get(), url);
                }
            }
        });
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        if (AndroidInstantRuntime.support($ipChange, "48177")) {
            $ipChange.ipc$dispatch("48177", new Object[]{this, pageContext});
            return;
        }
        LogUtil2.error(logTag, "onCreate");
    }

    @Override
    protected Object onPreRender() throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "48194")) {
            return $ipChange.ipc$dispatch("48194", new Object[]{this});
        }
        // Returns null, so there is nothing prepared ahead of rendering.
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "48205")) {
            $ipChange.ipc$dispatch("48205", new Object[]{this, cardModel});
            return;
        }
        LogUtil2.error(logTag, "onUpdateCardModel");
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "48187")) {
            $ipChange.ipc$dispatch("48187", new Object[]{this, cardModel});
        } else {
            // Clears the render results stored for this card in the page's LMagex context.
            MistManager.clearRenderResult(getLMagexContext(), cardModel);
        }
    }

    protected void applyStickyState(LinearLayout layout, boolean isSticky) {
        // Outside the dispatch path nothing happens, so sticky changes leave the layout as it is.
        if (AndroidInstantRuntime.support($ipChange, "48198")) {
            $ipChange.ipc$dispatch("48198", new Object[]{this, layout, Boolean.valueOf(isSticky)});
        }
    }
}

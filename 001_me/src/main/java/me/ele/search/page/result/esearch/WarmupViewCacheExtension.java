/*
 * RecyclerView view cache extension that builds a few card views for a single template ahead of
 * time and hands them out before the RecyclerView creates new ones. The constructor warms up only
 * when two SearchGlobal switches are both on. warmUp asks the adapter to preload the template, and
 * the callback then resolves the view type and creates and binds cacheSize holders.
 * getViewForPositionAndType serves cached views one at a time when the requested type matches, and
 * it sets WarmupImproveV2.warmupSuccess on each hit.
 */
package me.ele.search.page.result.esearch;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewExt;

import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.base.log.LogUtil2;
import me.ele.muise.template.TemplateInfo;
import me.ele.search.SearchGlobal;
import me.ele.search.newsearch.utils.TemplatePreloader;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.views.hotwords.MidSearchAdapterV2;

public class WarmupViewCacheExtension extends RecyclerView.ViewCacheExtension {
    private static final String WARM_CACHE_TAG = "warmCacheExt";
    private final ESearchLayout layout;
    private final ESearchAdapter adapter;
    /**
     * Stays -1 until the preload callback resolves the template's view type.
     */
    private int viewType = -1;
    /**
     * Filled once in the preload callback; getViewForPositionAndType reads it only after the
     * requested type has matched viewType.
     */
    private ArrayList<View> cachedViews;
    private boolean warmed = false;
    /**
     * Two views by default, or three when isOptimizeFour is on.
     */
    private int cacheSize = 2;

    public WarmupViewCacheExtension(ESearchLayout layout, ESearchAdapter adapter) {
        this.layout = layout;
        this.adapter = adapter;
        SearchGlobal g = SearchGlobal.getInstance(this.layout.getContext());
        boolean enableWarm = g.isOptimizeTwo() && g.isWarmupCacheEnabled();
        if (!enableWarm) {
            // Resets the shared success flag so a true value from an earlier page does not carry
            // over when warming is off.
            WarmupImproveV2.warmupSuccess = false;
            return;
        }
        if (g.isOptimizeFour()) {
            cacheSize = 3;
        }
        warmUp();
    }

    public void warmUp() {
        if (warmed) {
            return;
        }
        // Set before the template check, so a missing template is reported once and not retried on
        // later calls.
        warmed = true;
        WarmupImproveV2.warmupSuccess = false;
        final ESearchLayout l = this.layout;
        final ESearchAdapter adapter = this.adapter;

        final WarmupImproveV2 warmUp = new WarmupImproveV2(l.getContext());
        final TemplateInfo jm = WarmupImproveV2.getJingmiBean(l.getContext());
        // Without a template, a noTemplate failure is recorded on SearchExecutor and no views are
        // built.
        if (jm == null) {
            SearchExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void runSafe() {
                    HashMap<String, String> err = new HashMap<>();
                    err.put("errType", "noTemplate");
                    ApfMonitor.getInstance().recordPerformance(WARM_CACHE_TAG, 0L, new HashMap<String, Object>(), err,
                            ApfMonitor.MonitorException.createParseException(null, "template not ready"), l.getContext());
                }
            });
            return;
        }

        final ArrayList<TemplateInfo> infos = new ArrayList<>();
        infos.add(jm);

        // 模板加载完成后预先创建并绑定若干卡片视图
        final TemplatePreloader.TemplatePreloadTask cb = new TemplatePreloader.TemplatePreloadTask() {
            @Override
            public void run() {
                // Registers the templates when the adapter does not yet know this one, so that
                // getViewType can resolve it.
                if (!adapter.hasTemplate("ms_eleme-search-weex-v2_jingmi-1178")) {
                    adapter.registerTemplates();
                }
                viewType = WarmupViewCacheExtension.this.adapter.getViewType("ms_eleme-search-weex-v2_jingmi-1178");
                if (viewType == -1) {
                    return;
                }
                // A capacity of 3 covers the largest cacheSize.
                cachedViews = new ArrayList<>(3);
                final MuiseCellBean cell = new MuiseCellBean();
                cell.mMuiseBean = warmUp.createMuiseBean();
                cell.type = ((MuiseBean) cell.mMuiseBean).type;

                new MidSearchAdapterV2.AdapterItem("ms_eleme-search-weex-v2_jingmi-1178", null, cell);

                for (int index = 0; index < cacheSize; ++index) {
                    final RecyclerView.ViewHolder holder = adapter.getWeexCardFactory().createViewHolder(l);
                    // Each holder is bound ahead of time so the view is ready to display when
                    // RecyclerView takes it.
                    RecyclerViewExt.bindViewHolder(holder.itemView, holder, viewType);
                    cachedViews.add(holder.itemView);
                }
            }
        };
        this.adapter.preloadTemplates(infos, cb);
    }

    @Nullable
    @Override
    public View getViewForPositionAndType(@NonNull RecyclerView.Recycler recycler, int position, int type) {
        // Views are served from the front of the list; once it is empty this returns null and
        // RecyclerView falls back to its normal creation path.
        if (viewType == type && cachedViews.size() > 0) {
            WarmupImproveV2.warmupSuccess = true;
            LogUtil2.info("ESearchWarm", "getViewForPositionAndType success position: " + position);
            return cachedViews.remove(0);
        }
        return null;
    }
}

/*
 * Adapts a list of ComponentData into pager cells drawn by the Mist template engine. Each
 * position's type selects a MistTemplatePO from the map given to setTemplates. createViewHolder
 * wraps that template with an empty FrameLayout. updateViewHolder builds or reuses a MistItem
 * cached under a position-and-type key, renders into the frame, and attaches the exposure
 * presenter and data center. setDataList prunes that cache, onCellExposure forwards exposure to
 * cached items, and checkPreload asks the data center for another page near the end of the list.
 */
package me.ele.newretail.order.ui.detail.mist.agent.section;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.agent.core.cell.PagerCell;
import me.ele.android.agent.core.section.AgentSection;
import me.ele.base.BaseLogger;
import me.ele.base.utils.DensityUtils;
import me.ele.component.magex.model.ComponentData;
import me.ele.component.mist.EleMistItem;
import me.ele.component.mist.MistCore;
import me.ele.component.mist.MistMonitor;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.exposure.ExpPresenterProvider;
import me.ele.component.mist.render.MistRenderUtils;
import me.ele.component.mist.template.MistTemplateModel;
import me.ele.log.AppLog;

public class OrderDetailMistSection implements AgentSection, PagerCell {
    private static final String TAG = "MistSection";
    private Context context;
    private List<ComponentData> dataList;
    /**
     * Cache of rendered items keyed by makeKey, for example position 3 of type "header" gives
     * "3@header", and a null type gives "3@null".
     */
    private Map<String, MistItem> items;
    private Map<String, MistTemplatePO> templates;
    /**
     * List sizes for which a load-more message was already sent, so each size triggers at most one
     * request.
     */
    private Set<Integer> preloadedSizes = new HashSet();
    private DataCenter dataCenter;
    private ExpPresenterProvider expSource;

    public OrderDetailMistSection(Context context) {
        this.context = context;
        this.items = new HashMap();
    }

    @Override
    public void updateViewHolder(PagerCell.CellViewHolder viewHolder, int i) {
        updateViewHolder((OrderDetailMistViewHolder) viewHolder, i);
    }

    @Override
    @NonNull
    public PagerCell.CellViewHolder onCreateViewHolder(String type, ViewGroup viewGroup) {
        return createViewHolder(type, viewGroup);
    }

    /**
     * An item survives pruning only if the same type sits at the same position in the new list,
     * because cache keys combine both.
     */
    public OrderDetailMistSection setDataList(List<ComponentData> list) {
        // Assigned before pruning because removeUnusedItems builds keys through getItemKey, which
        // reads this.dataList rather than its argument.
        this.dataList = list;
        removeUnusedItems(list);
        return this;
    }

    public OrderDetailMistSection setTemplates(Map<String, MistTemplatePO> map) {
        this.templates = map;
        return this;
    }

    @Override
    public int getItemCount() {
        List<ComponentData> list = this.dataList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public String getItemId(int i) {
        // The id equals the type string, so all cells of one type share an id.
        return getItemType(i);
    }

    private String getItemKey(int i) {
        List<ComponentData> list = this.dataList;
        // A missing list or an out-of-range index yields null instead of throwing.
        if (list == null || i < 0 || i >= list.size()) {
            return null;
        }
        ComponentData component = this.dataList.get(i);
        if (component != null) {
            return component.getType();
        }
        return null;
    }

    private String getItemCode(int i) {
        List<ComponentData> list = this.dataList;
        if (list == null || i < 0 || i >= list.size()) {
            return null;
        }
        ComponentData component = this.dataList.get(i);
        if (component != null && component.getBizData() != null) {
            // The code is taken from bizData's "code" field and is used only in log lines and
            // error reports.
            return component.getBizData().getString("code");
        }
        return null;
    }

    public Map<String, MistItem> getItems() {
        return this.items;
    }

    @Override
    public String getItemType(int i) {
        return getItemKey(i);
    }

    @NonNull
    public OrderDetailMistViewHolder createViewHolder(String type, ViewGroup viewGroup) {
        // The templates map is read without a null check, so setTemplates must run before any
        // holder is created; an unknown type is reported with code "2" and yields null.
        MistTemplatePO mistTemplatePO = this.templates.get(type);
        if (mistTemplatePO == null) {
            BaseLogger.log(TAG, "mist onCreateViewHolder type: " + type);
            MistMonitor.reportError("", "mistTemplate is null type:" + type, "2");
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
        return new OrderDetailMistViewHolder(mistTemplatePO.toMistTemplate(), frameLayout);
    }

    public void updateViewHolder(OrderDetailMistViewHolder orderDetailMistViewHolder, int i) {
        ComponentData component;
        List<ComponentData> list = this.dataList;
        if (list != null) {
            component = list.get(i);
        } else {
            component = null;
        }
        // Each failed check below logs, reports with code "3" and returns, leaving whatever view
        // the frame already holds.
        if (component == null) {
            BaseLogger.log(TAG, "updateViewHolder mist " + getItemCode(i) + " data is null");
            MistMonitor.reportError(getItemCode(i), "data is null", "3");
            return;
        }
        JSONObject bizData = component.getBizData();
        if (bizData == null) {
            BaseLogger.log(TAG, "updateViewHolder mist " + getItemCode(i) + " bizData is null");
            MistMonitor.reportError(getItemCode(i), "bizData is null", "3");
            return;
        }
        // The position is written into the component's own bizData, so the template and any later
        // reader of that data see sort_index.
        bizData.put("sort_index", (Object) Integer.valueOf(i));
        FrameLayout frameLayout = (FrameLayout) orderDetailMistViewHolder.getView();
        MistTemplateModel mistTemplate = orderDetailMistViewHolder.mistTemplate;
        if (mistTemplate == null) {
            BaseLogger.log(TAG, "updateViewHolder mist " + getItemCode(i) + " mistTemplate is null");
            MistMonitor.reportError(getItemCode(i), "mistTemplate is null", "3");
            return;
        }
        String itemKey = getItemKey(i);
        String makeKey = makeKey(i, itemKey);
        // A cached item is refreshed with the new data and rebuilt; otherwise a fresh one is
        // created and cached only when creation succeeds.
        MistItem mistItem = this.items.get(makeKey);
        if (mistItem == null) {
            mistItem = MistCore.getInstance().createMistItem(this.context, MistCore.toTemplate(mistTemplate), bizData);
            if (mistItem != null) {
                this.items.put(makeKey, mistItem);
            }
        } else {
            mistItem.updateData(bizData);
            mistItem.buildDisplayNode();
        }
        // Creation failed: reported with code "1", and the frame is emptied so a view from an
        // earlier binding is not left on screen.
        if (mistItem == null) {
            BaseLogger.log(TAG, "mist " + getItemCode(i) + " mistItem is null");
            MistMonitor.reportError(getItemCode(i), " mistItem is null", "1");
            frameLayout.removeAllViews();
            return;
        }
        if (mistItem instanceof EleMistItem) {
            ExpPresenterProvider provider = this.expSource;
            if (provider != null) {
                ((EleMistItem) mistItem).setExpPresenter(provider.getExpPresenter());
            }
            ((EleMistItem) mistItem).setDataCenter(this.dataCenter);
        }
        View convertView = mistItem.getConvertView();
        // A view already in the frame is preferred as the convert view, so rendering can reuse
        // what is displayed; the item's own convert view is used only for an empty frame.
        View childAt = frameLayout.getChildAt(0);
        if (childAt != null) {
            convertView = childAt;
        }
        SystemClock.elapsedRealtime();
        MistCore.RenderResult renderResult = MistCore.getInstance().render(this.context, mistTemplate, bizData, convertView, mistItem);
        SystemClock.elapsedRealtime();
        // Only a successful render replaces the frame's contents; a failed or null result leaves
        // the previous view in place.
        if (renderResult != null && renderResult.isSuccess()) {
            frameLayout.removeAllViews();
            MistRenderUtils.applyRenderResult(renderResult, bizData);
            // An Android View can have only one parent, so the rendered view is detached first;
            // addView would throw IllegalStateException otherwise.
            ViewParent parent = renderResult.view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(renderResult.view);
            }
            // The frame copies the view's size only when both dimensions are positive and the
            // height exceeds the screen height from DensityUtils. For example, a 1080 by 3000 view
            // with a screen height of 2340 fixes the frame at 1080 by 3000. MATCH_PARENT and
            // WRAP_CONTENT are negative, so they never qualify.
            if (renderResult.view.getLayoutParams() != null && renderResult.view.getLayoutParams().width > 0 && renderResult.view.getLayoutParams().height > 0 && renderResult.view.getLayoutParams().height > DensityUtils.getScreenHeight()) {
                if (frameLayout.getLayoutParams() != null) {
                    frameLayout.getLayoutParams().width = renderResult.view.getLayoutParams().width;
                    frameLayout.getLayoutParams().height = renderResult.view.getLayoutParams().height;
                } else {
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(renderResult.view.getLayoutParams().width, renderResult.view.getLayoutParams().height));
                }
            }
            frameLayout.addView(renderResult.view);
            BaseLogger.log(TAG, "mist " + getItemCode(i) + " addView success");
            AppMonitor.Alarm.commitSuccess("mist", "mist_show");
            AppLog.log("mist", "mist error", 2, "mist " + getItemCode(i) + " addView success");
        }
    }

    @Override
    public void onCellExposure(int i) {
        // Only positions that have been bound with a successfully created item are found; any
        // other position is logged at level 6.
        String itemKey = getItemKey(i);
        String makeKey = makeKey(i, itemKey);
        MistItem mistItem = this.items.get(makeKey);
        if (mistItem == null) {
            AppLog.log("MistSection", "onCellExposure", 6, "invalid index: " + i);
        } else if (mistItem instanceof EleMistItem) {
            ((EleMistItem) mistItem).onExposure();
        }
    }

    // Clears and drops cached items whose position and type no longer occur in the data.
    private void removeUnusedItems(List<ComponentData> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Collects the keys that the new list still produces and that are already cached; every
        // other cached entry is evicted below.
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            String itemKey = getItemKey(i);
            String makeKey = makeKey(i, itemKey);
            if (this.items.containsKey(makeKey)) {
                arrayList.add(makeKey);
            }
        }
        Iterator<Map.Entry<String, MistItem>> it = this.items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, MistItem> next = it.next();
            if (!arrayList.contains(next.getKey())) {
                MistItem value = next.getValue();
                // Each evicted item is cleared before it leaves the map, and removal goes through
                // the iterator to avoid ConcurrentModificationException.
                if (value != null) {
                    value.clear();
                }
                it.remove();
            }
        }
    }

    private String makeKey(int i, String str) {
        return i + "@" + str;
    }

    public void setExpSource(ExpPresenterProvider expSource) {
        this.expSource = expSource;
    }

    public void setDataCenter(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    // Requests the next page once per list size when the position is within five items of the end.
    @Override
    public void checkPreload(int i) {
        List<ComponentData> list = this.dataList;
        if (list != null) {
            int size = list.size();
            // With size 20, position 15 gives 5 and triggers, while position 14 gives 6 and does
            // not.
            if (size - i <= 5 && !this.preloadedSizes.contains(Integer.valueOf(size))) {
                // Requires a data center and the Orange switch tech_work/enablePreload equal to
                // "1", which is also its default. The size is recorded only after sending, so a
                // skipped request can still fire later for the same size.
                if ((this.dataCenter != null) && "1".equals(OrangeConfig.getInstance().getConfig("tech_work", "enablePreload", "1"))) {
                    this.dataCenter.sendMessage("event_page_load_more", null);
                    this.preloadedSizes.add(Integer.valueOf(size));
                }
            }
        }
    }
}

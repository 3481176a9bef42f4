/*
 * Holds one Mist-rendered list item: a data JSONObject, its MistItemModel and the MistItem built
 * from them, each set from outside. createViewHolder wraps an empty FrameLayout in a
 * SingleItemViewHolder that carries the current model. bindViewHolder then fills that frame: it
 * updates or lazily creates the cached MistItem, renders through MistEngine, and swaps the
 * rendered view into the frame. Both creating and updating the item read whatever data is set at
 * that moment.
 */
package me.ele.pickredpacket.redpacketlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DisplayUtils2;
import me.ele.component.mist.MistEngine;
import me.ele.component.mist.helper.MistViewHelper;
import me.ele.component.mist.model.MistItemModel;

public class SingleItemSection {
    private static transient IpChange $ipChange;
    /**
     * Passed to MistEngine when the item is created, and to updateData on each later bind.
     */
    private JSONObject data;
    private MistItemModel model;
    /**
     * Cached across binds: once created it is reused with only its data refreshed; setMistItem can
     * replace or clear it.
     */
    private MistItem mistItem;
    private Context context;

    static {
        ReportUtil.addClassCallTime(-1331463661);
    }

    public SingleItemSection(Context context2) {
        this.context = context2;
    }

    public Context getContext() {
        if (AndroidInstantRuntime.support($ipChange, "918593543")) {
            return (Context) $ipChange.ipc$dispatch("918593543", new Object[]{this});
        }
        return this.context;
    }

    public void setModel(MistItemModel model2) {
        if (AndroidInstantRuntime.support($ipChange, "1338395186")) {
            $ipChange.ipc$dispatch("1338395186", new Object[]{this, model2});
        } else {
            this.model = model2;
        }
    }

    public void setData(JSONObject data2) {
        if (AndroidInstantRuntime.support($ipChange, "1312314042")) {
            $ipChange.ipc$dispatch("1312314042", new Object[]{this, data2});
        } else {
            this.data = data2;
        }
    }

    public MistItemModel getModel() {
        if (AndroidInstantRuntime.support($ipChange, "1064010208")) {
            return (MistItemModel) $ipChange.ipc$dispatch("1064010208", new Object[]{this});
        }
        return this.model;
    }

    public JSONObject getData() {
        if (AndroidInstantRuntime.support($ipChange, "164557986")) {
            return (JSONObject) $ipChange.ipc$dispatch("164557986", new Object[]{this});
        }
        return this.data;
    }

    public SingleItemViewHolder createViewHolder(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "-1882775882")) {
            return (SingleItemViewHolder) $ipChange.ipc$dispatch("-1882775882", new Object[]{this, parent});
        }
        // The frame starts empty; its content is added only by bindViewHolder.
        FrameLayout fl = new FrameLayout(parent.getContext());
        return new SingleItemViewHolder(this.model, fl);
    }

    /**
     * Builds a fresh MistItem from the model's template and the section's current data without
     * storing it, unlike bindViewHolder, which caches its item.
     */
    public MistItem createMistItem(Context viewContext, MistItemModel model2) {
        if (AndroidInstantRuntime.support($ipChange, "-1360055456")) {
            return (MistItem) $ipChange.ipc$dispatch("-1360055456", new Object[]{this, viewContext, model2});
        }
        return MistEngine.getInstance().createMistItem(viewContext, MistEngine.getTemplate(model2), this.data);
    }

    public void bindViewHolder(SingleItemViewHolder holder) {
        if (AndroidInstantRuntime.support($ipChange, "-2046503767")) {
            $ipChange.ipc$dispatch("-2046503767", new Object[]{this, holder});
            return;
        }
        View view;
        FrameLayout fl = (FrameLayout) holder.itemView;
        // The template comes from the model stored in the holder, which is the model this section
        // held when the holder was created.
        MistItemModel model2 = holder.model;
        // On later binds the existing item only gets the new data; on the first bind it is null
        // and is created below from the template.
        if (this.mistItem != null) {
            this.mistItem.updateData(this.data);
        }
        if (this.mistItem == null) {
            this.mistItem = MistEngine.getInstance().createMistItem(fl.getContext(), MistEngine.getTemplate(model2), this.data);
        }
        // If creation failed, the frame is emptied so that no stale view stays visible.
        if (this.mistItem == null) {
            fl.removeAllViews();
            return;
        }
        View defaultView = this.mistItem.getConvertView();
        // Reuse the view already attached to the holder, if any
        View cacheView = fl.getChildAt(0);
        if (cacheView != null) {
            view = cacheView;
        } else {
            view = defaultView;
        }
        // The render target is the frame's existing child when there is one, otherwise the item's
        // own convert view.
        MistEngine.RenderResult result = MistEngine.getInstance().bindView(fl.getContext(), model2, this.data, view, this.mistItem);
        // On a null or failed result the frame is left exactly as it was.
        if (result != null && result.isSuccess()) {
            fl.removeAllViews();
            MistViewHelper.bindData(result, this.data);
            View childItem = result.view;
            // An Android view can have only one parent, so the rendered view is detached from any
            // previous parent before addView.
            ViewParent parent = childItem.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(childItem);
            }
            // Let the container take over the rendered view's size when it is taller than the reference height
            if (childItem.getLayoutParams() != null && childItem.getLayoutParams().width > 0 && childItem.getLayoutParams().height > 0 && childItem.getLayoutParams().height > DisplayUtils2.getScreenHeight()) {
                // Only positive sizes count, so MATCH_PARENT and WRAP_CONTENT, being negative
                // constants, never pass. Example: with a screen height of 2000, a child of
                // 1080x2400 gives the frame 1080x2400, while a child of 1080x1200 leaves the
                // frame's params as they were.
                if (fl.getLayoutParams() != null) {
                    fl.getLayoutParams().width = childItem.getLayoutParams().width;
                    fl.getLayoutParams().height = childItem.getLayoutParams().height;
                } else {
                    // With no params yet, the frame gets plain LayoutParams of the child's width
                    // and height.
                    fl.setLayoutParams(new ViewGroup.LayoutParams(childItem.getLayoutParams().width, childItem.getLayoutParams().height));
                }
            }
            fl.addView(result.view);
        }
    }

    public void setMistItem(MistItem mistItem2) {
        if (AndroidInstantRuntime.support($ipChange, "990198321")) {
            $ipChange.ipc$dispatch("990198321", new Object[]{this, mistItem2});
        } else {
            this.mistItem = mistItem2;
        }
    }

    public MistItem getMistItem() {
        if (AndroidInstantRuntime.support($ipChange, "745509325")) {
            return (MistItem) $ipChange.ipc$dispatch("745509325", new Object[]{this});
        }
        return this.mistItem;
    }
}

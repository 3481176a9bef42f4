/*
 * View holder that renders one Mist template into a FrameLayout it creates itself. create builds
 * the empty container and records the owning section and the converted template; bind renders the
 * item's fields with the template passed to it. Only a complete render that yields a view replaces
 * the container's content, so a failed render keeps what was shown before.
 */
package me.ele.foodchannel.justwatch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class MistRecyclerVHViewHolder extends RecyclerView.ViewHolder {
    private static transient IpChange $ipChange;
    public RecyclerVHSection section;
    private final Context context;
    private MistTemplate template;

    public MistRecyclerVHViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        // Tagging the item view with its holder lets code that has only the view get back to this
        // holder.
        itemView.setTag(this);
    }

    public static MistRecyclerVHViewHolder create(RecyclerVHSection section, @NonNull ViewGroup parent, MistTemplatePO mistTemplate, boolean sticky) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29251")) {
            return (MistRecyclerVHViewHolder) change.ipc$dispatch("29251", new Object[]{section, parent, mistTemplate, sticky});
        }
        FrameLayout container = new FrameLayout(parent.getContext());
        MistRecyclerVHViewHolder holder = new MistRecyclerVHViewHolder(container);
        holder.section = section;
        MistTemplate mt = mistTemplate.toMistTemplate();
        holder.template = mt;
        return holder;
    }

    public void bind(TemplateContext2 agentData, MistTemplatePO mistTemplate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29229")) {
            change.ipc$dispatch("29229", new Object[]{this, agentData, mistTemplate});
            return;
        }
        // The item's fields object is the data the template is rendered against.
        JSONObject data = agentData.getFields();
        MistTemplate mistTemplateToMistTemplate = mistTemplate.toMistTemplate();
        MistManager.RenderResult result = MistManager.getInstance().renderTemplate(context, mistTemplateToMistTemplate, data);
        // A null or incomplete result returns early and leaves the container as it was.
        if (result == null || !result.isComplete()) {
            return;
        }

        View mistView = result.view;
        if (mistView == null) return;
        else {
            ViewParent viewParent = mistView.getParent();
            // Android rejects adding a view that already has a parent, so a rendered view still
            // attached elsewhere is detached first.
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mistView);
            }
            FrameLayout container = (FrameLayout) itemView;
            // Clears earlier content so the container holds only the newest rendered view.
            container.removeAllViews();
            container.addView(mistView);
        }
    }
}

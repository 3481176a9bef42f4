/*
 * RecyclerView holder whose item view is a bare FrameLayout that gets its content from a Mist
 * template render. create wraps a new FrameLayout and records the owning section and the converted
 * template. bind renders the item's fields with the template it is given and swaps the result into
 * the frame.
 */
package me.ele.shopdetailv2.footer.similarShop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;

public class MistRecyclerVHViewHolder extends RecyclerView.ViewHolder {


    /**
     * 上下文
     */
    private final Context context;

    /**
     * 所属的agent
     **/
    public RecyclerVHSection section;

    /**
     * Mist模板
     */
    private MistTemplate template;

    public MistRecyclerVHViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Tagging the view with its holder lets code that holds only the view reach this holder.
        itemView.setTag(this);
    }


    public static MistRecyclerVHViewHolder create(RecyclerVHSection agent, @NonNull ViewGroup parent, MistTemplatePO mistTemplatePO, boolean isMagex) {
        // The parent is used only for its context; the new frame is not added to it here.
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        MistRecyclerVHViewHolder vHViewHolder = new MistRecyclerVHViewHolder(frameLayout);
        vHViewHolder.section = agent;
        MistTemplate template = mistTemplatePO.toMistTemplate();
        vHViewHolder.template = template;
        return vHViewHolder;
    }

    public void bind(TemplateContext2 item, MistTemplatePO mistTemplatePO) {
        JSONObject data = item.getFields();


        // Each bind converts the PO it is passed, so the template used can change from one bind to
        // the next.
        MistTemplate template = mistTemplatePO.toMistTemplate();
        MistManager.RenderResult renderResult = MistManager.getInstance().renderTemplate(context, template, data);
        // A null or incomplete render leaves the frame's previous content untouched.
        if (renderResult != null && renderResult.isComplete()) {
            View childView = renderResult.view;
            if (childView != null) {
                // A rendered view can already have a parent, and addView throws for a view that
                // has one, so the view is detached first.
                ViewParent parent = childView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.removeView(childView);
                }
                FrameLayout frameLayout = (FrameLayout) itemView;
                // After this the frame holds only the newest render.
                frameLayout.removeAllViews();
                frameLayout.addView(childView);
            }
        }
    }

}

/*
 * Recycler section that renders each similar-shop item with its Mist template. View types are
 * template names looked up in the inherited templates map. Only templates of type "mist" get a
 * MistRecyclerVHViewHolder. Every other case gets a plain FrameLayout with no holder, which
 * binding then skips.
 */
package me.ele.shopdetailv2.footer.similarShop;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.agent.ViewHolderWrapper;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.wm.utils.WmMonitorUtils;

public class SimilarShopListSection extends RecyclerVHSection {

    public SimilarShopListSection(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolderWrapper onCreateViewHolder(String templateName, ViewGroup parent) {
        // An unknown template name or a non-mist type yields an empty frame whose wrapper holds
        // null.
        MistTemplatePO po = templates.get(templateName);
        if (po == null) {
            return new ViewHolderWrapper(new FrameLayout(context), null);
        }
        if (po.type != null && po.type.equalsIgnoreCase("mist")) {
            MistRecyclerVHViewHolder holder = MistRecyclerVHViewHolder.create(this, parent, po, true);
            return new ViewHolderWrapper(holder.itemView, holder);
        }
        return new ViewHolderWrapper(new FrameLayout(context), null);
    }

    @Override
    public void bindViewHolder(ViewHolderWrapper viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        RecyclerView.ViewHolder holder = viewHolder.viewHolder;
        // Wrappers without a Mist holder are the placeholder frames from onCreateViewHolder, and
        // they stay empty.
        if (!(holder instanceof MistRecyclerVHViewHolder)) {
            return;
        }
        if (this.items == null) {
            return;
        }
        // Positions past the end of the item list are ignored rather than failing.
        if (this.items.size() > position) {
            TemplateContext2 item = items.get(position);
            String templateName = this.getItemType(position);
            bindData((MistRecyclerVHViewHolder) holder, item, templateName);
        }
    }

    private void bindData(MistRecyclerVHViewHolder holder, TemplateContext2 item, String templateName) {
        if (TextUtils.isEmpty(templateName)) {
            return;
        }
        // The template is looked up again by the position's item type, so a name now missing from
        // the map leaves the holder unbound.
        MistTemplatePO po = templates.get(templateName);
        if (po == null) {
            return;
        }
        try {
            // A failure while rendering is reported through WmMonitorUtils and swallowed, so it
            // does not propagate out of bindViewHolder.
            holder.bind(item, po);
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("bindData", (Throwable) null);
        }
    }
}

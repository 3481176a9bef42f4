/*
 * Renders a shop list in a recycler from templates keyed by card type. Template-based holders are
 * built only for templates whose type is "mist"; every other case gets an empty placeholder, which
 * binding then skips.
 */
package me.ele.foodchannel.justwatch;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.agent.ViewHolderWrapper;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.wm.utils.WmMonitorUtils;

public class JustWatchedShopListSection extends RecyclerVHSection {

    @Override
    @NonNull
    public Section.Holder createViewHolder(String cardType, ViewGroup parent) {
        // Delegates so that both creation entry points share one logic.
        return onCreateViewHolder(cardType, parent);
    }

    public JustWatchedShopListSection(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolderWrapper onCreateViewHolder(String cardType, ViewGroup parent) {
        MistTemplatePO templatePO = templates.get(cardType);

        // A missing template or a type other than "mist" (compared ignoring case) gives an empty
        // FrameLayout with no holder; bindViewHolder later skips it because the instanceof check
        // fails.
        if (templatePO == null) {
            return new ViewHolderWrapper(new FrameLayout(context), null);
        }

        if (templatePO.type != null && templatePO.type.equalsIgnoreCase("mist")) {
            MistRecyclerVHViewHolder viewHolder = MistRecyclerVHViewHolder.create(JustWatchedShopListSection.this, parent, templatePO, true);
            return new ViewHolderWrapper(viewHolder.itemView, viewHolder);
        }
        return new ViewHolderWrapper(new FrameLayout(context), null);
    }

    @Override
    public void bindViewHolder(ViewHolderWrapper holder, final int position) {
        if (holder == null) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = holder.viewHolder;
        if (!(viewHolder instanceof MistRecyclerVHViewHolder)) {
            return;
        }
        if (items == null) {
            return;
        }
        if (items.size() > position) {
            TemplateContext2 templateContext2 = items.get(position);
            final MistRecyclerVHViewHolder mistViewHolder = (MistRecyclerVHViewHolder) viewHolder;
            final String cardType = getItemKey(position);
            if (TextUtils.isEmpty(cardType)) {
                return;
            }
            final MistTemplatePO templatePO = templates.get(cardType);
            if (templatePO == null) {
                return;
            }
            try {
                // Binding errors are caught so one bad item does not break the list; the logic
                // error is reported without the exception attached.
                mistViewHolder.bind(templateContext2, templatePO);
            } catch (Exception e) {
                WmMonitorUtils.reportLogicError("bindData", (Throwable) null);
            }
        }
    }

}

/*
 * Shows the items of one style directory as paster tiles in a RecyclerView. The adapter stays in
 * step with the directory's observable child list through a callback registered when it is built.
 * Each row is bound from its ContentItem's metadata and state: cover image, selection marker,
 * download progress and a goods badge, and exposure events are reported as rows bind. A click
 * looks the item up again by its current adapter position, reports the selection and passes the
 * item to CatalogNavigation. Selection state is read from the navigation, not kept in the adapter.
 */
package com.taobao.taopai.business.module.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.databinding.AdapterListChangedCallback;
import com.taobao.taopai.dlc.ContentItem;
import com.taobao.taopai.dlc.ContentNode;
import com.taobao.taopai.dlc.StyleContentDirectory;

import me.ele.R;

public class PasterItemAdapter extends RecyclerView.Adapter<PasterItemAdapter.PasterVH> {
	private static final int DOWNLOADED = 1;
	private static final int UN_DOWNLOAD = 0;
    private static final String TAG = "PasterItemAdapter";
    /**
     * Built with this adapter and registered on the directory's child list in the constructor, so
     * changes to that list are reported against this adapter.
     */
    private final AdapterListChangedCallback<ObservableList<ContentNode>> onListChanged;
    private final StyleContentDirectory node;
    private final CatalogNavigation navigation;
    private TaopaiParams params;

	public PasterItemAdapter(final CatalogNavigation navigation, final StyleContentDirectory node, TaopaiParams params) {
		this.node = node;
		this.params=params;
		this.navigation = navigation;
		onListChanged = new AdapterListChangedCallback<>(this);
		node.getChildNodes().addOnListChangedCallback(onListChanged);
		// Ids come from each node's runtime id in getItemId, so views stay matched to items when
		// the list changes; RecyclerView only accepts this call before the adapter has observers,
		// which is why it runs in the constructor.
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		final ContentNode contentNode = node.getChildNodes().get(position);
		return contentNode.getRuntimeId();
	}

	@Override
	public PasterVH onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = inflate(parent, R.layout.taopai_paster_item);
		return new PasterVH(inflate);
	}

	private View inflate(ViewGroup parent, int layoutId) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}

	@Override
	public void onBindViewHolder(PasterVH holder, int position) {
		// The cast assumes every child of this directory is a ContentItem; any other node type
		// throws ClassCastException here and in onClick.
		final ContentItem item = (ContentItem) node.getChildNodes().get(position);
        // Whether the item is current is asked of the navigation on each bind, so a row only shows
        // a new selection after it is rebound.
        holder.onBind(item, navigation.isCurrent(item));
	}

	@Override
	public int getItemCount() {
		return node.getChildNodes().size();
	}

	
	public class PasterVH extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView icon;

        public ProgressBar pb;
		public ImageView status;
		public ImageView goods;
        public PasterVH(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.icon);
			pb = (ProgressBar) itemView.findViewById(R.id.tp_record_pb);
			status = (ImageView) itemView.findViewById(R.id.status);
			goods =  itemView.findViewById(R.id.tp_scence);
			itemView.setOnClickListener(this);
		}

        public void onBind(ContentItem item,  boolean current) {
            final PasterItemBean bean = item.getMetadata();
            boolean isSelected = current;
            boolean loaded = item.hasContent();
            boolean loading = item.isLoading();
            // shown when selected, or when the item is neither loaded nor loading
            final boolean showStatus = isSelected ? true : !(loaded || loading);
            // Reported on every bind, so a row that scrolls back into view or is rebound after a
            // change is reported again.
            RecordPageTracker.TRACKER.onEmojiExposure(bean.tid, node.getName(),params);

            // Activated marks selection on the status icon. For example, an item that is not
            // selected, not loaded and not loading shows the icon with activated false; once
            // loading starts the icon hides and the progress bar shows.
            status.setActivated(isSelected);
			status.setVisibility(showStatus ? View.VISIBLE : View.GONE);
			pb.setVisibility(loading ? View.VISIBLE : View.GONE);
            TPAdapterInstance.mImageAdapter.setImage(bean.coverUrl, icon);
            icon.setContentDescription(bean.name);
            // The goods badge and its exposure event appear only for beans that carry an itemId.
            goods.setVisibility(bean.itemId!=null ? View.VISIBLE : View.GONE);
            if(bean.itemId!=null){
                RecordPageTracker.TRACKER.onEmojiItemExposure(bean.tid, bean.itemId,params);
            }
        }

        @Override
		public void onClick(View v) {

			final int pos = getAdapterPosition();
			// -1 is RecyclerView.NO_POSITION, meaning the holder has no current position (for
			// example after removal), so the click is ignored.
			if (-1 == pos) {
				return;
			}
            final ContentItem item = (ContentItem) node.getChildNodes().get(pos);
            PasterItemBean bean = item.getMetadata();
            RecordPageTracker.TRACKER.onEmojiSelected(bean.tid, node.getName(), params);
            // The adapter changes no row itself here; rows reflect the outcome when they are
            // rebound.
            navigation.tryActivate(node, item, pos);
		}
	}

	
}

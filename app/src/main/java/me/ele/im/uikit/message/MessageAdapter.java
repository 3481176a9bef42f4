/*
 * Feeds the chat message list to a RecyclerView. A custom EIMMessageListViewAdapter can take over
 * view types, holder creation and binding for any message. Otherwise, view types come from the
 * sender side and message type through MessageAdapterHelper. updateMessages replaces the list with
 * a copy and turns the MessageChangeState into insert, change or full-refresh notices. Before
 * binding, onBindViewHolder copies the adapter's display flags onto each message, and it attaches
 * a long-click window when a holder exposes a main view.
 */
package me.ele.im.uikit.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMMessageListViewAdapter;
import me.ele.im.uikit.Function;
import me.ele.im.uikit.message.model.ImageMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.window.MessageViewHelper;

public class MessageAdapter extends RecyclerView.Adapter<BaseMessageViewHolder> {
	private static transient IpChange $ipChange;

	private static final String TAG = "MessageAdapter";
	/**
	 * Static, so it is shared by every adapter instance; each new adapter empties it in its
	 * constructor.
	 */
	public static HashMap<Integer, String> leaveInfoTempPhoneMap = new HashMap<>();
	private List<Message> messages;
	/**
	 * Kept as the strings "true" or "false" and copied to each message on bind, while the role
	 * flag below is a boolean.
	 */
	public String canSelfShowName = "false";
	public String canShowIndicators = "true";
	public boolean canShowRoleInNickName = true;
	private EIMMessageListViewAdapter cutomAdapter;

	public MessageAdapter(EIMMessageListViewAdapter cutomAdapter) {
		this.cutomAdapter = cutomAdapter;
		MessageAdapter.leaveInfoTempPhoneMap.clear();
	}

	public List<String> getImageUrls() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "19017")) {
			return (List<String>) change.ipc$dispatch("19017", new Object[]{this});
		}
		List<String> result = new ArrayList<>();
		for (Message message : messages) {
			if (message instanceof ImageMessage) {
				result.add(((ImageMessage) message).getUrl());
			}
		}
		return result;
	}

	public List<Message> getData() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "19009")) {
			return (List<Message>) change.ipc$dispatch("19009", new Object[]{this});
		}
		return messages;
	}

	/**
	 * Synchronized so that two updates cannot interleave their list swap and notices. State 2 only
	 * announces an insert. State 1 sends a full refresh when a delete pair exists, then a change
	 * notice for each listed index, then the insert notice. Any other state sends a full refresh.
	 */
	public synchronized void updateMessages(List<Message> messages, MessageChangeState messageChangeState) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "19098")) {
			change.ipc$dispatch("19098", new Object[]{this, messages, messageChangeState});
			return ;
		}
		// The copy keeps later edits to the caller's list from changing what the adapter reports
		// until the next update.
		this.messages = new ArrayList<>(messages);
		
		switch (messageChangeState.getState()) {
			case 2:
				msgInsert(messages, messageChangeState);
				break;
			case 1:
				msgDelete(messages, messageChangeState);
				if(messageChangeState.getIndexList().size() > 0) {
					for(Integer index : messageChangeState.getIndexList()) {
						try {
							// Each change notice is wrapped separately, so one bad index is logged
							// and the rest still get their notices.
							this.notifyItemChanged(index);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				msgInsert(messages, messageChangeState);
				break;
			default:
				this.notifyDataSetChanged();
				break;
		}
	}

	private void msgInsert(List<Message> messages, MessageChangeState messageChangeState) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "19068")) {
			change.ipc$dispatch("19068", new Object[]{this, messages, messageChangeState});
			return ;
		}
		// With no insert pair, no notice is sent. A zero or negative count means everything from
		// the start position to the end: start 5 in a 12-item list announces 7 items.
		if(null != messageChangeState.getInsertPair()) {
			Integer insertStartPosition = messageChangeState.getInsertPair().first;
			Integer insertCount = messageChangeState.getInsertPair().second;
			if(insertCount > 0) {
				this.notifyItemRangeInserted(insertStartPosition, insertCount);
			} else {
				this.notifyItemRangeInserted(insertStartPosition, messages.size() - insertStartPosition);
			}
		}
	}

	private void msgDelete(List<Message> messages, MessageChangeState messageChangeState) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "19054")) {
			change.ipc$dispatch("19054", new Object[]{this, messages, messageChangeState});
			return ;
		}
		// Any delete pair leads to a full refresh instead of a ranged removal.
		if(null != messageChangeState.getDeletePair()) {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "19092")) {
			return (BaseMessageViewHolder) change.ipc$dispatch("19092", new Object[]{this, parent, viewType});
		}
		// Built-in view types go first, then the custom adapter, and NoticeViewHolder is the
		// fallback for any view type neither one handles.
		Function<ViewGroup, BaseMessageViewHolder> viewHolderCreator = MessageAdapterHelper.VIEW_TYPE_HOLDER_MAP.get(viewType);
		if (viewHolderCreator != null) {
			return viewHolderCreator.call(parent);
		} else if (this.cutomAdapter != null) {
			return this.cutomAdapter.onCreateViewHolder(parent, viewType);

		} else {
			return NoticeViewHolder.create(parent);
		}
	}

	@Override
	public void onBindViewHolder(BaseMessageViewHolder holder, int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "19082")) {
			change.ipc$dispatch("19082", new Object[]{this, holder, position});
			return ;
		}
		// Positions past the end, or a null entry, leave the holder as it was.
		if (this.messages == null || position >= this.messages.size()) {
			return;
		}
		final Message message = messages.get(position);
		if (message == null) {
			return;
		}

		// Exposure is tracked once per message object, because setUTExproState marks it as already
		// recorded.
		if(!message.getUTExproState()) {
			BaseMessageViewHolder.UTTrackMessage(message, holder.itemView, false);
			message.setUTExproState();
		}
		// A custom adapter that returns true has bound the row itself, so the display flags,
		// bindData and the long-click setup below are all skipped.
		if (this.cutomAdapter != null && cutomAdapter.onBindViewHolder(holder, message, position)) {
			return;
		}
		message.setCanSelfShowName(canSelfShowName);
		message.setCanShowRoleInNickName(canShowRoleInNickName);
		message.setCanShowIndicators(canShowIndicators);
		holder.bindData(message);
		final Context context = holder.itemView.getContext();
		if (AppUtils.isShowMsgLongClickWindow()) {

			final View mainView = holder.getMainView();
			// Holders whose main view is null, such as the voice rows, get no generic long-click
			// window here; the context is cast to Activity.
			if (mainView != null) {
					mainView.setOnLongClickListener(new View.OnLongClickListener() {
						private static transient IpChange $ipChange;

						@Override
						public boolean onLongClick(View v) {
							IpChange change = $ipChange;
							if (AndroidInstantRuntime.support(change, "18123")) {
								return (Boolean) change.ipc$dispatch("18123", new Object[]{this, v});
							}
							MessageViewHelper.showMsgLongClickWindow(message, (Activity) context, mainView);
							return true;
						}
					});
			}
		}
	}

	@Override
	public int getItemCount() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "19028")) {
			return (Integer) change.ipc$dispatch("19028", new Object[]{this});
		}
		return this.messages != null ? this.messages.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "19033")) {
			return (Integer) change.ipc$dispatch("19033", new Object[]{this, position});
		}
		// A positive type from the custom adapter wins; zero or a negative value falls through to
		// the built-in side and message-type scheme.
		Message message = messages.get(position);
		if (this.cutomAdapter != null) {
			int viewType = cutomAdapter.getItemViewType(message);
			if (viewType > 0) {
				return viewType;
			}
		}
		// side: 2 system, 1 sent by me, 0 received
		if (message.isSystemSend()) {
			return generateViewType(2, message.getMessageType());
		} else if (message.isDirectionSend()) {
			return generateViewType(1, message.getMessageType());
		} else {
			return generateViewType(0, message.getMessageType());
		}
	}

	private static int generateViewType(int side, int msgtype) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18998")) {
			return (Integer) change.ipc$dispatch("18998", new Object[]{side, msgtype});
		}
		// The resulting number is the key onCreateViewHolder uses to look up a creator in
		// MessageAdapterHelper.VIEW_TYPE_HOLDER_MAP.
		return MessageAdapterHelper.generateViewType(side, msgtype);
	}

	/**
	 * Lets DiffUtil compare two message lists by position; creating it logs both list sizes.
	 */
	public class DiffCallBack extends DiffUtil.Callback {
		private static transient IpChange $ipChange;

		private final List<Message> oldMessages;
		private final List<Message> newMessages;

		public DiffCallBack(List<Message> oldMessages, List<Message> newMessages) {
			this.oldMessages = oldMessages;
			this.newMessages = newMessages;
			EIMLogUtil.d(TAG, String.format("oldSize[%d] newSize[%d]", this.oldMessages.size(), this.newMessages.size()));
		}

		@Override
		public int getOldListSize() {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "18839")) {
				return (Integer) change.ipc$dispatch("18839", new Object[]{this});
			}
			return this.oldMessages.size();
		}

		@Override
		public int getNewListSize() {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "18837")) {
				return (Integer) change.ipc$dispatch("18837", new Object[]{this});
			}
			return this.newMessages.size();
		}

		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "18830")) {
				return (Boolean) change.ipc$dispatch("18830", new Object[]{this, oldItemPosition, newItemPosition});
			}
			Message oldItem = this.oldMessages.get(oldItemPosition);
			Message newItem = this.newMessages.get(newItemPosition);
			// Items count as the same when their message classes match, so any two text messages
			// at the compared positions match, whatever their ids.
			return oldItem.getClass().getName().equals(newItem.getClass().getName());
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "18827")) {
				return (Boolean) change.ipc$dispatch("18827", new Object[]{this, oldItemPosition, newItemPosition});
			}
			Message oldItem = this.oldMessages.get(oldItemPosition);
			Message newItem = this.newMessages.get(newItemPosition);
			// For items that matched, adapterEquals decides whether the row must be rebound.
			return oldItem.adapterEquals(newItem);
		}

	}

}

/*
 * Shows a message that supplies its own ready-made View by placing that View inside the row's
 * FrameLayout. Sender info is not refreshed for these rows.
 */
package me.ele.im.uikit.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.ViewMessage;

public class LocalViewHolder extends BaseMessageViewHolder {
	private static transient IpChange $ipChange;

	public static BaseMessageViewHolder create(ViewGroup parent) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18691")) {
			return (BaseMessageViewHolder) change.ipc$dispatch("18691", new Object[]{parent});
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_local_view, parent, false);
		return new LocalViewHolder(view);
	}

	public LocalViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * The item view must be a FrameLayout because of the cast below. The message's View gets
	 * wrap-content size and is added only when it has no parent; a View already held elsewhere,
	 * including this same row on a rebind, is not added a second time.
	 */
	@Override
	protected void bindData(final Message message) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18684")) {
			change.ipc$dispatch("18684", new Object[]{this, message});
			return ;
		}
		final ViewMessage viewMessage = (ViewMessage) message;
		View view = viewMessage.getView();
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (view.getParent() == null) {
			((FrameLayout) itemView).addView(view);
		}
	}

	@Override
	protected void doSelfMemberInfoRefresh(final Message msg, boolean isRefreshFromDB) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18708")) {
			change.ipc$dispatch("18708", new Object[]{this, msg, isRefreshFromDB});
			return ;
		}
	}
}

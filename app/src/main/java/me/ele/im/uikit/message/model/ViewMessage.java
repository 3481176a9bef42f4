/*
 * Wraps an arbitrary Android View as a system-owned list item with type 13 and no raw message,
 * identified by a caller-supplied uniqueId.
 */
package me.ele.im.uikit.message.model;

import android.view.View;

import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.LocalViewHolder;

public class ViewMessage extends Message {

    private View view;
    private long uniqueId;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public ViewMessage(long uniqueId, View view) {
        super(MemberInfo.SYSTEM_INFO, null, 13);
        this.view = view;
        this.uniqueId = uniqueId;
    }

    /**
     * The parameter is ignored; each call wraps the stored view, so every holder created here gets
     * the same View instance.
     */
    public BaseMessageViewHolder createViewHolder(View view) {
        return new LocalViewHolder(this.view);
    }

}

/*
 * Inflates and holds one row of the delivery-address history list and fills it from a
 * DeliverAddress. The constructor inflates the row layout against the parent without attaching it.
 * It then looks up the child views once in bindViews, widens the editor's touch area and tints the
 * conflict note's leading drawable red. bind records the row position and hands the address to the
 * phone/member view and the tag/detail view. The getters expose the cached views so the caller can
 * set listeners, visibility or text itself, and the caller also adds getItemView() to its
 * container.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressViewHolder {
    private static transient IpChange $ipChange;
    /**
     * The protected view fields are assigned only in bindViews; findViewById returns null for an
     * id the layout lacks, and such a field then stays null.
     */
    protected DeliverAddressPhoneMemberView phoneMemberView;
    protected DeliverAddressTagDetailView tagDetailView;
    protected LinearLayout itemLayout;
    protected ViewGroup editorContainer;
    protected ImageView editorIcon;
    protected View containerView;
    protected TextView hintView;
    protected TextView conflictNoteView;
    private final View itemView;
    /**
     * Set only by bind, so it stays 0 until the first bind call.
     */
    private int position;

    static {
        ReportUtil.addClassCallTime(-254219693);
    }

    /**
     * Each cast assumes the view with that id has the matching type; a mismatch throws
     * ClassCastException here.
     */
    void bindViews(View view) {
        if (AndroidInstantRuntime.support($ipChange, "23503")) {
            $ipChange.ipc$dispatch("23503", new Object[]{this, view});
        } else {
            this.phoneMemberView = (DeliverAddressPhoneMemberView) view.findViewById(R.id.phone_member);
            this.tagDetailView = (DeliverAddressTagDetailView) view.findViewById(R.id.tag_detail);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.deliver_address_item_layout);
            this.editorContainer = (ViewGroup) view.findViewById(R.id.address_editor_container);
            this.editorIcon = (ImageView) view.findViewById(R.id.deliver_address_editor);
            this.hintView = (TextView) view.findViewById(R.id.address_hint);
            this.containerView = view.findViewById(R.id.deliver_address_container);
            this.conflictNoteView = (TextView) view.findViewById(R.id.conflict_note);
        }
    }

    public DeliverAddressViewHolder(ViewGroup parent) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it, because list containers attach their rows themselves.
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecc_deliver_address_history_list_item, parent, false);
        // bindViews must run before the next two lines, which read editorContainer and
        // conflictNoteView that it assigns.
        this.bindViews(this.itemView);
        // Widens the editor container's touch target by 20 so taps just outside the small editor
        // area still reach it.
        ViewUtils2.expandTouchArea(this.editorContainer, 20);
        // Index 0 of getCompoundDrawables is the left drawable, which the layout must supply or
        // this line throws NullPointerException. SRC_IN keeps the icon's shape and fills it with
        // the red color.
        this.conflictNoteView.getCompoundDrawables()[0].setColorFilter(ResourceUtil.getColor(R.color.ecc_color_red), PorterDuff.Mode.SRC_IN);
    }

    public View getItemView() {
        if (AndroidInstantRuntime.support($ipChange, "23470")) {
            return (View) $ipChange.ipc$dispatch("23470", new Object[]{this});
        } else {
            return this.itemView;
        }
    }

    public int getPosition() {
        if (AndroidInstantRuntime.support($ipChange, "23493")) {
            return (Integer) $ipChange.ipc$dispatch("23493", new Object[]{this});
        } else {
            return this.position;
        }
    }

    public ImageView getEditorIcon() {
        if (AndroidInstantRuntime.support($ipChange, "23479")) {
            return (ImageView) $ipChange.ipc$dispatch("23479", new Object[]{this});
        } else {
            return this.editorIcon;
        }
    }

    public TextView getTagView() {
        if (AndroidInstantRuntime.support($ipChange, "23498")) {
            return (TextView) $ipChange.ipc$dispatch("23498", new Object[]{this});
        } else {
            // Returns a view owned by tagDetailView rather than a field of this holder.
            return this.tagDetailView.getTagView();
        }
    }

    public void setPoiAddressColor(int color) {
        if (AndroidInstantRuntime.support($ipChange, "23510")) {
            $ipChange.ipc$dispatch("23510", new Object[]{this, color});
        } else {
            // Only the POI address text inside tagDetailView is recolored, and its other text
            // keeps its color.
            this.tagDetailView.getPoiAddressView().setTextColor(color);
        }
    }

    public ViewGroup getEditorContainer() {
        if (AndroidInstantRuntime.support($ipChange, "23483")) {
            return (ViewGroup) $ipChange.ipc$dispatch("23483", new Object[]{this});
        } else {
            return this.editorContainer;
        }
    }

    public TextView getHintView() {
        if (AndroidInstantRuntime.support($ipChange, "23448")) {
            return (TextView) $ipChange.ipc$dispatch("23448", new Object[]{this});
        } else {
            return this.hintView;
        }
    }

    public View getContainerView() {
        if (AndroidInstantRuntime.support($ipChange, "23463")) {
            return (View) $ipChange.ipc$dispatch("23463", new Object[]{this});
        } else {
            return this.containerView;
        }
    }

    public TextView getConflictNoteView() {
        if (AndroidInstantRuntime.support($ipChange, "23453")) {
            return (TextView) $ipChange.ipc$dispatch("23453", new Object[]{this});
        } else {
            return this.conflictNoteView;
        }
    }

    public DeliverAddressPhoneMemberView getPhoneMemberView() {
        if (AndroidInstantRuntime.support($ipChange, "23489")) {
            return (DeliverAddressPhoneMemberView) $ipChange.ipc$dispatch("23489", new Object[]{this});
        } else {
            return this.phoneMemberView;
        }
    }

    public LinearLayout getItemLayout() {
        if (AndroidInstantRuntime.support($ipChange, "23475")) {
            return (LinearLayout) $ipChange.ipc$dispatch("23475", new Object[]{this});
        } else {
            return this.itemLayout;
        }
    }

    public void bind(DeliverAddress address, int position) {
        if (AndroidInstantRuntime.support($ipChange, "23514")) {
            $ipChange.ipc$dispatch("23514", new Object[]{this, address, position});
        } else {
            // The stored position is what getPosition later returns, so code holding only this
            // holder can find its row index.
            this.position = position;
            this.phoneMemberView.setDeliverAddress(address);
            this.tagDetailView.setDeliverAddress(address);
        }
    }
}

/*
 * Bottom sheet that places a phone call to a shop's primary or backup number. setData stores the
 * numbers and call options, hides the row of any empty number and shows the sheet. Every row bound
 * in bindViews routes its tap to onCallClick. onCallClick calls through CallHelper, logs a click
 * event and closes the sheet. The phone and option fields are only written by setData, so it must
 * run before a row can be tapped with meaningful data.
 */
package me.ele.order.ui.im;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.DialogUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.order.R;
import me.ele.order.utils.CallHelper;
import me.ele.order.utils.Tracker;

public class IMContactBottomSheetDialog extends BottomSheetDialog {
    public View callView;
    public View backupCallView;
    /**
     * Backup shop number; primaryPhone holds the main one, and callTag, useExtension and isVirtual
     * only matter for virtual calls.
     */
    private String secondPhone;
    private String primaryPhone;
    private String callTag;
    private boolean useExtension;
    private boolean isVirtual;

    public IMContactBottomSheetDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.od_im_bottom_sheet_dialog_contact);
        // Listeners are bound once here, before setData ever shows the sheet.
        bindViews(this);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Looks up each row in the given dialog's content and attaches a click listener only if the
     * row exists, so a row absent from the layout is skipped instead of throwing.
     */
    public void bindViews(Dialog dialog) {
        this.callView = dialog.findViewById(R.id.od_im_contact_shop_call_view);
        this.backupCallView = dialog.findViewById(R.id.od_im_contact_shop_backup_call_view);
        // Same id as callView, so this finds the primary call row again.
        View callShopTextView = dialog.findViewById(R.id.od_im_contact_shop_call_view);
        if (callShopTextView != null) {
            callShopTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMContactBottomSheetDialog.this.onCallClick(v);
                }
            });
        }
        View callShopBackUpTextView = dialog.findViewById(R.id.od_im_contact_shop_backup_call_view);
        if (callShopBackUpTextView != null) {
            callShopBackUpTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMContactBottomSheetDialog.this.onCallClick(v);
                }
            });
        }
        // This row also goes to onCallClick, but its id matches neither branch there.
        View callCustomerTextView = dialog.findViewById(R.id.od_im_contact_customer_call_text_view);
        if (callCustomerTextView != null) {
            callCustomerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMContactBottomSheetDialog.this.onCallClick(v);
                }
            });
        }
    }

    public void setData(String callTag, String shopBackUpPhone, String shopPhone, boolean useExtension, boolean isVirtual) {
        // 8 is View.GONE and 0 is View.VISIBLE. For example, a set primary number with an empty
        // backup number leaves only the primary row visible.
        this.callView.setVisibility(me.ele.base.utils.StringUtils2.isEmpty(shopPhone) ? 8 : 0);
        this.backupCallView.setVisibility(me.ele.base.utils.StringUtils2.isEmpty(shopBackUpPhone) ? 8 : 0);
        this.primaryPhone = shopPhone;
        this.secondPhone = shopBackUpPhone;
        this.callTag = callTag;
        this.useExtension = useExtension;
        this.isVirtual = isVirtual;
        DialogUtil.show(this);
    }

    /**
     * The tapped view's id picks the number: the primary row uses primaryPhone and the backup row
     * uses secondPhone. With isVirtual set, the call goes through callVirtualNumber with the tag
     * and extension flag, and its last argument is false for the primary number and true for the
     * backup. Otherwise the number is dialled directly.
     */
    public void onCallClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.od_im_contact_shop_call_view) {
            if (this.isVirtual) {
                CallHelper.getInstance().callVirtualNumber(getContext(), this.callTag, this.primaryPhone, this.useExtension, false);
            } else {
                CallHelper.getInstance().call(getContext(), this.primaryPhone);
            }
            Map<String, String> extraMap = new HashMap<>();
            // Call_Object 1 marks the primary number and 2 the backup; the other tracking
            // arguments are identical for both.
            extraMap.put("Call_Object", "1");
            Tracker.trackClick("Page_IM", "Click_Call", "a2ogi.13908179.Call.1", extraMap);
        } else if (viewId == R.id.od_im_contact_shop_backup_call_view) {
            if (this.isVirtual) {
                CallHelper.getInstance().callVirtualNumber(getContext(), this.callTag, this.secondPhone, this.useExtension, true);
            } else {
                CallHelper.getInstance().call(getContext(), this.secondPhone);
            }
            Map<String, String> extraMap2 = new HashMap<>();
            extraMap2.put("Call_Object", "2");
            Tracker.trackClick("Page_IM", "Click_Call", "a2ogi.13908179.Call.1", extraMap2);
        }
        // Runs for every id, including one matching neither branch, so any tap closes the sheet.
        DialogUtil.dismiss(this);
    }
}

/*
 * Supplies the mini-app container's common-ability hooks: fixed app values and a contact-adding
 * chooser built on AlscActionSheetDialog. getAddPhoneContactDialog returns an object that keeps
 * its two listeners in fields. The dialog callbacks read those fields only when they fire, so the
 * listeners may be set before or after initView. initView must run before show, because show uses
 * the dialog that initView builds. Every method first asks AndroidInstantRuntime whether its id is
 * supported; if it is, the call is forwarded through $ipChange and the method's own body is
 * skipped.
 */
package me.ele.eriver.elmc;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.alibaba.ariver.commonability.device.jsapi.clipboard.ClipboardTextHandler;
import com.alibaba.ariver.commonability.device.jsapi.contact.AddPhoneContactView;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.design.dialog.AlscActionSheetDialog;

public class EleCommonAbilityProxyImpl implements RVCommonAbilityProxy {
    private static transient IpChange $ipChange;

    @Override
    public AddPhoneContactView getAddPhoneContactDialog(){
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"57893")){
            return (AddPhoneContactView) $change.ipc$dispatch("57893",new Object[]{this});
        }

        // Each call builds a new chooser, so each one has its own dialog and listeners.
        return new AddPhoneContactView() {
            private static transient IpChange $ipChange;
            // Stays null until initView runs, and show reads it without a check, so initView has
            // to come first.
            private AlscActionSheetDialog alert;
            // Read only inside the select callback, so a listener set after initView still takes
            // effect.
            private AdapterView.OnItemClickListener onItemClickListener;
            private DialogInterface.OnCancelListener onCancelListener;

            @Override
            public void initView(Context context, ArrayList<String> arrayList) {
                IpChange $change = $ipChange;
                if(AndroidInstantRuntime.support($change,"57775")){
                    $change.ipc$dispatch("57775",new Object[]{this,context,arrayList});
                    return;
                }

                // Each string becomes one action item in the same order, so a selected index maps
                // straight back to arrayList. For example, for the list [home, work], picking work
                // gives index 1.
                ArrayList<AlscActionSheetDialog.ActionItem> items = new ArrayList<>(arrayList.size());
                for (String value: arrayList) {
                    items.add(new AlscActionSheetDialog.ActionItem(value));
                }
                // The cancel button text is the platform's stock cancel string, resolved through
                // the given context's resources.
                alert = AlscActionSheetDialog.create(context).setup(items).setCancelText(context.getResources().getString(android.R.string.cancel)).setOnSelectListener(new AlscActionSheetDialog.OnSelectListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSelect(@NonNull AlscActionSheetDialog dialog, int index, AlscActionSheetDialog.ActionItem item) {
                        IpChange $change = $ipChange;
                        if(AndroidInstantRuntime.support($change,"57751")){
                            $change.ipc$dispatch("57751",new Object[]{this,dialog,index,item});
                            return;
                        }
                        if (onItemClickListener != null) {
                            // No list view exists here, so the parent and the view are passed as
                            // null, and index serves as both the position and the row id.
                            onItemClickListener.onItemClick(null, null, index, index);
                        }
                        // The dialog closes after the listener is told, whether or not a listener
                        // was set.
                        dialog.dismiss();
                    }
                }).setOnDismissListener(new AlscActionSheetDialog.OnDismissListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onDismiss(@NonNull AlscActionSheetDialog actionSheetDialog, @NonNull AlscActionSheetDialog.DismissReason dismissReason) {
                        IpChange $change = $ipChange;
                        if(AndroidInstantRuntime.support($change,"57941")){
                            $change.ipc$dispatch("57941",new Object[]{this,actionSheetDialog,dismissReason});
                            return;
                        }
                        // Only the cancel-action reason reaches onCancelListener; a dismiss for
                        // any other reason is not reported as a cancel.
                        if (dismissReason == AlscActionSheetDialog.DismissReason.CANCEL_ACTION && onCancelListener != null) {
                            onCancelListener.onCancel(actionSheetDialog);
                        }
                    }
                }).build();
            }

            @Override
            public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
                     IpChange $change = $ipChange;
                     if(AndroidInstantRuntime.support($change,"57780")){
                         $change.ipc$dispatch("57780",new Object[]{this,onCancelListener});
                         return;
                     }
                this.onCancelListener = onCancelListener;
            }

            @Override
            public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
                        IpChange $change = $ipChange;
                        if(AndroidInstantRuntime.support($change,"57785")){
                            $change.ipc$dispatch("57785",new Object[]{this,onItemClickListener});
                            return;
                        }
                this.onItemClickListener = onItemClickListener;
            }

            @Override
            public void show() {
                 IpChange $change = $ipChange;
                         if(AndroidInstantRuntime.support($change,"57796")){
                             $change.ipc$dispatch("57796",new Object[]{this});
                             return;
                         }
                // This needs alert, which is built in initView.
                alert.show();
            }
        };
    }

    @Override
    public String getAppAlias() {
         IpChange $change = $ipChange;
         if(AndroidInstantRuntime.support($change,"57903")){
             return (String) $change.ipc$dispatch("57903",new Object[]{this});
         }
        // A fixed alias that does not depend on any state.
        return "ELMC";
    }


    @Override
    public ClipboardTextHandler getClipboardTextHandler(){
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"57907")){
            return (ClipboardTextHandler) $change.ipc$dispatch("57907",new Object[]{this});
        }

        return null;
    }

    @Override
    public String getDevicePerformance() {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"57911")){
            return (String) $change.ipc$dispatch("57911",new Object[]{this});
        }

        // Reports the middle tier without inspecting the device.
        return "middle";
    }

    @Override
    public float getFontSizeSetting() {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"57917")){
            return (Float) $change.ipc$dispatch("57917",new Object[]{this});
        }

        // A fixed 16.0F, not read from any user setting.
        return 16.0F;
    }

    @Override
    public String getLocalLanguage() {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"57922")){
            return (String) $change.ipc$dispatch("57922",new Object[]{this});
        }

        return "cn";
    }

    @Override
    public boolean hasRootStatusPermission(String status) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"57928")){
            return (Boolean) $change.ipc$dispatch("57928",new Object[]{this,status});
        }

        // Grants any status, including null, because the argument is never read.
        return true;
    }

}

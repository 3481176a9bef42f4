package com.taobao.android.sns4android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.helper.IDialogHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class AlertUtil {
private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;
/**
 * When AndroidInstantRuntime.support accepts the shared $ipChange for this key, the call is
 * forwarded through ipc$dispatch and the body below is skipped.
 */
public static void alertConfirm(Context context, AlertModel model, IDialogHelper helper){IpChange change=$ipChange;if(AndroidInstantRuntime.support(change,"122985")){change.ipc$dispatch("122985", new Object[]{(Object) context, (Object) model, (Object) helper});return;}
        // An empty title or a null content leaves that view with whatever the layout gives it.
        View view=LayoutInflater.from(context).inflate(R.layout.aliuser_alert_confirm_dialog, null);TextView titleView=(TextView)view.findViewById(R.id.dialog_title);TextView contentView=(TextView)view.findViewById(R.id.dialog_content);if(!TextUtils.isEmpty(model.title)){titleView.setText(model.title);}if(model.content != null){contentView.setText(model.content);}
        // The context is cast to Activity here, so any other Context throws ClassCastException;
        // the helper's own title is empty.
        helper.
                alert((Activity) context, "", view,
                        context.
                                getString(R.string.aliuser_i_know),
                        new DialogInterface.OnClickListener() {
private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;
// Without a dispatch the listener does nothing.
@Override
public void onClick(DialogInterface dialog,int which){IpChange change=$ipChange;if(AndroidInstantRuntime.support(change,"122967")){change.ipc$dispatch("122967", new Object[]{(Object) this,(Object) dialog,(Number)which});}
                }
            }, null, null, false, null);}public AlertUtil(){}}

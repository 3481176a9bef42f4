/*
 * Lets a page pick a phone contact from the system contacts app after READ_CONTACTS is granted.
 * chooseContact runs a PermissionProposer task. On grant it moves to a WindVane pool thread,
 * stores the listener in a static field and starts the phone-number picker; on denial it calls
 * onError. The chosen contact is delivered through the activity's result callback, not read here.
 */
package me.ele.muise.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.thread.WVThreadPool;

import com.alibaba.ability.result.ErrorResult;
import com.taobao.android.abilityidl.ability.ContactsResult;
import com.taobao.android.abilityidl.ability.IContactsContactChooseEvents;
import com.taobao.android.abilityidl.ability.IContactsContactQueryEvents;
import com.taobao.android.weex_framework.util.MUSLog;

public class ContactUtils2 {

    public static final String TAG = "ContactUtils";

    /**
     * Static and shared by all callers, so a second chooseContact can replace the first listener
     * before the first pick returns.
     */
    private static IContactsContactChooseEvents pendingChooseEvents;
    private static IContactsContactQueryEvents pendingQueryEvents;

    public static void chooseContact(final Activity activity, final IContactsContactChooseEvents events) {
        PermissionProposer.buildPermissionTask(activity, new String[]{Manifest.permission.READ_CONTACTS}).setTaskOnPermissionGranted(new Runnable() {

            @Override
            public void run() {
                WVThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        pendingChooseEvents = events;
                        // 通过 startActivityForResult 调用系统通讯录选择联系人
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        try {
                            // Request code 5003 marks the result as this contact pick. If the
                            // picker cannot be started, the listener gets onChosen with a freshly
                            // constructed ContactsResult rather than onError.
                            activity.startActivityForResult(intent, 5003);
                        } catch (Exception e) {
                            MUSLog.e(TAG, "open pick activity fail, " + e.getMessage());
                            ContactsResult contactsResult = new ContactsResult();
                            events.onChosen(contactsResult);
                        }
                    }
                });
            }
        }).setTaskOnPermissionDenied(new Runnable() {

            @Override
            public void run() {
                MUSLog.e(TAG, "choose Contact permission denied");
                events.onError(new ErrorResult("choose Contact permission denied"));
            }
        }).execute();
    }
}

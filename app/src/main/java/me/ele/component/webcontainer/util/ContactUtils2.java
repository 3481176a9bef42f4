/*
 * Lets a web page pick a phone contact once contact-read permission is granted. On grant,
 * chooseContact moves to the WindVane thread pool, stores the callback in chooseEvents and opens
 * the system picker. On denial, it reports an error through the same callback.
 */
package me.ele.component.webcontainer.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.thread.WVThreadPool;

import com.alibaba.ability.result.ErrorResult;
import com.taobao.android.abilityidl.ability.ContactsResult;
import com.taobao.android.abilityidl.ability.IContactsContactChooseEvents;
import com.taobao.android.abilityidl.ability.IContactsContactQueryEvents;

import me.ele.log.LogUtil2;

public class ContactUtils2 {
    public static final String TAG = "ContactUtils";
    /**
     * Shared across calls: each granted chooseContact overwrites it, so only the most recent
     * callback is kept.
     */
    private static IContactsContactChooseEvents chooseEvents;
    private static IContactsContactQueryEvents queryEvents;

    public static void chooseContact(final Activity activity, final IContactsContactChooseEvents events) {
        PermissionProposer.buildPermissionTask(activity, new String[]{"android.permission.READ_CONTACTS"})
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        WVThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                chooseEvents = events;
                                // ACTION_PICK on the phone content URI lets the user pick one
                                // phone entry; the chosen row comes back through the activity's
                                // onActivityResult under request code 5003.
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                try {
                                    activity.startActivityForResult(intent, 5003);
                                } catch (Exception e) {
                                    LogUtil2.log("EleWebContainer", TAG, 6, "open pick activity fail, " + e.getMessage());
                                    ContactsResult result = new ContactsResult();
                                    // A failed launch still answers through onChosen with a
                                    // freshly built result rather than onError, so the caller is
                                    // not left waiting.
                                    events.onChosen(result);
                                }
                            }
                        });
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.log("EleWebContainer", TAG, 6, "choose Contact permission denied");
                        events.onError(new ErrorResult("choose Contact permission denied"));
                    }
                })
                .execute();
    }
}

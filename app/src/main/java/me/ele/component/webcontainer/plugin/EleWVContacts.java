/*
 * Extends the WindVane contacts plugin. "find" is refused unless JsBridgeMonitor reports it
 * reopened. When the config flag dropRequestContactsPermission is "true", "choose" opens the
 * system phone picker and "authStatus" reports authorized, without asking for any permission. All
 * other calls go to WVContacts. choose keeps the callback in mCallback, and onActivityResult later
 * reads the picked row and answers that stored callback.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVContacts;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.TaoLog;

import com.taobao.orange.OrangeConfig;

import me.ele.component.webcontainer.logging.JsBridgeMonitor;
import me.ele.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

public class EleWVContacts extends WVContacts {

    public static final String TAG = "EleWVContacts";
    public static final String WVCONTACTS_FIND = "find";
    // request code
    private static final int REQUEST_PICK_PHONE_WITHOUT_PERMISSION = 5003;
    // result key
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NAME = "name";
    /**
     * Holds the callback of the latest choose call; a second choose before the picker returns
     * replaces it, so only the newer callback is answered.
     */
    private WVCallBackContext mCallback = null;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (WVCONTACTS_FIND.equals(action)) {
            // When find is reopened it matches neither branch below and reaches super.execute.
            if (!JsBridgeMonitor.isJsBridgeReopen("WVContacts.find")) {
                return failInfo(callback);
            }
        }

        // A missing config value falls back to "true", so the permission-free paths are on by
        // default.
        String orange = OrangeConfig.getInstance().getConfig("WindVane", "dropRequestContactsPermission", "true");
        if ("true".equals(orange)) {
            if ("choose".equals(action)) {
                this.choose(callback);
                return true;
            } else if ("authStatus".equals(action)) {
                WVResult result = new WVResult();
                // Always reports "1", since this path never checks a permission; event 3014 is
                // passed to WVEventService listeners unchanged.
                result.addData("isAuthed", "1");
                callback.success(result);
                WVEventService.getInstance().onEvent(3014);
                return true;
            }
        }

        return super.execute(action, params, callback);
    }

    /**
     * Returning true marks the action as handled, so the base class never runs find.
     */
    private boolean failInfo(WVCallBackContext callback) {
        LogUtil2.log("WindVane", TAG, 5, "此api因合规问题不再支持");
        WVResult result = new WVResult();
        result.addData("msg", "此api因合规问题不再支持");
        callback.error(result);
        return true;
    }

    private void choose(WVCallBackContext callback) {
        mCallback = callback;
        // ACTION_PICK on the phone data URI lets the user pick a number in the system picker,
        // which grants read access to the chosen row without requesting the contacts permission.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // startActivityForResult needs an Activity. With any other context, or if starting the
        // picker throws, the callback gets an error at once.
        if (mContext instanceof Activity) {
            try {
                ((Activity)mContext).startActivityForResult(intent, REQUEST_PICK_PHONE_WITHOUT_PERMISSION);
            } catch (Exception e) {
                TaoLog.e(TAG, "open pick activity fail, " + e.getMessage());
                callback.error();
            }
        } else {
            TaoLog.e(TAG, "open pick activity fail");
            callback.error();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        WVCallBackContext callback = mCallback;
        // Other request codes belong to the base plugin's own flows and are passed on to it.
        if (requestCode == REQUEST_PICK_PHONE_WITHOUT_PERMISSION && callback != null) {
            if ((resultCode == Activity.RESULT_OK) && (intent != null)) {

                Cursor cursor = null;
                try {
                    Uri result = intent.getData();
                    cursor = PrivacyApi.query(mContext.getContentResolver(), result, null, null, null, null);
                    // Only the first row is read; a null or empty cursor is reported as
                    // HY_NO_PERMISSION.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        // Any exception thrown while reading these columns ends in the catch below
                        // and is returned as "exception: " followed by its message.
                        int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String phoneNumber = cursor.getString(phoneNumberIndex);
                        int phoneNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        String phoneName = cursor.getString(phoneNameIndex);
                        WVResult ret = new WVResult();
                        ret.addData(KEY_NAME, phoneName);
                        ret.addData(KEY_PHONE, phoneNumber);
                        callback.success(ret);
                    } else {
                        callback.error(new WVResult("HY_NO_PERMISSION"));
                    }

                } catch (Exception e) {
                    WVResult ret = new WVResult();
                    ret.addData("msg", "exception: " + e.getMessage());
                    callback.error(ret);
                } finally {
                    // Close errors are swallowed here, so they cannot change the answer already
                    // sent.
                    try {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception ignore) {
                    }
                }

            } else {
                // A cancelled picker or a null intent is reported as denied by the user.
                WVResult ret = new WVResult();
                ret.addData("msg", "denied by the user");
                callback.error(ret);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}

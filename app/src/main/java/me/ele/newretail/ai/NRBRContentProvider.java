/*
 * Uses the creation of a content provider as a hook to register a local broadcast receiver for one
 * notify action, while its query, type, insert, delete and update methods serve no data. Each
 * method first reads the static $ipChange field. When it holds an IpChange, the call goes to
 * ipc$dispatch with a signature string and an argument array headed by this, and the result is
 * cast back to the method's return type. When the field is null, the local body runs instead.
 */
package me.ele.newretail.ai;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NRBRContentProvider extends ContentProvider {

    /**
     * Because the field is static and volatile, one assignment redirects the methods of every
     * instance, and a write from another thread is seen by the next call's check.
     */
    public static transient volatile IpChange $ipChange;

    private static final String NOTIFY_ACTION = "com.taobao.android.behavir.notify";
    private static final String BIZ_ID_KEY = "bizId";
    private static final String EVENT_DATA_KEY = "eventData";
    /**
     * Created on the first registration and kept, so later calls reuse the same receiver instance.
     */
    private BroadcastReceiver receiver;

    static {
        ReportUtil.addClassCallTime(-783025213);
    }

    @Override
    public boolean onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onCreate.()Z", new Object[]{this})).booleanValue();
        }
        // getContext() returns the context the system attached to the provider, and registration
        // goes through the local broadcast manager for it, so only broadcasts sent inside this
        // app's process can reach the receiver.
        registerNotifyReceiver(getContext());
        // Returning true reports that the provider loaded successfully.
        return true;
    }

    public void registerNotifyReceiver(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.receiver == null) {
                this.receiver = new NRBRBroadcastReceiver();
            }
            // The filter holds only NOTIFY_ACTION, so other actions sent through the local manager
            // are not delivered to this receiver.
            LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter(NOTIFY_ACTION));
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without a dispatch target, a query returns no cursor, and the other data methods
            // likewise return null or 0.
            return null;
        }
        return (Cursor) ipChange.ipc$dispatch("query.(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;", new Object[]{this, uri, strings, s, strings1, s1});
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (String) ipChange.ipc$dispatch("getType.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{this, uri});
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (Uri) ipChange.ipc$dispatch("insert.(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;", new Object[]{this, uri, contentValues});
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 0;
        }
        // ipc$dispatch returns an Object, so the count is cast to Number and converted with
        // intValue for this int-returning method.
        return ((Number) ipChange.ipc$dispatch("delete.(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I", new Object[]{this, uri, s, strings})).intValue();
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("update.(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I", new Object[]{this, uri, contentValues, s, strings})).intValue();
    }
}

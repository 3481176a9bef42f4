/*
 * A content provider whose real work happens in attachInfo: once the platform attaches it, it asks
 * HiddenApiUnsealer to lift hidden-API restrictions for the process and logs the outcome. Every
 * data method returns an empty default (0, null or false) and stores nothing. Each method first
 * reads the static $ipChange, and when AndroidInstantRuntime.support reports that it handles that
 * method's id, the call and its arguments are forwarded there and the body below is skipped.
 */
package me.ele.altriax.launcher.hooks.reflectx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AltriaXReflectProvider extends ContentProvider {
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150895")){
            ipChange.ipc$dispatch("150895",new Object[]{this,context,info});
            return;
        }

        // The base attach runs first, so the provider is set up before the unseal attempt, and
        // that attempt's failure cannot undo it.
        super.attachInfo(context, info);
        try {
            HiddenApiUnsealer.unseal();
            Log.e("AltriaX", "Unable to unseal hidden api access success ");
        } catch (Throwable e) {
            Log.e("AltriaX", "Unable to unseal hidden api access error: ", e);
        }

    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150903")){
            return ((Integer)ipChange.ipc$dispatch("150903",new Object[]{this,uri,selection,selectionArgs})).intValue();
        }

        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150907")){
            return (String)ipChange.ipc$dispatch("150907",new Object[]{this,uri});
        }

        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150911")){
            return (Uri)ipChange.ipc$dispatch("150911",new Object[]{this,uri,values});
        }

        return null;
    }

    /**
     * Returning false tells the platform the provider did not load successfully.
     */
    @Override
    public boolean onCreate() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150914")){
            return ((Boolean)ipChange.ipc$dispatch("150914",new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150917")){
            return (Cursor)ipChange.ipc$dispatch("150917",new Object[]{this,uri,projection,selection,selectionArgs,sortOrder});
        }

        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150924")){
            return ((Integer)ipChange.ipc$dispatch("150924",new Object[]{this,uri,values,selection,selectionArgs})).intValue();
        }

        return 0;
    }

    /**
     * Shared by all instances and read at the top of each method to decide whether to forward the
     * call.
     */
    private static transient IpChange $ipChange;
}

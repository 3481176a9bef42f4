/*
 * A ContentProvider whose query, getType, insert, delete and update each pass their arguments to
 * an ITTProvider that is looked up again on every call. resolveProvider asks the ad SDK's manager
 * for an extra of type Function. It passes a Bundle holding a flag and the layerType read from the
 * URI, then wraps the result in a ProviderAdapter. When the manager is null, each operation
 * returns its empty default: null, an empty string or 0.
 */
package com.lorradex.gd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adapter.ProviderAdapter;
import com.lorradex.meta.VersionInfo;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1035, 1036})
public class TTMultiProvider extends ContentProvider {
  // Hot-patch hook; when set, calls are dispatched to the patch
  private static transient IpChange $ipChange;

  public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "220897")) {
      return (Cursor) change.ipc$dispatch("220897", new Object[]{this, uri, strArr, str, strArr2, str2});
    }
    // resolveProvider returns non-null whenever the manager exists, so the default branch runs
    // only while the SDK has no manager. Because resolveProvider is called twice, the check and
    // the call each build their own adapter.
    if (resolveProvider(uri) != null) {
      return resolveProvider(uri).query(uri, strArr, str, strArr2, str2);
    }
    return null;
  }

  public String getType(Uri uri) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "220893")) {
      return (String) change.ipc$dispatch("220893", new Object[]{this, uri});
    }
    if (resolveProvider(uri) != null) {
      return resolveProvider(uri).getType(uri);
    }
    // When no provider is available, the MIME type is an empty string, not null.
    return "";
  }

  public Uri insert(Uri uri, ContentValues contentValues) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "220894")) {
      return (Uri) change.ipc$dispatch("220894", new Object[]{this, uri, contentValues});
    }
    if (resolveProvider(uri) != null) {
      return resolveProvider(uri).insert(uri, contentValues);
    }
    return null;
  }

  public int delete(Uri uri, String str, String[] strArr) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "220892")) {
      return (Integer) change.ipc$dispatch("220892", new Object[]{this, uri, str, strArr});
    }
    if (resolveProvider(uri) != null) {
      return resolveProvider(uri).delete(uri, str, strArr);
    }
    return 0;
  }

  public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "220898")) {
      return (Integer) change.ipc$dispatch("220898", new Object[]{this, uri, contentValues, str, strArr});
    }
    if (resolveProvider(uri) != null) {
      return resolveProvider(uri).update(uri, contentValues, str, strArr);
    }
    return 0;
  }

  // Nothing is set up here; the provider behind each operation is resolved only when that
  // operation is called.
  public boolean onCreate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "220896")) {
      return (Boolean) change.ipc$dispatch("220896", new Object[]{this});
    }
    return true;
  }

  // Builds a new adapter on every call and never caches it, so each operation reflects the manager
  // as it is at that moment.
  private ITTProvider resolveProvider(Uri uri) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "220899")) {
      return (ITTProvider) change.ipc$dispatch("220899", new Object[]{this, uri});
    }
    if (TTAdSdk.getAdManager() == null) {
      return null;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("proto2_ittprovider", true);
    bundle.putInt("layerType", parseLayerType(uri));
    // The extra is handed to ProviderAdapter without a null check, so the adapter receives
    // whatever getExtra returns.
    Object extra =
        TTAdSdk.getAdManager()
            .getExtra(
                Function.class,
                bundle);
    return new ProviderAdapter(extra);
  }

  // Reads layerType from the URI query string. A missing or non-numeric value gives 0; for
  // example, ?layerType=2 gives 2 and ?layerType=x gives 0.
  private int parseLayerType(Uri uri) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "220895")) {
      return (Integer) change.ipc$dispatch("220895", new Object[]{this, uri});
    }
    try {
      return Integer.parseInt(uri.getQueryParameter("layerType"));
    } catch (Exception unused) {
      return 0;
    }
  }
}

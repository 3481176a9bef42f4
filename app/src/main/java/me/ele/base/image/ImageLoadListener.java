/*
 * Callbacks for the outcome of an image load: failure with its cause, finish, and success with a
 * BitmapDrawable and optionally a DataSource. Each callback has no effect of its own and only
 * forwards its arguments when the patch check passes.
 */
package me.ele.base.image;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ImageLoadListener {
	/**
	 * Shared by every callback; if support(...) accepts this field for a callback's key,
	 * ipc$dispatch receives this plus the arguments, otherwise the call does nothing.
	 */
	private static transient IpChange $ipChange;

	public void onFailure(Throwable e) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "98248")) {
			change.ipc$dispatch("98248", new Object[]{this, e});
		}
	}

	public void onFinish() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "98250")) {
			change.ipc$dispatch("98250", new Object[]{this});
		}
	}

	public void onSuccess(@NonNull BitmapDrawable drawable) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "98254")) {
			change.ipc$dispatch("98254", new Object[]{this, drawable});
		}
	}

	/**
	 * Also carries the image's origin; it does not call the one-argument onSuccess.
	 */
	public void onSuccess(@NonNull BitmapDrawable drawable, DataSource dataSource) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "98256")) {
			change.ipc$dispatch("98256", new Object[]{this, drawable, dataSource});
		}
	}

	/**
	 * Tells where a loaded image came from: cache, disk or network.
	 */
	public enum DataSource {
		FROM_CACHE,
		FROM_DISK,
		FORM_NET
	}
}

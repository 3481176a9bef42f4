/*
 * Turns keyboard open and close events from one KeyboardWatcherWindow into local broadcasts for an
 * EIMActivity. It also saves the last keyboard height, in dp, in the "im_keyborad"
 * SharedPreferences. The activity is held weakly, and events are dropped once it is gone or
 * finishing. attachKeyboardWindow creates the watcher and registers this helper as its listener.
 * dismissKeyboardWindow detaches the layout callback and closes the popup.
 */
package me.ele.im.lmagex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.im.limoo.utils.OnKeyboardStateListener;
import me.ele.im.location.DisplayUtil;
import me.ele.im.lmagex.bridge2.LmagexHelper;

public class KeyboardHeightHelper implements OnKeyboardStateListener {

	private static String TAG = "EIMKeyboardHelper";

	private Context context;
	private WeakReference<EIMActivity> activityRef;
	private KeyboardWatcherWindow keyboardWindow;
	private final SharedPreferences prefs;

	/**
	 * In-memory copy of the last saved height in dp. It starts at 0, not at the stored value, so
	 * the first non-zero open always sends the change broadcast.
	 */
	private int keyboardHeight = 0;

	public KeyboardHeightHelper(EIMActivity activity) {
		this.context = activity;
		this.activityRef = new WeakReference<>(activity);
		prefs = this.context.getSharedPreferences("im_keyborad", Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 when there are no prefs or no stored key, or when the read throws, for example if
	 * "height" was stored under another type.
	 */
	public int getSavedKeyboardHeight() {
		int height = 0;
		if (prefs != null) {
			try {
				height = prefs.getInt("height", 0);
			} catch (Throwable e) {}
		}
		return height;
	}

	public void saveKeyboardHeight(int height) {
		try {
			// Skips non-positive and unchanged heights, so repeated opens at the same height write
			// nothing. apply() writes asynchronously.
			if (prefs != null && height > 0 && keyboardHeight != height) {
				keyboardHeight = height;
				prefs.edit().putInt("height", height).apply();
			}
		} catch (Throwable e) {
		}
	}

	public void attachKeyboardWindow(ViewGroup contentView) {
		// Allows one watcher per helper, and none when the activity is gone or finishing.
		if (keyboardWindow != null
				|| (activityRef.get() == null || activityRef.get().isFinishing())) {
			return;
		}

		keyboardWindow = new KeyboardWatcherWindow(activityRef.get(), contentView);
		keyboardWindow.setListener(KeyboardHeightHelper.this);
	}

	public void dismissKeyboardWindow() {
		// The field keeps its reference after dismissal, so a later attachKeyboardWindow call
		// returns without creating a window.
		if (keyboardWindow != null) {
			keyboardWindow.removeLayoutListener();
			keyboardWindow.dismiss();
		}
	}

	@Override
	public void onOpened(int height) {
		final EIMActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			// Opens reported while the activity is not resumed are dropped without saving the
			// height.
			if (activity.isResumed) {
				int heightDp = DisplayUtil.pxToDp(height);

				// The change broadcast fires only when the dp height differs from the last saved
				// one. For example, with 280 saved, an open at 280 sends only the "opened"
				// broadcast.
				if (heightDp != this.keyboardHeight) {

					Bundle broadcast = new Bundle();
					HashMap<String, Object> params = new HashMap<>();
					params.put("height", heightDp);
					broadcast.putSerializable("params", params);

					LmagexHelper.sendLocalBroadcastWithBundle(this.context, "LIMN2MN_KeyboardHeight_Change", broadcast);
				}

				Bundle bundle = new Bundle();
				bundle.putInt("height", heightDp);
				// Saved after the comparison above, so that comparison still sees the previous
				// height.
				saveKeyboardHeight(heightDp);
				LmagexHelper.sendLocalBroadcastBundleAlt(this.context, "LIMOO_LOCAL_KEYBOARD_OPENED",
						bundle);
			}
		}
	}

	@Override
	public void onClosed() {
		final EIMActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			if (activity.isResumed) {
				LmagexHelper.sendLocalBroadcastBundleAlt(context, "LIMOO_LOCAL_KEYBOARD_CLOSED", null);
			} else {
				// A close while the activity is paused only sets pendingHidePanels on the
				// activity, which handles it later.
				activity.pendingHidePanels = true;
			}
		}
	}
}

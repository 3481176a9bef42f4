/*
 * Detects whether the soft keyboard is showing by comparing the window's visible frame with the
 * root view height on each global layout, and offers static helpers that show or hide the keyboard
 * through InputMethodManager. attach stores a window and a KeyboardVisibilityListener and
 * registers this object on the decor view's tree observer; onGlobalLayout then reports onShow or
 * onHide, and detach unregisters it. getInstance returns a new object on every call, so the
 * instance used for attach must be kept in order to call detach on it.
 */
package me.ele.pay.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import me.ele.pay.ui.util.DimenUtils;

/**
 * 控制键盘的显示与隐藏的工具类
 */
public class KeyboardHelper2 implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Delay in milliseconds between posting and running the show request in showSoftInputOnView.
	 */
	private static final int SHOW_DELAY_MS = 200;
	/**
	 * Pixel gap between root height and visible bottom above which the keyboard counts as shown.
	 */
	private static final int KEYBOARD_HEIGHT_THRESHOLD = 100;
	private InputMethodManager imm;
	private int navigationbarHeight;
	private Window window;
	private KeyboardVisibilityListener listener;
	
	private KeyboardHelper2(Context context) {
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Subtracted from the height gap on API 21 and later in onGlobalLayout.
		navigationbarHeight = DimenUtils.getNavigationBarHeight(context);
	}
	
	public static KeyboardHelper2 getInstance(Context context) {
		return new KeyboardHelper2(context);
	}
	
	/**
	 * 绑定监听器和window
	 */
	public void attach(Window window, KeyboardVisibilityListener listener) {
		// Null arguments leave the helper unattached, so onGlobalLayout keeps returning early.
		if(window == null || listener == null) return;
		this.window = window;
		this.listener = listener;
		window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	@Override
    public void onGlobalLayout() {
		if(window == null || listener == null) return;
		Rect r = new Rect();
		View decorView = window.getDecorView();
		decorView.getWindowVisibleDisplayFrame(r);
		int heightDiff;
		if (Build.VERSION.SDK_INT < 21) {
			heightDiff = decorView.getRootView().getHeight() - r.bottom;
		} else {
			heightDiff = decorView.getRootView().getHeight() - r.bottom - navigationbarHeight;
		}
		// 高度差超过阈值，说明键盘弹出
		if (heightDiff > KEYBOARD_HEIGHT_THRESHOLD) {
			listener.onShow();
		}else{
			listener.onHide();
		}
    }
	
	/**
	 * 解绑监听器
	 */
	public void detach () {
		if(window == null) return;
		View decorView = window.getDecorView();
		// Below API 16 only the older removeGlobalOnLayoutListener name exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	} 
	
	/**
	 * 框显示键盘
	 */
	public void showSoftInputOnView(final View view) {
		if(view == null) return;
		// Focus and the keyboard request run after SHOW_DELAY_MS through the view's handler; a
		// null view returns without posting anything.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.requestFocus();
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}, SHOW_DELAY_MS);
	}
	
	/**
	 * 框隐藏键盘
	 */
	public void hideSoftInputOnView(View view) {
		if(view == null) return;
		// Focus is cleared first, then the keyboard is hidden through the view's window token.
		view.clearFocus();
		hideSoftInputFromWindow(view.getWindowToken());
	}
	
	/**
	 * 按窗口令牌隐藏键盘
	 */
	public void hideSoftInputFromWindow(IBinder windowToken) {
		// HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 输入框显示键盘
	 */
	public static void showSoftInput(Context context, View view) {
		if(context == null) return;
		getInstance(context).showSoftInputOnView(view);
	}
	
	/**
	 * 输入框隐藏键盘
	 */
	public static void hideSoftInput(Context context, View view) {
		if(context == null) return;
		getInstance(context).hideSoftInputOnView(view);
	}
	
	/**
	 * 隐藏键盘
	 */
	public static void hideSoftInputFromBinder(Context context, IBinder windowToken) {
		if(context == null) return;
		getInstance(context).hideSoftInputFromWindow(windowToken);
	}
	
	/**
	 * Activity隐藏键盘
	 */
	public static void hideSoftInputForActivity(Activity activity) {
		if(activity == null) return;
		getInstance(activity).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken());
	}
	
	/**
	 * Context隐藏键盘
	 */
	public static void hideSoftInputForContext(Context context) {
		// Non-Activity contexts, including null, do nothing.
		if(context instanceof Activity) {
			hideSoftInputForActivity((Activity)context);
		}
	}
	
	/**
	 * window隐藏键盘
	 */
	public static void hideSoftInputForWindow(Window window) {
		if(window == null) return;
		getInstance(window.getContext()).hideSoftInputFromWindow(window.getDecorView().getWindowToken());
	}
	
	/**
	 * 键盘可见性回调接口
	 */
	public interface KeyboardVisibilityListener {
		// 键盘展示
		void onShow();
		// 键盘隐藏
		void onHide();
	}
}

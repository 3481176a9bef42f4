/*
 * Builds and shows a full-width dialog that drops from the top of the screen and lays out menu
 * entries in rows of up to five, each with a title and an icon. Callers pass the entries and a
 * click callback to setList before the dialog is shown, because onStart rebuilds the rows from
 * that list on every show. The close button, the back key and any touch the dialog's views don't
 * consume all go through doDismissWithAnimation. That method plays the exit animation and only
 * then dismisses, guarded by a shared flag so that a second trigger is ignored. Every method first
 * checks AndroidInstantRuntime for its key and, when it is supported, forwards the call to
 * $ipChange instead of running its own body.
 */
package com.alibaba.lriver.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.ui.titlebar.MiniAppMenu;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;

/**
 * 小程序页面菜单
 */
public class TinyPopWindow extends Dialog {
	private static transient IpChange $ipChange;
	private static final String TAG = "LRiver__TinyPopWindow";
	private View mMenuContent;
	private LinearLayout mMenuArea;
	private ImageView mClose;
	private boolean mDoingDismissAnimation = false;

	private Context mContext;

	/**
	 * 最大菜单项确定了之后，我们根据这个确定每项的宽度，最大宽度直接由displayMetrics中的宽度除以这个得到
	 */
	private static final int MAX_MENU_ITEM_COUNT_ROW = 5;
	/**
	 * Horizontal margin on each side of one item, in dp.
	 */
	private static final int MENU_HORIZONTAL_MARGIN = 5;
	/** 每行左右边距，16dp */
	private static final int ROW_MARGIN_HORIZONTAL = 16;
	/** 首行上边距16dp，其余行减半 */
	private static final int ROW_MARGIN_TOP = 16;
	/**
	 * Entries to render, stored as given by setList; null or empty leaves the menu area cleared.
	 */
	private List<WindowInfo> windowInfoList = new ArrayList<>();
	/**
	 * Fallback icons keyed by the exact entry name, used only when an entry has neither an object
	 * nor a logo.
	 */
	private Map<String, Integer> iconMap = new ConcurrentHashMap<>();
    /**
     * May be null, in which case item clicks do nothing.
     */
    private ClickCallback clickCallback;

	public interface ClickCallback {
        void onClick(WindowInfo info);
    }

	public TinyPopWindow(Context context) {
		super(context, R.style.lRiverTinyPopMenuStyle);
		mContext = context;
		initIconMap();
	}

	/**
	 * Fills the six fixed name-to-drawable fallbacks once per instance, from the constructor.
	 */
	private void initIconMap() {
		if (!AndroidInstantRuntime.support((IpChange)$ipChange, "58220")) {
			iconMap.put("首页", R.drawable.lriver_home);
			iconMap.put("消息中心", R.drawable.lriver_message);
			iconMap.put("购物车", R.drawable.lriver_trolley);
			iconMap.put("我的", R.drawable.lriver_profile);
			iconMap.put("分享", R.drawable.lriver_share);
			iconMap.put("我要反馈", R.drawable.lriver_feedback);
		} else {
			$ipChange.ipc$dispatch("58220", new Object[]{this});
		}
	}

	/**
	 * Must be called before show(), since the rows are built in onStart.
	 */
	public void setList(List<WindowInfo> list, ClickCallback clickCallback) {
		if (AndroidInstantRuntime.support((IpChange)$ipChange, "58224")) {
			$ipChange.ipc$dispatch("58224", new Object[]{this, list, clickCallback});
		} else {
			this.windowInfoList = list;
			this.clickCallback = clickCallback;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AndroidInstantRuntime.support((IpChange)$ipChange, "58221")) {
			$ipChange.ipc$dispatch("58221", new Object[]{this, savedInstanceState});
			return;
		}
		super.onCreate(savedInstanceState);

		mMenuContent = LayoutInflater.from(mContext).inflate(R.layout.lriver_tiny_menu_layout,null);
		mMenuArea = (LinearLayout) mMenuContent.findViewById(R.id.menu_area);
		mClose = (ImageView) mMenuContent.findViewById(R.id.close_menu);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AndroidInstantRuntime.support((IpChange)$ipChange, "58230")) {
					$ipChange.ipc$dispatch("58230", new Object[]{this, v});
				} else if (!mDoingDismissAnimation) {
					doDismissWithAnimation(true);
				}
			}
		});
		// Touches outside are not allowed to cancel the dialog instantly, so they reach
		// onTouchEvent and get the animated dismiss instead.
		setCanceledOnTouchOutside(false);
		// The framework requires this before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mMenuContent);

		// Stretches the window to full width at the top with a 0.4 dim behind it, and clears the
		// decor padding so the content reaches the screen edges.
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.TOP;
			lp.dimAmount = 0.4f;
			window.setAttributes(lp);
			View decorView = window.getDecorView();
			if (decorView != null) {
				decorView.setPadding(0, 0, 0, 0);
			}
		}

		// The local body does nothing; only the forwarded path can act on dismiss.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (AndroidInstantRuntime.support((IpChange)$ipChange, "58228")) {
					$ipChange.ipc$dispatch("58228", new Object[]{this, dialog});
				}
			}
		});

		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only a first back-key release is handled, and returning true consumes it so the
				// default instant cancel does not run; every other key is left to the dialog.
				if (AndroidInstantRuntime.support((IpChange) $ipChange, "58207")) {
					return (Boolean) $ipChange.ipc$dispatch("58207", new Object[]{this, dialog, keyCode, event});
				} else if (!mDoingDismissAnimation && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					doDismissWithAnimation(true);
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		if (AndroidInstantRuntime.support((IpChange)$ipChange, "58222")) {
			$ipChange.ipc$dispatch("58222", new Object[]{this});
		} else {
			// Rows are rebuilt and the entry animation restarted each time the dialog starts.
			super.onStart();
			inflateMenuItems();
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.lriver_tiny_menu_in);
			mMenuContent.startAnimation(animation);
		}
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		if (AndroidInstantRuntime.support((IpChange)$ipChange, "58223")) {
			return (Boolean)$ipChange.ipc$dispatch("58223", new Object[]{this, event});
		} else {
			// Any touch the dialog's views leave unhandled starts the animated dismiss, unless one
			// is already running.
			if (!mDoingDismissAnimation) {
				doDismissWithAnimation(true);
			}

			return super.onTouchEvent(event);
		}
	}

	/**
	 * With animation true and the views present, dismiss waits for the exit animation to end;
	 * otherwise it happens at once. The flag is raised first, so taps and back presses during the
	 * animation cannot start it again.
	 */
	private void doDismissWithAnimation(boolean animation) {
		if (AndroidInstantRuntime.support((IpChange)$ipChange, "58210")) {
			$ipChange.ipc$dispatch("58210", new Object[]{this, animation});
		} else {
			mDoingDismissAnimation = true;
			if (mMenuContent != null && mContext != null && animation) {
				Animation animationOut = AnimationUtils.loadAnimation(mContext, R.anim.lriver_tiny_menu_out);
				animationOut.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						if (AndroidInstantRuntime.support((IpChange) $ipChange, "58187")) {
							$ipChange.ipc$dispatch("58187", new Object[]{this, animation});
						}
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (AndroidInstantRuntime.support((IpChange) $ipChange, "58180")) {
							$ipChange.ipc$dispatch("58180", new Object[]{this, animation});
						} else {
							// A failure from dismiss() is logged rather than thrown out of the
							// animation callback.
							try {
								dismiss();
							} catch (Throwable ignored) {
								RVLogger.e(TAG, ignored);
							}
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						if (AndroidInstantRuntime.support((IpChange) $ipChange, "58184")) {
							$ipChange.ipc$dispatch("58184", new Object[]{this, animation});
						}
					}
				});
				mMenuContent.startAnimation(animationOut);
			} else {
				try {
					dismiss();
				} catch (Throwable ignored) {
					RVLogger.e(TAG, ignored);
				}
			}
		}
	}

	private void inflateMenuItems() {
		if (AndroidInstantRuntime.support((IpChange)$ipChange, "58216")) {
			$ipChange.ipc$dispatch("58216", new Object[]{this});
		} else if (mContext != null && mMenuArea != null && windowInfoList != null && windowInfoList.size() > 0) {
			// This one params object is passed to addView for every row, and setMargins is applied
			// to it again at each new row.
			LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
			float density = displayMetrics.density;
			int screenWidth = displayMetrics.widthPixels;
			// dp to px with an extra 0.5 before rounding; at density 3, 16dp gives round(48.5) =
			// 49 px.
			int marginTop = Math.round(ROW_MARGIN_TOP * density + 0.5f);
			int marginHorizontal = Math.round(ROW_MARGIN_HORIZONTAL * density + 0.5f);
			// 82 = 2 * ROW_MARGIN_HORIZONTAL + 2 * MAX_MENU_ITEM_COUNT_ROW * MENU_HORIZONTAL_MARGIN
			int maxItemWidth = (screenWidth - Math.round(82 * density + 0.5f)) / MAX_MENU_ITEM_COUNT_ROW;

			LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(maxItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			int horizontalMargin = Math.round(MENU_HORIZONTAL_MARGIN * density + 0.5f);
			itemLP.setMargins(horizontalMargin, 0, horizontalMargin, 0);
			// Clears rows from a previous show so items are not duplicated.
			mMenuArea.removeAllViews();
			LinearLayout rowLayout = null;
			int itemCount = windowInfoList.size();

			for(int i = 0; i < itemCount; ++i) {
				WindowInfo info = windowInfoList.get(i);
				if (info != null) {
					// A new row starts at indexes 0, 5, 10 and so on; the first row gets the full
					// top margin and later rows half, e.g. 49 / 2 = 24 px.
					if (i % MAX_MENU_ITEM_COUNT_ROW == 0) {
						rowLayout = new LinearLayout(mContext);
						rowLayout.setClipChildren(false);
						if (i == 0) {
							lpRow.setMargins(marginHorizontal, marginTop, marginHorizontal, 0);
						} else {
							lpRow.setMargins(marginHorizontal, marginTop/2, marginHorizontal, 0);
						}
						mMenuArea.addView(rowLayout, lpRow);
					}

					// If the entry at a row-starting index is null, no row is created there and
					// later entries depend on rowLayout already being set.
					if (rowLayout != null) {
						LinearLayout item = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.lriver_tiny_menu_item, null);
						// The tag carries the entry's position in the list.
						item.setTag(i);
						item.setClipChildren(false);
						// Negative Z by index places earlier items above later ones, which matters
						// because children are not clipped and may overlap.
						ViewCompat.setTranslationZ(item, -i);
						inflateMenuItemView(info, item);
						rowLayout.addView((View)item, itemLP);
					}
				}
			}
		} else {
			if (mMenuArea != null) {
				mMenuArea.removeAllViews();
			}
		}
	}

	/**
	 * Sets the title, wires the click to the callback with this entry, and chooses the icon by
	 * priority: the object's local drawable, then the object's logo string, then the entry's own
	 * logo, then the name-based fallback map.
	 */
	private void inflateMenuItemView(final WindowInfo menuItem, View itemLayout) {
		if (AndroidInstantRuntime.support((IpChange)$ipChange, "58211")) {
			$ipChange.ipc$dispatch("58211", new Object[]{this, menuItem, itemLayout});
		} else if (itemLayout != null && menuItem != null) {
			TextView title = (TextView)itemLayout.findViewById(R.id.menu_item_text);
			ImageView iconImageView = (ImageView)itemLayout.findViewById(R.id.menu_item_img_icon);
			if (title != null) {
				title.setText(menuItem.name);
			}

			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AndroidInstantRuntime.support((IpChange)$ipChange, "58198")) {
						$ipChange.ipc$dispatch("58198", new Object[]{this, v});
					} else if (clickCallback != null) {
						clickCallback.onClick(menuItem);
					}
				}
			});

			if (menuItem.object != null) {
				// A non-null object is cast without a check, so it must be a
				// MiniAppMenu.MenuItemObj or a ClassCastException follows.
				MiniAppMenu.MenuItemObj menuItemObj = (MiniAppMenu.MenuItemObj)menuItem.object;
				if (menuItemObj.localResouceImg > 0) {
					iconImageView.setImageResource(menuItemObj.localResouceImg);
				} else if (menuItemObj.logo != null) {
					try {
						// Values starting with "data" are handed to the image proxy without URI
						// parsing.
						if (menuItemObj.logo.startsWith("data")) {
							RVProxy.get(IImageProxy.class).setImageUrl(iconImageView, menuItem.logo, null);
						} else {
							Uri iconUri = Uri.parse(menuItemObj.logo);
							// A logo without a scheme, such as one starting with "//", gets "http"
							// added before loading.
							if(TextUtils.isEmpty(iconUri.getScheme())){//如果缺省schema,需加上
								iconUri = iconUri.buildUpon().scheme("http").build();
							}
							RVProxy.get(IImageProxy.class).setImageUrl(iconImageView, iconUri.toString(), null);
						}
					} catch (Throwable e) {
						RVLogger.e(TAG, e);
					}
				}
			} else if (!TextUtils.isEmpty(menuItem.logo)) {
				RVProxy.get(IImageProxy.class).setImageUrl(iconImageView, menuItem.logo, null);
			} else if (menuItem.name != null && iconMap.containsKey(menuItem.name)) {
				iconImageView.setImageResource(iconMap.get(menuItem.name));
			}
		}
	}
}

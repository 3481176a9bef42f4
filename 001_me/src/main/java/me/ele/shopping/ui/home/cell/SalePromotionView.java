/*
 * Lays out a promotion card that spans the window width with a 12 dp inset on the left, right and
 * bottom, and overrides its superclass's sizing hooks with fixed values of its own. All three
 * constructors chain into the superclass three-argument constructor. Each overridden method first
 * forwards to $ipChange when one is set. Through ipc$super and super$updateLayoutParams, forwarded
 * code can still reach the superclass layout.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;

public class SalePromotionView extends SuperSalePromotionView {
	// Hot-patch hook; when set, calls are dispatched to the patched implementation.
	public static transient volatile IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(993750696);
	}

	public SalePromotionView(@NonNull Context context) {
		this(context, null);
	}

	public SalePromotionView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SalePromotionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void updateLayoutParams() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("updateLayoutParams.()V", new Object[]{this});
			return;
		}
		// Without the background view there is nothing to size, so the superclass layout is used
		// unchanged.
		if (null == vBg) {
			super.updateLayoutParams();
			return;
		}
		int padding = DensityUtils.dp2pxInt(12.0F);
		int viewWidth = getViewWidth();
		int viewHeight = getViewHeight();
		ViewGroup.LayoutParams params = vBg.getLayoutParams();
		// The background gets exactly the computed card size, while the view itself is made 12 dp
		// taller to hold the bottom padding.
		params.width = viewWidth;
		params.height = viewHeight;
		vBg.setLayoutParams(params);
		setPadding(padding, 0, padding, padding);
		// Example: if sWindowWidth is 1080 and 12 dp converts to 36 px, the background is 1008
		// wide, and the view is 1080 wide by viewHeight plus 36.
		setLayoutParams(new FrameLayout.LayoutParams(sWindowWidth, viewHeight + padding));
	}

	@Override
	public int getOriginWidth() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return ((Number) change.ipc$dispatch("getOriginWidth.()I", new Object[]{this})).intValue();
		}
		return 351;
	}

	@Override
	public int getOriginHeight() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return ((Number) change.ipc$dispatch("getOriginHeight.()I", new Object[]{this})).intValue();
		}
		return 96;
	}

	@Override
	public int getViewWidth() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return ((Number) change.ipc$dispatch("getViewWidth.()I", new Object[]{this})).intValue();
		}
		int padding = DensityUtils.dp2pxInt(12.0F);
		// Subtracts the left and right insets so the card fits between the paddings set in
		// updateLayoutParams.
		int viewWidth = sWindowWidth - padding * 2;
		return viewWidth;
	}

	@Override
	public int getBlock2OriginWidth() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return ((Number) change.ipc$dispatch("getBlock2OriginWidth.()I", new Object[]{this})).intValue();
		}
		return 98;
	}

	@Override
	public int getBlock1OriginWidth() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return ((Number) change.ipc$dispatch("getBlock1OriginWidth.()I", new Object[]{this})).intValue();
		}
		return 70;
	}

	// Lets a hot patch invoke the superclass implementation by method name hash.
	public static Object ipc$super(SalePromotionView view, String methodName, Object... args) throws InstantReloadException {
		// Only the one hash routed to super$updateLayoutParams is handled, and any other method
		// name raises InstantReloadException naming that method and this class.
		switch (methodName.hashCode()) {
			case 178553024:
				view.super$updateLayoutParams();
				return null;
			default:
				throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
						methodName, Integer.valueOf(methodName.hashCode()), "me/ele/shopping/ui/home/cell/SalePromotionView"));
		}
	}

	/**
	 * A static method cannot call super, so this private instance bridge gives ipc$super access to
	 * the superclass updateLayoutParams.
	 */
	private void super$updateLayoutParams() {
		super.updateLayoutParams();
	}
}

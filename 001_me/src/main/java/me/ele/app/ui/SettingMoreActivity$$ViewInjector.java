/*
 * Binds SettingMoreActivity's views and wires its handlers. Three text views and two views that
 * also get listeners are stored as fields, and four more rows get click listeners only. Each
 * listener is built with this injector and the target.
 */
package me.ele.app.ui;

import android.view.View;

import me.ele.R;

@SuppressWarnings("unchecked")
public class SettingMoreActivity$$ViewInjector<T extends SettingMoreActivity> implements butterknife.ButterKnife.Injector<T> {
	@Override
	public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.cached_pic_size, "field 'cachedPicSizeTextView'");
        target.cachedPicSizeTextView = finder.castView(view, R.id.cached_pic_size, "field 'cachedPicSizeTextView'");
		view = finder.findRequiredView(source, R.id.pic_quality_without_wifi, "field 'picQualityWithoutWifiTextView'");
        target.picQualityWithoutWifiTextView = finder.castView(view, R.id.pic_quality_without_wifi, "field 'picQualityWithoutWifiTextView'");
		view = finder.findRequiredView(source, R.id.auto_download_apk_condition, "field 'autoDowloadConditionTextView'");
        target.autoDowloadConditionTextView = finder.castView(view, R.id.auto_download_apk_condition, "field 'autoDowloadConditionTextView'");
		// Bound both to a field and to the method named switchNotification; the view is cast to
		// CompoundButton because the listener set on it is a checked-change listener.
		view = finder.findRequiredView(source, R.id.notification_switch, "field 'notificationSwitch' and method 'switchNotification'");
        target.notificationSwitch = finder.castView(view, R.id.notification_switch, "field 'notificationSwitch'");
		((android.widget.CompoundButton) view).setOnCheckedChangeListener(new NotificationSwitchListener(this, target));
		// logoutView is stored and also given a click listener; no cast is needed since the field
		// is a plain View.
		view = finder.findRequiredView(source, R.id.logout, "field 'logoutView' and method 'logout'");
        target.logoutView = view;
		view.setOnClickListener(new LogoutClickListener(this, target));
		// These rows have no field, so only a click listener is set on each, one per @OnClick
		// method named in its description.
		view = finder.findRequiredView(source, R.id.clear_pic_cache, "method 'clearPicCache'");
		((View) view).setOnClickListener(new ClearPicCacheClickListener(this, target));
		view = finder.findRequiredView(source, R.id.set_pic_quality_without_wifi, "method 'changePicQuality'");
		((View) view).setOnClickListener(new PicQualityClickListener(this, target));
		view = finder.findRequiredView(source, R.id.about_us, "method 'onClickAbout'");
		((View) view).setOnClickListener(new AboutClickListener(this, target));
		view = finder.findRequiredView(source, R.id.auto_download_apk, "method 'showAutoDowloadDialog'");
		((View) view).setOnClickListener(new AutoDownloadClickListener(this, target));
	}

	/**
	 * Nulls only the five fields; the listeners set in inject stay attached to their views.
	 */
	@Override
	public void reset(T target) {
        target.cachedPicSizeTextView = null;
        target.picQualityWithoutWifiTextView = null;
        target.autoDowloadConditionTextView = null;
        target.notificationSwitch = null;
        target.logoutView = null;
	}
}

package me.ele.android.network.gateway;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.error.BusinessException;

/**
 * This class implements strategy to avoid crash when you request in activity/fragment.
 *
 */
public abstract class GatewayCallback<T> implements Callback2<T> {

	/**
	 * Used while unbound or after binding null. It always allows delivery and has no Context.
	 */
	private static final CallbackContext NO_CALLBACK_CONTEXT = new CallbackContext() {
		@Override
		public boolean isCallbackAllowed() {
			return true;
		}

		@Override
		public Context getContext() {
			return null;
		}
	};

	/**
	 * Only one binding is held, so the latest bind call replaces any earlier activity or fragment.
	 */
	private CallbackContext callbackContext = NO_CALLBACK_CONTEXT;

	@Override
	public void onResponse(Call2 call, int code, T result) {
		// When delivery is not allowed the result is dropped silently, and neither onSuccess nor
		// onFailure runs.
		if (callbackContext.isCallbackAllowed()) {
			onSuccess(call, code, result);
		}
	}

	@Override
	public void onFailure(Call2 call, NetworkException exception) {
		onFailure(call, (NetException) exception);
	}

	public void onFailure(Call2 call, NetException exception) {
		if (callbackContext.isCallbackAllowed()) {
			if (exception instanceof BusinessException) {
				onFailure((BusinessException) exception);
			} else {
				// Non-business errors are wrapped so subclasses only ever see BusinessException.
				// The error type's enum name becomes the name, and the numeric code also serves as
				// the string code, for example 404 becomes "404".
				BusinessException businessException = BusinessException.bizException(exception.getCode(), exception.getErrorType().name(), exception.getMessage(), String.valueOf(exception.getCode()), exception.getErrorType());
				businessException.headers(exception.getRespHeaders());
				businessException.responseBody(exception.getResponseBody());
				onFailure(businessException);
			}
		}
	}

	public abstract void onSuccess(Call2 call, int code, T result);

	public abstract void onFailure(BusinessException exception);

	/**
	 * Bind the callback with a given activity. The bound callback will not be called if the given activity have been
	 * destroyed before the callback is called.
	 *
	 * @param activity the target activity which would be bound with the callback
	 * @return the callback actually is bound to
	 */
	public GatewayCallback<T> bind(@Nullable final Activity activity) {
		// Passing null unbinds and restores unconditional delivery.
		if (activity == null) {
			callbackContext = NO_CALLBACK_CONTEXT;
		} else {
			callbackContext = new CallbackContext() {

				@Override
				public boolean isCallbackAllowed() {
					// Only finishing is checked. A bound activity that is not finishing still
					// receives the callback.
					return !activity.isFinishing();
				}

				@Override
				public Context getContext() {
					return activity;
				}
			};
		}

		return this;
	}

	/**
	 * A fragment receives callbacks only while it is added and its host activity is not finishing.
	 */
	public GatewayCallback<T> bind(@Nullable final Fragment fragment) {
		if (fragment == null) {
			callbackContext = NO_CALLBACK_CONTEXT;
		} else {
			callbackContext = new CallbackContext() {
				@Override
				public boolean isCallbackAllowed() {
					return fragment.isAdded() && !fragment.getActivity().isFinishing();
				}

				@Override
				public Context getContext() {
					return fragment.getActivity();
				}
			};
		}

		return this;
	}

	interface CallbackContext {
		/**
		 * Check if the callback is allowed to be called
		 *
		 * @return true if callback is allowed.
		 */
		boolean isCallbackAllowed();

		/**
		 * get context
		 */
		Context getContext();
	}
}

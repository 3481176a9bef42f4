/*
 * Reports a Boolean network state by calling a declared no-argument method on ConnectivityManager
 * through PrivacyApi.invoke, then a declared no-argument method on the returned NetworkInfo.
 * Result is false when the context is null, no NetworkInfo comes back, or any step throws.
 */
package device.probe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.volcengine.mobsecBiz.matrix.NativeBridge;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public final class NetworkStateProvider extends ProviderRegistry.Provider {
	
	@Override
	protected final Object doCall(long appId, String string, Object object) throws Throwable {
		boolean state = false;
		
		Context context = AppContextHolder.getInstance().getContext();
		if (context != null) {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
				// getDeclaredMethod only finds methods declared on the runtime class itself, not
				// inherited ones; a miss throws NoSuchMethodException and the result stays false.
				Method method = connectivityManager.getClass().getDeclaredMethod((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
				// Needed so the reflective call succeeds even if the method is not public.
				method.setAccessible(true);
				NetworkInfo networkInfo = (NetworkInfo) PrivacyApi.invoke(method, connectivityManager);
				if (networkInfo != null) {
					Method stateMethod = networkInfo.getClass().getDeclaredMethod((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
					stateMethod.setAccessible(true);
					// A null Boolean result fails on unboxing and is caught, leaving false.
					state = (Boolean) PrivacyApi.invoke(stateMethod, networkInfo);
				}
			} catch (Throwable e) {
				// ignore
			}
		}
		
		return state;
	}
	
	NetworkStateProvider() {}
}

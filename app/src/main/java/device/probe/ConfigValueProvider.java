/*
 * Copies assets through AssetCopier, using the string argument and the object's string form, and
 * returns a string from NativeBridge on success or null otherwise.
 */
package device.probe;

import android.content.Context;

import com.volcengine.mobsecBiz.matrix.NativeBridge;

public final class ConfigValueProvider extends ProviderRegistry.Provider {
	
	ConfigValueProvider() {}
	
	@Override
	public final Object doCall(long appId, String string, Object object) throws Throwable {
		boolean isOk = false;
		try {
			Context context = AppContextHolder.getInstance().getContext();
			// A null object throws here and is caught, so the provider then returns null.
			isOk = AssetCopier.copyAssets(context, string, object.toString());
		} catch (Throwable t) {
			NativeBridge.call(16777217, 0, 0L, "", new byte[]{});
		}
		if (isOk) {
			return (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{});
		} else {
			return null;
		}
	}
}

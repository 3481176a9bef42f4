/*
 * Returns the path of the installed APK for this app, taken from its ApplicationInfo, falling back
 * to publicSourceDir when sourceDir is null; all arguments are ignored.
 */
package device.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppSourceDirProvider extends ProviderRegistry.Provider {
	
	AppSourceDirProvider() {}
	
	@Override
	public final Object doCall(long appId, String string, Object object) throws Throwable {
		Context context = AppContextHolder.getInstance().getContext();
		// Any lookup failure is not caught here and propagates out of doCall.
		ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		String sourceDir = applicationInfo.sourceDir;
		if (sourceDir == null) {
			sourceDir = applicationInfo.publicSourceDir;
		}
		return sourceDir;
	}
}

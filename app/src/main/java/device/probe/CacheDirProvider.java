/*
 * Returns the absolute path of a named subdirectory under the cache directory from StorageDirs,
 * creating it first if absent; the call arguments are unused.
 */
package device.probe;

import android.content.Context;

import com.app.trace.StorageDirs;
import com.volcengine.mobsecBiz.matrix.NativeBridge;

import java.io.File;

public final class CacheDirProvider extends ProviderRegistry.Provider {
	
	CacheDirProvider() {}
	
	@Override
	public final Object doCall(long appId, String string, Object object) throws Throwable {
		Context context = AppContextHolder.getInstance().getContext();
		File subDir = new File(StorageDirs.getCacheDir(context), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
		if (!subDir.exists()) {
			// The result of mkdirs is not checked, so the path is returned whether or not creation
			// worked.
			subDir.mkdirs();
		}
		return subDir.getAbsolutePath();
	}
}

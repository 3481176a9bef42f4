/*
 * Lists the device's supported CPU ABIs, preferring SUPPORTED_ABIS on API 21 and above and
 * otherwise using CPU_ABI plus CPU_ABI2 when present.
 */
package device.probe;

import android.os.Build;
import android.text.TextUtils;

public final class CpuAbiProvider implements ProbeBootstrap.Sink {
	
	@Override
	public final String[] getSupportedAbis() {
		if (Build.VERSION.SDK_INT >= 21) {
			String[] abis = Build.SUPPORTED_ABIS;
			// An empty array falls through to the older Build fields.
			if (abis.length > 0) {
				return abis;
			}
		}
		
		// True when CPU_ABI2 is empty, so the negated test picks the two-entry array only when a
		// second ABI exists.
		boolean hasCpuAbi2 = TextUtils.isEmpty(Build.CPU_ABI2);
		if (!hasCpuAbi2) {
			return new String[] { Build.CPU_ABI, Build.CPU_ABI2 };
		} else {
			return new String[] { Build.CPU_ABI };
		}
	}
	
	CpuAbiProvider() {}
}

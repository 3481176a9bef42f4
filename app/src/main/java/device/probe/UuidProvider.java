/*
 * Returns a fresh random UUID as its 36-character string on each call, ignoring all arguments.
 */
package device.probe;

import java.util.UUID;

public final class UuidProvider extends ProviderRegistry.Provider {
	
	UuidProvider() {}
	
	@Override
	protected final Object doCall(long appId, String string, Object object) throws Throwable {
		return UUID.randomUUID().toString();
	}
}

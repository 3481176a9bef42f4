package me.ele.android.network.gateway;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;
import me.ele.android.network.error.NetworkException;

/**
 * By default only successes are forwarded, to onSuccessBytes, which does nothing. Failures and
 * finish are ignored.
 */
public class ByteArrayCallback implements Callback2<byte[]> {

	@Override
	public void onResponse(Call2 call, int code, byte[] result) {
		onSuccessBytes(call, code, result);
	}

	public void onSuccessBytes(Call2 call, int code, byte[] result) {
	}

	@Override
	public void onFailure(Call2 call, NetworkException exception) {
	}

	@Override
	public void onFinish(Call2 call) {
	}
}

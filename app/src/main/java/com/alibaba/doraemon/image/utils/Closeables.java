/*
 * Closes streams and readers, either rethrowing or logging any IOException: close does the work,
 * and both closeQuietly overloads call it with swallowing turned on. Each public method first
 * reads $ipChange, and when AndroidInstantRuntime.support accepts it with that method's key,
 * passes its arguments to ipc$dispatch and returns without running its own body.
 */
package com.alibaba.doraemon.image.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Closeables {

	private static transient IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(-1886254368);
	}

	/**
	 * Logger instance. Note: do not reference this logger outside this class,
	 * or it won't be useful anymore, because other classes will have a
	 * different logger name.
	 */
	static final Logger logger = Logger.getLogger(Closeables.class.getName());

	private Closeables() {
	}

	public static void close(Closeable closeable, boolean swallowIOException)
			throws IOException {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "191578")) {
			change.ipc$dispatch("191578", new Object[] {closeable, swallowIOException});
			return;
		}
		// A null closeable is a no-op, so callers can pass a stream that was never opened.
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (IOException e) {
			// When swallowing, the failure is logged as a warning and close returns normally;
			// otherwise the same exception is rethrown.
			if (swallowIOException) {
				logger.log(Level.WARNING, "IOException thrown while closing Closeable.", e);
			} else {
				throw e;
			}
		}
	}

	public static void closeQuietly(InputStream inputStream) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "191592")) {
			change.ipc$dispatch("191592", new Object[] {inputStream});
			return;
		}
		try {
			close(inputStream, true);
		} catch (IOException impossible) {
			// close was called with swallowing on, so its catch branch only logs, and the
			// AssertionError marks this path as one that should not occur.
			throw new AssertionError(impossible);
		}
	}

	public static void closeQuietly(Reader reader) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "191607")) {
			change.ipc$dispatch("191607", new Object[] {reader});
			return;
		}
		try {
			close(reader, true);
		} catch (IOException impossible) {
			throw new AssertionError(impossible);
		}
	}

}

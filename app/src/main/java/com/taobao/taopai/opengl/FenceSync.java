/*
 * Abstract GPU fence tied to a command queue: subclasses make queued work wait on it, then release
 * it.
 */
package com.taobao.taopai.opengl;

import java.io.Closeable;

public abstract class FenceSync implements Closeable {

	protected final DefaultCommandQueue queue;

	public FenceSync(DefaultCommandQueue queue) {
		this.queue = queue;
	}

	abstract void enqueueTo(DefaultCommandQueue q);

	@Override
	public abstract void close();

}

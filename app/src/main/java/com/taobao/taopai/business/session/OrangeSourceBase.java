/*
 * Adapts OrangeConfig to the session configuration source by reading string keys from one
 * namespace, "taopai" unless another is given.
 */
package com.taobao.taopai.business.session;

import com.taobao.orange.OrangeConfig;
import com.taobao.tixel.session.SessionConfigurationSource;

public class OrangeSourceBase implements SessionConfigurationSource {
	public static final String DEFAULT_NAMESPACE="taopai";

	private final OrangeConfig config;

	private final String namespace;

	public OrangeSourceBase(OrangeConfig config, String namespace) {
		this.config = config;
		this.namespace = namespace;
	}

	public OrangeSourceBase(OrangeConfig config) {
		this(config, DEFAULT_NAMESPACE);
	}

	public OrangeSourceBase() {
		this(OrangeConfig.getInstance());
	}

	@Override
	public String getString(String key) {
		// Null is passed as the fallback value for a key Orange does not have.
		return this.config.getConfig(this.namespace, key, null);
	}
}

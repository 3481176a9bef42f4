/*
 * Supplies WebContainerJsImpl for injection. The instance is created through an OKProvider
 * obtained from the activity given to the constructor.
 */
package me.ele.component.webcontainer.embed;

import android.app.Activity;

import dagger.Provides;

import me.ele.component.web.WebContainerJsImpl;
import me.ele.component2.OKProvider;

/**
 * Dagger root module for {@link EmbedWebViewAdapter}.
 */
@dagger.Module
public class EmbedModule {
	protected final OKProvider factory;

	public EmbedModule(Activity activity) {
		factory = OKProvider.ofActivity(activity);
	}

	@Provides
	public WebContainerJsImpl provideWebService() {
		// Each call switches the provider to activity scope and asks it to create a
		// WebContainerJsImpl.
		return factory.toActivityScope().createInstance(WebContainerJsImpl.class);
	}
}

package me.ele.component.webcontainer.embed;

import android.app.Activity;

import dagger.Provides;

import me.ele.component.web.WebContainerJsImpl;
import me.ele.component2.OkProvider;

/**
 * Dagger root module for {@link EmbedWebViewAdapter}.
 */
@dagger.Module
public class EmbedModule {
	protected final OkProvider factory;

	/**
	 * Binds the provider to this Activity. provideWebService asks its activity scope for a new
	 * instance on each call.
	 */
	public EmbedModule(Activity activity) {
		factory = OkProvider.ofActivity(activity);
	}

	@Provides
	public WebContainerJsImpl provideWebService() {
		return factory.getActivityScope().getNewInstance(WebContainerJsImpl.class);
	}
}

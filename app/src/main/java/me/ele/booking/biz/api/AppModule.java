package me.ele.booking.biz.api;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class AppModule {

	protected final ServiceLocator serviceManager;

	/**
	 * The Application passed in is used only to obtain the ServiceLocator. provideApplication()
	 * reads it back from the manager's holder instead.
	 */
	public AppModule(Application application) {
		serviceManager = ServiceLocator.from(application);
	}

	@Provides
	public Application provideApplication() {
		return (Application) serviceManager.getApplicationHolder().get();
	}

}

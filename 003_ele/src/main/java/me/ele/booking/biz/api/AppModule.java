package me.ele.booking.biz.api;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceManager;

@Module
public class AppModule {

	protected final ServiceManager serviceManager;

	/**
	 * The Application passed in is used only to obtain the ServiceManager. provideApplication()
	 * reads it back from the manager's holder instead.
	 */
	public AppModule(Application application) {
		serviceManager = ServiceManager.from(application);
	}

	@Provides
	public Application provideApplication() {
		return (Application) serviceManager.getApplicationHolder().get();
	}

}

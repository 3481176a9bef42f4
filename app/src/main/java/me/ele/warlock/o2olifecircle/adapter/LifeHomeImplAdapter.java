/*
 * Static helpers that give the life-circle module a network executor and the application context.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.app.Activity;
import android.content.Context;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.adapter.impl.LifeMtopNetExecutorLife;
import me.ele.warlock.o2olifecircle.net.LifeHomeNetExecutor;
import me.ele.warlock.o2olifecircle.net.LifeHomeNetModel;

public class LifeHomeImplAdapter  {

	/**
	 * Returns a new Mtop-backed executor bound to the given model and activity for every
	 * apiVersion value.
	 */
	public static LifeHomeNetExecutor createNetExecutor(String apiVersion, LifeHomeNetModel model, Activity activity) {
			return new LifeMtopNetExecutorLife(model, activity);
	}

	public static Context getApplicationContext() {
		return BaseApplication.get();
	}
}

/*
 * Sends the cart page's log lines and AppMonitor statistics under one module name, so every log
 * entry and metric from this class shares the same module and point keys. The log helpers forward
 * to LogUtil2 or TLog and are all tagged with the page-load point. The two error helpers do
 * nothing for a null throwable. registerMonitors declares the page-load and cart-update points
 * with a "time" measure and their dimensions. The commit methods then report against those points,
 * so the dimension and measure keys in the value sets they receive should match the ones
 * registered here.
 */
package me.ele.alsccarts;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.tao.log.TLog;

import me.ele.log.LogUtil2;

public class CartMonitor {
	//region A&M相关常量

	public static final String MODULE_NAME = "ALSCCartViewController";
	/**
	 * Both points sit under MODULE_NAME. Page load is registered with four dimensions, while cart
	 * update is registered with only DIM_TYPE.
	 */
	public static final String PAGE_LOAD_POINT = "cart_pageLoad";
	public static final String CART_UPDATE_POINT = "cart_update";

	public static final String MEASURE_TIME = "time";

	// 是否第一次加载
	public static final String DIM_IS_FIRST_PAGE = "isFirstPage";
	// 页面多次请求的场景
	public static final String DIM_REQ_COUNT = "reqCount";
	public static final String DIM_IS_DOWNGRADE = "isDowngrade";
	// 是否页面加载超时
	public static final String DIM_IS_PAGE_LOAD_TIMEOUT = "isPageLoadTimeOut";
	public static final String DIM_TYPE = "type";
	public static final String DIM_IS_ONLY_NET = "isOnlyNet";

	//endregion

	public static void logInfo(String content) {
		// The entry is tagged with the page-load point even when the caller is logging about a
		// cart update.
		LogUtil2.logContent(CartMonitor.MODULE_NAME, CartMonitor.PAGE_LOAD_POINT, Log.INFO, content);
	}

	public static void logDebug(String content) {
		TLog.logd(CartMonitor.MODULE_NAME, CartMonitor.PAGE_LOAD_POINT, content);
	}

	/**
	 * A null throwable drops the whole entry, errorCode included.
	 */
	public static void logError(String errorCode, Throwable t) {
		if (t != null) {
			LogUtil2.logError(CartMonitor.MODULE_NAME, CartMonitor.PAGE_LOAD_POINT, errorCode, t);
		}
	}

	/**
	 * The throwable's own message becomes the error code, and that message may be null.
	 */
	public static void logException(Throwable t) {
		if (t != null) {
			LogUtil2.logError(CartMonitor.MODULE_NAME, CartMonitor.PAGE_LOAD_POINT, t.getMessage(), t);
		}
	}

	//region A&M
	public static void registerMonitors() {
		MeasureSet measures = MeasureSet.create();
		measures.addMeasure(CartMonitor.MEASURE_TIME);

		// These four keys are the dimensions the page-load point accepts; dimension values
		// committed through commitPageLoad are expected to use them.
		DimensionSet dimens = DimensionSet.create();
		dimens.addDimension(CartMonitor.DIM_IS_FIRST_PAGE);
		dimens.addDimension(CartMonitor.DIM_REQ_COUNT);
		dimens.addDimension(CartMonitor.DIM_IS_DOWNGRADE);
		dimens.addDimension(CartMonitor.DIM_IS_PAGE_LOAD_TIMEOUT);

		AppMonitor.register(CartMonitor.MODULE_NAME, CartMonitor.PAGE_LOAD_POINT, measures, dimens);

		// Registering the cart-update point here means callers need only one registration entry
		// point for both points.
		registerCartUpdateMonitor();
	}

	private static void registerCartUpdateMonitor() {
		MeasureSet measures = MeasureSet.create();
		measures.addMeasure(CartMonitor.MEASURE_TIME);

		DimensionSet dimens = DimensionSet.create();
		dimens.addDimension(CartMonitor.DIM_TYPE);

		AppMonitor.register(CartMonitor.MODULE_NAME, CartMonitor.CART_UPDATE_POINT, measures, dimens);
	}

	public static void commitPageLoad(DimensionValueSet dimensions, MeasureValueSet values) {
		AppMonitor.Stat.commit(CartMonitor.MODULE_NAME, CartMonitor.PAGE_LOAD_POINT, dimensions, values);
	}

	public static void commitCartUpdate(DimensionValueSet dimensions, MeasureValueSet values) {
		AppMonitor.Stat.commit(CartMonitor.MODULE_NAME, CartMonitor.CART_UPDATE_POINT, dimensions, values);
	}
	//endregion
}

package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Picks a config by scoring each one with every rule in the order the rules were added. An earlier
 * rule always outranks a later one; later rules only break ties.
 */
public class EGLConfigChooser {

	public interface Rule {
		/**
		 * 给一个 {@link EGLConfig}配置进行打分
		 * 
		 * @param display
		 * @param config
		 * @return 如果配置被拒绝,返回
		 *         {@linkplain Integer#MIN_VALUE Integer.MIN_VALUE}，
		 *         否则返回分数,分数越高越优先
		 */
		int score(EGLDisplay display, EGLConfig config);
	}

	private static final String TAG = "EGLConfigChooser";

	/**
	 * Parallel to ATTRIB_ID_LIST: both arrays must keep the same length and order for dumpConfig.
	 */
	private static final String[] ATTRIB_NAME_LIST = new String[]{
			"NATIVE_VISUAL_TYPE",
			"CONFIG_ID",
			"CONFIG_CAVEAT",
			"SAMPLES",
			"BUFFER_SIZE",
			"COLOR_BUFFER_TYPE",
			"RED_SIZE",
			"GREEN_SIZE",
			"BLUE_SIZE",
			"RECORDABLE_ANDROID"
	};

	private static final int[] ATTRIB_ID_LIST = new int[]{
			EGL14.EGL_NATIVE_VISUAL_TYPE,
			EGL14.EGL_CONFIG_ID,
			EGL14.EGL_CONFIG_CAVEAT,
			EGL14.EGL_SAMPLES,
			EGL14.EGL_BUFFER_SIZE,
			EGL14.EGL_COLOR_BUFFER_TYPE,
			EGL14.EGL_RED_SIZE,
			EGL14.EGL_GREEN_SIZE,
			EGL14.EGL_BLUE_SIZE,
			0x3142 // EGL_RECORDABLE_ANDROID
	};
	
	/**
	 * A set of rules used to choose a {@link EGLConfig}.
	 */
	private final ArrayList<EGLConfigChooser.Rule> rules = new ArrayList<>();
	
	/**
	 * Shared scratch for EGL out-parameters, so calls on one instance must not overlap.
	 */
	private final int[] tempIntegers = new int[1];
	
	/**
	 * 选择最合适的{@link EGLConfig}
	 * 
	 * @param display
	 * @return a {@link EGLConfig}
	 * @throws Exception when no config is found
	 */
	public EGLConfig choose(EGLDisplay display) throws Exception {
		// Only the first 128 configs the display reports are examined.
		EGLConfig[] configs = new EGLConfig[128];
		if (!EGL14.eglGetConfigs(display, configs, 0, configs.length, tempIntegers, 0)) {
			throw new EGLException();
		}
		
		// Number of entries actually filled in configs, at most 128.
		int configCount = tempIntegers[0];
		
		ArrayList<int[]> availableConfigs = new ArrayList<int[]>();
		
		final int ruleCount = rules.size();

		for (int configIndex = 0; configIndex < configCount; ++configIndex) {
			// One slot per rule, plus a last slot holding the config index so the config can be
			// found again after sorting.
			int[] scores = new int[ruleCount+1];

			scores[ruleCount] = configIndex;
			
			int ruleIndex = 0;
			for (; ruleIndex < ruleCount; ++ruleIndex) {
				int score = rules.get(ruleIndex).score(display, configs[configIndex]);
				if (Integer.MIN_VALUE == score) {
					//  the rule rejects this config
					Log.v(TAG, "config " + configIndex + " rejected because of rule " + ruleIndex);
					break;
				}
				else {
					scores[ruleIndex] = score;
				}
			}
			
			// The index reaches ruleCount only if no rule broke out, so only configs accepted by
			// every rule are kept.
			if (ruleCount == ruleIndex) {
				availableConfigs.add(scores);
			}

		}

		//  no available config
		if (availableConfigs.isEmpty()) {
			throw new Exception("no matching config found");
		}

		//  sort descending
		Collections.sort(availableConfigs, new Comparator<int[]>() {
			@Override
			public int compare(int[] lhs, int[] rhs) {
				// Compares the rule scores in order and skips the trailing index slot.
				// Collections.sort is stable, so fully tied configs keep ascending index order.
				for (int i = 0; i < lhs.length - 1; ++i) {
					if (lhs[i] != rhs[i]) {
						return rhs[i] - lhs[i];
					}
				}
				return 0;
			}
		});
		
		Log.d(TAG, "available config count: " + availableConfigs.size());
		
		for (int[] config : availableConfigs) {
			int configIndex = config[config.length - 1];
			Log.v(TAG, "config " + configIndex);
			dumpConfig(display, configs[configIndex]);
		}

		int[] selectedConfig = availableConfigs.get(0);
		
		int configIndex = selectedConfig[selectedConfig.length - 1];

		Log.d(TAG, "using config " + configIndex);
		
		return configs[configIndex];
	}

	/**
	 * Request this config attribute to be at least the given value.
	 * Values closer to the minimum score higher.
	 *
	 * @param attr     The attribute to check.
	 * @param minimum  The minimum value to accept.
	 * @param defValue The default value.
	 * @return this
	 */
	public EGLConfigChooser least(final int attr, final int minimum, final int defValue) {
		rules.add(new Rule() {

			@Override
			public int score(EGLDisplay display, EGLConfig config) {
				int actual = eglGetConfigAttribi(display, config, attr, defValue);
				/*
				 * Reject the config if the actual value does not fall in the
				 * required range.
				 */
				if (actual < minimum) {
					Log.fv(TAG, "attr=%d threshold=%d actual=%d", attr, minimum, actual);
					return Integer.MIN_VALUE;
				}
				else {
					// Score is 0 at exactly the minimum and falls as the value grows. For example,
					// with minimum 8, an actual of 8 scores 0 and an actual of 10 scores -2.
					return minimum - actual;
				}
			}

		});
		return this;
	}

	/**
	 * Prefer this config attribute to contain all bits of the given mask.
	 *
	 * @param attr
	 * @param bitmask
	 * @param defValue The default value.
	 * @return this
	 */
	public EGLConfigChooser preferBitmask(final int attr, final int bitmask, final int defValue) {
		rules.add(new Rule() {

			@Override
			public int score(EGLDisplay display, EGLConfig config) {
				int actual = eglGetConfigAttribi(display, config, attr, defValue);

				// A missing bit only lowers the rank. It never rejects the config.
				return (actual & bitmask) == bitmask ? 1 : 0;
			}
		});
		return this;
	}

	/**
	 * Prefer smaller values of this config attribute.
	 *
	 * @param attr
	 * @return this
	 */
	public EGLConfigChooser smaller(final int attr) {
		rules.add(new Rule() {

			@Override
			public int score(EGLDisplay display, EGLConfig config) {
				// Negated so that smaller values rank higher. A failed query counts as 0, which
				// ranks highest.
				return -eglGetConfigAttribi(display, config, attr, 0);
			}
		});
		return this;
	}

	/**
	 * Request this config attribute to equal the given value.
	 *
	 * @param attr     The attribute to check.
	 * @param expected The expected value.
	 * @param defValue The default value.
	 * @return this
	 */
	public EGLConfigChooser prefer(final int attr, final int expected, final int defValue) {
		rules.add(new Rule() {

			@Override
			public int score(EGLDisplay display, EGLConfig config) {
				int actual = eglGetConfigAttribi(display, config, attr, defValue);

				return (actual != expected) ? 0 : 1;
			}
		});
		return this;
	}

	private int eglGetConfigAttribi(EGLDisplay display, EGLConfig config, int attrib, int defaultValue) {
		if (!EGL14.eglGetConfigAttrib(display, config, attrib, tempIntegers, 0)) {
			Log.w(TAG, "failed to get config attribute: " + config + ": error=" + EGL14.eglGetError());
			// On failure the rule scores the config as if the attribute had defaultValue.
			return defaultValue;
		}
		return tempIntegers[0];
	}
	
	private void dumpConfig(EGLDisplay display, EGLConfig config) {
		for (int i = 0; i < ATTRIB_ID_LIST.length; ++i) {
			int value = eglGetConfigAttribi(display, config, ATTRIB_ID_LIST[i], 0);
			Log.v(TAG, "config attrib " + ATTRIB_NAME_LIST[i] + "=" + value);
		}
	}

}

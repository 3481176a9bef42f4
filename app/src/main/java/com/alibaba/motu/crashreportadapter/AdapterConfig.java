/*
 * Decides by sampling whether data for a key may be sent. canSendData takes a rate table of the
 * form key^value&key^value, first from an optional AdapterController and otherwise from a copy
 * kept in the app's private storage. It then compares a random number against the rate for the
 * given key. AdapterConfigBuilder does the parsing, and a parsed controller config is written back
 * to local storage so it remains available later. File reads are cached and writes throttled for
 * 60 seconds each, using timestamps kept on the shared INSTANCE.
 */
package com.alibaba.motu.crashreportadapter;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;
import java.util.Random;

/**
 * 客户端上报到服务端的采样开关，使用单例
 */
public class AdapterConfig {
	private static transient IpChange $ipChange;
	/**
	 * getInstance returns this one object when no handler is registered, so all state below is
	 * shared by every caller.
	 */
	static final AdapterConfig INSTANCE = new AdapterConfig();
	/**
	 * 接口回调
	 */
	private AdapterController adapterController = null;
	/**
	 * 输出流
	 */
	private OutputStream mOutputStream = null;
	/**
	 * Set from the first non-null context passed to canSendData; getStorePath needs it for every
	 * file access.
	 */
	private Context context = null;
	/**
	 * 文件名
	 */
	private String fileName = "adapter.config";
	/**
	 * 配置转换
	 */
	private AdapterConfigBuilder builder = new AdapterConfigBuilder();
	private Long lastWriteTimestamp = null;
	private Long lastReadTimestamp = null;
	private String readContentCache = null;

	/**
	 * Window in milliseconds, 60 s, used for both the read cache and the write throttle.
	 */
	private Long internal = 60000L;

	/**
	 * Bounds for getRandom; with these values it yields 0 to 9999.
	 */
	private Integer min = 0;
	private Integer max = 10000;
	
	public static AdapterConfig getInstance(){
		IpChange $ipChange = AdapterConfig.$ipChange;
		return AndroidInstantRuntime.support($ipChange, "232888")
				? (AdapterConfig) $ipChange.ipc$dispatch("232888", new Object[0])
				: INSTANCE;
	}
	
	public void setConfigListener(AdapterController adapteraler){
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232978")) {
			$ipChange.ipc$dispatch("232978", new Object[]{this, adapteraler});
		} else if (adapteraler != null) {
			// A null listener is ignored and leaves any earlier controller in place.
			adapterController = adapteraler;
		}
	}

	/**
	 * 判断是否可以发送数据
	 */
	public Boolean canSendData(Context context, String key) {
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232847")) {
			return (Boolean)$ipChange.ipc$dispatch("232847", new Object[]{this, context, key});
		} else {
			if (this.context == null) {
				this.context = context;
			}

			// 获取配置文件的内容
			if (adapterController == null) { // 服务端配置没有，用本地配置
				// 获取本地配置好的文件
				String content = getLocalConfig();
				// builder转换
				if (content != null && content.length() > 0) {
					// A config that parses to nothing falls back to the default 10% rate.
					Map<String, Integer> map = builder.builder(content);
					if (map != null && map.size() > 0) {
						return serverConfig(map, key);
					} else {
						return defaultConfig();
					}
				} else {
					return defaultConfig();
				}
			} else {
				try {
					String config_content = adapterController.controllerConfig();
					// When the controller returns null, the locally stored copy is used instead.
					if (config_content == null) {
						config_content = this.getLocalConfig();
					}

					if (config_content != null) {
						Map map = this.builder.builder(config_content);
						if (map != null && map.size() > 0) {
							// Saves the config about to be used; writeToLocalConfig skips the
							// write if one happened within the last 60 s.
							this.writeToLocalConfig(config_content);
							return this.serverConfig(map, key);
						} else {
							return this.defaultConfig();
						}
					} else {
						return this.defaultConfig();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure on the controller path denies sending rather than using the
					// default rate.
					return false;
				}
			}
		}
	}

	/**
	 * 服务端配置
	 */
	private Boolean serverConfig(Map<String, Integer> map, String key){
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232966")) {
			return (Boolean)$ipChange.ipc$dispatch("232966", new Object[]{this, map, key});
		} else {
			boolean result = false;
			// 获取数据
			Integer random = this.getRandom();
			Integer configNumber = (Integer)map.get(key);
			// A key absent from the table gets the default rate, while an explicit 0 disables
			// sending for it.
			if (configNumber != null) {
				// 不发送
				if (configNumber.equals(0)) {
					return result;
				}

				// 0和真实配置之间的随机数 左半区：[0 , percent]
				if (random > 0 && random <= configNumber) {
					result = true; // 可以发送数据
				} else {
					result = false; // 不能发送数据
				}
			} else {
				return this.defaultConfig();
			}
			
			return result;
		}
	}

	/**
	 * 默认条件
	 */
	private Boolean defaultConfig(){
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232863")) {
			return (Boolean)$ipChange.ipc$dispatch("232863", new Object[]{this});
		} else {
			boolean result = false;
			// 获取数据
			int dataDefault = this.getRandom();
			// 0和真实配置之间的随机数 左半区：[0 , percent]
			if (dataDefault > 0 && dataDefault <= 1000) {
				result = true;
			} else {
				result = false;
			}

			return result;
		}
	}

	/**
	 * 生产random，默认【0,10000）
	 */
	private Integer getRandom() {
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232918")) {
			return (Integer)$ipChange.ipc$dispatch("232918", new Object[]{this});
		} else {
			Random randomR = new Random();
			int data = randomR.nextInt(this.max);
			// With min 0 and max 10000 the modulo by 10001 leaves the value unchanged, so the
			// result stays 0 to 9999.
			data = data % (this.max - this.min + 1) + min;
			return data;
		}
	}

	private void write(String path, String content){
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232987")) {
			$ipChange.ipc$dispatch("232987", new Object[]{this, path, content});
		} else {
			if (this.mOutputStream == null) {
				try {
					// FileOutputStream truncates the file on open, so each write replaces the
					// whole config.
					this.mOutputStream = new FileOutputStream(path);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			try {
				this.mOutputStream.write(content.getBytes("UTF-8"));
				this.mOutputStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (this.mOutputStream != null) {
					try {
						this.mOutputStream.close();
					} catch (Exception ignored) {
						;
					}
					// 已关闭的流不能复用，下次写入时重新打开
					this.mOutputStream = null;
				}

			}
		}
	}

	private String getLocalConfig(){
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232896")) {
			return (String)$ipChange.ipc$dispatch("232896", new Object[]{this});
		} else {
			if (this.lastReadTimestamp != null) {
				Long time = System.currentTimeMillis() - this.lastReadTimestamp;
				// Within 60 s of the last successful read, the cached text is returned without
				// touching the file.
				if (time < internal) {
					return readContentCache;
				}
			}

			String content = this.read(this.getStorePath(this.context) + File.separator + this.fileName);
			// Empty or missing files are not cached, so the next call reads the file again.
			if (content != null && content.length() > 0) {
				this.lastReadTimestamp = System.currentTimeMillis();
				this.readContentCache = content;
				return content;
			} else {
				return null;
			}
		}
	}

	private String read(String filepath){
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232937")) {
			return (String)$ipChange.ipc$dispatch("232937", new Object[]{this, filepath});
		} else {
			File file = new File(filepath);
			if (!file.exists()) {
				return null;
			} else {
				BufferedReader reader = null;

				String result;
				try {
					StringBuilder sb = new StringBuilder();
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));

					String text;
					while((text = reader.readLine()) != null) {
						// Lines are joined without separators, so a config spread over several
						// lines is read as one string.
						sb.append(text);
					}

					result = sb.toString();
					return result;
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (Exception ignored) {
							;
						}
					}

				}

				return result;
			}
		}
	}

	/**
	 * 保存最新的配置文件
	 */
	private void writeToLocalConfig(String content){
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232996")) {
			$ipChange.ipc$dispatch("232996", new Object[]{this, content});
		} else {
			String path = this.getStorePath(this.context);
			path = path + File.separator + this.fileName;
			// The first write on this instance always happens; later ones only after more than 60
			// s have passed.
			if (this.lastWriteTimestamp == null) {
				this.write(path, content);
				this.lastWriteTimestamp = System.currentTimeMillis();
			} else {
				Long time = System.currentTimeMillis() - this.lastWriteTimestamp;
				if (time > internal) {
					this.write(path, content);
					this.lastWriteTimestamp = System.currentTimeMillis();
				}
			}
		}
	}

	private String getStorePath(Context context) {
		IpChange $ipChange = AdapterConfig.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232929")) {
			return (String)$ipChange.ipc$dispatch("232929", new Object[]{this, context});
		} else {
			// Files live in an adapter subfolder of the app's private tombstone directory, created
			// on demand.
			File oatFile = context.getDir("tombstone", 0);
			String storePath = oatFile.getAbsolutePath() + File.separator + "adapter";
			File dir = new File(storePath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			return storePath;
		}
	}
}

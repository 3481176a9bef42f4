package com.lorradex.config6;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.uri.AdMaterialParser;

import org.json.JSONObject;

@VersionInfo(version = {0,1,2387,57})
public class NativeAdData {
	/**
	 * 标签
	 */
	public String label;
	/**
	 * 标识
	 */
	public String tag;
	/**
	 * 扩展信息
	 */
	public JSONObject extra;
	/**
	 * 物料信息
	 */
	public AdInfo materialMeta;
	
	
	
	/**
	 * 快捷创建一个 {@link NativeAdData}
	 */
	public static NativeAdData create() {
		return new NativeAdData();
	}

	/**
	 * @param jsonObject 待解析的 JSON
	 * @return 解析为 {@link NativeAdData}，jsonObject 为 null 时返回 null
	 */
	public static NativeAdData fromJson(JSONObject jsonObject) {
		// Any non-null input, even an empty object, still yields an instance.
		if (jsonObject == null) return null;
		String tag = null;
		String label = null;
		JSONObject extra = null;
		AdInfo materialMeta = null;
		// Any exception keeps the fields read before it and leaves the later ones null, and an
		// object is still returned.
		try {
			// A missing key gives null rather than an empty string, so absent values stay
			// distinguishable from blank ones.
			tag = jsonObject.optString("tag", null);
			label = jsonObject.optString("label", null);
			extra = jsonObject.optJSONObject("extra");
			materialMeta = AdMaterialParser.parse(jsonObject.optJSONObject("material_meta"));
		} catch (Exception e) {}
		return NativeAdData.create()
				.setTag(tag)
				.setLabel(label)
				.setExtra(extra)
				.setMaterialMeta(materialMeta);
	}

	/**
	 * @param materialMeta 物料信息
	 *                     设置物料信息
	 * @return 当前对象
	 */
	public NativeAdData setMaterialMeta(AdInfo materialMeta) {
		this.materialMeta = materialMeta;
		return this;
	}
	
	/**
	 * @param tag 标识
	 *            设置标识
	 * @return {@link NativeAdData}
	 */
	public NativeAdData setTag(String tag) {
		this.tag = tag;
		return this;
	}

	/**
	 * @param label 标签
	 *            设置标签
	 * @return {@link NativeAdData}
	 */
	public NativeAdData setLabel(String label) {
		this.label = label;
		return this;
	}

	/**
	 * @param extra 扩展字段
	 *            扩展字段设置 nullable
	 * @return 当前的对象
	 */
	public NativeAdData setExtra(JSONObject extra) {
		this.extra = extra;
		return this;
	}

	/**
	 * @return 返回当前对象生成的 {@link JSONObject}
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// A null tag or label leaves that key out of the output, because put with a null value
			// removes the mapping.
			json.put("tag", tag);
			json.put("label", label);
			if (extra != null) json.put("extra", extra);
			if (materialMeta != null) json.put("material_meta", materialMeta.toJson());
		} catch (Exception ignore) {}
		return json;
	}
}

/*
 * Serializable holder for utm campaign parameters and a cid. It has no setters, so callers assign
 * the public fields directly and read them back through the getters.
 */
package me.ele.star.common.waimaihostutils.model;

import java.io.Serializable;

public class RankStatistics implements Serializable {

	/**
	 * A fixed value keeps older serialized forms readable for as long as it is left unchanged.
	 */
	public static final long serialVersionUID = -4496878225537979413L;
	public String utm_term;// 关键词
	public String utm_campaign;
	public String utm_medium;
	public String utm_source;// 标识来源
	public String utm_content;
	public String cid;

	public RankStatistics() {
	}

	public String getUtm_term() {
		return utm_term;
	}

	public String getUtm_campaign() {
		return utm_campaign;
	}

	public String getUtm_medium() {
		return utm_medium;
	}

	public String getUtm_source() {
		return utm_source;
	}

	public String getUtm_content() {
		return utm_content;
	}

	public String getCid() {
		return cid;
	}
}

/*
 * Carries the parameters of the sendUserAtmosphere call. It holds the API name, the version and
 * two flags, plus the live, anchor, topic, subtype and data values that SendUserAtmosphereBusiness
 * fills in before sending. Every field can be read and changed through a getter and setter pair.
 */
package com.taobao.taolive.sdk.business.sendmsg;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class MtopTbliveLiveDetailSendUserAtmosphereRequest implements INetDataObject{
	/**
	 * The API name, version and both flags start with fixed defaults, and the setters can change
	 * them for a single request.
	 */
	private String API_NAME = "mtop.tblive.live.detail.sendUserAtmosphere";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * The payload fields stay null, and subtype stays zero, until they are set;
	 * SendUserAtmosphereBusiness sets all five of them.
	 */
	private String data = null;
	private long subtype = 0l;
	private String topic = null;
	private String anchorId = null;
	private String liveId = null;


	 public String getAPI_NAME() {
		 return API_NAME;
	 }
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public long getSubtype() {
		return subtype;
	}
	public void setSubtype(long subtype) {
		this.subtype = subtype;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getAnchorId() {
		return anchorId;
	}
	public void setAnchorId(String anchorId) {
		this.anchorId = anchorId;
	}
	public String getLiveId() {
		return liveId;
	}
	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

}

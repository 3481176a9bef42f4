/*
 * Holds the relation data attached to a message: a business scene, five location texts, two button
 * texts with their URLs, and a JSON string of business info. The is... checks decide which groups
 * of those texts count as present, using TextUtils.isEmpty so null and "" are treated alike.
 * getRelationBusinessInfoJson parses the JSON string once and caches it. isSupportClick,
 * getBizAction and getCountDown all read their values through that cache and fall back to fixed
 * defaults when the key is absent. As in the other model classes, each method first offers the
 * call to the static $ipChange hook.
 */
package me.ele.message.detailv4.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class RelationDetail {
	private static transient IpChange $ipChange;

	/**
	 * isHadQuery compares this against the fixed scene weekendOneCentPurchase.
	 */
	private String relationBizScene;
	private String relationBusinessMark;
	private String relationBusinessInfo;
	/**
	 * Parsed form of relationBusinessInfo, filled lazily by getRelationBusinessInfoJson; null
	 * means not parsed yet or parsed to null.
	 */
	private JSONObject relationBusinessInfoJson;
	/**
	 * Held as a string and compared against "true" by isNeedQuery rather than stored as a boolean.
	 */
	private String relationQueryBusinessData;
	/**
	 * Five free-text location slots, grouped as one/two, three/four and five by the validity
	 * checks below.
	 */
	private String relateLocationOne;
	private String relateLocationTwo;
	private String relateLocationThree;
	private String relateLocationFour;
	private String relateLocationFive;

	/**
	 * Button texts; buttonOneUrl and buttonTwoUrl hold their links and take no part in the
	 * validity checks.
	 */
	private String relateButtonOne;
	private String relateButtonTwo;
	private String buttonOneUrl;
	private String buttonTwoUrl;

	public boolean isWeekOneValid(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39243")) {
			return (Boolean) change.ipc$dispatch("39243", new Object[]{this});
		}
		// Both must be non-empty: with relateLocationFive set but relateButtonTwo null this is
		// false, whereas isFootValid would be true.
		return !TextUtils.isEmpty(relateLocationFive) && !TextUtils.isEmpty(relateButtonTwo);
	}

	public boolean isValid1(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39230")) {
			return (Boolean) change.ipc$dispatch("39230", new Object[]{this});
		}
		// True when at least one of the first two locations has text; isValid2 applies the same
		// rule to locations three and four.
		return !TextUtils.isEmpty(relateLocationOne) || !TextUtils.isEmpty(relateLocationTwo);
	}

	public boolean isValid2(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39238")) {
			return (Boolean) change.ipc$dispatch("39238", new Object[]{this});
		}
		return !TextUtils.isEmpty(relateLocationThree) || !TextUtils.isEmpty(relateLocationFour);
	}

	public boolean isFootValid(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39196")) {
			return (Boolean) change.ipc$dispatch("39196", new Object[]{this});
		}
		// Any one of the three is enough: with only relateButtonOne = "Go" this gives true, while
		// isWeekOneValid stays false.
		return !TextUtils.isEmpty(relateLocationFive) || !TextUtils.isEmpty(relateButtonOne) || !TextUtils.isEmpty(relateButtonTwo);
	}

	public String getRelationBizScene() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39150")) {
			return (String) change.ipc$dispatch("39150", new Object[]{this});
		}
		return relationBizScene;
	}

	public void setRelationBizScene(String relationBizScene) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39301")) {
			change.ipc$dispatch("39301", new Object[]{this, relationBizScene});
			return;
		}
		this.relationBizScene = relationBizScene;
	}

	public String getRelationBusinessMark() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39184")) {
			return (String) change.ipc$dispatch("39184", new Object[]{this});
		}
		return relationBusinessMark;
	}

	public void setRelationBusinessMark(String relationBusinessMark) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39313")) {
			change.ipc$dispatch("39313", new Object[]{this, relationBusinessMark});
			return;
		}
		this.relationBusinessMark = relationBusinessMark;
	}

	public boolean isNeedQuery(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39216")) {
			return (Boolean) change.ipc$dispatch("39216", new Object[]{this});
		}
		// This is an exact, case-sensitive match: "true" gives true, while "TRUE", "1", "" or null
		// all give false.
		return "true".equals(relationQueryBusinessData);
	}

	public boolean isHadQuery(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39208")) {
			return (Boolean) change.ipc$dispatch("39208", new Object[]{this});
		}
		// Needs both the fixed scene string and isNeedQuery() false, so a weekendOneCentPurchase
		// item whose query flag is null still counts as already queried.
		return "weekendOneCentPurchase".equals(relationBizScene) && !isNeedQuery();
	}

	public boolean isSupportClick(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39224")) {
			return (Boolean) change.ipc$dispatch("39224", new Object[]{this});
		}
		// Uses the shared cached JSON, which can be null when parsing yielded null, hence the
		// check below.
		JSONObject json = getRelationBusinessInfoJson();
		// A missing key means clicking is allowed. A present key allows it only when its string
		// form is exactly "true", so a JSON false, "no" or a null value all block it.
		if(json != null && json.containsKey("supportClick")){
			return "true".equals(json.getString("supportClick"));
		}
		return true;
	}

	public String getBizAction(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "38999")) {
			return (String) change.ipc$dispatch("38999", new Object[]{this});
		}
		JSONObject json = getRelationBusinessInfoJson();
		// Returns "" when there is no JSON or no such key; a key present with a null value yields
		// null instead.
		if(json != null && json.containsKey("relationBizAction")){
			return json.getString("relationBizAction");
		}
		return "";
	}

	public long getCountDown(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39064")) {
			return (Long) change.ipc$dispatch("39064", new Object[]{this});
		}
		JSONObject json = getRelationBusinessInfoJson();
		if(json != null && json.containsKey("countDown")){
			// The value is read as text and parsed as a long: "30" gives 30. "30.5", "" or a null
			// value throw inside parseLong and map to 0, the same result as a missing key.
			try {
				return Long.parseLong(json.getString("countDown"));
			} catch (Exception e){
				return 0;
			}
		}
		return 0;
	}


	public JSONObject getRelationBusinessInfoJson(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39173")) {
			return (JSONObject) change.ipc$dispatch("39173", new Object[]{this});
		}
		try {
			// Parses only on the first call and stores the result, so later calls return the same
			// JSONObject instance; changes a caller makes to it are seen by every later reader.
			if(relationBusinessInfoJson == null){
				 relationBusinessInfoJson = JSONObject.parseObject(relationBusinessInfo);
			}
			return relationBusinessInfoJson;
		} catch (Exception e){
			// On a parse failure a fresh empty object is returned without being stored. The field
			// stays null, so the next call tries to parse again, and callers see no keys and get
			// the defaults.
			return new JSONObject();
		}
	}

	public String getRelationQueryBusinessData() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39192")) {
			return (String) change.ipc$dispatch("39192", new Object[]{this});
		}
		return relationQueryBusinessData;
	}

	public void setRelationQueryBusinessData(String relationQueryBusinessData) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39316")) {
			change.ipc$dispatch("39316", new Object[]{this, relationQueryBusinessData});
			return;
		}
		this.relationQueryBusinessData = relationQueryBusinessData;
	}

	public String getRelationBusinessInfo() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39164")) {
			return (String) change.ipc$dispatch("39164", new Object[]{this});
		}
		return relationBusinessInfo;
	}

	public void setRelationBusinessInfo(String relationBusinessInfo) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39308")) {
			change.ipc$dispatch("39308", new Object[]{this, relationBusinessInfo});
			return;
		}
		// The cached JSON is not cleared here. Once getRelationBusinessInfoJson has parsed a
		// value, a new string set through this method does not show up in the JSON-based getters.
		this.relationBusinessInfo = relationBusinessInfo;
	}

	public String getRelateLocationOne() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39120")) {
			return (String) change.ipc$dispatch("39120", new Object[]{this});
		}
		return relateLocationOne;
	}

	public void setRelateLocationOne(String relateLocationOne) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39285")) {
			change.ipc$dispatch("39285", new Object[]{this, relateLocationOne});
			return;
		}
		this.relateLocationOne = relateLocationOne;
	}

	public String getRelateLocationTwo() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39144")) {
			return (String) change.ipc$dispatch("39144", new Object[]{this});
		}
		return relateLocationTwo;
	}

	public void setRelateLocationTwo(String relateLocationTwo) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39296")) {
			change.ipc$dispatch("39296", new Object[]{this, relateLocationTwo});
			return;
		}
		this.relateLocationTwo = relateLocationTwo;
	}

	public String getRelateLocationThree() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39133")) {
			return (String) change.ipc$dispatch("39133", new Object[]{this});
		}
		return relateLocationThree;
	}

	public void setRelateLocationThree(String relateLocationThree) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39291")) {
			change.ipc$dispatch("39291", new Object[]{this, relateLocationThree});
			return;
		}
		this.relateLocationThree = relateLocationThree;
	}

	public String getRelateLocationFour() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39113")) {
			return (String) change.ipc$dispatch("39113", new Object[]{this});
		}
		return relateLocationFour;
	}

	public void setRelateLocationFour(String relateLocationFour) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39279")) {
			change.ipc$dispatch("39279", new Object[]{this, relateLocationFour});
			return;
		}
		this.relateLocationFour = relateLocationFour;
	}

	public String getRelateLocationFive() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39098")) {
			return (String) change.ipc$dispatch("39098", new Object[]{this});
		}
		return relateLocationFive;
	}

	public void setRelateLocationFive(String relateLocationFive) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39273")) {
			change.ipc$dispatch("39273", new Object[]{this, relateLocationFive});
			return;
		}
		this.relateLocationFive = relateLocationFive;
	}

	public String getRelateButtonOne() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39083")) {
			return (String) change.ipc$dispatch("39083", new Object[]{this});
		}
		return relateButtonOne;
	}

	public void setRelateButtonOne(String relateButtonOne) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39266")) {
			change.ipc$dispatch("39266", new Object[]{this, relateButtonOne});
			return;
		}
		this.relateButtonOne = relateButtonOne;
	}

	public String getRelateButtonTwo() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39086")) {
			return (String) change.ipc$dispatch("39086", new Object[]{this});
		}
		return relateButtonTwo;
	}

	public void setRelateButtonTwo(String relateButtonTwo) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39270")) {
			change.ipc$dispatch("39270", new Object[]{this, relateButtonTwo});
			return;
		}
		this.relateButtonTwo = relateButtonTwo;
	}

	public String getButtonOneUrl() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39028")) {
			return (String) change.ipc$dispatch("39028", new Object[]{this});
		}
		return buttonOneUrl;
	}

	public void setButtonOneUrl(String buttonOneUrl) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39251")) {
			change.ipc$dispatch("39251", new Object[]{this, buttonOneUrl});
			return;
		}
		this.buttonOneUrl = buttonOneUrl;
	}

	public String getButtonTwoUrl() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39054")) {
			return (String) change.ipc$dispatch("39054", new Object[]{this});
		}
		return buttonTwoUrl;
	}

	public void setButtonTwoUrl(String buttonTwoUrl) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39259")) {
			change.ipc$dispatch("39259", new Object[]{this, buttonTwoUrl});
			return;
		}
		this.buttonTwoUrl = buttonTwoUrl;
	}
}

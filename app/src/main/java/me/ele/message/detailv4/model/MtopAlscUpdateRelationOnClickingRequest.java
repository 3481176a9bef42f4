/*
 * Request data object for the mtop API named in API_NAME, carrying a message id plus a relation
 * scene and action, with per-instance defaults for version, the two NEED_ flags, id and userId.
 * Every method first reads the shared static $ipChange hook. When AndroidInstantRuntime.support
 * accepts that hook for the method's string key, the call goes to ipc$dispatch and the field is
 * not touched. Otherwise the method is a plain getter or setter.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MtopAlscUpdateRelationOnClickingRequest implements IMTOPDataObject {
	/**
	 * Shared by all instances and read at the top of each method; dispatch passes this first, then
	 * the setter's argument, in an Object array.
	 */
	private static transient IpChange $ipChange;
	/**
	 * The three request values that vary per message; all start null until the setters below fill
	 * them.
	 */
	private String msgId;
	private String relationBizScene;
	private String relationBizAction;
	/**
	 * These defaults live in instance fields rather than constants, so setAPI_NAME and setVERSION
	 * can change them on one request without affecting others.
	 */
	private String API_NAME = "mtop.alsc.notify.updateRelationOnClicking";
	private String VERSION = "1.0";
	/**
	 * Both flags start false and only change through their setters.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * id starts at 0 and userId at null.
	 */
	private long id = 0;
	private String userId = null;

	public String getMsgId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39247")) {
			// The dispatcher's result is cast to String, so it must return a String or null,
			// otherwise a ClassCastException is thrown here.
			return (String) change.ipc$dispatch("39247", new Object[]{this});
		}
		return msgId;
	}

	public void setMsgId(String msgId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39318")) {
			change.ipc$dispatch("39318", new Object[]{this, msgId});
			// The return keeps the field from also being written after the hook has handled the
			// call.
			return;
		}
		this.msgId = msgId;
	}

	public String getRelationBizScene() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39263")) {
			return (String) change.ipc$dispatch("39263", new Object[]{this});
		}
		return relationBizScene;
	}

	public void setRelationBizScene(String relationBizScene) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39343")) {
			change.ipc$dispatch("39343", new Object[]{this, relationBizScene});
			return;
		}
		this.relationBizScene = relationBizScene;
	}

	public String getRelationBizAction() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39256")) {
			return (String) change.ipc$dispatch("39256", new Object[]{this});
		}
		return relationBizAction;
	}

	public void setRelationBizAction(String relationBizAction) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39336")) {
			change.ipc$dispatch("39336", new Object[]{this, relationBizAction});
			return;
		}
		this.relationBizAction = relationBizAction;
	}

	public String getAPI_NAME() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39232")) {
			return (String) change.ipc$dispatch("39232", new Object[]{this});
		}
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39302")) {
			change.ipc$dispatch("39302", new Object[]{this, API_NAME});
			return;
		}
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39280")) {
			return (String) change.ipc$dispatch("39280", new Object[]{this});
		}
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39356")) {
			change.ipc$dispatch("39356", new Object[]{this, VERSION});
			return;
		}
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39288")) {
			// The result is cast to Boolean and then unboxed, so a null result from the dispatcher
			// would throw NullPointerException.
			return (Boolean) change.ipc$dispatch("39288", new Object[]{this});
		}
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39323")) {
			// The primitive argument is autoboxed to Boolean to fit the Object array.
			change.ipc$dispatch("39323", new Object[]{this, NEED_ECODE});
			return;
		}
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39294")) {
			return (Boolean) change.ipc$dispatch("39294", new Object[]{this});
		}
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39330")) {
			change.ipc$dispatch("39330", new Object[]{this, NEED_SESSION});
			return;
		}
		this.NEED_SESSION = NEED_SESSION;
	}

	public long getId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39239")) {
			// The same unboxing rule as the Boolean getters applies here, for Long.
			return (Long) change.ipc$dispatch("39239", new Object[]{this});
		}
		return id;
	}

	public void setId(long id) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39309")) {
			change.ipc$dispatch("39309", new Object[]{this, id});
			return;
		}
		this.id = id;
	}

	public String getUserId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39271")) {
			return (String) change.ipc$dispatch("39271", new Object[]{this});
		}
		return userId;
	}

	public void setUserId(String userId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39351")) {
			change.ipc$dispatch("39351", new Object[]{this, userId});
			return;
		}
		this.userId = userId;
	}
}

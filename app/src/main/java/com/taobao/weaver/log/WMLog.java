/*
 * Builds one log record as JSON-style text through chained calls, then sends it to a remote
 * writer, to any registered handlers and, in debuggable apps, to the local console. getInstance
 * creates a record; buildEvent, buildPoint, parentID, errorCode and errorMessage add top-level
 * fields through appendContent, while extra adds fields through appendExt to a nested ext object.
 * writeLog closes the text and sends it out; the other writeLog overload does the same for text
 * that was formatted elsewhere. The handler list, its lock and the context are static and shared
 * by every instance; setContext must run before writing so that the debug check can read the app
 * flags.
 */
package com.taobao.weaver.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.base.log.LogUtil2;

import org.json.JSONObject;

public class WMLog implements IWMLog {
    private static transient IpChange $ipChange;
	/**
	 * Handlers that receive each finished record; adding to the list and iterating it both happen
	 * under lock_handler.
	 */
	private static ArrayList<IWMLog> externalLogHandlers;
	private static Object lock_handler = new Object();
	/**
	 * Read only by isDebugEnvironment; while it is null, local console output stays off.
	 */
	private static Context context;
    
	/**
	 * Accumulates top-level fields as an unclosed object text starting with "{"; it stays empty
	 * until the first field is added, and writeLog appends the closing brace.
	 */
	private String content;
	/**
	 * Comma-separated members of the ext object, without surrounding braces; writeLog wraps them
	 * only when this is non-empty.
	 */
	private String extra;
	private String module;
	private WMLogLevel level;
    
	private WMLog() {
		super();
		
		this.content = new String();
		this.extra = new String();
		
		externalLogHandlers = new ArrayList<IWMLog>();
	}
	private WMLog(String moduleName, WMLogLevel logLevel) {
		super();
		
		this.content = new String();
		this.extra = new String();
		this.module = moduleName;
		this.level = logLevel;
        
        externalLogHandlers = new ArrayList<IWMLog>();
	}
    
	/**
	 * 获得一个日志对象
	 * @param module 模块名称，如Login
	 * @param level 日志等级
	 * @return 返回日志对象
	 */
	public static WMLog getInstance(String module, WMLogLevel level) {
        // When a patch is registered for this method id, the call and its arguments go to the
        // patch and the body below does not run; every method in this class opens with the same
        // check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234493")) {
            return (WMLog) ipChange.ipc$dispatch("234493", new Object[]{module, level});
        }
        
		// Returns a fresh record on each call, so fields from one log do not carry into the next.
		return new WMLog(module, level);
	}
    
	/**
	 * 获得一个日志对象
	 */
	public static WMLog getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234502")) {
            return (WMLog) ipChange.ipc$dispatch("234502", new Object[0]);
        }
        
		return new WMLog();
	}
    
	/**
     * 增加外部的日志处理句柄
     * @param handler IWMLog接口
     */
	public static void addExternalLogHandler(IWMLog handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234440")) {
            ipChange.ipc$dispatch("234440", new Object[]{handler});
            return;
        }
        
		// Holding the lock keeps an add from running while writeLog iterates the list. A handler
		// that is added twice is called twice for each record.
		synchronized(lock_handler) {
			externalLogHandlers.add(handler);
		}
	}
    
	/**
	 * 设置当前context
	 */
	public static void setContext(Context _context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234554")) {
            ipChange.ipc$dispatch("234554", new Object[]{_context});
            return;
        }
        
		context = _context;
	}
    
	/**
	 * 生成事件日志内容
	 * @param eventName 事件名称
	 * @param eventID 事件标识，可以为空
	 * @return 当前日志对象指针
	 */
	public WMLog buildEvent(String eventName, String eventID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234454")) {
            return (WMLog) ipChange.ipc$dispatch("234454", new Object[]{this, eventName, eventID});
        }
        
		// A null or empty name adds nothing, not even the ID; otherwise the ID field is added
		// whatever its value.
		if (eventName != null && eventName.length() != 0) {
			appendContent("event", eventName);
			appendContent("ID", eventID);
		}
		
		return this;
	}
    
	/**
	 * 生成日志内容
	 * @param pointName 事件节点名称，如果目的、过程等
	 * @param pointID 事件节点标识，可以为空
	 * @return 当前日志对象指针
	 */
	public WMLog buildPoint(String pointName, String pointID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234465")) {
            return (WMLog) ipChange.ipc$dispatch("234465", new Object[]{this, pointName, pointID});
        }
        
		if (pointName != null && pointName.length() != 0) {
			appendContent("point", pointName);
			appendContent("ID", pointID);
		}
		
		return this;
	}
    
	/**
	 * 生成日志内容
	 * @param parentID 如果是某个事件的子事件节点，则填写此项，可以为空
	 * @return 当前日志对象指针
	 */
	public WMLog parentID(String parentID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234549")) {
            return (WMLog) ipChange.ipc$dispatch("234549", new Object[]{this, parentID});
        }
        
		if (parentID != null && parentID.length() != 0) {
			appendContent("parentID", parentID);
		}
		
		return this;
	}
    
	/**
	 * 生成日志内容
	 * @param errorCode 错误代码，正确情况下为0
	 * @return 当前日志对象指针
	 */
	public WMLog errorCode(int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234469")) {
            return (WMLog) ipChange.ipc$dispatch("234469", new Object[]{this, errorCode});
        }
        
		// Zero counts as success and adds no field; any other value, negatives included, is
		// written as decimal text, so -3 gives "errorCode":"-3".
		if (errorCode == 0) return this;
		appendContent("errorCode", String.valueOf(errorCode));
		
		return this;
	}
    
	/**
	 * 生成日志内容
	 * @param errorMsg 错误信息
	 * @return 当前日志对象指针
	 */
	public WMLog errorMessage(String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234478")) {
            return (WMLog) ipChange.ipc$dispatch("234478", new Object[]{this, errorMsg});
        }
        
		if (errorMsg != null && errorMsg.length() != 0) {
			appendContent("errorMsg", errorMsg);
		}
		
		return this;
	}
    
	/**
	 * 生成日志内容
	 * @param key 键值，可以为事件特定字段，或第三方服务字段
	 * @param value 相应的值
	 * @return 当前日志对象指针
	 */
	public WMLog extra(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234483")) {
            return (WMLog) ipChange.ipc$dispatch("234483", new Object[]{this, key, value});
        }
        
		// Only String, Integer and JSONObject values are kept; null and other types such as Long
		// or Boolean are dropped without notice. An Integer 5 is stored as "5" in quotes, and a
		// JSONObject is stored as its toString text inside quotes.
		if (key != null && key.length() != 0) {
			if (value instanceof String) {
				appendExt(key, (String)value);
			} else if (value instanceof Integer) {
				appendExt(key, String.valueOf(value));
			}
			else if (value instanceof JSONObject) {
				appendExt(key, value.toString());
			}
		}
		
		return this;
	}
    
	/**
	 * 写日志数据
	 * @see WMLog#getInstance()
	 */
	public void writeLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234574")) {
            ipChange.ipc$dispatch("234574", new Object[]{this});
            return;
        }
        
		// A record with no top-level field writes nothing, even if extra fields were set.
		if (content == null || content.length() == 0) return;
		
		// For example, buildEvent("Login","1") followed by extra("uid",5) produces
		// {"event":"Login", "ID":"1", "ext":{"uid":"5"}}.
		String log = content;
		if (extra.length() > 0) {
			log += ", \"ext\":{" + extra + "}";
		}
		log += "}";
		
		//尝试写入服务器
		WMRemoteLog.writeRemoteLog(this.module, log, this.level.getDescription());
		
		// Console output is a fallback, used only when no handler is registered and the app is
		// debuggable; the remote write above runs either way.
		if (externalLogHandlers.size() == 0) {
            if ( isDebugEnvironment() == true ) {
            	switch (this.level) {
            	case WMLogLevelError:
            		LogUtil2.error(this.module, log);
            	case WMLogLevelWarn:
            		LogUtil2.warn(this.module, log);
            	case WMLogLevelInfo:
            		LogUtil2.info(this.module, log);
            	case WMLogLevelDebug:
            		LogUtil2.debug(this.module, log);
            	case WMLogLevelVerbose:
            		LogUtil2.verbose(this.module, log);
            		break;
            	default:
            		break;
            	}
            }
        }

		// Each handler receives the finished text along with this record's module and level, after
		// the remote write.
		synchronized(lock_handler) {
			for( IWMLog hdl : externalLogHandlers) {
				hdl.writeLog(this.module, log, this.level);
			}
		}
	}
    
	/**
	 * 写日志
	 * @see IWMLog#writeLog(String, String, IWMLog.WMLogLevel)
	 */
	@Override
	public void writeLog(String module, String content, WMLogLevel level) {
        // Sends text that is already formatted down the same remote, console and handler paths as
        // the no-argument writeLog, without using this object's own fields.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234587")) {
            ipChange.ipc$dispatch("234587", new Object[]{this, module, content, level});
            return;
        }
        
		//尝试写入服务器
		WMRemoteLog.writeRemoteLog(module, content, level.getDescription());
		
		if (externalLogHandlers.size() == 0) {
            if ( isDebugEnvironment() == true ) {
            	switch (level) {
            	case WMLogLevelError:
            		LogUtil2.error(module, content);
            	case WMLogLevelWarn:
            		LogUtil2.warn(module, content);
            	case WMLogLevelInfo:
            		LogUtil2.info(module, content);
            	case WMLogLevelDebug:
            		LogUtil2.debug(module, content);
            	case WMLogLevelVerbose:
            		LogUtil2.verbose(module, content);
            		break;
            	default:
            		break;
            	}
            }
        }
		
		synchronized(lock_handler) {
			for( IWMLog hdl : externalLogHandlers) {
				hdl.writeLog(module, content, level);
			}
		}
	}
	
	
	private void appendContent(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234445")) {
            ipChange.ipc$dispatch("234445", new Object[]{this, key, value});
            return;
        }
        
		// The first field opens the object with "{", and later fields are preceded by ", ", so two
		// calls give {"event":"Login", "ID":"1".
		if (content.length() > 0) {
			content += ", ";
		} else {
			content = "{";
		}
		
		content += "\"" + key + "\":";
		content += "\"" + value + "\"";
	}
    
	private void appendExt(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234451")) {
            ipChange.ipc$dispatch("234451", new Object[]{this, key, value});
            return;
        }
        
		// Uses the same comma rule as appendContent but adds no opening brace, because writeLog
		// adds the ext wrapper.
		if (extra.length() > 0) {
			extra += ", \"" + key + "\":";
		} else {
			extra += "\"" + key + "\":";
		}
		
		extra += "\"" + value + "\"";
	}
	
	private boolean isDebugEnvironment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234513")) {
            return (boolean) ipChange.ipc$dispatch("234513", new Object[]{this});
        }
        
        // Without a context, the app is treated as not debuggable.
        if ( context == null ) return false;
        
        try {
            // Masks the application flags with FLAG_DEBUGGABLE, and any non-zero result means the
            // app is debuggable; an exception during the lookup counts as not debuggable.
            int debug_enable = context.getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE;
            return debug_enable == 0 ? false : true;
        } catch (Exception e) {
            return false;
        }
	}
}

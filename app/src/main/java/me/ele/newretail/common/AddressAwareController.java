/*
 * Keeps one process-wide controller that asks TabContainerManager to reload tab data on every
 * address change, once its AddressManager has been injected and registerAddressListener is called.
 * InstanceHolder creates the instance lazily. The locationService field is filled from outside by
 * AddressAwareMembersInjector, so injection must happen before the listener is registered.
 */
package me.ele.newretail.common;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.newretail.pack.ui.tab.TabContainerManager;
import me.ele.service.address.AddressManager;
import me.ele.service.poi.AddressHint;

public class AddressAwareController {

    private static transient /* synthetic */ IpChange $ipChange;

    public AddressAwareController() {
        registerWithRegistry();
    }

    /**
     * Like every method here, if AndroidInstantRuntime.support reports this key, the call is
     * routed to $ipChange.ipc$dispatch with the arguments and the body below is skipped; otherwise
     * it returns the holder's single instance.
     */
    public static AddressAwareController getInstance() {
        IpChange $ipChange = AddressAwareController.$ipChange;
        if (AndroidInstantRuntime.support($ipChange,"19778")) {
            return ((AddressAwareController)$ipChange.ipc$dispatch("19778", new Object[0]));
        }

        return InstanceHolder.INSTANCE;
    }

    @Inject
    protected AddressManager locationService;

    private void registerWithRegistry() { 
    	IpChange $ipChange = AddressAwareController.$ipChange;
    	if (AndroidInstantRuntime.support($ipChange,"19785")) {
    		$ipChange.ipc$dispatch("19785", new Object[] {this});
    	}
    	else {
    	    ObjectWatcherUtils.watchObject(this);
        }
    }

    /**
     * 注册定位变化的侦听
     */
    public void registerAddressListener() { 
    	IpChange $ipChange = AddressAwareController.$ipChange;
    	if (AndroidInstantRuntime.support($ipChange,"19804")) {
    		$ipChange.ipc$dispatch("19804", new Object[] {this});
    	}
    	else {
    	    // Requires locationService to have been injected first; the field stays null
    	    // otherwise, and this line throws NullPointerException.
    	    locationService.registerAddressObserver(new Object(), new AddressManager.AddressObserver() {   
              private static transient /* synthetic */ IpChange $ipChange;

              @Override
              public void onAddressChange(AddressHint addressHint) { 
              	IpChange $ipChange = 	this. $ipChange;
              	if (AndroidInstantRuntime.support($ipChange,"19852")) {
              		$ipChange.ipc$dispatch("19852", new Object[] {this, addressHint});
              	}
              	else {
              	    // 地址改变 重新拉一次数据
                    TabContainerManager.getInstance().requestTabData(true);
                }
              }
              static {
              	ReportUtil.addClassCallTime(1133593301);
              	ReportUtil.addClassCallTime(347847685);
              }

      });
        }
    }
    /**
     * Lazy holder: the JVM runs this static block, and so builds INSTANCE, only when getInstance
     * first touches the class, so construction happens once without locking here.
     */
    public static class InstanceHolder {
      private static final AddressAwareController INSTANCE;    
      static {
            ReportUtil.addClassCallTime(-2014413400);
        INSTANCE = new AddressAwareController();
    }

    }



    static {
    	ReportUtil.addClassCallTime(1239167048);
    }

}

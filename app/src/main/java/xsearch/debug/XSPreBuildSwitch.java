/*
 * Provides a debugger switch item in the "XSearch" group whose state lives entirely in the
 * MUSTemplateManager singleton's force-prebuild flag, with no field kept here.
 */
package xsearch.debug;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.xsearchplugin.debugger.protocal.XSDItemBase;
import com.taobao.android.xsearchplugin.debugger.protocal.XSDebuggerType;

public class XSPreBuildSwitch extends XSDItemBase {
    public XSPreBuildSwitch() {

    }

    @Override
    public String getGroup() {
        return "XSearch";
    }

    @Override
    public XSDebuggerType getType() {
        return XSDebuggerType.SWITCH;
    }

    @Override
    public String getItemTitle() {
        return "强制用预置模板";
    }

    @Override
    public boolean getSwitchState(){
        // The switch state is read live from the singleton each time.
        return MUSTemplateManager.getInstance().isForcePreBuild();
    }

    @Override
    public void onSwitch(boolean isChecked){
        // Writes the checked value straight through to the manager.
        MUSTemplateManager.getInstance().setForceUsePreBuild(isChecked);
    }
}

/*
 * Reports the outcome of an APK update's download and use stages to the slide configuration SDK.
 * Each method resolves the pod name for "main" in the current update group and fetches the slide
 * updater from the data source. It then looks up the cached result for that pod and forwards the
 * result's stat data and first resource digest, with code 0 on success or -1 on failure. When no
 * updater or no result exists for the pod, nothing is reported.
 */
package com.taobao.update.apk.datalab;

import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.model.ResultDO;
import com.taobao.update.adapter.SlideMonitor;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.slide.PodNameGetter;
import com.taobao.update.datasource.slide.SlideUpdater;

public class ApkSlideMonitor implements SlideMonitor<ApkUpdateContext> {

	@Override
	public void commitDownload(boolean isSucess, String message) {
		String pod = PodNameGetter.create(UpdateDataSource.sGroup).getPodName("main");
		SlideUpdater updater = (SlideUpdater)UpdateDataSource.getInstance().getUpdater(UpdateConstant.SLIDE);
		// Reporting is skipped when no slide updater is registered or it holds no result for this
		// pod.
		if(null != updater && null != updater.getmResultDos().get(pod)){
			ResultDO resultDo = (ResultDO) updater.getmResultDos().get(pod);
			if(null != resultDo){
				// Only the first resource's digest is sent, so the result must carry at least one
				// resource here.
				SlideLoad.getInstance().commitDownload(resultDo.statData, resultDo.resources.get(0).digest, (isSucess ? 0 : -1), message);
			}
		}
	}
	
	@Override
	public void commitUse(boolean isSucess, String message){
		
		String pod = PodNameGetter.create(UpdateDataSource.sGroup).getPodName("main");
		SlideUpdater updater = (SlideUpdater)UpdateDataSource.getInstance().getUpdater(UpdateConstant.SLIDE);
		if(null != updater && null != updater.getmResultDos().get(pod)){
			ResultDO resultDo = (ResultDO) updater.getmResultDos().get(pod);
			if(null != resultDo){
				// Mirrors commitDownload, but reports the use stage instead.
				SlideLoad.getInstance().commitUse(resultDo.statData, resultDo.resources.get(0).digest, (isSucess ? 0 : -1), message);
			}			
		}
	}
}

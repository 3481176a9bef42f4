// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.prepare.controller): the kernel is not had here.
package com.alibaba.ariver.resource.prepare.controller;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareException;

public class BasePrepareController extends com.alibaba.ariver.resource.api.prepare.PrepareController {

    public void onGetAppInfo(AppModel appInfoModel) { }

    public void moveToError(PrepareException exception) { }
}

/*
 * Converts model descriptions between the DAI model types and MRT task descriptions. The two
 * convertToMRTTask overloads take either a Config.Model or a DAIModel. Each creates an
 * MRTTaskDescription, then builds its code, resource and optional-resource descriptors with that
 * task as their parent. convertToDaiModel goes the other way: it copies the name, code URL and
 * MD5, and any resources back into a new DAIModel, and fills the remaining fields with fixed
 * defaults.
 */
package com.tmall.android.dai.internal.config;

import com.taobao.mrt.task.desc.MRTCodeDescription;
import com.taobao.mrt.task.desc.MRTFilesDescription;
import com.taobao.mrt.task.desc.MRTTaskDescription;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.util.List;
import java.util.Map;

public class WalleConvert {
    private static String TAG = "WalleConvert";
    /**
     * Returns null for a null model. The config field classmame becomes clnName, and deps become
     * libs. Unlike the DAIModel overload, this one sets no cid or extentAgr1.
     */
    public static MRTTaskDescription convertToMRTTask(Config.Model model) {
        if (model == null) {
            return null;
        }
        MRTTaskDescription mrtTaskDescription = new MRTTaskDescription();
        mrtTaskDescription.async = model.async;
        mrtTaskDescription.name = model.name;
        mrtTaskDescription.clnName = model.classmame;
        // The task object is created before its parts because each descriptor is built with
        // mrtTaskDescription as its parent.
        mrtTaskDescription.model = convertCode(model, mrtTaskDescription);
        mrtTaskDescription.resource = convertResource(model, mrtTaskDescription);
        mrtTaskDescription.optResource = convertOptResource(model,mrtTaskDescription);
        mrtTaskDescription.libs = convertLibs(model);
        return mrtTaskDescription;
    }

    private static List<String> convertLibs(Config.Model model) {
        return model.deps;
    }

    private static MRTFilesDescription convertOptResource(Config.Model model, MRTTaskDescription parent) {
        if (model.optionalResource == null || model.optionalResource.size() == 0) {
            return null;
        }

        // Only one optional resource is carried over. With two or more, the first is used and the
        // rest are dropped after the warning.
        if (model.optionalResource.size() > 1) {
            LogUtil.w(TAG, "optionalResource not support mutil count");
        }
        Config.ModelResource modelResource = model.optionalResource.get(0);
        Map<String,String> map = model.resource.files;

        return new MRTFilesDescription(map, modelResource.fileUrl, modelResource.fileMd5, parent);
    }

    private static MRTFilesDescription convertResource(Config.Model model, MRTTaskDescription parent) {
        // With no resource, the task gets a null resource descriptor instead of an empty one.
        if (model.resource == null) {
            return null;
        }

        Map<String,String> map = model.resource.files;

        return new MRTFilesDescription(map, model.resource.fileUrl, model.resource.fileMd5, parent);
    }

    private static MRTCodeDescription convertCode(Config.Model model, MRTTaskDescription parent) {

        return new MRTCodeDescription(model.fileUrl,model.modelFileMd5,null,parent);

    }

    /**
     * Same construction as the Config.Model overload, except that async comes from the
     * callback-thread flag, and cid and extendArg1 are also copied.
     */
    public static MRTTaskDescription convertToMRTTask(DAIModel model) {
        if (model == null) {
            return null;
        }
        MRTTaskDescription mrtTaskDescription = new MRTTaskDescription();
        mrtTaskDescription.async = model.isCallBackonAayncThread();
        mrtTaskDescription.name = model.getName();
        mrtTaskDescription.clnName = model.getClsName();
        mrtTaskDescription.model = convertCode(model, mrtTaskDescription);
        mrtTaskDescription.resource = convertResource(model, mrtTaskDescription);
        mrtTaskDescription.optResource = convertOptResource(model,mrtTaskDescription);
        mrtTaskDescription.libs = convertLibs(model);
        mrtTaskDescription.cid = model.getCid();
        mrtTaskDescription.extentAgr1 = model.getExtendArg1();
        return mrtTaskDescription;
    }

    private static MRTFilesDescription convertOptResource(DAIModel model, MRTTaskDescription parent) {
        // A null or empty optional list both give null, so callers never get an empty descriptor.
        if (model.getOptionalResource() == null || model.getOptionalResource().size() == 0) {
            return null;
        }

        if (model.getOptionalResource().size() > 1) {
            LogUtil.w(TAG, "optionalResource not support mutil count");
        }
        DAIModelResource modelResource = model.getOptionalResource().get(0);
        Map<String,String> map = modelResource.getEntryMd5s();

        return new MRTFilesDescription(map, modelResource.getFileUrl(), modelResource.getFileMd5(), parent);
    }

    private static MRTFilesDescription convertResource(DAIModel model, MRTTaskDescription parent) {
        // Only the first entry of the resource list is converted, and any later entries are
        // ignored without a warning. For example, a list of three resources yields a descriptor
        // for index 0 only.
        if (model.getResource() == null || model.getResource().size() == 0) {
            return null;
        }

        DAIModelResource modelResource = model.getResource().get(0);

        Map<String,String> map = modelResource.getEntryMd5s();

        return new MRTFilesDescription(map, modelResource.getFileUrl(), modelResource.getFileMd5(), parent);
    }

    private static MRTCodeDescription convertCode(DAIModel model, MRTTaskDescription parent) {

        return new MRTCodeDescription(model.getFileUrl(),model.getFileMd5(),null,parent);

    }

    private static List<String> convertLibs(DAIModel model) {
        return null;
    }

    /**
     * Reverse of convertToMRTTask. mrt.model must be set, because its URL and MD5 are read without
     * a check.
     */
    public static DAIModel convertToDaiModel(MRTTaskDescription mrt) {
        if (mrt == null) {
            return null;
        }
        DAIModel daiModel = new DAIModel();

        daiModel.setName(mrt.name);

        daiModel.setFileUrl(mrt.model.furl);

        daiModel.setFileMd5(mrt.model.mmd5);

        daiModel.setClsName(mrt.clnName);

        // Upload priority, extendArg1, running priority and file path are not carried by the MRT
        // description, so they are always set to these fixed values.
        daiModel.setUploadPriority("realTime");

        daiModel.setExtendArg1(null);

        daiModel.setRuningPriority(1);

        daiModel.setCallBackonAayncThread(mrt.async);

        daiModel.setFilePath(null);
        // Each present descriptor becomes a DAIModelResource built from its URL, MD5 and file map.
        // A round trip from a DAIModel therefore keeps at most one resource and one optional
        // resource.
        if (mrt.resource != null) {
            daiModel.setResource(new DAIModelResource(mrt.resource.furl,mrt.resource.fmd5,mrt.resource.files,null));
        }
        if (mrt.optResource != null) {
            daiModel.addOptionalResource(new DAIModelResource(mrt.optResource.furl,mrt.optResource.fmd5,mrt.optResource.files,null));
        }
        return daiModel;
    }
}

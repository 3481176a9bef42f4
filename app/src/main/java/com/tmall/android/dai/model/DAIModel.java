package com.tmall.android.dai.model;

import com.tmall.android.dai.compute.DAIComputeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A model registered with DAI: where its file comes from, how it runs, what triggers it and the
 * resources it needs.
 */
public class DAIModel {
    public String sceneName;
    public String alias;
    public DAIScene daiScene;

    private String name;
    private String fileUrl;
    private String fileMd5;
    private String filePath;
    private String clsName;
    private String uploadPriority;
    private String extendArg1;
    private DAIComputeService.TaskPriority runingPriority = DAIComputeService.TaskPriority.NORMAL;
    private boolean callBackonAayncThread;
    private boolean oldRes;
    private long timeout;
    private String cid;
    private Map<String, Object> inputMock;
    private Map<String, Object> outputMock;
    private List<DAIModelResource> resource;
    private volatile boolean modelResCheck;
    private final List<DAIModelResource> optionalResource = new ArrayList<>();
    private final List<DAIModelTrigger> triggers = new ArrayList<>();
    private DAIModelStatus status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public String getUploadPriority() {
        return uploadPriority;
    }

    public void setUploadPriority(String uploadPriority) {
        this.uploadPriority = uploadPriority;
    }

    public String getExtendArg1() {
        return extendArg1;
    }

    public void setExtendArg1(String extendArg1) {
        this.extendArg1 = extendArg1;
    }

    /** The queue the model's tasks run in. */
    public DAIComputeService.TaskPriority getRuningPriority() {
        return runingPriority;
    }

    /** Priority as configured: above 1 runs in the high queue, else in the normal one. */
    public void setRuningPriority(int priority) {
        this.runingPriority = priority > 1 ? DAIComputeService.TaskPriority.HIGH : DAIComputeService.TaskPriority.NORMAL;
    }

    public boolean isCallBackonAayncThread() {
        return callBackonAayncThread;
    }

    public void setCallBackonAayncThread(boolean callBackonAayncThread) {
        this.callBackonAayncThread = callBackonAayncThread;
    }

    public boolean isOldRes() {
        return oldRes;
    }

    public void setOldRes(boolean oldRes) {
        this.oldRes = oldRes;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public Map<String, Object> getInputMock() {
        return inputMock;
    }

    public void setInputMock(Map<String, Object> inputMock) {
        this.inputMock = inputMock == null ? null : new HashMap<>(inputMock);
    }

    public Map<String, Object> getOutputMock() {
        return outputMock;
    }

    public void setOutputMock(Map<String, Object> outputMock) {
        this.outputMock = outputMock == null ? null : new HashMap<>(outputMock);
    }

    /** The model's resource archives; null until one is set. */
    public List<DAIModelResource> getResource() {
        return resource;
    }

    /** Makes the given archive the model's one resource, in place of any set before. */
    public void setResource(DAIModelResource resource) {
        List<DAIModelResource> list = new ArrayList<>();
        list.add(resource);
        this.resource = list;
    }

    /** Whether every resource archive of the model was found ready on disk. */
    public boolean isModelResCheck() {
        return modelResCheck;
    }

    public void setModelResCheck(boolean modelResCheck) {
        this.modelResCheck = modelResCheck;
    }

    public List<DAIModelResource> getOptionalResource() {
        return optionalResource;
    }

    public void addOptionalResource(DAIModelResource resource) {
        optionalResource.add(resource);
    }

    public List<DAIModelTrigger> getTriggers() {
        return triggers;
    }

    public void addTrigger(DAIModelTrigger trigger) {
        triggers.add(trigger);
    }

    public DAIModelStatus getStatus() {
        return status;
    }

    public void setStatus(DAIModelStatus status) {
        this.status = status;
    }
}

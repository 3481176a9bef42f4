/*
 * Describes where a request should be sent: a scene, a network type, a host and a domain. Scene
 * and type start at SCENE_BACKUP_ADDRESS and REQUEST_URI_UDP, and the four-argument constructor
 * keeps those defaults when given null. Host and domain are stored exactly as given, null
 * included. Each getter returns its field unless a replacement registered on $ipChange for its key
 * answers instead.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Request address structure, including host, domain and other information, used to indicate the destination to be sent.
 */
public final class DPSRequestUriHost implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Public and mutable, so callers can still set it to null after construction even though the
     * constructor avoids that.
     */
    public DPSRequestScene scene = DPSRequestScene.SCENE_BACKUP_ADDRESS;
    public DPSRequestUriType type = DPSRequestUriType.REQUEST_URI_UDP;
    public String host;
    public String domain;
    /**
     * Fixed version id for Java serialization; changing it makes streams written with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = -1405508321877208981L;


    public DPSRequestUriHost() {}

    /**
     * For example, new DPSRequestUriHost(null, null, h, d) yields scene SCENE_BACKUP_ADDRESS and
     * type REQUEST_URI_UDP, with host h and domain d.
     */
    public DPSRequestUriHost(DPSRequestScene scene, DPSRequestUriType type, String host, String domain) {
        if (scene != null) {
            this.scene = scene;
        }
        if (type != null) {
            this.type = type;
        }
        this.host = host;
        this.domain = domain;
    }
    /**
     * Request scenario.
     */
    public DPSRequestScene getScene() {
        if(AndroidInstantRuntime.support($ipChange,"246904")) {
            return  ( com.alibaba.dingpaas.base.DPSRequestScene ) $ipChange.ipc$dispatch("246904", new Object[] {this});
        }else {
            return scene;
        }

    }
    /**
     * Request network type.
     */
    public DPSRequestUriType getType() {
        if(AndroidInstantRuntime.support($ipChange,"246908")) {
            return  ( com.alibaba.dingpaas.base.DPSRequestUriType ) $ipChange.ipc$dispatch("246908", new Object[] {this});
        }else {
            return type;
        }

    }
    /**
     * Host to send the request to.
     */
    public String getHost() {
        if(AndroidInstantRuntime.support($ipChange,"246890")) {
            return  ( java.lang.String ) $ipChange.ipc$dispatch("246890", new Object[] {this});
        }else {
            return host;
        }

    }
    /**
     * Domain name of the request.
     */
    public String getDomain() {
        if(AndroidInstantRuntime.support($ipChange,"246884")) {
            return  ( java.lang.String ) $ipChange.ipc$dispatch("246884", new Object[] {this});
        }else {
            return domain;
        }

    }

    @Override
    public String toString() {
        if(AndroidInstantRuntime.support($ipChange,"246916")) {
            return  ( java.lang.String ) $ipChange.ipc$dispatch("246916", new Object[] {this});
        }else {
            StringBuilder sb = new StringBuilder("DPSRequestUriHost{");
            sb.append("scene=");
            sb.append(scene);
            sb.append(",type=");
            sb.append(type);
            sb.append(",host=");
            sb.append(host);
            sb.append(",domain=");
            sb.append(domain);
            sb.append("}");
            return sb.toString();
        }

    }
}

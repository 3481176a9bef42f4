package com.alibaba.ariver.commonability.device.jsapi.system.field.base;

public interface FieldGroup {
}

/*
 * An empty public class with no state and no behaviour of its own.
 */
package com.alibaba.ariver.commonability.core.service.sensor;

public class GyroscopeSensorService {
}

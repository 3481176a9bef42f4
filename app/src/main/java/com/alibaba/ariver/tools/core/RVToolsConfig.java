/*
 * One check, isEnable, decided from the startParams Bundle; a lambda can implement it.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

public interface RVToolsConfig {

    boolean isEnable(Bundle startParams);
}

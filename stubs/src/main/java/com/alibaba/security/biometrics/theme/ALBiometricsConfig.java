// Stand-in for the maker's face SDK page configuration: only the members that the program calls.
package com.alibaba.security.biometrics.theme;

import java.io.Serializable;

/** How the face detection pages look and behave. */
public class ALBiometricsConfig implements Serializable {
}

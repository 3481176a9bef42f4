// Stand-in for the code drawing SDK's input type (com.alipay.ma.encode.InputParameters): only what the program names.
package com.alipay.ma.encode.InputParameters;

/** What a code image is drawn from. */
public class MaEncodeInputParameters {
}

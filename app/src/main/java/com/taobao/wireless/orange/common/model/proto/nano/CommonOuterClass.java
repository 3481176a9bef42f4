/*
 * Int constants where several names share one value: FULL, RELEASE and STRING are all 0.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

public interface CommonOuterClass {
   int FULL = 0;
   int RELEASE = 0;
   int STRING = 0;
   int INCREMENTAL = 1;
   int EXPERIMENT = 1;
   int BOOLEAN = 1;
   int JSON = 2;
   int GRAY = 2;
   int DOUBLE = 3;
   int BETA = 3;
   int LONG = 4;
}

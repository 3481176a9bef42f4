/*
 * Plain holders for network and motion statistics. Each field starts as an empty string or -1, so
 * a value that was never set stays distinguishable, and toString renders the fields as name=value
 * pairs separated by commas.
 */
package com.taobao.media;

public interface TrtcNetworkStats {
    class operatorInfo{
        public String operatorName = "";
        public String operatorCode = "";
        public String operatorNetworkType = "";
        public String operatordBm = "";
        public String operatorCellID = "";

        @Override
        public String toString() {
            return "operatorName=" + operatorName +
                ", operatorCode=" + operatorCode +
                ", operatorNetworkType=" + operatorNetworkType +
                ", operatordBm=" + operatordBm +
                ", operatorCellID=" + operatorCellID;
        }
    }

    class wifiInfo {
        public String wifiRssi = "";
        public String wifiStandard = "";
        /**
         * On devices below API 29, getWifiInfo stores 0 for the receive speed, while -1 means the
         * value was never filled in.
         */
        public int wifilinkSpeed = -1;
        public int wifiRxSpeed = -1;
        public String wifiFrequency = "";

        @Override
        public String toString() {
            return "wifiRssi=" + wifiRssi +
                ", wifiStandard=" + wifiStandard +
                ", wifilinkSpeed=" + wifilinkSpeed +
                ", wifiRxSpeed=" + wifiRxSpeed +
                ", wifiFrequency=" + wifiFrequency;
        }
    }

    class dataSpeed {
        public double dataRxSpeed = -1;
        public double dataTxSpeed = -1;

        @Override
        public String toString() {
            return "dataRxSpeed=" + dataRxSpeed + ", " + "dataTxSpeed=" + dataTxSpeed;
        }
    }

    /**
     * toString prints only the speed, not getSpeedSuccess, so -1 appears both before any
     * measurement and when no speed could be computed.
     */
    class moveSpeed {
        public boolean getSpeedSuccess = false;
        public float moveSpeed = -1;

        @Override
        public String toString() {
            return "moveSpeed=" + moveSpeed;
        }
    }
}

/*
 * Defines an asynchronous location lookup for the container. Implementations report through the
 * callback either a LocationModel with latitude, longitude and accuracy, or a failure message.
 */
package me.ele.eriver.api.basic;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface ILocationProxy extends Proxiable {

    void getLocation(LocationCallback callback);

    interface LocationCallback {
        void onSucceed(LocationModel locationModel);

        void onFailed(String msg);
    }

    /**
     * The values are fixed at construction and can only be read through the getters.
     */
    class LocationModel {
        private double latitude;
        private double longitude;
        private double accuracy;

        public LocationModel(double latitude, double longitude, double accuracy) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
        }

        public double getAccuracy() {
            return accuracy;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}

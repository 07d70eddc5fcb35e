// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): an ad request, built
// with the test devices that the app lists.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    /** The error code that every load of this stand-in answers with: there is no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}

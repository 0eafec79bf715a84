package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Mobile Ads' request settings: the test device ids. */
public class RequestConfiguration {
    /**
     * This stub keeps the ids but offers no getTestDeviceIds to read them back, unlike Google
     * Mobile Ads' class.
     */
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> ids) { testDeviceIds = ids; }

    public static class Builder {
        private final List<String> ids = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> value) {
            ids.clear();
            if (value != null) ids.addAll(value);
            return this;
        }

        public RequestConfiguration build() { return new RequestConfiguration(new ArrayList<>(ids)); }
    }
}

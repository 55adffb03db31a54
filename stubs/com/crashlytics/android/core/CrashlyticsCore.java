// Stand-in for the Crashlytics core kit (crash reports); it does nothing.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {
        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}

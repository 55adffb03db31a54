// Stand-in for Fabric, which starts the crash-report kits; there is no report service, so it does
// nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}

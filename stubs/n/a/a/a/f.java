// Stand-in for Fabric (obfuscated name), which starts the crash-report kits: g(Context, kits) = with;
// there is no report service, so it does nothing.
package n.a.a.a;

import android.content.Context;

public class f {
    public static void g(Context context, Object... kits) {
    }
}

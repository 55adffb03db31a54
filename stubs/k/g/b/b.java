// Stand-in for Fetch2 core's DefaultStorageResolver (obfuscated name); the stand-in fetch writes
// each request's file itself.
package k.g.b;

import android.content.Context;

public class b {
    public b(Context context, String tempDir) {
    }
}

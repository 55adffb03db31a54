// Stand-in for an R8 merged static host (obfuscated name) whose calls belong to outside libraries:
// C0(String) is called once per screen and uses nothing of its argument; T(Context) is the
// download library's temp folder.
package k.d.b.c.g.a;

import android.content.Context;

public class kx1 {
    public static void C0(String s) {
    }

    public static String T(Context context) {
        return context.getFilesDir().getAbsoluteFile() + "/_fetchData/temp";
    }
}

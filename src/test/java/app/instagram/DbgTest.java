package app.instagram;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
  @Test public void t() throws Exception {
    android.content.pm.ProviderInfo pi = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider("alnonix.videodownloader.statussaver.com.squareup.picasso", 0);
    System.out.println("PI " + pi + " proc=" + pi.processName + " en=" + pi.enabled + " app=" + RuntimeEnvironment.getApplication().getApplicationInfo().processName + " client=" + RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("alnonix.videodownloader.statussaver.provider"));
    java.lang.reflect.Field f = Class.forName("com.squareup.picasso.PicassoProvider").getDeclaredField("context");
    f.setAccessible(true);
    System.out.println("CTX " + f.get(null));
    System.out.println("PC " + RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("alnonix.videodownloader.statussaver.com.squareup.picasso") + " " + f.get(null));
    android.content.pm.PackageInfo p = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
    System.out.println("PROV " + java.util.Arrays.toString(p.providers));
  }
}

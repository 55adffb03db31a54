// Stand-in for Fetch2 core's FetchLogger (obfuscated name); field b is its tag. It logs nothing.
package k.g.b;

public class h implements q_2 {
    public boolean a;
    public String b;

    public h(boolean enabled, String tag) {
        a = enabled;
        b = tag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        a = enabled;
    }
}

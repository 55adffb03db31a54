// Stand-in for Fetch2 core's Logger (obfuscated name).
package k.g.b;

public interface q_2 {
    void setEnabled(boolean enabled);
}

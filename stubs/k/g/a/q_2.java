// Stand-in for Fetch2's Request (obfuscated name): the URL to fetch and the file to write it to.
package k.g.a;

public class q_2 {
    public final String url;
    public final String file;
    public o_2 priority;
    public n_2 networkType;
    /** group id */
    public int h;

    public q_2(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** setPriority */
    public void b(o_2 priority) {
        this.priority = priority;
    }

    /** setNetworkType */
    public void a(n_2 networkType) {
        this.networkType = networkType;
    }
}

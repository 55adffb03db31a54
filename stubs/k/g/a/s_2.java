// Stand-in for Fetch2's Status (obfuscated name); g is the value DownloadsAdapter switches on.
package k.g.a;

public enum s_2 {
    QUEUED(1),
    DOWNLOADING(2),
    PAUSED(3),
    COMPLETED(4),
    FAILED(6),
    REMOVED(7);

    public final int g;

    s_2(int value) {
        g = value;
    }
}

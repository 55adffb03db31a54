// Stand-in for Fetch2's Download (obfuscated name): a snapshot of one download's state.
package k.g.a;

import android.net.Uri;

import java.io.File;

public class b {
    private final int id;
    private final String url;
    private final String file;
    private final s_2 status;
    private final long downloaded;
    private final long total;
    private final long eta;
    private final long speed;
    private final long created;

    public b(int id, String url, String file, s_2 status, long downloaded, long total, long eta, long speed, long created) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.status = status;
        this.downloaded = downloaded;
        this.total = total;
        this.eta = eta;
        this.speed = speed;
        this.created = created;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    /** Total size in bytes, -1 while unknown. */
    public long getTotal() {
        return total;
    }

    /** getStatus */
    public s_2 k() {
        return status;
    }

    /** getDownloadedBytesPerSecond, -1 while unknown. */
    public long k1() {
        return speed;
    }

    /** getProgress in percent, -1 while the total is unknown. */
    public int l0() {
        if (status == s_2.COMPLETED) {
            return 100;
        }
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    /** getEtaInMilliSeconds, -1 while unknown. */
    public long w() {
        return eta;
    }

    /** getDownloaded: bytes written so far. */
    public long S() {
        return downloaded;
    }

    /** getCreated: when it was enqueued, in ms. */
    public long V() {
        return created;
    }

    /** getFileUri */
    public Uri Z0() {
        return Uri.fromFile(new File(file));
    }
}

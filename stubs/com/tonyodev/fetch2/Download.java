// Stand-in for Fetch2's Download: a snapshot of one download's state.
package com.tonyodev.fetch2;

import android.net.Uri;

import java.io.File;

public class Download {
    private final int id;
    private final String url;
    private final String file;
    private final Status status;
    private final long downloaded;
    private final long total;
    private final long eta;
    private final long speed;
    private final long created;

    public Download(int id, String url, String file, Status status, long downloaded, long total, long eta, long speed, long created) {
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

    public Status getStatus() {
        return status;
    }

    /** -1 while unknown. */
    public long getDownloadedBytesPerSecond() {
        return speed;
    }

    /** In percent, -1 while the total is unknown. */
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    /** -1 while unknown. */
    public long getEtaInMilliSeconds() {
        return eta;
    }

    /** Bytes written so far. */
    public long getDownloaded() {
        return downloaded;
    }

    /** When it was enqueued, in ms. */
    public long getCreated() {
        return created;
    }

    public Uri getFileUri() {
        return Uri.fromFile(new File(file));
    }
}

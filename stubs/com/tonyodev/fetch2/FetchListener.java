// Stand-in for Fetch2's FetchListener. The stand-in fetch (com.tonyodev.fetch2.fetch.FetchImpl)
// calls these on the main thread after the download has moved to the state it reports.
package com.tonyodev.fetch2;

public interface FetchListener {
    /** Enqueued. */
    void onAdded(Download download);

    /** Waiting for a free slot. */
    void onQueued(Download download, boolean waitingOnNetwork);

    /** Sent when the transfer starts and then once per progress interval. */
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    /** The file is fully written. */
    void onCompleted(Download download);

    /** HTTP status of 400 or more, or an I/O error; the download is FAILED. */
    void onError(Download download, Error error, Throwable throwable);

    void onPaused(Download download);

    void onResumed(Download download);

    void onRemoved(Download download);

    /** Never sent, since nothing cancels a download. */
    void onCancelled(Download download);

    /** Never sent, since the network is not watched. */
    void onWaitingNetwork(Download download);
}

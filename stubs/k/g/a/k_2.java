// Stand-in for Fetch2's FetchListener (obfuscated name). The stand-in fetch (k.g.a.v.c) calls these
// on the main thread after the download has moved to the state it reports.
package k.g.a;

public interface k_2 {
    /** onAdded: enqueued. */
    void m(b download);

    /** onQueued: waiting for a free slot. */
    void y(b download, boolean waitingOnNetwork);

    /** onProgress: sent when the transfer starts and then once per progress interval. */
    void b(b download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    /** onCompleted: the file is fully written. */
    void x(b download);

    /** onError: HTTP status of 400 or more, or an I/O error; the download is FAILED. */
    void c(b download, d error, Throwable throwable);

    /** onPaused */
    void g(b download);

    /** onResumed */
    void i(b download);

    /** onRemoved */
    void o(b download);

    /** onCancelled: never sent, since nothing cancels a download. */
    void q(b download);

    /** onWaitingNetwork: never sent, since the network is not watched. */
    void l(b download);
}

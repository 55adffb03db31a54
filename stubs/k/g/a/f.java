// Stand-in for Fetch2's FetchConfiguration (obfuscated name) with the constructor the inlined
// builder calls; it keeps the namespace, the number of downloads at once and the progress interval.
package k.g.a;

import android.content.Context;

public class f {
    public final String namespace;
    public final int concurrentLimit;
    public final long progressReportingIntervalMillis;

    public f(Context appContext, String namespace, int concurrentLimit, long progressReportingIntervalMillis,
             boolean loggingEnabled, k.g.b.e<?, ?> httpDownloader, n_2 globalNetworkType, k.g.b.q_2 logger,
             boolean autoStart, boolean retryOnNetworkGain, k.g.b.j_2 fileServerDownloader,
             boolean hashCheckingEnabled, boolean fileExistChecksEnabled, k.g.b.b storageResolver,
             Object fetchNotificationManager, Object fetchDatabaseManager, Object backgroundHandler,
             p_2 prioritySort, Object internetCheckUrl, long activeDownloadsCheckInterval,
             boolean createFileOnEnqueue, int maxAutoRetryAttempts, boolean preAllocateFileOnCreation,
             Object fetchHandlerCreator) {
        this.namespace = namespace;
        this.concurrentLimit = concurrentLimit;
        this.progressReportingIntervalMillis = progressReportingIntervalMillis;
    }
}

// Stand-in for Fetch2's FetchConfiguration, built by its Builder; it keeps the namespace, the number
// of downloads at once and the progress interval.
package k.g.a;

import android.content.Context;

public class f {
    public final String namespace;
    public final int concurrentLimit;
    public final long progressReportingIntervalMillis;

    private f(String namespace, int concurrentLimit, long progressReportingIntervalMillis) {
        this.namespace = namespace;
        this.concurrentLimit = concurrentLimit;
        this.progressReportingIntervalMillis = progressReportingIntervalMillis;
    }

    /** The settings the code makes; the others keep the library's defaults. */
    public static class Builder {
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;
        private long progressReportingIntervalMillis = 2000L;

        public Builder(Context context) {
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int downloadConcurrentLimit) {
            this.concurrentLimit = downloadConcurrentLimit;
            return this;
        }

        public Builder setProgressReportingInterval(long progressReportingIntervalMillis) {
            this.progressReportingIntervalMillis = progressReportingIntervalMillis;
            return this;
        }

        /** The stand-in fetch logs nothing. */
        public Builder enableLogging(boolean enabled) {
            return this;
        }

        /** The stand-in fetch does the transfer itself. */
        public Builder setHttpDownloader(k.g.b.e<?, ?> httpDownloader) {
            return this;
        }

        public f build() {
            return new f(namespace, concurrentLimit, progressReportingIntervalMillis);
        }
    }
}

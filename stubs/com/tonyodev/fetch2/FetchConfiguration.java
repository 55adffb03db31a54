// Stand-in for Fetch2's FetchConfiguration, built by its Builder; it keeps the namespace, the number
// of downloads at once and the progress interval.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {
    public final String namespace;
    public final int concurrentLimit;
    public final long progressReportingIntervalMillis;

    private FetchConfiguration(String namespace, int concurrentLimit, long progressReportingIntervalMillis) {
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
        public Builder setHttpDownloader(Downloader<?, ?> httpDownloader) {
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(namespace, concurrentLimit, progressReportingIntervalMillis);
        }
    }
}

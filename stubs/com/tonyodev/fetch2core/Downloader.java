// Stand-in for Fetch2 core's Downloader with its FileDownloaderType.
package com.tonyodev.fetch2core;

public interface Downloader<T, R> {

    enum FileDownloaderType {
        PARALLEL
    }
}

// Stand-in for Fetch2's OkHttp downloader; the stand-in fetch (com.tonyodev.fetch2.fetch.FetchImpl)
// does the transfer with HttpURLConnection itself.
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

public class OkHttpDownloader implements Downloader<Object, Object> {
    public OkHttpDownloader(Downloader.FileDownloaderType fileDownloaderType) {
    }
}

// Stand-in for Fetch2 core's Downloader (obfuscated name) with its FileDownloaderType `a`.
package k.g.b;

public interface e<T, R> {

    enum a {
        PARALLEL
    }
}

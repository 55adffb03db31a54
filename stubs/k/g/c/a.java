// Stand-in for Fetch2's HTTP downloader (obfuscated name); the stand-in fetch (k.g.a.v.c) does the
// transfer with HttpURLConnection itself.
package k.g.c;

import k.g.b.e;

public class a implements e<Object, Object> {
    public a(e.a fileDownloaderType) {
    }
}

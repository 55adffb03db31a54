// Stand-in for Fetch2 core's FileServerDownloader (obfuscated name); not used by the stand-in fetch.
package k.g.b;

public interface j_2 {
}

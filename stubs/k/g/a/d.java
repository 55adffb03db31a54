// Stand-in for Fetch2's Error (obfuscated name).
package k.g.a;

public enum d {
    REQUEST_NOT_SUCCESSFUL,
    UNKNOWN_IO_ERROR
}

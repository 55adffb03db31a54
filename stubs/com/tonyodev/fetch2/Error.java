// Stand-in for Fetch2's Error.
package com.tonyodev.fetch2;

public enum Error {
    REQUEST_NOT_SUCCESSFUL,
    UNKNOWN_IO_ERROR
}

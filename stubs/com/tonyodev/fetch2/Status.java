// Stand-in for Fetch2's Status; getValue() is what DownloadsAdapter switches on.
package com.tonyodev.fetch2;

public enum Status {
    QUEUED(1),
    DOWNLOADING(2),
    PAUSED(3),
    COMPLETED(4),
    FAILED(6),
    REMOVED(7);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for Fetch2 core's Func: a callback with one value.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}

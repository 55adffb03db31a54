// Stand-in for Fetch2's Fetch: the calls the code makes on a download queue.
package com.tonyodev.fetch2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tonyodev.fetch2.fetch.FetchImpl;
import com.tonyodev.fetch2core.Func;

public interface Fetch {
    /** ok gets the request once it is added, error gets the reason if it is not. */
    void enqueue(Request request, Func<Request> ok, Func<Error> error);

    /** Newest first, answered on the main thread. */
    void getDownloads(Func<List<Download>> func);

    /** resume a paused download */
    void resume(int id);

    /** pause a queued or running download */
    void pause(int id);

    /** retry a failed download */
    void retry(int id);

    /** remove a download from the queue (the file stays) */
    void remove(int id);

    void addListener(FetchListener listener);

    void removeListener(FetchListener listener);

    class Impl {
        private static final Map<String, FetchImpl> instances = new HashMap<>();

        /** One fetch per namespace. */
        public static synchronized Fetch getInstance(FetchConfiguration configuration) {
            FetchImpl fetch = instances.get(configuration.namespace);
            if (fetch == null) {
                fetch = new FetchImpl(configuration);
                instances.put(configuration.namespace, fetch);
            }
            return fetch;
        }
    }
}

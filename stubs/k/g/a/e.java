// Stand-in for Fetch2's Fetch (obfuscated name): the calls the code makes on a download queue.
package k.g.a;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k.g.b.m_2;
import k.g.a.v.c;

public interface e {
    /** enqueue: ok gets the request once it is added, error gets the reason if it is not. */
    void e(q_2 request, m_2<q_2> ok, m_2<d> error);

    /** getDownloads, newest first, answered on the main thread. */
    void d(m_2<List<b>> func);

    /** resume a paused download */
    void a(int id);

    /** remove a download from the queue (the file stays) */
    void b(int id);

    /** pause a queued or running download */
    void c(int id);

    /** retry a failed download */
    void f(int id);

    /** remove a download from the queue (the file stays) */
    void remove(int id);

    void addListener(k_2 listener);

    void removeListener(k_2 listener);

    /** Fetch.Impl */
    class a_4 {
        private static final Map<String, c> instances = new HashMap<>();

        /** getInstance: one fetch per namespace. */
        public static synchronized e a(f configuration) {
            c fetch = instances.get(configuration.namespace);
            if (fetch == null) {
                fetch = new c(configuration);
                instances.put(configuration.namespace, fetch);
            }
            return fetch;
        }
    }
}

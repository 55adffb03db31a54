// Stand-in for Fetch2's FetchImpl (obfuscated name): a download queue kept in memory. Each
// request's URL is fetched with HttpURLConnection into the request's file on a pool of background
// threads (as many at once as the configuration allows); listeners and answers run on the main
// thread. A resumed or retried download starts over from the first byte.
package k.g.a.v;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import k.g.a.b;
import k.g.a.d;
import k.g.a.e;
import k.g.a.f;
import k.g.a.k_2;
import k.g.a.q_2;
import k.g.a.s_2;
import k.g.b.m_2;

public class c implements e {
    private static int lastId;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<k_2> listeners = new CopyOnWriteArrayList<>();
    /** newest first */
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService pool;
    private final long progressInterval;

    /** One download; guarded by the lock of c. run changes whenever a transfer must stop. */
    private static class Task {
        final int id;
        final q_2 request;
        final long created = System.currentTimeMillis();
        s_2 status = s_2.QUEUED;
        long downloaded;
        long total = -1;
        long eta = -1;
        long speed = -1;
        int run;
        HttpURLConnection connection;

        Task(int id, q_2 request) {
            this.id = id;
            this.request = request;
        }

        b snapshot() {
            return new b(id, request.url, request.file, status, downloaded, total, eta, speed, created);
        }
    }

    private interface Event {
        void send(k_2 listener, b download);
    }

    public c(f configuration) {
        pool = Executors.newFixedThreadPool(configuration.concurrentLimit);
        progressInterval = configuration.progressReportingIntervalMillis;
    }

    @Override
    public void addListener(k_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(k_2 listener) {
        listeners.remove(listener);
    }

    /** Call with the lock held, after the task has moved to the state the event reports. */
    private void emit(Task task, Event event) {
        final b download = task.snapshot();
        mainHandler.post(() -> {
            for (k_2 listener : listeners) {
                event.send(listener, download);
            }
        });
    }

    private Task find(int id) {
        for (Task task : tasks) {
            if (task.id == id) {
                return task;
            }
        }
        return null;
    }

    /** Call with the lock held: a new run makes any older transfer of the task stop. */
    private void start(Task task) {
        final int run = ++task.run;
        pool.execute(() -> transfer(task, run));
    }

    /** Call with the lock held: stops the transfer of the task. */
    private void stop(Task task) {
        task.run++;
        if (task.connection != null) {
            task.connection.disconnect();
            task.connection = null;
        }
    }

    @Override
    public synchronized void e(q_2 request, m_2<q_2> ok, m_2<d> error) {
        Task task = new Task(++lastId, request);
        tasks.add(0, task);
        mainHandler.post(() -> ok.a(request));
        emit(task, k_2::m);
        emit(task, (listener, download) -> listener.y(download, false));
        // as Fetch2's queue does, the download starts on a later pass, after the enqueue answer
        mainHandler.post(() -> {
            synchronized (this) {
                start(task);
            }
        });
    }

    @Override
    public synchronized void d(m_2<List<b>> func) {
        final List<b> downloads = new ArrayList<>();
        for (Task task : tasks) {
            downloads.add(task.snapshot());
        }
        mainHandler.post(() -> func.a(downloads));
    }

    @Override
    public synchronized void a(int id) {
        Task task = find(id);
        if (task != null && task.status == s_2.PAUSED) {
            task.status = s_2.QUEUED;
            emit(task, k_2::i);
            start(task);
        }
    }

    @Override
    public void b(int id) {
        remove(id);
    }

    @Override
    public synchronized void c(int id) {
        Task task = find(id);
        if (task != null && (task.status == s_2.QUEUED || task.status == s_2.DOWNLOADING)) {
            stop(task);
            task.status = s_2.PAUSED;
            task.eta = -1;
            task.speed = -1;
            emit(task, k_2::g);
        }
    }

    @Override
    public synchronized void f(int id) {
        Task task = find(id);
        if (task != null && task.status == s_2.FAILED) {
            task.status = s_2.QUEUED;
            emit(task, (listener, download) -> listener.y(download, false));
            start(task);
        }
    }

    @Override
    public synchronized void remove(int id) {
        Task task = find(id);
        if (task != null) {
            stop(task);
            tasks.remove(task);
            task.status = s_2.REMOVED;
            emit(task, k_2::o);
        }
    }

    /** Runs on a pool thread. Whatever happens after task.run moves on is dropped. */
    private void transfer(Task task, int run) {
        HttpURLConnection connection;
        synchronized (this) {
            if (task.run != run || task.status != s_2.QUEUED) {
                return;
            }
            task.status = s_2.DOWNLOADING;
            task.downloaded = 0;
            task.total = -1;
            task.eta = -1;
            task.speed = -1;
        }
        try {
            synchronized (this) {
                if (task.run != run) {
                    return;
                }
                connection = (HttpURLConnection) new URL(task.request.url).openConnection();
                task.connection = connection;
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(task, run, d.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + code));
                return;
            }
            File file = new File(task.request.file);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                synchronized (this) {
                    if (task.run != run) {
                        return;
                    }
                    task.total = connection.getContentLengthLong();
                    emit(task, (listener, download) -> listener.b(download, -1, -1));
                }
                long lastTime = System.nanoTime() / 1000000;
                long lastBytes = 0;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (this) {
                        if (task.run != run) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        task.downloaded += n;
                        long now = System.nanoTime() / 1000000;
                        if (now - lastTime >= progressInterval) {
                            task.speed = (task.downloaded - lastBytes) * 1000 / (now - lastTime);
                            task.eta = task.total > 0 && task.speed > 0 ? (task.total - task.downloaded) * 1000 / task.speed : -1;
                            lastTime = now;
                            lastBytes = task.downloaded;
                            emit(task, (listener, download) -> listener.b(download, download.w(), download.k1()));
                        }
                    }
                }
            }
            synchronized (this) {
                if (task.run != run) {
                    return;
                }
                task.connection = null;
                task.status = s_2.COMPLETED;
                task.total = task.downloaded;
                task.eta = 0;
                emit(task, k_2::x);
            }
        } catch (IOException ex) {
            fail(task, run, d.UNKNOWN_IO_ERROR, ex);
        }
    }

    private synchronized void fail(Task task, int run, d error, Throwable throwable) {
        if (task.run != run) {
            return;
        }
        if (task.connection != null) {
            task.connection.disconnect();
            task.connection = null;
        }
        task.status = s_2.FAILED;
        task.eta = -1;
        task.speed = -1;
        emit(task, (listener, download) -> listener.c(download, error, throwable));
    }
}

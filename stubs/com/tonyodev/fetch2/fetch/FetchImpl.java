// Stand-in for Fetch2's FetchImpl: a download queue kept in memory. Each
// request's URL is fetched with HttpURLConnection into the request's file on a pool of background
// threads (as many at once as the configuration allows); listeners and answers run on the main
// thread. A resumed or retried download starts over from the first byte.
package com.tonyodev.fetch2.fetch;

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

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

public class FetchImpl implements Fetch {
    /**
     * Ids here count up from 1 across every instance in the process, whereas Fetch2 derives a
     * request's id from its URL and file; here enqueuing the same URL and file twice gives two
     * downloads with different ids.
     */
    private static int lastId;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    /** newest first */
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService pool;
    private final long progressInterval;

    /** One download; guarded by the lock of FetchImpl. run changes whenever a transfer must stop. */
    private static class Task {
        final int id;
        final Request request;
        final long created = System.currentTimeMillis();
        Status status = Status.QUEUED;
        long downloaded;
        long total = -1;
        long eta = -1;
        long speed = -1;
        int run;
        HttpURLConnection connection;

        Task(int id, Request request) {
            this.id = id;
            this.request = request;
        }

        Download snapshot() {
            return new Download(id, request.url, request.file, status, downloaded, total, eta, speed, created);
        }
    }

    private interface Event {
        void send(FetchListener listener, Download download);
    }

    public FetchImpl(FetchConfiguration configuration) {
        pool = Executors.newFixedThreadPool(configuration.concurrentLimit);
        progressInterval = configuration.progressReportingIntervalMillis;
    }

    @Override
    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    /** Call with the lock held, after the task has moved to the state the event reports. */
    private void emit(Task task, Event event) {
        final Download download = task.snapshot();
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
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
    public synchronized void enqueue(Request request, Func<Request> ok, Func<Error> error) {
        // The error callback is never called here, whereas Fetch2 calls it when a request cannot
        // be enqueued; the request's priority and network type are never read either, so a
        // download never waits for a network and starts in pool order.
        Task task = new Task(++lastId, request);
        tasks.add(0, task);
        mainHandler.post(() -> ok.call(request));
        emit(task, FetchListener::onAdded);
        emit(task, (listener, download) -> listener.onQueued(download, false));
        // as Fetch2's queue does, the download starts on a later pass, after the enqueue answer
        mainHandler.post(() -> {
            synchronized (this) {
                start(task);
            }
        });
    }

    @Override
    public synchronized void getDownloads(Func<List<Download>> func) {
        final List<Download> downloads = new ArrayList<>();
        for (Task task : tasks) {
            downloads.add(task.snapshot());
        }
        mainHandler.post(() -> func.call(downloads));
    }

    @Override
    public synchronized void resume(int id) {
        Task task = find(id);
        if (task != null && task.status == Status.PAUSED) {
            task.status = Status.QUEUED;
            emit(task, FetchListener::onResumed);
            start(task);
        }
    }

    @Override
    public synchronized void pause(int id) {
        Task task = find(id);
        if (task != null && (task.status == Status.QUEUED || task.status == Status.DOWNLOADING)) {
            stop(task);
            task.status = Status.PAUSED;
            task.eta = -1;
            task.speed = -1;
            emit(task, FetchListener::onPaused);
        }
    }

    @Override
    public synchronized void retry(int id) {
        Task task = find(id);
        if (task != null && task.status == Status.FAILED) {
            task.status = Status.QUEUED;
            emit(task, (listener, download) -> listener.onQueued(download, false));
            start(task);
        }
    }

    @Override
    public synchronized void remove(int id) {
        Task task = find(id);
        if (task != null) {
            stop(task);
            tasks.remove(task);
            task.status = Status.REMOVED;
            emit(task, FetchListener::onRemoved);
        }
    }

    /** Runs on a pool thread. Whatever happens after task.run moves on is dropped. */
    private void transfer(Task task, int run) {
        HttpURLConnection connection;
        synchronized (this) {
            if (task.run != run || task.status != Status.QUEUED) {
                return;
            }
            task.status = Status.DOWNLOADING;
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
                fail(task, run, Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + code));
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
                    emit(task, (listener, download) -> listener.onProgress(download, -1, -1));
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
                            emit(task, (listener, download) -> listener.onProgress(download, download.getEtaInMilliSeconds(), download.getDownloadedBytesPerSecond()));
                        }
                    }
                }
            }
            synchronized (this) {
                if (task.run != run) {
                    return;
                }
                task.connection = null;
                task.status = Status.COMPLETED;
                task.total = task.downloaded;
                task.eta = 0;
                emit(task, FetchListener::onCompleted);
            }
        } catch (IOException ex) {
            fail(task, run, Error.UNKNOWN_IO_ERROR, ex);
        }
    }

    private synchronized void fail(Task task, int run, Error error, Throwable throwable) {
        if (task.run != run) {
            return;
        }
        if (task.connection != null) {
            task.connection.disconnect();
            task.connection = null;
        }
        task.status = Status.FAILED;
        task.eta = -1;
        task.speed = -1;
        emit(task, (listener, download) -> listener.onError(download, error, throwable));
    }
}

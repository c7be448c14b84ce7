/*
 * Stores events per named backend in SQLite and uploads them through JobScheduler jobs.
 * Runtime.send stamps the times and hands the event to Scheduler. On the executor, Scheduler
 * checks the Registry, persists the event inside EventStore.critical and asks WorkScheduler for a
 * first-attempt job. When the job runs, Uploader loads the backend's events, sends them and
 * deletes the sent ids, or else schedules a retry with a longer delay. EventStore is the one
 * shared state: its lock and transaction serialise writes, and its contents decide whether a job
 * is scheduled at all.
 */
package runtime;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

/**
 * The event transport that the runtime component wires: events go to a named backend; they are
 * stored, an upload job is scheduled, and the uploader sends them when the job runs.
 */
public final class Transport {
    static final String TAG = "Transport";

    private Transport() {}

    /** Sends a batch of payloads; false keeps them for a later attempt. */
    public interface Backend {
        /**
         * On true the uploader deletes exactly the ids it loaded; on false they stay and a retry
         * is scheduled.
         */
        boolean send(List<byte[]> payloads);
    }

    /** Builds a backend; named in the app's meta-data under "backend:" plus the backend name. */
    public interface BackendFactory {
        Backend create(CreationContext creationContext);
    }

    /** What backends are created with; it holds nothing they read. */
    public static final class CreationContext {}

    /** The backends named in the app's meta-data, created on first use. */
    public static final class Registry {
        private final Context context;
        private final CreationContext creationContext;
        /**
         * Only backends that were created are cached, so a missing entry or a failing factory is
         * tried again on every get.
         */
        private final Map<String, Backend> backends = new HashMap<>();

        public Registry(Context context, CreationContext creationContext) {
            this.context = context;
            this.creationContext = creationContext;
        }

        /**
         * Synchronized so that concurrent lookups build at most one backend per name. Null means
         * there is no entry or the creation failed.
         */
        public synchronized Backend get(String name) {
            Backend backend = backends.get(name);
            if (backend != null) {
                return backend;
            }
            try {
                Bundle meta = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String factory = meta == null ? null : meta.getString("backend:" + name);
                if (factory != null) {
                    // The factory class needs an accessible no-argument constructor. A class that
                    // is not a BackendFactory throws ClassCastException, which is not caught here.
                    backend = ((BackendFactory) Class.forName(factory).getDeclaredConstructor().newInstance()).create(creationContext);
                    backends.put(name, backend);
                }
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Could not create backend " + name, e);
            }
            return backend;
        }
    }

    /** Creates the events table of the transport database. */
    public static SQLiteOpenHelper schema(Context context) {
        // Version 1. Raising the version runs onUpgrade, which drops the table and every stored
        // event with it.
        return new SQLiteOpenHelper(context, "transport_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend TEXT NOT NULL, app TEXT,"
                        + " payload BLOB NOT NULL, wall_ms INTEGER, uptime_ms INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS events");
                onCreate(db);
            }
        };
    }

    /** The stored events; it is also the guard that runs critical sections in one transaction. */
    public static final class EventStore {
        private final SQLiteOpenHelper helper;
        private final String packageName;

        public EventStore(SQLiteOpenHelper helper, String packageName) {
            this.helper = helper;
            this.packageName = packageName;
        }

        /**
         * If work throws, setTransactionSuccessful is skipped, endTransaction rolls back and the
         * exception propagates. The lock serialises critical sections within this process.
         */
        public synchronized <T> T critical(Supplier<T> work) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                T result = work.get();
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        }

        public long persist(String backend, byte[] payload, long wallTime, long uptime) {
            ContentValues values = new ContentValues();
            values.put("backend", backend);
            values.put("app", packageName);
            values.put("payload", payload);
            values.put("wall_ms", wallTime);
            values.put("uptime_ms", uptime);
            // insert returns the new row id, or -1 when the insert fails.
            return helper.getWritableDatabase().insert("events", null, values);
        }

        /** The backend's events by id, oldest first. */
        public Map<Long, byte[]> load(String backend) {
            // Rows are ordered by _id, so values and keySet come out in the same oldest-first
            // order.
            Map<Long, byte[]> events = new LinkedHashMap<>();
            try (Cursor c = helper.getReadableDatabase().rawQuery(
                    "SELECT _id, payload FROM events WHERE backend = ? ORDER BY _id", new String[] {backend})) {
                while (c.moveToNext()) {
                    events.put(c.getLong(0), c.getBlob(1));
                }
            }
            return events;
        }

        /**
         * Returns Void so it can run as a Supplier inside critical. It issues one delete per id,
         * and ids no longer present are ignored.
         */
        public Void delete(Iterable<Long> ids) {
            for (Long id : ids) {
                helper.getWritableDatabase().delete("events", "_id = ?", new String[] {String.valueOf(id)});
            }
            return null;
        }

        /** The backends that have stored events. */
        public List<String> backends() {
            List<String> names = new ArrayList<>();
            // WorkScheduler uses this to skip scheduling when nothing is stored for a backend.
            try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT DISTINCT backend FROM events", null)) {
                while (c.moveToNext()) {
                    names.add(c.getString(0));
                }
            }
            return names;
        }
    }

    /** Upload delays: doubling from {@code baseDelay} per attempt, up to {@code maxDelay}. */
    public static final class Config {
        final long baseDelay;
        final long maxDelay;

        public Config(long baseDelay, long maxDelay) {
            this.baseDelay = baseDelay;
            this.maxDelay = maxDelay;
        }

        long delay(int attempt) {
            // Example with base 1000 and max 60000: attempt 1 gives 1000, attempt 3 gives 4000,
            // and attempt 8 gives 128000, capped to 60000. The shift is limited to 30.
            return Math.min(maxDelay, baseDelay << Math.min(attempt - 1, 30));
        }
    }

    /** Schedules upload jobs with the JobScheduler, one job per backend. */
    public static final class WorkScheduler {
        private final Context context;
        private final EventStore store;
        private final Config config;

        public WorkScheduler(Context context, EventStore store, Config config) {
            this.context = context;
            this.store = store;
            this.config = config;
        }

        /** A first attempt keeps a job already pending; a retry replaces it with a later one. */
        public void schedule(String backend, int attempt) {
            JobScheduler jobs = context.getSystemService(JobScheduler.class);
            // The same package and backend always give the same id, so scheduling again replaces
            // that backend's job.
            int id = (context.getPackageName() + backend).hashCode();
            // Returns on a first attempt while a job is pending, or whenever the backend has no
            // stored events. A retry skips the pending check.
            if (attempt <= 1 && jobs.getPendingJob(id) != null || !store.backends().contains(backend)) {
                return;
            }
            PersistableBundle extras = new PersistableBundle();
            extras.putString("backend", backend);
            extras.putInt("attempt", attempt);
            // The delay grows with attempt, and the job waits for any network.
            jobs.schedule(new JobInfo.Builder(id, new ComponentName(context, UploadJobService.class))
                    .setMinimumLatency(config.delay(attempt))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setExtras(extras)
                    .build());
        }
    }

    /** Stores each event of a known backend and schedules its upload. */
    public static final class Scheduler {
        private final Executor executor;
        private final Registry registry;
        private final WorkScheduler work;
        private final EventStore store;

        public Scheduler(Executor executor, Registry registry, WorkScheduler work, EventStore store) {
            this.executor = executor;
            this.registry = registry;
            this.work = work;
            this.store = store;
        }

        public void schedule(String backend, byte[] payload, long wallTime, long uptime) {
            // Runs on the executor so the caller never touches disk. Storing comes before
            // scheduling because schedule checks the store for events.
            executor.execute(() -> {
                // Events for unknown backends are dropped before anything is stored.
                if (registry.get(backend) == null) {
                    Log.w(TAG, "Dropping event for unknown backend " + backend);
                    return;
                }
                store.critical(() -> store.persist(backend, payload, wallTime, uptime));
                // Attempt 1 keeps a pending job, so a burst of events leads to one job.
                work.schedule(backend, 1);
            });
        }
    }

    /** Sends a backend's stored events; on failure or without a network it schedules a retry. */
    public static final class Uploader {
        private final Context context;
        private final Registry registry;
        private final EventStore store;
        private final WorkScheduler work;
        private final Executor executor;

        public Uploader(Context context, Registry registry, EventStore store, WorkScheduler work, Executor executor) {
            this.context = context;
            this.registry = registry;
            this.store = store;
            this.work = work;
            this.executor = executor;
        }

        public void upload(String backend, int attempt, Runnable done) {
            executor.execute(() -> {
                try {
                    NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
                    Backend target = registry.get(backend);
                    // Loading inside critical serialises the read with the Scheduler's writes.
                    Map<Long, byte[]> events = store.critical(() -> store.load(backend));
                    // With nothing to do the run ends here; the finally still reports done, and no
                    // retry is scheduled.
                    if (target == null || events.isEmpty()) {
                        return;
                    }
                    // send runs only with a connected network. On success only the loaded ids are
                    // deleted, so events stored in the meantime remain.
                    if (network != null && network.isConnected() && target.send(new ArrayList<>(events.values()))) {
                        store.critical(() -> store.delete(events.keySet()));
                    } else {
                        // Attempt + 1 lengthens the delay, and as a retry it replaces any pending
                        // job.
                        work.schedule(backend, attempt + 1);
                    }
                } finally {
                    // done runs even when send or the store throws, so the job is always finished.
                    done.run();
                }
            });
        }
    }

    /** The transport runtime: its construction schedules uploads for events left from earlier runs. */
    public static final class Runtime {
        private final Scheduler scheduler;
        public final Uploader uploader;

        public Runtime(Scheduler scheduler, Uploader uploader, Runnable workInitializer) {
            this.scheduler = scheduler;
            this.uploader = uploader;
            workInitializer.run();
        }

        public void send(String backend, byte[] payload) {
            // Both clocks are read at the call, before the event is queued, so they record send
            // time rather than store time.
            scheduler.schedule(backend, payload, System.currentTimeMillis(), SystemClock.elapsedRealtime());
        }
    }
}

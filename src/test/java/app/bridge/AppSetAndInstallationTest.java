/*
 * Runs ServiceAdapter's app-set and installation storage against the Robolectric application
 * context. The last-used time is kept under one preference key, so the tests seed or read that key
 * directly. They check storing, a failed commit, removal of a 450-day-old time after construction,
 * and keeping of a 300-day-old time after upkeep. The installation tests write an entry to a
 * per-app JSON file and read it back, covering a missing, unparsable or out-of-table file, a
 * blocked rename and a deleted app.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import core.App;

import installations.InstallationEntry;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import runnables.IntervalTask;

@RunWith(RobolectricTestRunner.class)
public class AppSetAndInstallationTest {
    private static final String KEY = "app_set_id_last_used_time";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from the adapter's own accessor, so the tests seed and read the very store the adapter
     * writes.
     */
    private final SharedPreferences preferences = ServiceAdapter.getAppSetPreferences(context);

    @Test
    public void storeLastUsedTimeStoresNow() throws Exception {
        long before = System.currentTimeMillis();
        ServiceAdapter.storeLastUsedTime(context);
        assertTrue(preferences.getLong(KEY, 0L) >= before);
    }

    @Test
    public void storeLastUsedTimeThrowsWhenTheCommitFails() {
        ClassLoader loader = getClass().getClassLoader();
        // The editor proxy answers commit with false and every other call with itself, so chained
        // put calls still get an editor back.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) Proxy.newProxyInstance(loader,
                new Class<?>[] {SharedPreferences.Editor.class},
                (proxy, method, args) -> method.getName().equals("commit") ? Boolean.FALSE : proxy);
        // Every call on this store, edit() included, returns the failing editor.
        SharedPreferences failing = (SharedPreferences) Proxy.newProxyInstance(loader,
                new Class<?>[] {SharedPreferences.class}, (proxy, method, args) -> editor);
        Context failingContext = new ContextWrapper(context) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return failing;
            }
        };
        assertThrows(AppSetException.class, () -> ServiceAdapter.storeLastUsedTime(failingContext));
    }

    @Test
    public void startedAdapterClearsStorageUnusedFor13Months() throws Exception {
        // Seeds a time 450 days old with a synchronous commit, so it is stored before the adapter
        // is created.
        preferences.edit().putLong(KEY, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(450)).commit();
        new ServiceAdapter(context, 0);
        // The removal happens off the test thread, so the key is polled every 10 ms for up to 10
        // seconds before the final check.
        long deadline = System.currentTimeMillis() + 10000;
        while (preferences.contains(KEY) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertFalse(preferences.contains(KEY));
    }

    @Test
    public void upkeepKeepsARecentTime() throws Exception {
        long recent = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(300);
        preferences.edit().putLong(KEY, recent).commit();
        ServiceAdapter adapter = new ServiceAdapter(context, 0);
        // Runs the upkeep task directly on the test thread while the stored time is only 300 days
        // old.
        new IntervalTask(adapter, 12).run();
        ((ExecutorService) adapter.secondary).submit(() -> { }).get();
        // An exact match shows the recent time was neither removed nor rewritten.
        assertEquals(recent, preferences.getLong(KEY, 0L));
    }

    @Test
    public void stringResourceByName() {
        ServiceAdapter adapter = new ServiceAdapter(context, 11);
        // A known resource name yields its string, and an unknown name yields null rather than an
        // exception.
        assertEquals("Service Adapter", adapter.getStringResource("app_name"));
        assertNull(adapter.getStringResource("no_such_string"));
    }

    @Test
    public void persistedInstallationReadsBackFieldByField() {
        App app = new App(context, "[DEFAULT]");
        ServiceAdapter adapter = new ServiceAdapter(app, 16);
        adapter.persistInstallation(new InstallationEntry("fid-1", 3, "auth", "refresh", 3600L, 1700000000L, null));

        // The file name embeds the app's persistence key, so apps with different names keep
        // separate files.
        assertEquals("PersistedInstallation." + app.persistenceKey() + ".json",
                adapter.getPersistedInstallationFile().getName());
        InstallationEntry read = adapter.readInstallation();
        assertEquals("fid-1", read.fid);
        assertEquals(3, read.status);
        assertEquals("auth", read.authToken);
        assertEquals("refresh", read.refreshToken);
        assertEquals(3600L, read.expiresInSecs);
        assertEquals(1700000000L, read.tokenCreationEpochInSecs);
        assertNull(read.fisError);

        // A directory in the file's place makes the rename fail; the failure must reach the caller.
        ServiceAdapter blocked = new ServiceAdapter(new App(context, "blocked"), 16);
        // mkdirs turns the persisted file's own path into a directory that holds a child entry.
        new File(blocked.getPersistedInstallationFile(), "entry").mkdirs();
        assertThrows(IllegalStateException.class,
                () -> blocked.persistInstallation(new InstallationEntry("f", 1, null, null, 0L, 0L, null)));
    }

    @Test
    public void missingBrokenOrOutOfTableInstallationFiles() throws Exception {
        ServiceAdapter adapter = new ServiceAdapter(new App(context, "other"), 16);
        File file = adapter.getPersistedInstallationFile();
        // With no file yet, reading falls back to the default entry that assertDefaults checks;
        // unparsable content gives the same result.
        assertDefaults(adapter.readInstallation());

        Files.write(file.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        assertDefaults(adapter.readInstallation());

        Files.write(file.toPath(), "{\"Status\":5}".getBytes(StandardCharsets.UTF_8));
        // A status of 5 lies outside the table the status is looked up in, so reading throws
        // instead of falling back to defaults.
        assertThrows(ArrayIndexOutOfBoundsException.class, adapter::readInstallation);
    }

    @Test
    public void deletedAppRefuses() {
        App app = new App(context, "deleted");
        // Marking the app deleted makes both persisting and reading refuse with
        // IllegalStateException.
        app.deleted = true;
        ServiceAdapter adapter = new ServiceAdapter(app, 16);
        assertThrows(IllegalStateException.class,
                () -> adapter.persistInstallation(new InstallationEntry("f", 1, null, null, 0L, 0L, null)));
        assertThrows(IllegalStateException.class, adapter::readInstallation);
    }

    /**
     * The default entry has status 1, not 0, with a null id and token and zero expiry.
     */
    private static void assertDefaults(InstallationEntry entry) {
        assertEquals(1, entry.status);
        assertNull(entry.fid);
        assertNull(entry.authToken);
        assertEquals(0L, entry.expiresInSecs);
    }
}

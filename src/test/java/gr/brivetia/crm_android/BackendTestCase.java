package gr.brivetia.crm_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gr.brivetia.crm_android.Utils.ConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import server.BackendStub;

/**
 * Runs each test against the backend stand-in, on the address that ConfigUtils gives the app,
 * serving a copy of the stand-in's data that a test may change.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected BackendStub backend;
    protected Path data;

    @Before
    public void startBackend() throws IOException {
        data = folder.getRoot().toPath();
        Path source = Paths.get("stubs/backend/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(file)) {
                    Path copy = data.resolve(source.relativize(file).toString());
                    Files.createDirectories(copy.getParent());
                    Files.copy(file, copy);
                }
            }
        }
        backend = new BackendStub(URI.create(ConfigUtils.BackendUrl).getPort(), data);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where Ion delivers its answers, until done holds or 10 s pass. */
    protected static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

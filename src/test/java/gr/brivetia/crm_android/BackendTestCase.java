package gr.brivetia.crm_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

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

    /** The view holder of that row, made and bound as the list would. */
    @SuppressWarnings("unchecked")
    protected static <H extends RecyclerView.ViewHolder> H bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (H) holder;
    }

    /** Lays the view out on a phone-sized screen. */
    protected static void layOut(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Draws the view, which is when Ion fetches, until an image has arrived in the ImageView. */
    protected static void drawUntilLoaded(View view, ImageView image) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        layOut(view);
        idleUntil(() -> {
            view.draw(canvas);
            return image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0;
        });
    }

    /** Runs the main looper for about a second of real time, for answers that may come. */
    protected static void idleAWhile() {
        long end = System.currentTimeMillis() + 1_000;
        idleUntil(() -> System.currentTimeMillis() > end);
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

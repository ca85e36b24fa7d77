/*
 * Opens the stores screen against the backend's stores file and checks the listed lines and the
 * map Intent that a tap sends. Stores with a missing field or a latitude that is not a number are
 * left out. When the backend is down, the screen shows a message and a toast.
 */
package gr.brivetia.crm_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import gr.brivetia.crm_android.activities.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StoresTest extends BackendTestCase {

    @Test
    public void theStoresAreListedAndATapShowsThatStoreOnTheMap() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.stores_list);
        idleUntil(() -> list.getAdapter() != null);
        // Each item is one string: the name, then address, city and region, then the phone, on
        // three lines.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Κατάστημα Καλαμαριάς\nΚομνηνών 10, Θεσσαλονίκη, Κεντρική Μακεδονία\n2310000002", list.getAdapter().getItem(1));

        // Tapping position 1 sends a geo Intent with that store's latitude and longitude, joined
        // by a comma.
        shadowOf(list).performItemClick(1);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:40.5825,22.9507", map.getDataString());
    }

    @Test
    public void aStoreWithAMissingFieldOrABadCoordinateIsLeftOut() throws IOException {
        Path stores = data.resolve("stores.json");
        String json = new String(Files.readAllBytes(stores), StandardCharsets.UTF_8);
        // Removes one store's phone and puts text in place of another store's latitude; both
        // stores are dropped, leaving 1 of the 3.
        json = json.replace("\"phone\": \"2100000001\", ", "").replace("\"35.3387\"", "\"Ηράκλειο\"");
        // The file is rewritten before the activity starts, which is enough because the backend
        // reads stores.json again on every request.
        Files.write(stores, json.getBytes(StandardCharsets.UTF_8));
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.stores_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Κατάστημα Καλαμαριάς\nΚομνηνών 10, Θεσσαλονίκη, Κεντρική Μακεδονία\n2310000002", list.getAdapter().getItem(0));
    }

    @Test
    public void aBackendThatIsDownGivesTheConnectionToastAndTheMessage() {
        backend.stop();
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.stores_message);
        // The message is set only after the request fails, so the test waits for it to be
        // non-empty.
        idleUntil(() -> message.getText().length() > 0);
        assertEquals(activity.getString(R.string.stores_failed), message.getText().toString());
        assertEquals("Παρακαλώ ελέγξτε τη σύνδεσή σας.", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs the card screens against the local backend that BackendTestCase starts, serving a temporary
 * copy of its data. The first test links a known card, checks what is stored, then rewrites
 * cards.json and waits for the holder's screen to show the new points. The second test checks that
 * an unknown card and a lost connection both leave nothing stored and the card screen open.
 */
package gr.brivetia.crm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import gr.brivetia.crm_android.activities.CardActivity;
import gr.brivetia.crm_android.activities.CardUserScreenActivity;
import gr.brivetia.crm_android.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;

public class CardTest extends BackendTestCase {

    /**
     * Builds a fresh activity, types the number and taps search; the answer comes later on the
     * main looper, so callers must idle before checking.
     */
    private CardActivity enter(String card) {
        CardActivity activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.card_number)).setText(card);
        activity.findViewById(R.id.find_card_btn).performClick();
        return activity;
    }

    private static String text(CardUserScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aKnownCardIsStoredAndItsHoldersScreenShowsTheBackendsPoints() throws IOException {
        CardActivity activity = enter("100200300");
        // Waits until load_rest's finish call has run, which follows a successful lookup.
        idleUntil(activity::isFinishing);
        SharedPreferences prefs = activity.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        assertEquals("100200300", prefs.getString(MainActivity.UserID, ""));
        assertEquals("120", prefs.getString(MainActivity.UserPoints, ""));
        assertEquals("Παπαδόπουλος", prefs.getString(MainActivity.LastName, ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardUserScreenActivity.class.getName(), next.getComponent().getClassName());

        // Raises the backend's points from 120 to 150 after linking, so the holder's screen can
        // show 150 only if its own FindCard request reaches the backend and the screen is then
        // repainted.
        Files.writeString(data.resolve("cards.json"), "{\"100200300\": {\"name\": \"Παπαδόπουλος\", \"points\": \"150\"}}");
        CardUserScreenActivity screen = Robolectric.buildActivity(CardUserScreenActivity.class, next).setup().get();
        idleUntil(() -> text(screen, R.id.user_points).equals("Πόντοι: 150"));
        assertEquals("Παπαδόπουλος", text(screen, R.id.user_name));
        assertEquals("100200300", text(screen, R.id.card_number));
        assertNotNull(((ImageView) screen.findViewById(R.id.barcode)).getDrawable());
    }

    @Test
    public void anUnknownCardOrNoConnectionStoresNothingAndStaysOnTheCardScreen() {
        CardActivity activity = enter("999");
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the backend stopped, the second lookup fails at the connection and must end in the
        // connection toast.
        backend.stop();
        activity.findViewById(R.id.find_card_btn).performClick();
        idleUntil(() -> "Παρακαλώ ελέγξτε τη σύνδεσή σας.".equals(ShadowToast.getTextOfLatestToast()));

        SharedPreferences prefs = activity.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        // Neither attempt may store a card number, finish the screen or start another activity.
        assertEquals("", prefs.getString(MainActivity.UserID, ""));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

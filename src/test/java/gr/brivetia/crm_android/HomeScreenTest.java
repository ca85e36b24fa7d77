/*
 * Starts MainActivity with a stored name and card id and checks what the home screen does. It
 * checks the header, the seven menu rows, the device registration sent to the backend, and where
 * each menu row and drawer item leads. It also checks how the card entry depends on the stored
 * card, the network and the accepted terms, and how back behaves. Every test calls start first,
 * because the helpers below all work on the activity that start builds.
 */
package gr.brivetia.crm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import gr.brivetia.crm_android.activities.CardActivity;
import gr.brivetia.crm_android.activities.CardUserScreenActivity;
import gr.brivetia.crm_android.activities.ContactScreenActivity;
import gr.brivetia.crm_android.activities.FeedbackActivity;
import gr.brivetia.crm_android.activities.MainActivity;
import gr.brivetia.crm_android.activities.MapActivity;
import gr.brivetia.crm_android.activities.NewsActivity;
import gr.brivetia.crm_android.activities.ProductListLayoutActivity;
import gr.brivetia.crm_android.activities.ShoppingListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeScreenTest extends BackendTestCase {

    /**
     * Set by start and read by every helper; calling start a second time replaces it with a new
     * activity.
     */
    private MainActivity activity;

    private MainActivity start(String userId) {
        // commit writes synchronously, so the values are stored before the activity below is built
        // and reads them.
        prefs().edit().putString(MainActivity.UserID, userId).putString(MainActivity.FirstName, "Γιώργος")
                .putString(MainActivity.LastName, "Παπαδόπουλος").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private SharedPreferences prefs() {
        return org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    private RecyclerView.ViewHolder row(int position) {
        return bindRow(activity.findViewById(R.id.mainMenu), position);
    }

    /** Taps the menu row at that position, and gives what it started. */
    private Intent tapRow(int position) {
        row(position).itemView.performClick();
        // Robolectric hands out each started Intent once and gives null when nothing was started,
        // so a null here means the tap opened no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent pickDrawerItem(int id) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        MenuItem item = navigation.getMenu().findItem(id);
        // Calls the activity's listener directly instead of clicking inside the drawer, so the
        // drawer never needs to be opened.
        activity.onNavigationItemSelected(item);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void setOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity's connection check fails, and the tests then
        // expect the no_connection dialog instead of a new screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Reads the body text of an AlertDialog, which sits in the platform's message view.
     */
    private static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void homeShowsTheStoredNameAndTheSevenRowsAndRegistersTheCard() {
        start("100200300");
        TextView header = activity.findViewById(R.id.userName);
        assertEquals("Γιώργος Παπαδόπουλος", header.getText().toString());

        String[] names = {"Φυλλάδια", "Η κάρτα μου", "Δώρα", "Η λίστα μου", "Συνταγές", "Τηλεοπτικά σποτ", "Καταστήματα"};
        RecyclerView menu = activity.findViewById(R.id.mainMenu);
        assertEquals(names.length, menu.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(i).itemView.findViewById(R.id.name)).getText().toString());
        }

        // The registration reaches the backend asynchronously, so the test waits for the first one
        // to be recorded before reading it.
        idleUntil(() -> !backend.registrations.isEmpty());
        JsonObject registration = backend.registrations.get(0);
        assertEquals("100200300", registration.get("cardID").getAsString());
        assertEquals("android", registration.get("os").getAsString());
        assertFalse(registration.get("devicetoken").getAsString().isEmpty());
    }

    @Test
    public void withNoStoredCardNothingIsRegistered() {
        start("");
        // A wait-until can't show that something never happens, so the test idles for a fixed
        // while before checking that nothing was registered.
        idleAWhile();
        assertTrue(backend.registrations.isEmpty());
    }

    @Test
    public void theFlyerDialogOpensTheChosenRegionsFlyer() {
        start("");
        // Row 0 opens the region dialog rather than a screen; the drawer's products item below
        // opens the same dialog.
        row(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notia_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListLayoutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("NOTIA_FLYER", intent.getAction());

        pickDrawerItem(R.id.products);
        ShadowDialog.getLatestDialog().findViewById(R.id.voria_btn).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListLayoutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("VOREIA_FLYER", intent.getAction());
    }

    @Test
    public void theCardEntryGoesByStoredCardNetworkAndAcceptedTerms() {
        start("");
        // With nothing stored, the first tap on the card row starts nothing and shows the terms
        // dialog instead.
        assertNull(tapRow(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.reject_btn).performClick();
        assertEquals("", prefs().getString(MainActivity.Accept, ""));
        // Rejecting stored nothing under Accept and started nothing; the drawer's card item then
        // shows the terms again.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(pickDrawerItem(R.id.card));
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_btn).performClick();
        assertEquals("true", prefs().getString(MainActivity.Accept, ""));
        assertEquals(CardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once Accept holds "true", the row goes straight to CardActivity with no dialog.
        assertEquals(CardActivity.class.getName(), tapRow(1).getComponent().getClassName());

        // Offline, both card entries start nothing and show no_connection, even though the terms
        // were accepted.
        setOffline();
        assertNull(tapRow(1));
        assertEquals(activity.getString(R.string.no_connection), messageOf(ShadowDialog.getLatestDialog()));
        assertNull(pickDrawerItem(R.id.card));
        assertEquals(activity.getString(R.string.no_connection), messageOf(ShadowDialog.getLatestDialog()));

        // A new activity with a stored card id sends both entries to CardUserScreenActivity
        // instead of CardActivity.
        start("100200300");
        assertEquals(CardUserScreenActivity.class.getName(), tapRow(1).getComponent().getClassName());
        assertEquals(CardUserScreenActivity.class.getName(), pickDrawerItem(R.id.card).getComponent().getClassName());
    }

    @Test
    public void eachOtherRowAndDrawerItemOpensItsScreen() {
        start("");
        // Rows 3 and 6 are "Η λίστα μου" and "Καταστήματα" in the order checked above.
        assertEquals(ShoppingListActivity.class.getName(), tapRow(3).getComponent().getClassName());
        assertEquals(MapActivity.class.getName(), tapRow(6).getComponent().getClassName());
        assertEquals(MapActivity.class.getName(), pickDrawerItem(R.id.stores).getComponent().getClassName());
        assertEquals(ContactScreenActivity.class.getName(), pickDrawerItem(R.id.contact).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), pickDrawerItem(R.id.questionnaire).getComponent().getClassName());
        Intent conditions = pickDrawerItem(R.id.conditions);
        assertEquals(Intent.ACTION_VIEW, conditions.getAction());
        // Only the scheme of the web address is checked, not the address itself.
        assertTrue(conditions.getData().toString().startsWith("https://"));

        assertEquals(NewsActivity.class.getName(), pickDrawerItem(R.id.news).getComponent().getClassName());
        setOffline();
        // News needs the network just as the card does: offline it starts nothing and shows the
        // same message.
        assertNull(pickDrawerItem(R.id.news));
        assertEquals(activity.getString(R.string.no_connection), messageOf(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void backClosesAnOpenDrawerFirstAndOtherwiseAsksBeforeLeaving() {
        start("");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer at once, with no animation, so the first back press meets
        // a drawer that is fully open.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The drawer slides shut as it is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Each frame draws the window and advances the looper 20 ms; the cap of 100 frames, or 2 s
        // of looper time, stops the loop if the drawer never closes, and the assertion below then
        // fails.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer was open, back only closed it and showed no exit dialog.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Είστε σίγουροι ότι θέλετε να τερματίσετε την εφαρμογή;", messageOf(exit));
        // Showing the dialog alone does not finish the activity; only the positive button does.
        assertFalse(activity.isFinishing());
        ((androidx.appcompat.app.AlertDialog) exit).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted before the activity is checked for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

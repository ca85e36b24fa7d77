/*
 * Runs under Robolectric with no backend. The first test taps home menu rows 2, 4 and 5, starts
 * the BrowserActivity each launches, and checks its title and loaded address. The second test
 * checks that the contact screen's details text contains a phone label.
 */
package gr.brivetia.crm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import gr.brivetia.crm_android.activities.BrowserActivity;
import gr.brivetia.crm_android.activities.ContactScreenActivity;
import gr.brivetia.crm_android.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BrowserAndContactTest {

    @Test
    public void theGiftsRecipesAndTvSpotsRowsLoadTheirPagesUnderTheirTitles() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] titles = {"Δώρα", "Συνταγές", "Τηλεοπτικά σποτ"};
        // Positions pair with titles by index, so row 2 must carry the first title, row 4 the
        // second and row 5 the third.
        int[] positions = {2, 4, 5};
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < positions.length; i++) {
            // Binds the row as the list would and clicks its item view, so the menu's click
            // handler runs without a layout pass.
            BackendTestCase.bindRow(home.findViewById(R.id.mainMenu), positions[i]).itemView.performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());
            String page = shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
            // The WebView must load exactly the address the intent carried.
            assertEquals(intent.getStringExtra("url"), page);
            pages.add(page);
        }
        // Three distinct addresses are required, so two rows that open the same page fail the
        // test.
        assertEquals(positions.length, pages.size());
    }

    @Test
    public void contactShowsTheShopsDetails() {
        ContactScreenActivity contact = Robolectric.buildActivity(ContactScreenActivity.class).setup().get();
        String details = ((TextView) contact.findViewById(R.id.contact_details)).getText().toString();
        assertTrue(details.contains("Τηλέφωνο"));
    }
}

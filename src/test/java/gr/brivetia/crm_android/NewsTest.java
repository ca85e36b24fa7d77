/*
 * Opens the news screen against the backend and checks the listed titles, dates and images. It
 * also checks that the items are saved to the local news database and that tapping an item opens
 * its details. When the backend is down, the list stays empty and the error toast shows.
 */
package gr.brivetia.crm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.Adapters.NewsAdapter.NewsAdapterViewHolder;
import gr.brivetia.crm_android.activities.NewsActivity;
import gr.brivetia.crm_android.activities.NewsDetailsActivity;
import gr.brivetia.crm_android.helpers.NewsDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends BackendTestCase {

    private RecyclerView openNews() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.newsList);
        // The adapter is set only after the backend answers, even when that answer is a failure,
        // as the second test relies on.
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void newsListsTheBackendsItemsSavesThemAndOpensTheirDetails() {
        RecyclerView list = openNews();
        String[][] expected = {{"Νέο κατάστημα στη Θεσσαλονίκη", "05-12-2026"}, {"Διπλοί πόντοι τα Χριστούγεννα", "28-11-2026"}};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        // Declared outside the loop, so after the loop it holds the row at position 1, which the
        // tap below uses.
        NewsAdapterViewHolder row = null;
        for (int i = 0; i < expected.length; i++) {
            row = bindRow(list, i);
            assertEquals(expected[i][0], row.title.getText().toString());
            assertEquals(expected[i][1], row.date.getText().toString());
            drawUntilLoaded(row.itemView, row.image);
        }

        NewsDatabaseHelper db = new NewsDatabaseHelper(list.getContext());
        // Waits for the saves separately from the list, since the list can show before both items
        // are stored.
        idleUntil(() -> db.getNews("1") != null && db.getNews("2") != null);
        assertEquals(expected[0][0], db.getNews("1").getTitle());
        // Only ids "1" and "2" come back, so the database holds no item it was not sent.
        assertNull(db.getNews("3"));

        row.item.performClick();
        // The list's context is the NewsActivity that holds it, which is where the tap started the
        // details screen.
        Intent details = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        // The details screen is built from the Intent the tap produced, so it can only show what
        // that Intent carries.
        NewsDetailsActivity activity = Robolectric.buildActivity(NewsDetailsActivity.class, details).setup().get();
        assertEquals(expected[1][0], ((TextView) activity.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals("Από 15 έως 24 Δεκεμβρίου κάθε αγορά σας δίνει διπλούς πόντους.",
                ((TextView) activity.findViewById(R.id.newsContent)).getText().toString());
    }

    @Test
    public void aBackendThatIsDownGivesTheServerErrorToastAndAnEmptyList() {
        backend.stop();
        RecyclerView list = openNews();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens the flyer screen once for each region's Intent action and checks that the pager holds that
 * region's number of pages and that each page's image loads. A second test stops the backend and
 * waits for the error toast.
 */
package gr.brivetia.crm_android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import gr.brivetia.crm_android.activities.ProductListLayoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FlyersTest extends BackendTestCase {

    private ViewPager open(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListLayoutActivity.class).setAction(action);
        ProductListLayoutActivity activity = Robolectric.buildActivity(ProductListLayoutActivity.class, intent).setup().get();
        return activity.findViewById(R.id.pager);
    }

    @Test
    public void eachRegionOpensItsFlyersPagesWithTheirImages() {
        String[] actions = {"NOTIA_FLYER", "VOREIA_FLYER"};
        // Matched to actions by index, so NOTIA_FLYER expects 2 pages and VOREIA_FLYER expects 3.
        int[] pages = {2, 3};
        for (int i = 0; i < actions.length; i++) {
            ViewPager pager = open(actions[i]);
            // The pager gets its adapter only after the flyer answer arrives, so the count can't
            // be read straight after setup.
            idleUntil(() -> pager.getAdapter() != null);
            assertEquals(pages[i], pager.getAdapter().getCount());
            // Keeps every page in the pager, so that each one's image can be seen.
            pager.setOffscreenPageLimit(pages[i]);
            layOut(pager);
            // This holds only because of the offscreen limit set above; the default limit of 1
            // would leave 2 children for the 3-page flyer.
            assertEquals(pages[i], pager.getChildCount());
            for (int page = 0; page < pages[i]; page++) {
                drawUntilLoaded(pager, pager.getChildAt(page).findViewById(R.id.imageView));
            }
        }
    }

    @Test
    public void aBackendThatIsDownGivesTheServerErrorToast() {
        backend.stop();
        open("NOTIA_FLYER");
        // Waits rather than asserting at once, because the toast comes only after the request
        // fails.
        idleUntil(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
    }
}

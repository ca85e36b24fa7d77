/*
 * Checks the shopping list against its local database alone, with no backend, so the class uses
 * the plain Robolectric runner. Products are added by typing into the screen and pressing add, and
 * they stay stored across activities within a test. The list's rows can be checked and removed,
 * and the helper's position-to-id lookup and deletion are tested directly.
 */
package gr.brivetia.crm_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.Adapters.ShoppingListAdapter.ShoppingListViewHolder;
import gr.brivetia.crm_android.activities.ShoppingListActivity;
import gr.brivetia.crm_android.helpers.ShoppingListDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    /**
     * Types each product in turn and presses add, so the products are stored in the order given.
     */
    private static ShoppingListActivity open(String... products) {
        ShoppingListActivity activity = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
        for (String product : products) {
            ((EditText) activity.findViewById(R.id.product_name)).setText(product);
            activity.findViewById(R.id.add_btn).performClick();
        }
        return activity;
    }

    private static String name(RecyclerView list, int position) {
        ShoppingListViewHolder row = BackendTestCase.bindRow(list, position);
        return row.nameText.getText().toString();
    }

    @Test
    public void addedProductsStayInOrderAndCanBeCheckedAndRemoved() {
        open("Γάλα", "Ψωμί");
        // A second activity, with nothing added, reads back the two products the first one stored.
        RecyclerView list = open().findViewById(R.id.shoppingList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Γάλα", name(list, 0));
        assertEquals("Ψωμί", name(list, 1));

        ShoppingListViewHolder row = BackendTestCase.bindRow(list, 0);
        row.nameText.performClick();
        assertEquals(View.VISIBLE, row.checkView.getVisibility());
        // Each tap on the name toggles the check: the first tap shows it and the second hides it.
        row.nameText.performClick();
        assertEquals(View.INVISIBLE, row.checkView.getVisibility());
        row.nameText.performClick();
        // After a third tap checks row 0 again, the same holder bound to position 1 shows no
        // check, and bound to position 0 it shows the check again, so the checked state goes with
        // the item and not with the holder.
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.INVISIBLE, row.checkView.getVisibility());
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.checkView.getVisibility());

        // Removing asks for confirmation first, and only the positive button deletes the row.
        row.removeFromList.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal runs as posted work, so the looper is idled before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ψωμί", name(list, 0));
    }

    @Test
    public void theHelperFindsAndDeletesTheListsRowsByPosition() {
        ShoppingListActivity activity = open("Γάλα", "Ψωμί", "Τυρί");
        ShoppingListDBHelper helper = new ShoppingListDBHelper(activity);
        // The ids run 1, 2, 3 for Γάλα, Ψωμί and Τυρί, so position 1 gives id 2.
        assertEquals(2, helper.getId(1));
        helper.deleteItem(2);
        try (Cursor rows = helper.getReadableDatabase().rawQuery("SELECT _id, name FROM shoppingList ORDER BY _id", null)) {
            // Two rows remain and Τυρί now has _id 2, not 3, so the rows after the removed one
            // were renumbered down by one.
            assertEquals(2, rows.getCount());
            rows.moveToLast();
            assertEquals(2, rows.getInt(0));
            assertEquals("Τυρί", rows.getString(1));
        }
        open("Αυγά");
        // After renumbering, the ids are 1 Γάλα, 2 Τυρί and 3 Αυγά, so the new row at position 2
        // gets id 3 and the ids stay without gaps.
        assertEquals(3, helper.getId(2));
    }
}

/*
 * Shows shopping list rows from a database cursor, lets the user toggle a check mark on each row,
 * and deletes a row after a confirm dialog. A delete removes the row by its _id, queries the whole
 * table again ordered by timestamp, and passes the new cursor to swapCursor. swapCursor closes the
 * old cursor and redraws the list, so the adapter owns every cursor it is handed.
 */
package gr.brivetia.crm_android.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.Models.ShoppingListTable.ShoppingListEntry;
import gr.brivetia.crm_android.R;
import gr.brivetia.crm_android.helpers.ShoppingListDBHelper;

import java.util.HashSet;
import java.util.Set;

public class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListAdapter.ShoppingListViewHolder> {
    private Context context;
    /**
     * Rows are read by moving this cursor to the bound position; it is replaced only through
     * swapCursor.
     */
    private Cursor cursor;
    /**
     * Row ids of the checked items, so that a recycled view holder shows its own item's mark.
     */
    private Set<Long> checkedIds = new HashSet<>();

    public ShoppingListAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public ShoppingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_list_item, parent, false);
        return new ShoppingListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShoppingListViewHolder holder, final int position) {
        // A position the cursor cannot reach leaves the holder unchanged.
        if (!cursor.moveToPosition(position)) {
            return;
        }
        String name = cursor.getString(cursor.getColumnIndex("name"));
        // The id is read as an int and widened to long; this value is both the key in checkedIds
        // and the row selected by the delete.
        final long id = cursor.getInt(cursor.getColumnIndex("_id"));
        // The mark is restored from the set on each bind, not from the recycled view's old state.
        holder.checkView.setVisibility(checkedIds.contains(id) ? View.VISIBLE : View.INVISIBLE);

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check mark is kept per row id in memory and is never written to the database.
                if (holder.checkView.getVisibility() != View.INVISIBLE){
                    holder.checkView.setVisibility(View.INVISIBLE);
                    checkedIds.remove(id);
                } else {
                    holder.checkView.setVisibility(View.VISIBLE);
                    checkedIds.add(id);
                }
            }
        });

        holder.nameText.setText(name);
        holder.removeFromList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed until the positive button is pressed; the negative button
                // only closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("Διαγραφή προιόντος")
                        .setMessage("Είστε σίγουροι ότι θέλετε να αφαιρέσετε το προιόν από τη λίστα;")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Οκ",
                                new DialogInterface.OnClickListener() {
                                    public void onClick (DialogInterface dialog, int which){
                                        SQLiteDatabase db = new ShoppingListDBHelper(context).getWritableDatabase();
                                        if (holder.checkView.getVisibility() != View.INVISIBLE){
                                            holder.checkView.setVisibility(View.INVISIBLE);
                                        }
                                        // The id is dropped from the set too, so a later row never
                                        // shows a mark left behind by the deleted item.
                                        checkedIds.remove(id);
                                        // The id comes from the cursor as a number and is joined
                                        // straight into the where clause.
                                        db.delete(ShoppingListEntry.TABLE_NAME, "_id=" + id, null);
                                        // The table is queried again and swapped in, which closes
                                        // the old cursor and refreshes every row.
                                        swapCursor(getAllItems(db));
                                    }
                                })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton("Ακύρωση", null)
                        .show();
            }
        });

    }

    /**
     * Returns every column of every row, ordered by timestamp with the oldest first.
     */
    private Cursor getAllItems(SQLiteDatabase db) {
        return db.query(
                ShoppingListEntry.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                "timestamp ASC"
        );
    }

    @Override
    public int getItemCount() {
        // The count follows whichever cursor was swapped in most recently.
        return cursor.getCount();
    }

    public class ShoppingListViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView removeFromList;
        public View checkView;

        ShoppingListViewHolder(View itemview) {
            super(itemview);
            nameText = itemview.findViewById(R.id.textview_name_item);
            removeFromList = itemview.findViewById(R.id.removeBtn);
            checkView = itemview.findViewById(R.id.check_view);

        }
    }

    /**
     * Closes the current cursor, then adopts the new one; the list is redrawn only when the new
     * cursor is not null.
     */
    public void swapCursor(Cursor newCursor) {
        // Always close the previous cursor first
        if (cursor != null) cursor.close();
        cursor = newCursor;
        if (newCursor != null) {
            // Force the RecyclerView to refresh
            this.notifyDataSetChanged();
        }
    }

}

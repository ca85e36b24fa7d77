/*
 * Keeps products in a local SQLite table opened through ShoppingListDBHelper and shows them
 * through ShoppingListAdapter. The database handle and the adapter are shared by onCreate and
 * addItem, so onCreate must set both before any tap. After each insert the adapter gets a new
 * cursor over the whole table.
 */
package gr.brivetia.crm_android.activities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.Adapters.ShoppingListAdapter;
import gr.brivetia.crm_android.Models.ShoppingListTable.ShoppingListEntry;
import gr.brivetia.crm_android.R;
import gr.brivetia.crm_android.helpers.ShoppingListDBHelper;

/**
 * The shopping list, kept on the device, oldest product first.
 */
public class ShoppingListActivity extends AppCompatActivity {

    private SQLiteDatabase db;
    private ShoppingListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);
        db = new ShoppingListDBHelper(this).getWritableDatabase();

        RecyclerView recyclerView = findViewById(R.id.shoppingList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShoppingListAdapter(this, getAllItems());
        recyclerView.setAdapter(adapter);

        EditText name = findViewById(R.id.product_name);
        findViewById(R.id.add_btn).setOnClickListener(v -> addItem(name));
    }

    /**
     * Blank or whitespace-only input is ignored; otherwise the trimmed name is stored and the
     * field is cleared. Repeating a name adds another row.
     */
    private void addItem(EditText nameField) {
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ShoppingListEntry.COLUMN_NAME, name);
        db.insert(ShoppingListEntry.TABLE_NAME, null, values);
        adapter.swapCursor(getAllItems());
        nameField.getText().clear();
    }

    private Cursor getAllItems() {
        // Sorting ascending on the timestamp column puts the oldest product first.
        return db.query(ShoppingListEntry.TABLE_NAME, null, null, null, null, null,
                ShoppingListEntry.COLUMN_TIMESTAMP + " ASC");
    }
}

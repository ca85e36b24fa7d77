/*
 * Asks Manager.getAllStores on creation and gets the result in readStores. That method either
 * shows a failure message or lists one three-line row per store; tapping a row opens that store's
 * coordinates in a map app.
 */
package gr.brivetia.crm_android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.crm_android.Models.Store;
import gr.brivetia.crm_android.Network.Manager;
import gr.brivetia.crm_android.R;

import java.util.ArrayList;

/**
 * The stores: a list from the backend; a tap shows the store in the device's map app.
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        new Manager(this).getAllStores();
    }

    /**
     * Null when the stores could not be loaded.
     */
    public void readStores(ArrayList<Store> stores) {
        // Null means loading failed: the message view gets the failure text and the list keeps no
        // adapter. An empty list instead gives an empty list with no message.
        if (stores == null) {
            TextView message = findViewById(R.id.stores_message);
            message.setText(R.string.stores_failed);
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        for (Store store : stores) {
            // Each row is the owner, then "address, city, region", then the phone, on three lines;
            // a null field shows as "null".
            rows.add(store.getOwner() + "\n" + store.getAdress() + ", " + store.getCity() + ", "
                    + store.getRegion() + "\n" + store.getPhone());
        }
        ListView list = findViewById(R.id.stores_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Row positions match list indexes because rows was built in the same order from the
            // same list.
            Store store = stores.get(position);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + store.getLat() + "," + store.getLon())));
        });
    }
}

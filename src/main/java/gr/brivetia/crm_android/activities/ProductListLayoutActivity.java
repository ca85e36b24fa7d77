/*
 * Picks the flyer by the intent's action, NOTIA_FLYER or VOREIA_FLYER, and asks Manager for that
 * flyer's image addresses. onGetImages then pages through them with ViewPagerAdapter.
 */
package gr.brivetia.crm_android.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import gr.brivetia.crm_android.Adapters.ViewPagerAdapter;
import gr.brivetia.crm_android.Network.Manager;
import gr.brivetia.crm_android.R;

import java.util.ArrayList;

/**
 * A flyer's pages, one image a page; the intent's action says which region's flyer.
 */
public class ProductListLayoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_layout);
        Manager manager = new Manager(this);
        // Any other action, or none, starts no request, so the pager never gets an adapter;
        // comparing from the literal keeps a null action from throwing.
        if ("NOTIA_FLYER".equals(getIntent().getAction())) {
            manager.getImagesForFilladiaNotia();
        } else if ("VOREIA_FLYER".equals(getIntent().getAction())) {
            manager.getImagesForFilladiaVoreia();
        }
    }

    public void onGetImages(ArrayList<String> images) {
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(this, images));
    }
}

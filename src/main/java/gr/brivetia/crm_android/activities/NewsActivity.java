/*
 * Starts Manager.ItemSync with this activity on creation. The list appears only once initView is
 * called with the fetched items, each bound by NewsAdapter.
 */
package gr.brivetia.crm_android.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.Adapters.NewsAdapter;
import gr.brivetia.crm_android.Models.New;
import gr.brivetia.crm_android.Network.Manager;
import gr.brivetia.crm_android.R;

import java.util.ArrayList;

/**
 * The news list: fetched from the backend on opening, one row each.
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        new Manager(this).ItemSync(this);
    }

    /**
     * Makes a new layout manager and adapter on each call, so a second call replaces the whole
     * list rather than adding to it.
     */
    public void initView(ArrayList<New> news) {
        RecyclerView recyclerView = findViewById(R.id.newsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NewsAdapter(this, news));
    }
}

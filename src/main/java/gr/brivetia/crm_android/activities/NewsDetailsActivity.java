/*
 * Fills one news item's title, content and image from the intent extras newsTitle, newsContent and
 * newsImage. Ion fetches the image through ImageUtils, so it arrives after onCreate returns.
 */
package gr.brivetia.crm_android.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.crm_android.R;
import gr.brivetia.crm_android.Utils.ImageUtils;

/**
 * One news item: the title, image and content that NewsAdapter passes as extras.
 */
public class NewsDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        TextView title = findViewById(R.id.newsTitle);
        TextView content = findViewById(R.id.newsContent);
        ImageView image = findViewById(R.id.newsImage);
        title.setText(getIntent().getStringExtra("newsTitle"));
        content.setText(getIntent().getStringExtra("newsContent"));
        // A missing text extra leaves its view empty; the image address goes to Ion as it is.
        new ImageUtils(this).loadImageView(image, getIntent().getStringExtra("newsImage"));
    }
}

/*
 * Binds a list of news items to rows that show a reformatted date, the title and an image loaded
 * through ImageUtils. Tapping a row opens NewsDetailsActivity with that item's content, title and
 * image URL as extras. Every lookup goes through the bound position in the list given to the
 * constructor.
 */
package gr.brivetia.crm_android.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.Models.New;
import gr.brivetia.crm_android.R;
import gr.brivetia.crm_android.Utils.ImageUtils;
import gr.brivetia.crm_android.activities.NewsDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsAdapterViewHolder> {

    private Context context;
    private ArrayList<New> newsList;
    /**
     * One ImageUtils built from the adapter's context serves every row.
     */
    private ImageUtils imageUtils;

    public NewsAdapter(Context context, ArrayList<New> newsList) {

        this.context = context;
        this.newsList = newsList;
        imageUtils = new ImageUtils(this.context);
    }

    @Override
    public NewsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);

        return new NewsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsAdapterViewHolder holder, final int position) {

        String date = newsList.get(position).getDate();
        try {
            // Only the text before the first "T" is parsed, such as the date part ahead of a time
            // part.
            String[] separated = date.split(Pattern.quote("T"));
            SimpleDateFormat yyyy_mm_dd_sdf = new SimpleDateFormat("yyyy-mm-dd"); // Set your date format
            SimpleDateFormat dd_mm_yyyy_sdf = new SimpleDateFormat("dd-mm-yyyy"); // Set your date format

            final Date newsDate = yyyy_mm_dd_sdf.parse(separated[0]);
            String formattedDate = dd_mm_yyyy_sdf.format(newsDate);

            holder.date.setText(formattedDate);

        } catch (Exception e) {
            holder.date.setText("");
            e.printStackTrace();
        }

        holder.title.setText(newsList.get(position).getTitle());

        imageUtils.loadImageView(holder.image,
                newsList.get(position).getImageUrl());


        // The listener is set again on every bind, so a recycled row opens the item at its current
        // position.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                intent.putExtra("newsContent", newsList.get(position).getNewContent());
                intent.putExtra("newsTitle", newsList.get(position).getTitle());
                intent.putExtra("newsImage", newsList.get(position).getImageUrl());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Holds the row's clickable layout, title, image and date views, found once when the row is
     * inflated.
     */
    public class NewsAdapterViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout item;
        public TextView title;
        public ImageView image;
        public TextView date;

        public NewsAdapterViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_news_layout);
            title = itemView.findViewById(R.id.title_of_new);
            image = itemView.findViewById(R.id.news_image);
            date = itemView.findViewById(R.id.date_txt);

        }
    }
}

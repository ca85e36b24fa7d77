/*
 * Shows the main menu as a list of named icon rows and turns a tap on each row into an action
 * chosen only by the row's position. Those actions include a flyer picker dialog, the card flow,
 * several web pages in BrowserActivity, the shopping list and the map. The card flow reads the
 * "MyPrefs" preferences for a stored user id and a terms-accepted flag, checks for an active
 * network, and may show a terms dialog that records acceptance before opening CardActivity. The
 * constructor's context is used for every intent, dialog, preference read and system service here.
 */
package gr.brivetia.crm_android.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.Models.MenuOBj;
import gr.brivetia.crm_android.R;
import gr.brivetia.crm_android.Utils.Dialogs;
import gr.brivetia.crm_android.activities.BrowserActivity;
import gr.brivetia.crm_android.activities.CardActivity;
import gr.brivetia.crm_android.activities.CardUserScreenActivity;
import gr.brivetia.crm_android.activities.MapActivity;
import gr.brivetia.crm_android.activities.ProductListLayoutActivity;
import gr.brivetia.crm_android.activities.ShoppingListActivity;

import java.util.List;

public class MainMenuRecy extends RecyclerView.Adapter<MainMenuRecy.MyViewHolder> {

    /**
     * Preference file name and keys shared by checkWhichCardActivityMustOpen and
     * termsAndConditionsDialog, so both read and write the same stored values.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String UserID = "userId";
    private static final String Accept = "acceptConditions";

    private final List<MenuOBj> list;
    private final Context context;
    /**
     * Built once from the adapter's context and used by both the card path and the terms dialog to
     * show the network failure dialog.
     */
    private Dialogs dialogs;


    public MainMenuRecy(Context context, List<MenuOBj> list) {
        this.list = list;
        this.context = context;
        dialogs = new Dialogs(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getName());
        holder.img.setImageDrawable(list.get(position).getImg());

        // The action is picked by adapter position, so the order of items in the list must match
        // these branches: 0 flyer picker, 1 card flow, 2, 4 and 5 web pages, 3 shopping list, 6
        // map; a tap at position 7 or higher does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (position == 0){
                chooseFlyer();
            } else if (position == 1){
                checkWhichCardActivityMustOpen();
            }else if (position == 2) {
                // BrowserActivity receives the page address under "url" and its heading under
                // "title", the heading read from string resources.
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("url", "https://static.shop-client.example/files/gifts_pdf/gifts.pdf");
                intent.putExtra("title",context.getResources().getString(R.string.gifts));
                context.startActivity(intent);
            } else if (position == 3) {
                Intent intent = new Intent(context, ShoppingListActivity.class);
                context.startActivity(intent);

            } else if (position == 4) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("url", "https://www.shop-client.example/el/oi-syntages-mas");
                intent.putExtra("title",context.getResources().getString(R.string.recipes_title));
                context.startActivity(intent);

            } else if (position == 5) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("url", "https://www.shop-client.example/el/tileoptikes-prosfores" );
                intent.putExtra("title",context.getResources().getString(R.string.tvspot));
                context.startActivity(intent);
            } else if (position == 6) {
                Intent intent = new Intent(context, MapActivity.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Each of the two buttons dismisses the dialog, then opens ProductListLayoutActivity, and the
     * two flyers differ only in the intent action they set.
     */
    private void chooseFlyer() {
        final Dialog flyerDialog = new Dialog(context);
        flyerDialog.setContentView(R.layout.pick_flyer_dialog);
        // With a transparent window background only the dialog layout's own drawing is visible.
        flyerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        Button notia_btn = flyerDialog.findViewById(R.id.notia_btn);
        Button voria_btn = flyerDialog.findViewById(R.id.voria_btn);

        // The listeners below are attached right after show; clicks reach them only after this
        // method returns on the main thread.
        flyerDialog.show();


        notia_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flyerDialog.dismiss();

                Intent intent = new Intent(context, ProductListLayoutActivity.class);
                intent.setAction("NOTIA_FLYER");
                context.startActivity(intent);

            }
        });
        voria_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flyerDialog.dismiss();

                Intent intent = new Intent(context, ProductListLayoutActivity.class);
                intent.setAction("VOREIA_FLYER");
                context.startActivity(intent);

            }
        });
    }


    /**
     * A non-empty stored user id goes straight to CardUserScreenActivity with no network or terms
     * check. Otherwise an active connection is required, and the terms flag then decides between
     * the terms dialog and CardActivity.
     */
    private void checkWhichCardActivityMustOpen() {

        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String mUserId = sharedpreferences.getString(UserID, "");
        if (!mUserId.equals("")) {
            Intent intent = new Intent(context, CardUserScreenActivity.class);
            context.startActivity(intent);
        } else {

            ConnectivityManager conMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            // With no active network neither the terms dialog nor CardActivity opens; only the
            // failure dialog is shown.
            if (netInfo != null && netInfo.isConnected()) {
                String accept = sharedpreferences.getString(Accept, "");
                // An empty string is the default when the key was never written, so it means not
                // yet accepted; any other stored value counts as accepted.
                if (accept.equals("")) {
                    termsAndConditionsDialog();
                } else {
                    Intent intent = new Intent(context, CardActivity.class);
                    context.startActivity(intent);
                }

            } else {
                dialogs.networkFailDialog();
            }
        }

    }



    /**
     * Builds a dialog from a custom layout with accept and reject buttons. Only accept can store
     * the flag that lets the card path skip this dialog later.
     */
    private void termsAndConditionsDialog() {
        final SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final AlertDialog.Builder termDl = new AlertDialog.Builder(context);
        final AlertDialog termsDialog = termDl.create();
        View popUpView = LayoutInflater.from(context).inflate(R.layout.terms_and_conditions_dialog, null);

        Button accept_btn = popUpView.findViewById(R.id.accept_btn);
        Button reject_btn = popUpView.findViewById(R.id.reject_btn);

        // Reject stores nothing, so the dialog appears again on the next tap of the card row.
        reject_btn.setOnClickListener(view -> termsDialog.dismiss());

        accept_btn.setOnClickListener(view -> {
            termsDialog.dismiss();
            ConnectivityManager conMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            // The network is checked again because it may have dropped while the dialog was open.
            // Acceptance is saved only when connected, so accepting offline leaves the terms
            // unaccepted.
            if (netInfo != null && netInfo.isConnected()) {
                sharedpreferences.edit().putString(Accept, "true").apply();
                Intent intent = new Intent(context, CardActivity.class);
                context.startActivity(intent);
            } else {
                dialogs.networkFailDialog();
            }

        });

        // The inflated view is set on the already created dialog before it is shown.
        termsDialog.setView(popUpView);
        termsDialog.show();
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the name and icon views once per row view, so binding only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView img;

        MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
        }
    }
}

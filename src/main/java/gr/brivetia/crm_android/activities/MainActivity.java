/*
 * Runs the app's main screen: a toolbar with a navigation drawer, a vertical list of menu entries,
 * and a drawer header that shows the stored user name. onCreate wires up the drawer toggle, builds
 * the menu list through loadList, then reads the SharedPreferences file named by MyPREFERENCES.
 * From it, it shows the name and, when a user ID is stored, sends the Firebase device token to the
 * backend. Drawer selections lead to other activities, to a flyer-choice dialog or to the card
 * flow. News and the card flow for a user without a stored ID open only when a network connection
 * is active.
 */
package gr.brivetia.crm_android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import gr.brivetia.crm_android.Adapters.MainMenuRecy;
import gr.brivetia.crm_android.Models.MenuOBj;
import gr.brivetia.crm_android.R;
import gr.brivetia.crm_android.Utils.ConfigUtils;
import gr.brivetia.crm_android.Utils.Dialogs;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout mDrawerLayout;
    /**
     * Menu entries for the RecyclerView. The adapter receives this same list instance, so entries
     * appear in the order fillListWithData appends them.
     */
    ArrayList<MenuOBj> list = new ArrayList<>();
    /**
     * The activity itself, used as the Context inside anonymous listeners, where plain this would
     * refer to the listener instead.
     */
    Context context = this;
    /**
     * Name of the preferences file; the constants below are keys inside it. A non-empty UserID
     * marks a stored user. Accept holds "true" once the terms are accepted and stays empty until
     * then.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String FirstName = "userKey";
    public static final String LastName = "lastNameUserKey";
    public static final String UserID = "userId";
    public static final String UserPoints = "userPoints";
    public static final String Answered = "answeredQuestions";
    public static final String Accept = "acceptConditions";
    private TextView userName;
    /**
     * Created in onCreate, before any drawer or dialog listener can call networkFailDialog on it.
     */
    private Dialogs dialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle draws the toolbar's drawer icon and opens or closes the drawer. syncState
        // aligns the icon with the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // The header is child 0 of the NavigationView. userName must be looked up here, before
        // setUserNameResendDeviceToken calls setText on it.
        View headerView = navigationView.getHeaderView(0);
        userName = headerView.findViewById(R.id.userName);

        dialogs = new Dialogs(this);

        loadList();
        setUserNameResendDeviceToken();

        // Refers to the same drawer as the local variable above. It is kept in a field so
        // onNavigationItemSelected can close it after any selection.
        mDrawerLayout = findViewById(R.id.drawer_layout);
    }



    /**
     * Fills the list, then attaches it to the RecyclerView with a vertical LinearLayoutManager.
     * Nested scrolling is turned off so the list does not take part in nested scrolling with an
     * enclosing scrolling parent.
     */
    private void loadList() {
        fillListWithData();
        RecyclerView recyclerView = findViewById(R.id.mainMenu);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        MainMenuRecy mainMenuRecy = new MainMenuRecy(context, list);
        recyclerView.setAdapter(mainMenuRecy);
    }

    /**
     * Appends seven entries, each pairing a string resource with a drawable; two entries share the
     * shopping list icon. The list is never cleared, so a second call would duplicate every entry.
     * Only loadList calls this method, and only onCreate calls loadList.
     */
    private void fillListWithData() {
        list.add(new MenuOBj(getResources().getString(R.string.filladia), ContextCompat.getDrawable(context, R.drawable.products_icon)));
        list.add(new MenuOBj(getResources().getString(R.string.mycard), ContextCompat.getDrawable(context, R.drawable.card_icon)));
        list.add(new MenuOBj(getResources().getString(R.string.gifts), ContextCompat.getDrawable(context, R.drawable.gift_card_menu_icon)));
        list.add(new MenuOBj(getResources().getString(R.string.mylist), ContextCompat.getDrawable(context, R.drawable.shopping_list_icon)));
        list.add(new MenuOBj(getResources().getString(R.string.recipes_title), ContextCompat.getDrawable(context, R.drawable.shopping_list_icon)));
        list.add(new MenuOBj(getResources().getString(R.string.tvspot), ContextCompat.getDrawable(context, R.drawable.news_icon)));
        list.add(new MenuOBj(getResources().getString(R.string.store), ContextCompat.getDrawable(context, R.drawable.stores_icon)));

    }

    /**
     * If the drawer is open at the start edge, back only closes it. Otherwise a confirmation
     * dialog appears. Its positive button runs the default back handling and then finishAffinity,
     * which finishes this activity and those below it in the task with the same affinity. The
     * negative button has a null listener, so it just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Έξοδος")
                    .setMessage("Είστε σίγουροι ότι θέλετε να τερματίσετε την εφαρμογή;")
                    .setPositiveButton("Ναί", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.super.onBackPressed();
                            finishAffinity();
                        }

                    }).setNegativeButton("Όχι", null).create().show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }

    /**
     * After whichever branch runs, the drawer is closed and true is returned, marking the item as
     * handled. An item ID that matches no branch still closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.news) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no network, so the null check must
            // come before isConnected.
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected)
                startActivity(new Intent(this, NewsActivity.class));
            else
                dialogs.networkFailDialog();

        } else if (id == R.id.products) {
            chooseFlyer();
        } else if (id == R.id.card) {
            checkWhichCardActivityMustOpen();
        } else if (id == R.id.stores) {
            startActivity(new Intent(this, MapActivity.class));
        } else if (id == R.id.contact) {
            startActivity(new Intent(this, ContactScreenActivity.class));
        } else if (id == R.id.conditions) {
            // Opens an external web page through ACTION_VIEW, so whichever app handles the link
            // shows it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.crm-shop.example/el/gdpr-oroi-amp-proypotheseis")));
        } else if (id == R.id.questionnaire) {
            startActivity(new Intent(this, FeedbackActivity.class));
        }
        mDrawerLayout.closeDrawers();
        return true;
    }

    /**
     * Shows a dialog with two buttons. Each button dismisses the dialog and opens
     * ProductListLayoutActivity with an intent action naming the chosen flyer, either
     * "NOTIA_FLYER" or "VOREIA_FLYER". The receiving activity tells the two apart only by that
     * action string.
     */
    private void chooseFlyer() {

        final Dialog flyerDialog = new Dialog(context);
        flyerDialog.setContentView(R.layout.pick_flyer_dialog);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        flyerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button notia = flyerDialog.findViewById(R.id.notia_btn);
        Button voria = flyerDialog.findViewById(R.id.voria_btn);
        flyerDialog.show();
        notia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flyerDialog.dismiss();
                Intent intent = new Intent(context, ProductListLayoutActivity.class);
                intent.setAction("NOTIA_FLYER");
                context.startActivity(intent);
            }
        });

        voria.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flyerDialog.dismiss();Intent intent = new Intent(context, ProductListLayoutActivity.class);
                intent.setAction("VOREIA_FLYER");
                context.startActivity(intent);
            }
        });

    }

    /**
     * The token upload runs only when a user ID is stored and finishes asynchronously. The header
     * name is set right away in either case. The name is built as first name, a space, then last
     * name, so with a first name stored and no last name the text ends in a space, and with
     * neither stored it is a single space.
     */
    public void setUserNameResendDeviceToken() {
        SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (!sharedPreferences.getString(UserID, "").equals("")) {
            // The instance ID is fetched asynchronously, and the listener runs once the task
            // completes. A failed task returns without logging anything.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        if(task.getResult().getToken() != null){
                            String deviceToken = task.getResult().getToken();
                            // The body sends the stored user ID as cardID, the token as
                            // devicetoken, and the fixed value android as os. The headers come
                            // from ConfigUtils. asJsonObject starts the request, which Ion logs at
                            // debug level under the tag MyLogs.
                            JsonObject json = new JsonObject();
                            json.addProperty("cardID", sharedPreferences.getString(UserID, ""));
                            json.addProperty("devicetoken", deviceToken);
                            json.addProperty("os", "android");
                            Ion.with(context)
                                    .load(ConfigUtils.BackendRegisterDeviceUrl)
                                    .setHeader("Content-type","application/json")
                                    .setHeader("appKey", ConfigUtils.AppKey)
                                    .setHeader("token", ConfigUtils.Token)
                                    .setLogging("MyLogs", Log.DEBUG)
                                    .setHeader("appID", ConfigUtils.AppId)
                                    .setJsonObjectBody(json)
                                    .asJsonObject();
                            Log.d("DeviceId", "DeviceID: " + deviceToken);
                        }
                        else
                            Log.e("DeviceId", "getToken() produced NullPointerException");
                    });
        }
        String userNameDisplay = sharedPreferences.getString(FirstName, "") + " " + sharedPreferences.getString(LastName, "");
        userName.setText(userNameDisplay);
    }


    /**
     * A stored user ID opens CardUserScreenActivity with no network check. Without an ID, a
     * connection is required first. Then, if Accept is empty, the terms dialog appears; otherwise
     * CardActivity opens. Offline with no ID, the network failure dialog is shown.
     */
    private void checkWhichCardActivityMustOpen() {
        SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (!sharedPreferences.getString(UserID, "").equals("")) {
            startActivity(new Intent(this, CardUserScreenActivity.class));
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                if (sharedPreferences.getString(Accept, "").equals(""))
                    termsAndConditionsDialog();
                else startActivity(new Intent(this, CardActivity.class));
            } else
                dialogs.networkFailDialog();
        }
    }

    /**
     * Reject only dismisses the dialog and leaves Accept empty, so the next card selection shows
     * the terms again. Accept dismisses the dialog and checks the network again, since the
     * connection may have dropped while the dialog was open. Only when connected does it store
     * "true" and open CardActivity; an acceptance made offline is not saved.
     */
    public void termsAndConditionsDialog() {
        SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The view is inflated with a null parent because setView places it into the dialog's own
        // container.
        View popUpView = LayoutInflater.from(this).inflate(R.layout.terms_and_conditions_dialog, null);


        Button acceptBtn = popUpView.findViewById(R.id.accept_btn);
        Button rejectBtn = popUpView.findViewById(R.id.reject_btn);
        rejectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        acceptBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (isConnected) {
                    // apply writes to disk in the background but updates the in-memory preferences
                    // immediately, so a later checkWhichCardActivityMustOpen call reads "true".
                    sharedPreferences.edit().putString(Accept, "true").apply();
                    startActivity(new Intent(MainActivity.this, CardActivity.class));
                } else
                    dialogs.networkFailDialog();
            }
        });
        alertDialog.setView(popUpView);
        alertDialog.show();
    }

}

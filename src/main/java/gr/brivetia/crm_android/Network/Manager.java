/*
 * Sends requests with Ion to the backend for news, card points, leaflet images and stores, each
 * carrying the same app key, token and app id headers from ConfigUtils. Parsed results go back by
 * casting the stored context to the activity type each request expects. Requests are asynchronous:
 * each method returns at once, and its callback later checks for a transport exception, then for
 * HTTP 200, before parsing. The news, card and store requests share one progressDialog field,
 * which each of them replaces before sending and its callback dismisses through dismissDialog.
 * Parsed news items also go one by one to a NewsDatabaseHelper through a background task.
 */
package gr.brivetia.crm_android.Network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import gr.brivetia.crm_android.Models.New;
import gr.brivetia.crm_android.Models.Store;
import gr.brivetia.crm_android.R;
import gr.brivetia.crm_android.Utils.ConfigUtils;
import gr.brivetia.crm_android.activities.CardActivity;
import gr.brivetia.crm_android.activities.CardUserScreenActivity;
import gr.brivetia.crm_android.activities.MapActivity;
import gr.brivetia.crm_android.activities.NewsActivity;
import gr.brivetia.crm_android.activities.ProductListLayoutActivity;
import gr.brivetia.crm_android.helpers.NewsDatabaseHelper;

import java.util.ArrayList;

/**
 * Process Request For ION and Parsing
 */
public class Manager {

    /**
     * Used for Ion, dialogs, toasts and preferences; the card, leaflet and store callbacks cast it
     * to CardActivity or CardUserScreenActivity, ProductListLayoutActivity or MapActivity, so it
     * must be that activity.
     */
    private Context context;
    /**
     * Collects parsed news items; it is never cleared, so a second ItemSync on the same Manager
     * appends to the items of the first.
     */
    private ArrayList<New> aNew = new ArrayList<>();
    private ProgressDialog progressDialog;
    private ConfigUtils configUtils = new ConfigUtils();
    /**
     * Created by ItemSync and handed to each save task when the task is built, so every task keeps
     * its own reference.
     */
    private NewsDatabaseHelper dbH;

    public Manager(Context context) {
        this.context = context;
        // Created here as non-cancelable, but the request methods that show a dialog replace it
        // with a fresh ProgressDialog before use.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);
    }

    /**
     * Fetch All Items
     * @param newsActivity
     */
    public void ItemSync(final NewsActivity newsActivity) {
        // Loads the news list with query parameter lan=el, turns each element of the data array
        // into a New through configUtils.parse_new, queues a database save for it, adds it to
        // aNew, and then passes the whole list to newsActivity.initView.
        dbH = new NewsDatabaseHelper(newsActivity);
        progressDialog = new ProgressDialog(context);
        // The dialog is shown before its message is set; the callback dismisses it first, whatever
        // the outcome.
        progressDialog.show();
        progressDialog.setMessage("Φόρτωση Νέων");
        Ion.with(context)
                .load(ConfigUtils.BackendUrlParent + "?lan=el")
                .setHeader("Content-type", "application/json")
                .setHeader("appKey", ConfigUtils.AppKey)
                .setHeader("token", ConfigUtils.Token)
                .setLogging("MyLogs", Log.DEBUG)
                .setHeader("appID", ConfigUtils.AppId)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        dismissDialog(progressDialog);
                        // On a transport failure the activity still gets initView, with whatever
                        // aNew already holds, so the screen can render without fresh data.
                        if (e != null) {
                            Toast.makeText(newsActivity, "Server Error", Toast.LENGTH_SHORT).show();
                            newsActivity.initView(aNew);
                            return;
                        }

                        int code = result.getHeaders().code();
                        if (code == 200) {
                            Log.d("newsComplete", "onCompleted: Status = 200");
                            final JsonObject object = result.getResult();
                            // Expects a top-level data array; for example, a body with three
                            // objects under data produces three saves and three list entries in
                            // that order.
                            final JsonArray jsonItems = object.get("data").getAsJsonArray();
                            for (int i = 0; i < jsonItems.size(); i++) {
                                final JsonObject jsonItem = jsonItems.get(i).getAsJsonObject();
                                New item = configUtils.parse_new(jsonItem);
                                // Each item gets its own AsyncTask, so saving runs off the main
                                // thread while the list is built and shown without waiting for it;
                                // the string argument is ignored.
                                new items_db_save(dbH, item).execute("");
                                aNew.add(item);
                            }
                            newsActivity.initView(aNew);
                        } else {
                            // On any other status the dialog is already gone, and initView is not
                            // called.
                            Log.e("res", "Code is " + code);
                        }
                    }
                });
    }


    /** Command for the query the card number to server for the purpose of getting the user's points **/

    public void FindCard(String card,final boolean callAlerts) 
    {
        // Posts the card id as the JSON body {"cardID": card}. On HTTP 200 it stores the returned
        // code, points and name in the MyPrefs shared preferences under userId, userPoints and
        // lastNameUserKey, then notifies the activity.
        dbH = new NewsDatabaseHelper(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
        progressDialog.setMessage(context.getString(R.string.please_wait));

        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("cardID", card);
        Ion.with(context)
                .load(ConfigUtils.BackendUrlCard)
                .setHeader("Content-type", "application/json")
                .setHeader("appKey", ConfigUtils.AppKey)
                .setHeader("token", ConfigUtils.Token)
                .setHeader("appID", ConfigUtils.AppId)
                .setJsonObjectBody(jsonParam)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // On failure the dialog is closed and no activity method runs, so the
                        // calling screen keeps its previous state.
                        if (e != null) {
                            Toast.makeText(context, "Παρακαλώ ελέγξτε τη σύνδεσή σας.", Toast.LENGTH_SHORT).show();
                            dismissDialog(progressDialog);
                            return;
                        }

                        int code = result.getHeaders().code();

                        if (code == 200) 
                        { 
                        	/** Response for Successfully query **/ 
                            dismissDialog(progressDialog);
                            final JsonObject object = result.getResult();
                            SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Values are stored as strings even when numeric, so readers of
                            // userPoints must parse it.
                            editor.putString("userId", object.get("code").getAsString());
                            editor.putString("userPoints", object.get("points").getAsString());
                            editor.putString("lastNameUserKey", object.get("name").getAsString());
                            // apply writes to disk asynchronously, but the in-memory preferences
                            // already hold the new values, so the activity methods called next
                            // read them.
                            editor.apply();

                            // callAlerts decides which activity type the context is cast to: true
                            // requires a CardActivity and false a CardUserScreenActivity; any
                            // other context throws ClassCastException here.
                            if (callAlerts) {
                                ((CardActivity) context).load_rest();
                            } else {
                                ((CardUserScreenActivity) context).updatePointsAndBarcode();
                            }

                        } else 
                        {
                            dismissDialog(progressDialog);
                            Log.e("res", "Code is " + code);
                        }
                    }
                });
    } 


    /**
     * Fetches the image URLs of one leaflet endpoint as strings from imagesArray and hands them to
     * ProductListLayoutActivity.onGetImages; no dialog is shown, and errors only raise a toast.
     */
    public void getImagesForFilladiaNotia() {
        Ion.with(context)
                .load(ConfigUtils.BackendFilladiaUrlNotia)
                .setHeader("Content-type", "application/json")
                .setHeader("appKey", ConfigUtils.AppKey)
                .setHeader("token", ConfigUtils.Token)
                .setHeader("appID", ConfigUtils.AppId)
                .asJsonObject()
                .withResponse()
                .setCallback((e, result) -> {
                    if (e != null) {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int code = result.getHeaders().code();

                    // For example, imagesArray ["a.jpg", "b.jpg"] yields a two-element list in the
                    // same order; an empty array still reaches onGetImages as an empty list.
                    if (code == 200) {
                         final JsonObject object = result.getResult();
                        final JsonArray jsonImages = object.get("imagesArray").getAsJsonArray();
                        ArrayList<String> images = new ArrayList<>();
                        for (int i = 0; i < jsonImages.size(); i++) {
                            images.add(jsonImages.get(i).getAsString());
                        }
                        ((ProductListLayoutActivity) context).onGetImages(images);
                    } else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same flow as getImagesForFilladiaNotia against a different endpoint; both call the same
     * onGetImages, so the call itself does not tell the activity which endpoint answered.
     */
    public void getImagesForFilladiaVoreia() {
        Ion.with(context)
                .load(ConfigUtils.BackendFilladiaUrlVoreia)
                .setHeader("Content-type", "application/json")
                .setHeader("appKey", ConfigUtils.AppKey)
                .setHeader("token", ConfigUtils.Token)
                .setHeader("appID", ConfigUtils.AppId)
                .asJsonObject()
                .withResponse()
                .setCallback((e, result) -> {
                    if (e != null) {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();                        return;
                    }
                    int code = result.getHeaders().code();

                    if (code == 200) {
                        final JsonObject object = result.getResult();
                        final JsonArray jsonImages = object.get("imagesArray").getAsJsonArray();
                        ArrayList<String> images = new ArrayList<>();
                        for (int i = 0; i < jsonImages.size(); i++) {
                            images.add(jsonImages.get(i).getAsString());
                        }
                        ((ProductListLayoutActivity) context).onGetImages(images);
                    } else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the store list, a top-level JSON array, and calls MapActivity.readStores in each
     * branch: null on a transport error or a non-200 status, otherwise the list of stores that
     * parsed.
     */
    public void getAllStores() {
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
        progressDialog.setMessage(context.getString(R.string.please_wait));

        Ion.with(context).load(ConfigUtils.BackendStoresUrl)
                .setHeader("Content-type", "application/json")
                .setHeader("appKey", ConfigUtils.AppKey)
                .setHeader("token", ConfigUtils.Token)
                .setHeader("appID", ConfigUtils.AppId)
                .asJsonArray()
                .withResponse()
                .setCallback((e, result) -> {

                    if (e != null) {
                        Toast.makeText(context, "Παρακαλώ ελέγξτε τη σύνδεσή σας.", Toast.LENGTH_SHORT).show();
                        dismissDialog(progressDialog);
                        ((MapActivity) context).readStores(null);
                        return;
                    }

                    int code = result.getHeaders().code();

                    if (code == 200) {
                        dismissDialog(progressDialog);
                        // A 200 response with no parsable store still yields an empty, non-null
                        // list, so readStores can tell a failure (null) from an empty result.
                        final JsonArray jsonStores = result.getResult().getAsJsonArray();
                        ArrayList<Store> stores = new ArrayList<>();
                        for (int i = 0; i < jsonStores.size(); i++) {
                            // A store is added only after all seven fields have been read and
                            // parsed; one with a missing or malformed field is skipped.
                            try {
                                Store store = new Store();
                                final JsonObject jsonstore = jsonStores.get(i).getAsJsonObject();
                                store.setRegion(jsonstore.get("region").getAsString());
                                store.setOwner(jsonstore.get("owner").getAsString());
                                store.setCity(jsonstore.get("city").getAsString());
                                store.setAdress(jsonstore.get("address").getAsString());
                                store.setPhone(jsonstore.get("phone").getAsString());
                                // Coordinates arrive as strings and are trimmed before parsing, so
                                // " 37.98 " becomes 37.98; a non-numeric value throws
                                // NumberFormatException, a RuntimeException that the catch below
                                // absorbs.
                                store.setLat(Double.parseDouble(jsonstore.get("lat").getAsString().trim()));
                                store.setLon(Double.parseDouble(jsonstore.get("lon").getAsString().trim()));
                                stores.add(store);
                            } catch (RuntimeException e1) {
                                e1.printStackTrace();
                            }
                        }
                        ((MapActivity) context).readStores(stores);
                    } else {
                        dismissDialog(progressDialog);
                        ((MapActivity) context).readStores(null);
                        Log.e("res", "Code is " + code);
                    }
                });
    }

    /**
     * Dismiss Progress Dialog
     * @param dialog
     */
    private void dismissDialog(ProgressDialog dialog) {
        // Tolerates a null field or a dialog already closed, so every callback branch can call it
        // unconditionally.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Saves one news item through the helper on AsyncTask's background thread; the result string
     * is not used, and the other hooks do nothing.
     */
    private class items_db_save extends AsyncTask<String, Void, String> {

        New pnew;
        NewsDatabaseHelper dbH;

        public items_db_save(NewsDatabaseHelper dbH, New pnew) {
            this.dbH = dbH;
            this.pnew = pnew;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread, so saveNew may do blocking database work here.
            dbH.saveNew(pnew);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


}

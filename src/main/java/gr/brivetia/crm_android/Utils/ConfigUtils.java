package gr.brivetia.crm_android.Utils;

import com.google.gson.JsonObject;

import gr.brivetia.crm_android.Models.New;

/**
 * The backend's addresses and the headers that identify the app to it.
 */
public class ConfigUtils {

    /**
     * The base address: the system property backend.url where it is set (runs and tests point it
     * at a local backend), else the production server.
     */
    public static final String BackendUrl = System.getProperty("backend.url", "https://crm.backend.example/api/");
    public static final String BackendUrlParent = BackendUrl + "news";
    public static final String BackendUrlCard = BackendUrl + "findCard";
    public static final String BackendFilladiaUrlNotia = BackendUrl + "flyers/notia";
    public static final String BackendFilladiaUrlVoreia = BackendUrl + "flyers/voreia";
    public static final String BackendStoresUrl = BackendUrl + "stores";
    public static final String BackendRegisterDeviceUrl = BackendUrl + "registerDevice";

    /**
     * Header values that the backend issues to the app; they are set where the app is built.
     */
    public static final String AppKey = System.getProperty("backend.appKey", "");
    public static final String Token = System.getProperty("backend.token", "");
    public static final String AppId = System.getProperty("backend.appId", "");

    /**
     * One element of the news list's "data" array: id, title, content, image (an address) and
     * date (a date, "T" and a time).
     */
    public New parse_new(JsonObject item) {
        New n = new New();
        n.setId(item.get("id").getAsString());
        n.setTitle(item.get("title").getAsString());
        n.setNewContent(item.get("content").getAsString());
        n.setImageUrl(item.get("image").getAsString());
        n.setDate(item.get("date").getAsString());
        return n;
    }
}

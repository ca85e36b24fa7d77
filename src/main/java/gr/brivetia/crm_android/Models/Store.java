/*
 * Plain holder for one store: text fields and a coordinate pair, set through setters. MapActivity
 * joins owner, address, city, region and phone into one list row, and opens the coordinates as a
 * geo address when that row is tapped.
 */
package gr.brivetia.crm_android.Models;

/**
 * One shop of the chain, as the backend's store list gives it.
 */
public class Store {

    private String region;
    private String owner;
    private String city;
    private String adress;
    private String phone;
    /**
     * Both coordinates stay 0.0 until set; MapActivity writes them as "geo:lat,lon", so 37.98 and
     * 23.72 give "geo:37.98,23.72".
     */
    private double lat;
    private double lon;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}

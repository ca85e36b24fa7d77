/*
 * Plain holder for one news item with five text fields. ConfigUtils.parse_new fills it through its
 * setters from one JSON element, and the getters read it back; no field is checked, so any may
 * stay null.
 */
package gr.brivetia.crm_android.Models;

/**
 * One news item, as the backend sends it and as NewsDatabaseHelper stores it.
 */
public class New {

    private String id;
    private String title;
    private String newContent;
    private String imageUrl;
    /**
     * Kept as the backend sends it, a date then "T" then a time; nothing here parses it.
     */
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewContent() {
        return newContent;
    }

    public void setNewContent(String newContent) {
        this.newContent = newContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

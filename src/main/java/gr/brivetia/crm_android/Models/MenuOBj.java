package gr.brivetia.crm_android.Models;

import android.graphics.drawable.Drawable;

/**
 * One row of the home screen's menu: its title and icon.
 */
public class MenuOBj {

    private String name;
    private Drawable img;

    public MenuOBj(String name, Drawable img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public Drawable getImg() {
        return img;
    }
}

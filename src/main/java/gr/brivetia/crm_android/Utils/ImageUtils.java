package gr.brivetia.crm_android.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

/**
 * Loads images from their addresses into views through Ion.
 */
public class ImageUtils {

    private Context context;

    public ImageUtils(Context context) {
        this.context = context;
    }

    public void loadImageView(ImageView imageView, String address) {
        Ion.with(context).load(address).intoImageView(imageView);
    }
}

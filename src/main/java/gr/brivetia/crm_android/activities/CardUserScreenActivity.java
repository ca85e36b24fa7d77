/*
 * Shows the linked card's holder name, points and number, read from the preferences file
 * MainActivity.MyPREFERENCES, and draws the number as a CODE_128 barcode. onCreate first paints
 * the stored values, then sends Manager.FindCard the stored number. updatePointsAndBarcode rereads
 * the preferences on every call, so a later call shows whatever has been stored since.
 */
package gr.brivetia.crm_android.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import gr.brivetia.crm_android.Network.Manager;
import gr.brivetia.crm_android.R;

/**
 * The card holder's screen: name, points and the card number, also as a barcode. It shows the
 * stored values at once and refreshes them from the backend.
 */
public class CardUserScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_user_screen);
        // Painting before the request means the screen shows the last stored values even while the
        // backend has not answered.
        updatePointsAndBarcode();
        SharedPreferences prefs = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        // An empty string goes out when no card was ever stored; CardActivity makes the same call
        // with true where this one passes false.
        new Manager(this).FindCard(prefs.getString(MainActivity.UserID, ""), false);
    }

    /**
     * Reads the stored values again and shows them.
     */
    public void updatePointsAndBarcode() {
        SharedPreferences prefs = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        String card = prefs.getString(MainActivity.UserID, "");
        TextView name = findViewById(R.id.user_name);
        TextView points = findViewById(R.id.user_points);
        TextView number = findViewById(R.id.card_number);
        name.setText(prefs.getString(MainActivity.LastName, ""));
        points.setText(getString(R.string.points, prefs.getString(MainActivity.UserPoints, "")));
        number.setText(card);

        try {
            // Asks for a 600 by 150 matrix from the card text; the holder's number is the only
            // barcode content.
            BitMatrix matrix = new MultiFormatWriter().encode(card, BarcodeFormat.CODE_128, 600, 150);
            // One int per matrix cell in row-major order, so cell (x, y) sits at y * width + x; in
            // a 600-wide matrix, cell (10, 2) is entry 1,210.
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Set cells become black bars and clear cells white, both fully opaque.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap barcode = Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            ImageView barcodeView = findViewById(R.id.barcode);
            barcodeView.setImageBitmap(barcode);
        } catch (WriterException e) {
            // On a WriterException the three text fields are already filled, and the barcode view
            // keeps whatever it showed before.
            Log.e("Barcode", "Cannot encode " + card, e);
        }
    }
}

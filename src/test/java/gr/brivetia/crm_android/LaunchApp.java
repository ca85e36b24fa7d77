package gr.brivetia.crm_android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.activities.CardActivity;
import gr.brivetia.crm_android.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start here, with Robolectric as its host (see README): with -Dcard=N it first links
 * that card on CardActivity, as a user would; then it opens the home screen, prints what it shows
 * and writes its picture to target/home-screen.png. The backend is the one at backend.url.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws IOException {
        String card = System.getProperty("card");
        if (card != null) {
            CardActivity cardActivity = Robolectric.buildActivity(CardActivity.class).setup().get();
            ((EditText) cardActivity.findViewById(R.id.card_number)).setText(card);
            cardActivity.findViewById(R.id.find_card_btn).performClick();
            BackendTestCase.idleUntil(cardActivity::isFinishing);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the device token's registration time to reach the backend.
        BackendTestCase.idleAWhile();

        System.out.println("Header: " + ((TextView) activity.findViewById(R.id.userName)).getText());
        RecyclerView menu = activity.findViewById(R.id.mainMenu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            TextView name = BackendTestCase.bindRow(menu, i).itemView.findViewById(R.id.name);
            System.out.println("Row " + (i + 1) + ": " + name.getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home-screen.png");
    }
}

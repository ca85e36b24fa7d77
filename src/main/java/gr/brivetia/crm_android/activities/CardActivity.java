package gr.brivetia.crm_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.crm_android.Network.Manager;
import gr.brivetia.crm_android.R;

/**
 * Links a loyalty card: the number is looked up on the backend, which stores the holder's data.
 */
public class CardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        EditText cardNumber = findViewById(R.id.card_number);
        findViewById(R.id.find_card_btn).setOnClickListener(v ->
                new Manager(this).FindCard(cardNumber.getText().toString().trim(), true));
    }

    /**
     * Called once the card is found and stored.
     */
    public void load_rest() {
        startActivity(new Intent(this, CardUserScreenActivity.class));
        finish();
    }
}

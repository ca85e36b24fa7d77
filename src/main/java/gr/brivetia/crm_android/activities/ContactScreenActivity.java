/*
 * Only inflates activity_contact_screen; the details, including the phone label
 * BrowserAndContactTest checks, come from that layout.
 */
package gr.brivetia.crm_android.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.crm_android.R;

/**
 * The shop's contact details.
 */
public class ContactScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_screen);
    }
}

package gr.brivetia.crm_android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.Adapters.QuestionAdapter;
import gr.brivetia.crm_android.Models.Question;
import gr.brivetia.crm_android.R;

import java.util.ArrayList;

/**
 * The questionnaire: each question is rated with a smiley, and the answers are sent by email once
 * every question has one.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // A new screen starts with no answers, whatever an earlier one stored.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(MainActivity.Answered, "NULL").apply();

        ArrayList<Question> questions = new ArrayList<>();
        for (String question : getResources().getStringArray(R.array.questions)) {
            questions.add(new Question(question));
        }
        RecyclerView recyclerView = findViewById(R.id.questionsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new QuestionAdapter(this, questions));

        findViewById(R.id.send_btn).setOnClickListener(v -> send());
    }

    /**
     * The summary is the one that QuestionAdapter keeps under "questions".
     */
    private void send() {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
        if (shared.getString(MainActivity.Answered, "").equals("OK")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.questionnaire));
            intent.putExtra(Intent.EXTRA_TEXT, shared.getString("questions", ""));
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.answer_all, Toast.LENGTH_SHORT).show();
        }
    }
}

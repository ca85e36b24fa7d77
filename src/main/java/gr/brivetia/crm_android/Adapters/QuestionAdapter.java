/*
 * Shows a list of questions, each with a five-face SmileRating, and keeps the chosen answers in an
 * array indexed by question position. Each selection stores its answer, sets an
 * "answeredQuestions" flag in the default shared preferences, and rebuilds a text summary of every
 * answered question saved under "questions". The array is sized once in the constructor, so the
 * list must keep that size while this adapter is used.
 */
package gr.brivetia.crm_android.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.hsalf.smilerating.SmileRating;

import gr.brivetia.crm_android.Models.Question;
import gr.brivetia.crm_android.R;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

    ArrayList<Question> list = new ArrayList<>();
    private static LayoutInflater inflater = null;
    Context context;
    /**
     * Save counter, read back from preferences and raised by one on every save.
     */
    Integer counter = 0;
    /**
     * One slot per question: null until answered, otherwise the selected smiley as a string.
     */
    String[] values;

    public QuestionAdapter(Context context, ArrayList<Question> list) {
        this.context = context;
        this.list = list;
        values = new String[list.size()];
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleList;
        public SmileRating stars;

        public QuestionViewHolder(View parent) {

            super(parent);

            titleList = parent.findViewById(R.id.title);
            stars = parent.findViewById(R.id.smile_rating);
        }
    }


    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.feed_layout, parent, false);

        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, final int position) {

        if (list.isEmpty()) {
            Toast.makeText(context, "Can't show the Questions.", Toast.LENGTH_LONG).show();

        } else {
            holder.titleList.setText(list.get(position).getQue());
            // The five labels are set by index 0 to 4 on every bind because the holder may be
            // recycled from another row.
            holder.stars.setNameForSmile(0, "Καθόλου");
            holder.stars.setNameForSmile(1, "Λίγο");
            holder.stars.setNameForSmile(2, "Μέτρια");
            holder.stars.setNameForSmile(3, "Πολύ");
            holder.stars.setNameForSmile(4, "Πάρα πολύ");
            holder.stars.setTag(position);
            // A recycled row shows this question's stored answer, or none.
            holder.stars.setSelectedSmile(values[position] == null ? SmileRating.NONE : Integer.parseInt(values[position]));
            // Every listed face does the same save with its own toast; a smiley value outside
            // these five cases is neither shown nor saved.
            holder.stars.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
                    switch (smiley) {
                        case SmileRating.TERRIBLE:
                            Toast.makeText(context, "Καθόλου", Toast.LENGTH_SHORT).show();
                            // The lambda captures the bind position, so the answer goes to the
                            // question this row was bound to.
                            save_for_email(list.get(position).getQue(), String.valueOf(smiley), position);
                            break;
                        case SmileRating.BAD:
                            Toast.makeText(context, "Λίγο", Toast.LENGTH_SHORT).show();
                            save_for_email(list.get(position).getQue(), String.valueOf(smiley), position);
                            break;
                        case SmileRating.OKAY:
                            Toast.makeText(context, "Μέτρια", Toast.LENGTH_SHORT).show();
                            save_for_email(list.get(position).getQue(), String.valueOf(smiley), position);
                            break;
                        case SmileRating.GOOD:
                            Toast.makeText(context, "Πολύ", Toast.LENGTH_SHORT).show();
                            save_for_email(list.get(position).getQue(), String.valueOf(smiley), position);
                            break;
                        case SmileRating.GREAT:
                            Toast.makeText(context, "Πάρα πολύ", Toast.LENGTH_SHORT).show();
                            save_for_email(list.get(position).getQue(), String.valueOf(smiley), position);
                            break;
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Builds the summary from every answered slot in question order, two line breaks after each.
     * For example, with "2" stored for the first question and nothing for the second, the text is
     * the first question, ": 3" and two line breaks.
     */
    void save_for_email(String question, String answer, int qPosition) {

        String questions = "";
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor save = shared.edit();

        // The stored count is read and raised by one; the loop variable below shares the name but
        // ends with the loop, so the later putInt writes this field.
        counter = shared.getInt("counter", 0);
        counter = counter + 1;

        // The answer is stored before answeredAll runs so the flag counts this answer too.
        values[qPosition] = answer;
        answeredAll();

        for (int counter = 0; counter < values.length; counter++) {

            if (values[counter] != null) {
                String bullet = values[counter];
                int bulletInc = Integer.parseInt(bullet);
                // The stored number is raised by one before writing, so a stored "2" appears as 3
                // in the summary.
                bulletInc++;

                questions = questions + list.get(counter).getQue() + ": " + bulletInc + "\n" + "\n";

            }
        }
        Log.e("hey", questions);
        save.putString("questions", questions);

        save.putInt("counter", counter);
        // commit writes synchronously, so the summary and counter are stored before this method
        // returns.
        save.commit();
    }

    /**
     * Counts the non-null answers and stores "OK" when that equals the number of questions,
     * otherwise "NULL".
     */
    public void answeredAll() {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor save = shared.edit();

        int counter = 0;
        for (int i = 0; i < values.length; i++) {

            if (values[i] != null) {
                counter++;
            }
        }
        if (counter == list.size()) {
            save.putString("answeredQuestions", "OK");
        } else {
            save.putString("answeredQuestions", "NULL");
        }
        save.apply();
    }
}

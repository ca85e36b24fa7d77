/*
 * Drives the questionnaire under Robolectric with three questions, rating each by tapping a child
 * of its row's stars view. It checks that a rating stays with its question rather than with a
 * reused row, and that sending shows a refusal toast while any question is unrated. Once all three
 * are rated, sending must start a mailto intent whose text lists each question with its rating.
 */
package gr.brivetia.crm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.crm_android.Adapters.QuestionAdapter.QuestionViewHolder;
import gr.brivetia.crm_android.activities.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void theEmailGoesOnlyOnceEveryQuestionIsAnswered() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.questionsList);
        String[] questions = activity.getResources().getStringArray(R.array.questions);
        assertEquals(3, list.getAdapter().getItemCount());
        QuestionViewHolder[] rows = new QuestionViewHolder[questions.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = BackendTestCase.bindRow(list, i);
        }

        ((ViewGroup) rows[0].stars).getChildAt(0).performClick();
        ((ViewGroup) rows[1].stars).getChildAt(2).performClick();
        // Rebinding row 0's holder to the still unrated position 2 must clear every selection, so
        // a reused holder does not carry the first question's rating to another.
        list.getAdapter().bindViewHolder(rows[0], 2);
        for (int i = 0; i < 5; i++) {
            assertFalse(((ViewGroup) rows[0].stars).getChildAt(i).isSelected());
        }
        // Binding it to position 1 must select the third child again, which that question's tap
        // chose.
        list.getAdapter().bindViewHolder(rows[0], 1);
        assertTrue(((ViewGroup) rows[0].stars).getChildAt(2).isSelected());
        activity.findViewById(R.id.send_btn).performClick();
        assertEquals(activity.getString(R.string.answer_all), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((ViewGroup) rows[2].stars).getChildAt(4).performClick();
        activity.findViewById(R.id.send_btn).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // Tapping child index i gives rating i + 1, so children 0, 2 and 4 give 1, 3 and 5, and
        // each line is followed by a blank line.
        assertEquals(questions[0] + ": 1\n\n" + questions[1] + ": 3\n\n" + questions[2] + ": 5\n\n",
                email.getStringExtra(Intent.EXTRA_TEXT));
    }
}

/*
 * Drives the quiz from the main screen: five questions are answered in QuestionList order, each
 * unlocking Next only after a choice, and then the zone code step follows. It also checks that a
 * changed choice keeps only the last one and that device back is ignored while the Back button
 * closes the quiz. Recreation must keep a single question screen, and resuming after participation
 * must swap the quiz panel for the closed notice.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ralrator.aci_bd.com.model.QuestionList;
import ralrator.aci_bd.com.values.Constants;

public class QuizTest extends AppTest {
    /**
     * Kept as a controller so the test can pause and resume the main screen.
     */
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    QuestioniareActivity quiz;

    /** Opens the quiz from the main screen's quiz button. */
    void openQuiz() {
        main.get().findViewById(R.id.questioniare_button).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(QuestioniareActivity.class.getName(), intent.getComponent().getClassName());
        quiz = Robolectric.buildActivity(QuestioniareActivity.class, intent).setup().get();
    }

    View option(int position) {
        RecyclerView options = quiz.findViewById(R.id.recyclerview_options);
        // The row must be laid out, or the holder is null.
        return options.findViewHolderForAdapterPosition(position).itemView;
    }

    void choose(int position) {
        option(position).performClick();
        // Idling runs posted work so the row colours and the Next button update before the checks.
        shadowOf(getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    @Test
    public void quizAnswersFiveQuestionsThenAsksForZoneCode() {
        assertEquals("This quiz is open until 31 December 2022.", ((TextView) main.get().findViewById(R.id.expiration_warning_textview)).getText().toString());
        openQuiz();
        for (int i = 1; i <= 5; i++) {
            assertEquals("Question " + i, text(R.id.textview_question_counter));
            assertEquals(QuestionList.getQuestions().get(i - 1).getQuestion(), text(R.id.textview_question));
            // Options are lettered, so position 1 reads b.
            assertEquals("b.", ((TextView) option(1).findViewById(R.id.textview_serial)).getText().toString());
            assertEquals(View.GONE, quiz.findViewById(R.id.button_next).getVisibility());
            choose(1);
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.button_next).getVisibility());
            quiz.findViewById(R.id.button_next).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // After the fifth Next, the container holds the zone code fragment instead of a question.
        assertTrue(quiz.getSupportFragmentManager().findFragmentById(R.id.fragment_questioniare_container) instanceof ZoneCodeSelectionFragment);
    }

    @Test
    public void changedChoiceKeepsOnlyTheLast() {
        openQuiz();
        choose(0);
        choose(2);
        // QuestionList is read directly, so the model must hold the second pick, index 2.
        assertEquals(2, QuestionList.getQuestions().get(0).getGivenAnswer());
        int white = quiz.getColor(R.color.white);
        int selected = quiz.getColor(R.color.selected_ansewr);
        // The first row goes back to white, and only the picked row keeps the selected colour.
        assertEquals(white, ((ColorDrawable) option(0).getBackground()).getColor());
        assertEquals(selected, ((ColorDrawable) option(2).getBackground()).getColor());
    }

    @Test
    public void deviceBackIsIgnoredUntilBackButton() {
        openQuiz();
        // onBackPressed leaves the quiz open; only the on-screen Back button finishes it.
        quiz.onBackPressed();
        assertFalse(quiz.isFinishing());
        quiz.findViewById(R.id.button_back).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void recreatedQuizKeepsOneQuestionScreen() {
        ActivityController<QuestioniareActivity> controller = Robolectric.buildActivity(QuestioniareActivity.class).setup();
        // After recreation one fragment must remain, not a restored one plus a new one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void mainScreenShowsParticipatedPanelOnResume() {
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.relativelayout_quiz).getVisibility());
        main.pause();
        // HAS_PARTICIPATED is set while the screen is paused, so the change must be read on
        // resume.
        Constants.HAS_PARTICIPATED = true;
        main.resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.relativelayout_quiz).getVisibility());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.relativelayout_quiz_expiration).getVisibility());
        assertEquals("Thank you for taking part. The next quiz comes on 01 January 2023.",
                ((TextView) main.get().findViewById(R.id.expiration_textview)).getText().toString());
    }
}

/*
 * Runs the quiz's last step end to end: finishQuiz answers the questions and shows
 * ZoneCodeSelectionFragment in a fresh QuestioniareActivity, pickZoneCode and submit fill its two
 * code fields and press submit, and the results are read from toasts, Constants, shared
 * preferences and the reports list of the server object. Each finishQuiz call overwrites
 * controller and quiz, so the helpers act on the latest activity. Every test calls signIn before
 * finishQuiz, and results that arrive later are awaited with waitFor.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import ralrator.aci_bd.com.model.Question;
import ralrator.aci_bd.com.model.QuestionList;
import ralrator.aci_bd.com.utils.SharedPrefUtils;
import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Keys;

public class SubmissionTest extends AppTest {
    /**
     * Kept besides the activity itself so a test can recreate it.
     */
    ActivityController<QuestioniareActivity> controller;
    QuestioniareActivity quiz;

    /** Answers three of the five questions right and opens the zone code screen after them. */
    void finishQuiz() {
        Robolectric.setupActivity(MainActivity.class);
        List<Question> questions = QuestionList.getQuestions();
        for (Question question : questions) {
            // The first three by list position get the right answer and the rest get the answer
            // plus one, which can never equal it; with five questions that yields the score of 60
            // the first test expects.
            question.setGivenAnswer(questions.indexOf(question) < 3 ? question.getAnswer() : question.getAnswer() + 1);
        }
        controller = Robolectric.buildActivity(QuestioniareActivity.class).setup();
        quiz = controller.get();
        // commitNow attaches the fragment at once, so its views can be found straight after this
        // call.
        quiz.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_questioniare_container, new ZoneCodeSelectionFragment()).commitNow();
    }

    void pickZoneCode(String code) {
        AutoCompleteTextView codeView = quiz.findViewById(R.id.autocompletetextview_code);
        codeView.showDropDown();
        // Idling lets the drop-down list be built before a row is selected in it.
        shadowOf(getMainLooper()).idle();
        // The row is found by the code's position in the fragment's own list, so callers pick by
        // code instead of by a fixed index.
        codeView.setListSelection(((ZoneCodeSelectionFragment) screen()).codeArrayList.indexOf(code));
        // Takes the selected row as if the user tapped it; picking a zone this way is what fills
        // the sub zone code list.
        codeView.performCompletion();
    }

    Fragment screen() {
        return quiz.getSupportFragmentManager().findFragmentById(R.id.fragment_questioniare_container);
    }

    /** Picks the zone code from its list, types the sub zone code and submits. */
    void submit(String code, String subCode) {
        pickZoneCode(code);
        ((AutoCompleteTextView) quiz.findViewById(R.id.autocompletetextview_code1)).setText(subCode);
        quiz.findViewById(R.id.button_submit).performClick();
        // Runs work the click posted to the main thread; the server's answer can still come later,
        // hence the waitFor calls in the tests.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void scoreReachesServerWithZoneCodes() throws InterruptedException {
        signIn();
        finishQuiz();
        // Picked once before submitting only to check that the sub zone list now holds that zone's
        // codes, with CTG-02 second.
        pickZoneCode("CTG");
        assertEquals("CTG-02", ((AutoCompleteTextView) quiz.findViewById(R.id.autocompletetextview_code1)).getAdapter().getItem(1));
        submit("CTG", "CTG-02");
        assertTrue(screen() instanceof SubmissionFragment);
        waitFor(() -> Constants.HAS_PARTICIPATED);

        // The latest stored report is the one this submission sent.
        Map<String, String> report = server.reports.get(server.reports.size() - 1);
        assertEquals(String.valueOf(Constants.USER_ID), report.get("user_id"));
        assertEquals("60", report.get("score"));
        assertEquals("CTG", report.get("zone_code"));
        assertEquals("CTG-02", report.get("sub_zone_code"));
        // The toast repeats the message text the server sent back.
        assertEquals("Your score 60 has been recorded.", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPrefUtils.getBoolean(quiz, Keys.HAS_PARTICIPATED, false));

        // Back must finish the activity and leave FROM_FRAGMENT at 0.
        quiz.findViewById(R.id.button_back).performClick();
        assertTrue(quiz.isFinishing());
        assertEquals(0, Constants.FROM_FRAGMENT);
    }

    @Test
    public void subCodeOfAnotherZoneIsRefused() {
        signIn();
        finishQuiz();
        // DHK-01 does not belong to CTG, so the app refuses on the spot and stays on the zone code
        // screen.
        submit("CTG", "DHK-01");
        assertEquals(quiz.getString(R.string.zone_code_invalid_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof ZoneCodeSelectionFragment);
    }

    @Test
    public void networkErrorGivesToast() throws InterruptedException {
        signIn();
        finishQuiz();
        breakNetwork();
        submit("SYL", "SYL-01");
        waitFor(() -> "Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed send must not mark the user as having taken part.
        assertFalse(Constants.HAS_PARTICIPATED);
    }

    @Test
    public void authorizationFailureGivesToast() throws Exception {
        signIn();
        finishQuiz();
        refuseAuthorization();
        submit("SYL", "SYL-01");
        waitFor(() -> "Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recreatedScreenDoesNotSubmitAgain() throws InterruptedException {
        signIn();
        finishQuiz();
        submit("KHL", "KHL-01");
        waitFor(() -> Constants.HAS_PARTICIPATED);
        // Counted after the first answer arrived; recreating the activity must show no new dialog,
        // taken here as the sign that no second submission started.
        int dialogs = ShadowDialog.getShownDialogs().size();
        controller.recreate();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void secondSubmissionForSameIssueIsRefused() throws InterruptedException {
        signIn();
        finishQuiz();
        submit("DHK", "DHK-01");
        waitFor(() -> Constants.HAS_PARTICIPATED);
        int reports = server.reports.size();

        // A second run for the same issue: the refusal text must appear and the server's report
        // count must stay as before.
        finishQuiz();
        submit("DHK", "DHK-03");
        waitFor(() -> "You have already taken part in this quiz.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(reports, server.reports.size());
    }
}

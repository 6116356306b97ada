/*
 * Opens the feedback and doctors' query screens through the main screen's buttons, fills them, and
 * checks what the server recorded, the toast from its reply and that the screen finished. A blank
 * comment must give the warning toast and leave the screen open.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FeedbackTest extends AppTest {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);

    /** Opens the screen that the main screen's button starts. */
    FeedbackActivity open(int button, Class<? extends FeedbackActivity> screen) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void feedbackReachesServer() throws InterruptedException {
        signIn();
        FeedbackActivity activity = open(R.id.feedback_button, FeedbackActivity.class);
        ((RatingBar) activity.findViewById(R.id.ratingbar_content_quality)).setRating(4);
        ((RatingBar) activity.findViewById(R.id.ratingbar_presentation_quality)).setRating(5);
        ((EditText) activity.findViewById(R.id.edittext_description)).setText("More case reports, please.");
        // The server's lists live across tests, so the count taken before sending points at the
        // entry this send adds.
        int feedbacks = server.feedbacks.size();
        activity.findViewById(R.id.button_send).performClick();
        // isFinishing turns true only once handleResponse has seen a true status.
        waitFor(activity::isFinishing);

        Map<String, String> feedback = server.feedbacks.get(feedbacks);
        // Ratings reach the server as whole numbers in text.
        assertEquals("4", feedback.get("content_quality"));
        assertEquals("5", feedback.get("presentation_quality"));
        assertEquals("More case reports, please.", feedback.get("description"));
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorsQueryReachesServer() throws InterruptedException {
        signIn();
        FeedbackActivity activity = open(R.id.doctors_query_button, DoctorsActivity.class);
        ((EditText) activity.findViewById(R.id.edittext_description)).setText("Dose of omeprazole in children?");
        int queries = server.queries.size();
        activity.findViewById(R.id.button_send).performClick();
        waitFor(activity::isFinishing);

        assertEquals("Dose of omeprazole in children?", server.queries.get(queries).get("description"));
        // signIn made USER_ID equal to the user count, so that count is the id the query must
        // carry.
        assertEquals(String.valueOf(server.users.size()), server.queries.get(queries).get("user_id"));
        assertEquals("Your query has been received.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * No signIn is needed: the blank check stops the send before any request.
     */
    @Test
    public void emptyTextGivesToast() {
        FeedbackActivity activity = open(R.id.feedback_button, FeedbackActivity.class);
        activity.findViewById(R.id.button_send).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

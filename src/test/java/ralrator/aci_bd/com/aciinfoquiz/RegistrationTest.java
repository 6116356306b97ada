/*
 * Fills the registration form through its views and dialogs and checks the outcomes. A good form
 * reaches the server, saves the new user id and opens the main screen. A bad field stops with its
 * toast and sends no request, and a repeated mobile number shows the server's messages. A network
 * or 401 failure gives the error toast. It also checks that recreation keeps one form and that the
 * selection dialog lists its rows and closes on a tap.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import ralrator.aci_bd.com.model.District;
import ralrator.aci_bd.com.utils.SharedPrefUtils;
import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Keys;

public class RegistrationTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and its form
     * fragment.
     */
    RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
    RegistrationFragment fragment = (RegistrationFragment) activity.getSupportFragmentManager()
            .findFragmentById(R.id.fragment_registration_container);

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper so that dialogs and state changes from the click are in place.
     */
    void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the row at position in the selection dialog that is open. */
    void choose(int position) {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_selection);
        // Scrolling first binds the row, so its view holder exists for the click.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Fills every field right, with Dhaka as the district, and returns Dhaka's id. */
    int fillForm(String cellNumber) {
        type(R.id.edittext_input_name, "Dr. Rahim Uddin");
        // Female then Male checks that the later choice wins; the server must get Male.
        tap(R.id.cbFemale);
        tap(R.id.cbMale);
        tap(R.id.button_select_dob);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(R.id.button_select_designation);
        // Row 3 of the designation list is expected to be Consultant.
        choose(3);
        type(R.id.edittext_input_mobile_number, cellNumber);
        type(R.id.edittext_input_institute_chamber, "Dhaka Medical College");
        tap(R.id.button_select_district);
        for (District district : fragment.districts) {
            if (district.getDistrict().equals("Dhaka")) {
                choose(fragment.districts.indexOf(district));
                // Dhaka's id differs from its position plus one, so the district_id check shows
                // that the form sends the district's id rather than its row.
                assertNotEquals(district.getId(), fragment.districts.indexOf(district) + 1);
                return district.getId();
            }
        }
        throw new AssertionError("no Dhaka");
    }

    @Test
    public void registrationReachesServerAndOpensMainScreen() throws InterruptedException {
        int dhaka = fillForm("01711111111");
        // The form shows and sends the date as day-month-year.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today, ((TextView) activity.findViewById(R.id.textview_input_dob)).getText().toString());
        tap(R.id.button_next);
        // USER_ID turns positive only when a registration reply is handled.
        waitFor(() -> Constants.USER_ID > 0);

        // Ids equal the list size after adding, so id n is entry n - 1.
        Map<String, String> user = server.users.get(Constants.USER_ID - 1);
        assertEquals("Dr. Rahim Uddin", user.get("name"));
        assertEquals("Male", user.get("gender"));
        assertEquals(today, user.get("dob"));
        assertEquals("Consultant", user.get("designation"));
        assertEquals(String.valueOf(dhaka), user.get("district_id"));
        assertEquals(Constants.USER_ID, SharedPrefUtils.getInt(activity, Keys.USER_ID));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validationStopsAtFirstFailingField() {
        int users = server.users.size();
        // The form is valid apart from the short number. With the name cut to Al, the name's toast
        // comes first, and only after the name is fixed does the number's toast show.
        fillForm("017");
        type(R.id.edittext_input_name, "Al");
        tap(R.id.button_next);
        assertEquals("Please enter your full name", ShadowToast.getTextOfLatestToast());
        type(R.id.edittext_input_name, "Ali");
        tap(R.id.button_next);
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        // An unchanged user count shows that no request went out.
        assertEquals(users, server.users.size());
    }

    @Test
    public void refusalShowsServerMessages() throws InterruptedException {
        fillForm("01722222222");
        tap(R.id.button_next);
        waitFor(() -> Constants.USER_ID > 0);
        // The second send repeats the mobile number that the first one registered.
        tap(R.id.button_next);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Each server message is followed by a newline in the dialog text.
        assertEquals("The cell no has already been taken.\n", message.getText().toString());
    }

    @Test
    public void networkErrorGivesToast() throws InterruptedException {
        fillForm("01733333333");
        // Called after fillForm so the form is complete; the API path now points where the server
        // serves nothing.
        breakNetwork();
        tap(R.id.button_next);
        waitFor(() -> "Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Constants.USER_ID);
    }

    @Test
    public void authorizationFailureGivesToast() throws Exception {
        fillForm("01744444444");
        // The proxy port now points at a server that answers 401 to everything.
        refuseAuthorization();
        tap(R.id.button_next);
        waitFor(() -> "Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recreatedScreenKeepsOneForm() {
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void selectionDialogShowsSelectionsAndClosesOnTap() {
        SelectionDialogFragment dialogFragment = new SelectionDialogFragment();
        dialogFragment.selections = new ArrayList<>(Arrays.asList("Dhaka", "Sylhet"));
        dialogFragment.show(activity.getSupportFragmentManager(), "selection");
        shadowOf(getMainLooper()).idle();
        RecyclerView list = dialogFragment.getView().findViewById(R.id.recyclerview_selection);
        assertEquals(2, list.getChildCount());
        assertEquals("Sylhet", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        // A tap on a row removes the dialog fragment.
        assertFalse(dialogFragment.isAdded());
    }
}

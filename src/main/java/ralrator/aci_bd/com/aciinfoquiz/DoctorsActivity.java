/*
 * Sends a user's free-text query to the doctors through the FeedbackActivity screen, posting only
 * the user id and the text.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Params;
import ralrator.aci_bd.com.values.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * The user writes a query to the doctors, sent to the query API.
 */
public class DoctorsActivity extends FeedbackActivity {

    /**
     * This runs before onCreate, so the inherited onCreate inflates this layout and send posts to
     * the query endpoint.
     */
    public DoctorsActivity() {
        layout = R.layout.activity_doctors;
        api = Urls.API_QUERY;
        emptyTextWarning = "Please write your query";
    }

    @Override
    Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put(Params.USER_ID, String.valueOf(Constants.USER_ID));
        params.put(Params.DESCRIPTION, descriptionEditText.getText().toString());
        return params;
    }
}

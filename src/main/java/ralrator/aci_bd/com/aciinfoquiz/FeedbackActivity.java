/*
 * Collects two star ratings and a comment, checks that the comment isn't blank, and posts the
 * fields as a form with Volley while a progress dialog shows. The layout, endpoint and blank-text
 * warning are plain fields, so a subclass can set them in its constructor and override params to
 * reuse the whole flow with another form. On a reply the dialog closes. A body goes to
 * handleResponse, which toasts the server's first message and finishes the screen on success. A
 * network error only toasts.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Params;
import ralrator.aci_bd.com.values.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user rates the magazine's content and presentation and writes a comment, sent to the
 * feedback API. DoctorsActivity sends its query through the same screen with its own layout.
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    private final String LOG_TAG = Constants.LOG_TAG;
    /**
     * These are package-private defaults that a subclass constructor replaces; they must be set
     * before onCreate and send read them.
     */
    int layout = R.layout.activity_feedback;
    String api = Urls.API_FEEDBACK;
    String emptyTextWarning = "Please write your feedback";
    private RatingBar contentQualityRatingBar;
    private RatingBar presentationQualityRatingBar;
    /**
     * Package-private so that a subclass's params can read the text.
     */
    EditText descriptionEditText;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layout);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        contentQualityRatingBar = findViewById(R.id.ratingbar_content_quality);
        presentationQualityRatingBar = findViewById(R.id.ratingbar_presentation_quality);
        descriptionEditText = findViewById(R.id.edittext_description);
        findViewById(R.id.button_send).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                // trim makes whitespace-only text count as empty, so nothing is sent.
                if (descriptionEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, emptyTextWarning, Toast.LENGTH_LONG).show();
                } else {
                    send();
                }
                break;
        }
    }

    private void send() {
        progressDialog.setMessage("Sending");
        progressDialog.show();

        // A queue is made for each send and stopped in whichever callback fires, so its threads
        // don't outlive the request.
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = Urls.URL_API + api;
        Log.d(LOG_TAG, url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            Log.d(LOG_TAG, "Response is: " + response);
            queue.stop();
            progressDialog.dismiss();
            handleResponse(response);
        }, error -> {
            Log.d(LOG_TAG, error.toString());
            queue.stop();
            progressDialog.dismiss();
            Toast.makeText(this, "Error! Please try again.", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params();
            }
        };
        // Each attempt waits 25 seconds. retries starts at 0: the first failure finds 0 >= 1 false
        // and retries, and the second finds 1 >= 1 and rethrows. So at most two attempts are made
        // before the error listener runs.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            private int retries = 0;

            @Override
            public int getCurrentTimeout() {
                return 25000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.d("RetryPolicy", String.valueOf(error.networkResponse != null ? error.networkResponse.statusCode : error));
                if (retries++ >= getCurrentRetryCount()) {
                    throw error;
                }
            }
        });
        queue.add(stringRequest);
    }

    Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put(Params.USER_ID, String.valueOf(Constants.USER_ID));
        // The cast drops any fraction, so a 3.5 rating is sent as 3.
        params.put(Params.CONTENT_QUALITY, String.valueOf((int) contentQualityRatingBar.getRating()));
        params.put(Params.PRESENTATION_QUALITY, String.valueOf((int) presentationQualityRatingBar.getRating()));
        params.put(Params.DESCRIPTION, descriptionEditText.getText().toString());
        params.put(Params.VOLUME, String.valueOf(Constants.VOLUME));
        params.put(Params.ISSUE, String.valueOf(Constants.ISSUE));
        return params;
    }

    /**
     * Expects {status, data: {message: [...]}}; the first message is shown, and the screen closes
     * when status is true.
     */
    void handleResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty message array makes getString(0) throw, which lands in the catch below.
            String message = jsonObject.getJSONObject(Params.DATA).getJSONArray(Params.MESSAGE).getString(0);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            // On a false status the toast still shows but the screen stays open, so the user can
            // change the text and send again.
            if (jsonObject.getBoolean(Params.STATUS)) {
                finish();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the dialog is already dismissed and no toast appears.
            e.printStackTrace();
        }
    }
}

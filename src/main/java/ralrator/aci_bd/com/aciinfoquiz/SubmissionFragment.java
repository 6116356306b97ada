/*
 * Grades the answers held in QuestionList and posts the weighted score to the server, then reports
 * the server's reply. onCreate reads the zone and sub-zone codes from the arguments set by
 * ZoneCodeSelectionFragment, shows a blocking progress dialog and starts submitScore. The Volley
 * callbacks dismiss the dialog. On success, handleResponse stores the returned participation
 * status in Constants and SharedPreferences. The back button finishes the host activity.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import ralrator.aci_bd.com.model.Question;
import ralrator.aci_bd.com.model.QuestionList;
import ralrator.aci_bd.com.utils.SharedPrefUtils;
import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Keys;
import ralrator.aci_bd.com.values.Params;
import ralrator.aci_bd.com.values.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SubmissionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SubmissionFragment extends Fragment implements View.OnClickListener {

    /*------------------SETTING INITIALIZATIONS---------------------------*/
    private final String LOG_TAG = Constants.LOG_TAG;
    /****************************************
     * Objects
     ***************************************/
    ArrayList<Question> questions = QuestionList.getQuestions();
    /**
     * Non-cancelable "Please wait" dialog, shown from the start of the request until either Volley
     * callback dismisses it.
     */
    private ProgressDialog pDialog;
    /****************************************
     * Variables
     ***************************************/

    private int score = 0;

    /**
     * Zone and sub-zone codes from the arguments, sent as ZONE_CODE and SUB_ZONE_CODE.
     */
    private String code;
    private String subCode;


    /****************************************
     * Widgets
     ***************************************/
    private RecyclerView questionOverviewRecyclerView;
    private Button backButton;
    private RelativeLayout answersRelativeLayout;
    private RelativeLayout gratitudeRelativeLayout;
    private TextView tvAnswer;
    private Button nextButton;

    public SubmissionFragment() {
        // Required empty public constructor
    }

    public static SubmissionFragment newInstance() {
        return new SubmissionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Expects arguments holding Keys.CODE and Keys.SUB_CODE, as ZoneCodeSelectionFragment
        // supplies before showing this fragment.
        Bundle bundle = getArguments();
        code = bundle.getString(Keys.CODE);
        subCode = bundle.getString(Keys.SUB_CODE);
        Log.e("hello","Code "+code+"  sub_code "+subCode);

        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // Submitting only when there is no saved state keeps a recreated fragment, for example
        // after rotation, from posting the score a second time.
        if (savedInstanceState == null) {
            pDialog.show();
            submitScore();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_submission, container, false);
        backButton = v.findViewById(R.id.button_back);
        answersRelativeLayout = v.findViewById(R.id.relativelayout_answers);
        gratitudeRelativeLayout = v.findViewById(R.id.relativelayout_gratitude);

        backButton.setOnClickListener(this);
        return v;
    }

    /**
     * this is called from onCreate to check user answers and count the score,
     * then sends the score to the server
     */

    void submitScore(){
        // Adds one point per question whose given answer equals the key. score starts at 0 and
        // only grows here, so 8 matches out of 10 questions give 8.
        for(Question question: questions){
            /**
             * check the user answer
             */
            if(question.getGivenAnswer() == question.getAnswer()){
                score = score+1;
            }

            Log.d(LOG_TAG, ""+ question.getGivenAnswer());
        }




        /*Async task to send user score over the network*/
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String Url = Urls.URL_API + Urls.API_SUBMISSION;
        Log.d(LOG_TAG, Url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                response -> {

                    Log.e("hello","Response is: "+response);
                    queue.stop();
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    handleResponse(response);

                }, error -> {
            // error
            Log.d(LOG_TAG, error.toString());
            queue.stop();
            if (pDialog.isShowing())
                pDialog.dismiss();
            Toast.makeText(getActivity(), "Error! Please try again.", Toast.LENGTH_SHORT).show();
        }
        ) {
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("X-Requested-With","XMLHttpRequest");
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError  {
                // Volley calls this while building the request body, after the loop above has set
                // score. The value sent is score times Constants.SCORE_WEIGHT: with 8 correct and
                // a weight of 5, the field would be "40".
                Log.d(LOG_TAG, String.format("%d\n%s", Constants.USER_ID, score*Constants.SCORE_WEIGHT));
                Map<String, String>  params = new HashMap<String, String>();
                params.put(Params.USER_ID, String.valueOf(Constants.USER_ID));
                params.put(Params.SCORE, String.valueOf(score*Constants.SCORE_WEIGHT));
                params.put(Params.VOLUME, String.valueOf(Constants.VOLUME));
                params.put(Params.ISSUE, String.valueOf(Constants.ISSUE));
                params.put(Params.ZONE_CODE, code);
                params.put(Params.SUB_ZONE_CODE, subCode);
                return params;
            }
        };

        // Each attempt waits up to 25000 ms. On the first failure retries is 0, below the count of
        // 1, so it becomes 1 and Volley tries again. On the second failure retries is already 1,
        // so the error is rethrown to the error callback, giving at most two attempts.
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
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Expects a JSON object with a boolean under Params.STATUS and an object under Params.DATA.
     * That object's Params.MESSAGE array supplies its first string as the toast text. Only the
     * success callback calls this.
     */
    void handleResponse(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject mainObject = jsonObject.getJSONObject(Params.DATA);
            JSONArray msgArray = mainObject.getJSONArray(Params.MESSAGE);
            String message = msgArray.getString(0);

            /*get the status and put to Constants*/
            Constants.HAS_PARTICIPATED = jsonObject.getBoolean(Params.STATUS);
            //save the info to SharedPreference
            SharedPrefUtils.putBoolean(getActivity(),Keys.HAS_PARTICIPATED,Constants.HAS_PARTICIPATED);

            Toast.makeText(getContext(), ""+message, Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            // On malformed JSON the flag stays unchanged and no message is shown, but the back
            // button below is still enabled.
            Log.e("hello","Error-> "+e.getMessage());
            e.printStackTrace();
        }
        backButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                getActivity().finish();
                // Resets the shared FROM_FRAGMENT marker to 0 as the screen closes.
                Constants.FROM_FRAGMENT = 0;
                break;
            default:
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

/*
 * Steps through the questions that MainActivityFragment stored in QuestionList, one per screen. A
 * RecyclerView lists the current question's options, and a tap records that option's position as
 * the given answer. Next is hidden until an option is chosen, and after the last question the
 * container is replaced with ZoneCodeSelectionFragment. The adapter and its view holders read and
 * write the enclosing fragment's questions, options and currentQuestionId fields directly.
 * submitScore counts matching answers, posts the score with the user and issue data, and
 * handleResponse stores the server's status as the participation flag that the home screen reads.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import org.json.JSONException;
import org.json.JSONObject;

public class QuestioniareFragment extends Fragment implements View.OnClickListener {

    public static QuestioniareFragment newInstance() {
        QuestioniareFragment fragment = new QuestioniareFragment();
        // The arguments bundle is empty; the fragment takes all its data from QuestionList.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private RelativeLayout questioniareRelativeLayout;
    private RelativeLayout gratitudeRelativeLayout;
    private TextView questionTextView;
    private TextView questionCounterTextView;
    private RecyclerView optionsRecyclerView;
    private ArrayList<Question> questions;
    private ArrayList<String> options;
    private Button nextButton;
    private Button backButton;
    /**
     * The index into questions of the question on screen, not the question's own id.
     */
    private int currentQuestionId = 0;
    static Integer NUMBER_OF_QUESTIONS = 5;
    private OptionsRecyclerAdaper optionsRecyclerAdaper;
    int score = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This relies on MainActivityFragment having already called QuestionList.setQuestions.
        questions = QuestionList.getQuestions();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // While this is 1, QuestioniareActivity ignores the system back key.
        Constants.FROM_FRAGMENT = 1;
        View v = inflater.inflate(R.layout.fragment_questioniare, container, false);
        questioniareRelativeLayout = v.findViewById(R.id.relativelayout_question);
        gratitudeRelativeLayout = v.findViewById(R.id.relativelayout_gratitude);
        questionTextView = v.findViewById(R.id.textview_question);
        questionCounterTextView = v.findViewById(R.id.textview_question_counter);
        nextButton = v.findViewById(R.id.button_next);
        backButton = v.findViewById(R.id.button_back);
        optionsRecyclerView = v.findViewById(R.id.recyclerview_options);
        optionsRecyclerAdaper = new OptionsRecyclerAdaper();
        // setQuestion runs before the layout manager and adapter are attached, so the adapter's
        // first bind already sees the first question's options.
        setQuestion();
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionsRecyclerView.setAdapter(optionsRecyclerAdaper);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        return v;
    }

    void setQuestion() {
        // The next button stays hidden until an option is tapped.
        nextButton.setVisibility(View.GONE);
        // The counter shows the question's id from the JSON, not its position in the list, and the
        // whole counter text is underlined.
        String question_counter_text = String.format(getActivity().getResources().getString(R.string.question_counter_text), questions.get(currentQuestionId).getId());
        SpannableString content = new SpannableString(question_counter_text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        questionCounterTextView.setText(content);
        Question question = questions.get(currentQuestionId);
        // Every "T10" is rewritten as T followed by a small subscript 10 before the HTML is
        // rendered.
        questionTextView.setText(Html.fromHtml(question.getQuestion().replace("T10","T<sub><small>10</small></sub>")), TextView.BufferType.SPANNABLE);
        Log.d(Constants.LOG_TAG,question.getQuestion());
        // Swapping this field and then notifying is how the adapter switches to the new question's
        // option list.
        options = questions.get(currentQuestionId).getOptions();
        optionsRecyclerAdaper.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }




    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // The pre-increment advances before the test. With NUMBER_OF_QUESTIONS at 5, index
                // 3 becomes 4 and shows the fifth question, and index 4 becomes 5 and leaves for
                // zone code selection.
                if (++currentQuestionId < NUMBER_OF_QUESTIONS) {
                    setQuestion();
                    optionsRecyclerAdaper.notifyDataSetChanged();
                } else {
                    ZoneCodeSelectionFragment zoneCodeSelectionFragment = new ZoneCodeSelectionFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_questioniare_container, zoneCodeSelectionFragment);
                    // Any top back-stack entry is popped right away, before the replacement is
                    // committed.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    fragmentTransaction.commit();
                }
                break;
            case R.id.button_back:
                getActivity().finish();
                // Resetting the flag lets later back presses pass through
                // QuestioniareActivity.onBackPressed again.
                Constants.FROM_FRAGMENT = 0;
                break;
        }
    }

    void submitScore() {
        // Adds one to the score field for each question whose given answer equals its stored
        // answer.
        for (Question question : questions) {
            if (question.getGivenAnswer() == question.getAnswer())
                score++;
            Log.d(Constants.LOG_TAG, "" + question.getGivenAnswer());
        }
        // A new queue is created for each submission and stopped in both the success and error
        // callbacks once the request ends.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url = Urls.URL_API + Urls.API_SUBMISSION;
        Log.d(Constants.LOG_TAG, url);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    Log.d(Constants.LOG_TAG, "Response is: " + response);
                    queue.stop();
                    // Only a successful response reaches handleResponse, which updates the
                    // participation flag.
                    handleResponse(response);
                }, error -> {
                    Log.d(Constants.LOG_TAG, error.toString());
                    queue.stop();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Every attempt carries this header.
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                // Volley builds the form body by calling this when it sends the request, so it
                // sends the score value that the loop above has already computed.
                Log.d(Constants.LOG_TAG, String.format("%d\n%s", Constants.USER_ID, score));
                Map<String, String> map = new HashMap<>();
                map.put(Params.USER_ID, String.valueOf(Constants.USER_ID));
                map.put(Params.SCORE, String.valueOf(score));
                map.put(Params.VOLUME, String.valueOf(Constants.VOLUME));
                map.put(Params.ISSUE, String.valueOf(Constants.ISSUE));
                return map;
            }
        };

        // Each attempt waits 25000 ms. retries starts at 0: the first failure finds 0 >= 1 false
        // and raises it to 1, so Volley tries again, and the second failure finds 1 >= 1 and
        // rethrows. That gives two attempts in all.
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
                // Logs the HTTP status code when a response arrived, and otherwise the error
                // itself.
                Log.d("RetryPolicy", String.valueOf(error.networkResponse != null ? error.networkResponse.statusCode : error));
                if (retries++ >= getCurrentRetryCount()) {
                    throw error;
                }
            }
        });

        queue.add(stringRequest);
    }

    void handleResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // A response without a boolean status field throws, and then the flag and the stored
            // preference stay unchanged.
            boolean status = jsonResponse.getBoolean(Params.STATUS);
            Constants.HAS_PARTICIPATED = status;
            // Persisting the flag keeps it beyond the in-memory Constants value.
            // MainActivityFragment.onResume reads the in-memory copy to hide the quiz.
            SharedPrefUtils.putBoolean(getActivity(), Keys.HAS_PARTICIPATED, Constants.HAS_PARTICIPATED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public class OptionsRecyclerAdaper extends RecyclerView.Adapter<OptionsRecyclerAdaper.OptionViewHolder> {

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.option_viewholder, parent, false);
            return new OptionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder viewHolder, int position) {
            // Letters come from 97 + position, so position 0 shows 'a', position 2 shows 'c', and
            // so on.
            viewHolder.serialTextView.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.serial_text), (char) (97 + position))), TextView.BufferType.SPANNABLE);
            viewHolder.optionTextView.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.option_main_text), (options.get(position)))), TextView.BufferType.SPANNABLE);
            // Only the row whose position equals the current question's given answer is painted in
            // the selected colour; every other row is reset to white, which matters because rows
            // are recycled.
            if (questions.get(currentQuestionId).getGivenAnswer() != position)
                viewHolder.optionCardView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            else
                viewHolder.optionCardView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selected_ansewr));
        }

        @Override
        public int getItemCount() {
            // The count follows the options field that setQuestion last assigned.
            return options.size();
        }

        class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final TextView serialTextView;
            private final TextView optionTextView;
            private final CardView optionCardView;

            public OptionViewHolder(View view) {
                super(view);
                serialTextView = view.findViewById(R.id.textview_serial);
                optionTextView = view.findViewById(R.id.textview_option);
                optionCardView = view.findViewById(R.id.cardview_option);
                optionCardView.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.cardview_option:
                        questions.get(currentQuestionId).setAnswared(true);
                        // The previously chosen row is notified before the given answer is
                        // overwritten, so both the old row and the new row are rebound, and the
                        // old one repaints white.
                        optionsRecyclerAdaper.notifyItemChanged(questions.get(currentQuestionId).getGivenAnswer());
                        questions.get(currentQuestionId).setGivenAnswer(getAdapterPosition());
                        optionsRecyclerAdaper.notifyItemChanged(getAdapterPosition());
                        Log.d(Constants.LOG_TAG,"onClick: Correct Answer: " + questions.get(currentQuestionId).getAnswer() + " Answer: " + questions.get(currentQuestionId).getGivenAnswer());
                        // Choosing any option reveals the next button for this question.
                        nextButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}

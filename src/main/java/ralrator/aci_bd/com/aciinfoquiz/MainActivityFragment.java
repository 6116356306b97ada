/*
 * Runs the app's home screen, which shows the quiz entry panel or a notice about the next quiz and
 * launches the other screens from image buttons. Which panel shows depends on the shared flag
 * Constants.HAS_PARTICIPATED, read when the view is built and again on each resume, because
 * QuestioniareFragment.handleResponse can change it while the quiz screen is open. When the view
 * is created, the fragment also parses the bundled question JSON and stores the list in
 * QuestionList, where QuestioniareFragment.onCreate reads it. The magazine and newsletter buttons
 * go through showPdf, which chooses between an external PDF viewer and PdfWebViewActivity.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ralrator.aci_bd.com.model.Question;
import ralrator.aci_bd.com.model.QuestionList;
import ralrator.aci_bd.com.utils.Utils;
import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Files;
import ralrator.aci_bd.com.values.Keys;
import ralrator.aci_bd.com.values.Urls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityFragment extends Fragment implements View.OnClickListener {
    private View mainView;
    private ImageButton questioniareImageButton;
    private ImageButton magazineImageButton;
    private ImageButton newsLetterImageButton;
    private ImageButton feedbackImageButton;
    private ImageButton doctorsImageButton;
    FragmentTransaction fragmentTransaction;
    ArrayList<Question> questions;
    private TextView quizExpirationTextView;
    private TextView quizExpirationWarningTextView;
    private RelativeLayout quizRelativeLayout;
    private RelativeLayout quizExpireRelativeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_main, container, false);
        // Without a host activity, the inflated layout is returned bare: no views are looked up,
        // no questions are loaded and no click listeners are set.
        if (getActivity() == null) return mainView;
        questioniareImageButton = mainView.findViewById(R.id.questioniare_button);
        magazineImageButton = mainView.findViewById(R.id.magazine_imagebutton);
        newsLetterImageButton = mainView.findViewById(R.id.newsletter_imagebutton);
        doctorsImageButton = mainView.findViewById(R.id.doctors_query_button);
        feedbackImageButton = mainView.findViewById(R.id.feedback_button);
        quizRelativeLayout = mainView.findViewById(R.id.relativelayout_quiz);
        quizExpireRelativeLayout = mainView.findViewById(R.id.relativelayout_quiz_expiration);
        quizExpirationTextView = mainView.findViewById(R.id.expiration_textview);
        quizExpirationWarningTextView = mainView.findViewById(R.id.expiration_warning_textview);

        // A user who has already taken part sees the next quiz date in place of the quiz panel.
        if (Constants.HAS_PARTICIPATED) {
            quizRelativeLayout.setVisibility(View.GONE);
            quizExpirationTextView.setText(String.format(getActivity().getResources().getString(R.string.quiz_expiration_text), Constants.DATE_NEXT_QUIZ));
            quizExpireRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the quiz panel stays as the layout defines it, and the warning text is
            // filled with the quiz expiration date.
            quizExpirationWarningTextView.setText(String.format(getActivity().getResources().getString(R.string.quiz_expiration_warning_text), Constants.DATE_QUIZ_EXPIRATION));
        }

        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.commit();

        // If the JSON is malformed, the exception is only printed and QuestionList.setQuestions is
        // skipped, so the quiz screen gets whatever QuestionList already holds.
        try {
            questions = getQuestions();
            QuestionList.setQuestions(questions);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // This fragment handles every button's click, and onClick tells them apart by view id.
        magazineImageButton.setOnClickListener(this);
        newsLetterImageButton.setOnClickListener(this);
        questioniareImageButton.setOnClickListener(this);
        doctorsImageButton.setOnClickListener(this);
        feedbackImageButton.setOnClickListener(this);
        return mainView;
    }

    @Override
    public void onClick(View view) {
        // The questionnaire, feedback and doctors buttons each open their own activity, and the
        // two publication buttons pass their URL to showPdf.
        switch (view.getId()) {
            case R.id.questioniare_button:
                Intent intent = new Intent(getActivity(), QuestioniareActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.magazine_imagebutton:
                showPdf(Urls.URL_MAGAZINE);
                break;
            case R.id.newsletter_imagebutton:
                showPdf(Urls.URL_NEWSLETTER);
                break;
            case R.id.feedback_button:
                getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.doctors_query_button:
                startActivity(new Intent(getActivity(), DoctorsActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(Constants.LOG_TAG, "onResume: " + Constants.HAS_PARTICIPATED);
        // This check runs again on return from the quiz, so a successful submission hides the quiz
        // panel without rebuilding the view; a false flag leaves the current panels unchanged.
        if (Constants.HAS_PARTICIPATED) {
            quizExpirationTextView.setText(String.format(getActivity().getResources().getString(R.string.quiz_expiration_text), Constants.DATE_NEXT_QUIZ));
            quizRelativeLayout.setVisibility(View.GONE);
            quizExpireRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the file named by Files.QUESTIONIARE_JSON as UTF-8 text and expects a top-level array
     * of objects, each with an int id, a question string, an int answer and an options array of
     * strings. For example {"id":1,"question":"Q","answer":2,"options":["x","y","z"]} becomes new
     * Question(1, "Q", [x, y, z], 2, false). A single missing or mistyped key throws
     * JSONException, and the whole list is lost.
     */
    ArrayList<Question> getQuestions() throws JSONException {
        ArrayList<Question> questions = new ArrayList<>();
        String jsonString = Utils.getJsonDataUTF8(getActivity(), Files.QUESTIONIARE_JSON);
        JSONArray questionArray = new JSONArray(jsonString);
        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject questionObject = questionArray.getJSONObject(i);
            Integer id = questionObject.getInt(Keys.ID);
            String question = questionObject.getString(Keys.QUESTION);
            Integer answer = questionObject.getInt(Keys.ANSWER);
            ArrayList<String> options = new ArrayList<>();
            JSONArray optionsArray = questionObject.getJSONArray(Keys.OPTIONS);
            // Options keep their JSON order, so the answer index and the adapter positions in the
            // quiz refer to the same entries.
            for (int j = 0; j < optionsArray.length(); j++) {
                options.add(optionsArray.getString(j));
            }
            questions.add(new Question(id, question, options, answer, false));
        }
        return questions;
    }

    public void showPdf(String url)
    {
        // Without a network connection nothing is launched, and only a toast is shown.
        if (Utils.isNetworkAvailable(getActivity())) {
            if(Utils.canDisplayPdf(getActivity()))
            {
                // Display PDF from browser if any app exists or display PDF from Webview
                try
                {
                    // This asks the system for any app that handles an application/pdf view of the
                    // URL. If starting it throws, for example because no activity matches, the
                    // catch falls back to the in-app WebView viewer.
                    Intent target = new Intent();
                    target.setAction(Intent.ACTION_VIEW);
                    target.setDataAndType(Uri.parse(url), "application/pdf");
                    getActivity().startActivity(target);
                }
                catch (Exception e)
                {
                    // User can not view pdf in browser. Need to use webview
                    Intent intent = new Intent(getActivity(), PdfWebViewActivity.class);
                    // PdfWebViewActivity reads the address back from this same Keys.URL extra.
                    intent.putExtra(Keys.URL, url);
                    getActivity().startActivity(intent);
                }
            }
            else
            {
                // No app can display the PDF so display PDF from WebView
                Intent intent = new Intent(getActivity(), PdfWebViewActivity.class);
                intent.putExtra(Keys.URL,  url);
                getActivity().startActivity(intent);
            }

        }
        else
        {
            Toast.makeText(getActivity(),"Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Lets the user pick a zone code, then one of that zone's sub-zone codes, from drop-down text
 * fields, and on submit opens SubmissionFragment with both. Zone codes come from one bundled JSON
 * file and sub-zone lists from another. They are kept as two parallel lists, where subcode.get(i)
 * holds the sub-zones of codeArrayList.get(i). Picking a zone swaps the sub-zone adapter, and
 * submit accepts only a pair found in these lists.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ralrator.aci_bd.com.utils.Utils;
import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Files;
import ralrator.aci_bd.com.values.Keys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass that lets the user pick a zone code
 * and a sub zone code before submitting.
 */
public class ZoneCodeSelectionFragment extends Fragment implements View.OnClickListener {

    /****************************************************
     * Widgets
     ****************************************************/
    AutoCompleteTextView codeAutoCompleteTextView;
    AutoCompleteTextView subCodeAutoCompleteTextView;
    Button submitButton;
    /**
     * Zone codes in file order; an index here selects the matching entry in subcode.
     */
    ArrayList<String> codeArrayList;
    /**
     * One list of sub-zone codes per zone, filled in the same order as codeArrayList.
     */
    ArrayList<ArrayList<String>> subcode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_zone_code_selection,
                container, false);

        /*****************************************************
         * find input widgets
         *****************************************************/

        codeAutoCompleteTextView = view.findViewById(R.id.autocompletetextview_code);
        subCodeAutoCompleteTextView= view.findViewById(R.id.autocompletetextview_code1);
        submitButton = view.findViewById(R.id.button_submit);
        codeArrayList = new ArrayList<>();
        subcode = new ArrayList<>();
        // A threshold of 0 plus showDropDown on touch shows the whole list as soon as the field is
        // tapped, before any typing. Returning false lets the field still handle the touch as
        // usual.
        codeAutoCompleteTextView.setThreshold(0);
        codeAutoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                codeAutoCompleteTextView.showDropDown();
                return false;
            }
        });


        subCodeAutoCompleteTextView.setThreshold(0);
        subCodeAutoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Until a zone is entered, the sub-zone field takes no keyboard input and only
                // warns. Once a zone is entered, the field opens its drop-down and accepts text.
                if (!codeAutoCompleteTextView.getText().toString().isEmpty()) {
                    subCodeAutoCompleteTextView.showDropDown();
                    subCodeAutoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    subCodeAutoCompleteTextView.setInputType(InputType.TYPE_NULL);
                    Toast.makeText(getContext(), "Please Select Zone Code First", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        // Order matters: buildSubCodeList walks codeArrayList, so the zone codes must be loaded
        // first.
        buildCodeList();
        buildSubCodeList();
        codeAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("intiser", "onItemClick: "+position +" "+ subcode.get(position).size());
                subCodeAutoCompleteTextView.setText("");
                // The click position counts rows of the possibly filtered drop-down, so the index
                // into the full lists is found from the chosen text instead. Clearing the sub-zone
                // text first drops any choice that belonged to the previous zone.
                String code=codeAutoCompleteTextView.getText().toString();
                int index=codeArrayList.indexOf(code);
                ArrayAdapter<String> subCodeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, subcode.get(index));

                subCodeAutoCompleteTextView.setAdapter(subCodeAdapter);

            }
        });
        submitButton.setOnClickListener(this);
        return view;
    }

    void buildCodeList() {
        JSONArray codeListArray = null;
        try {

            // Parsed as a JSON array of objects, each giving its zone code under Keys.CODE. If
            // parsing fails, the codes read so far are kept and the adapter is still set.
            String dataJson = Utils.getJsonDataUTF8(getContext(), Files.ZONE_CODES_JSON);
            codeListArray = new JSONArray(dataJson);
            for(int i =0; i<codeListArray.length(); i++){
                codeArrayList.add(codeListArray.getJSONObject(i).getString(Keys.CODE));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        codeAutoCompleteTextView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, codeArrayList));
        for (String s:codeArrayList
             ) {
            Log.d(Constants.LOG_TAG, "buildCodeList: "+s);
        }
    }

    void buildSubCodeList() {
        JSONObject codeListNew=null;
        try {

            // The file is a JSON object keyed by zone code, each value an array of sub-zone
            // strings. For example, {"Z1":["A","B"]} adds ["A","B"] for zone Z1. A zone missing
            // from the file throws JSONException, which ends the loop, so that zone and any after
            // it get no sub-zone list.
            String dataJsonNew = Utils.getJsonDataUTF8(getContext(), Files.NEW_ZONE_CODES_JSON);

            JSONArray newCodeArray;
            codeListNew = new JSONObject(dataJsonNew);
            for(int i =0; i<codeArrayList.size(); i++){
                newCodeArray=codeListNew.getJSONArray(codeArrayList.get(i));
                ArrayList<String> subCodeS=new ArrayList<>();

                for(int j =0; j<newCodeArray.length(); j++){
                    subCodeS.add(newCodeArray.getString(j));
                }
                subcode.add(subCodeS);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (ArrayList<String> s:subcode
        ) {
            Log.d("test", "buildCodeList: "+s);
        }

        for (String s:codeArrayList
             ) {

            Log.d(Constants.LOG_TAG, "buildCodeList: "+s);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // Hide the keyboard if a view has focus:
                View view = this.getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                /*check user input valid or not and show warning*/
                String code = String.valueOf(codeAutoCompleteTextView.getText());
                String subCode = String.valueOf(subCodeAutoCompleteTextView.getText());
                // contains is checked first, so the second test and index are used only when the
                // zone code is in the list. The sub-zone must then belong to that same zone: a
                // valid sub-zone of another zone is rejected.
                int index=codeArrayList.indexOf(code);
                if (!codeArrayList.contains(code) || !subcode.get(index).contains(subCode)) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.zone_code_invalid_warning), Toast.LENGTH_SHORT).show();
                }
                /*open the submission screen if user input valid*/
                else {
                    Fragment submissionFragment = new SubmissionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Keys.CODE, code);
                    bundle.putString(Keys.SUB_CODE, subCode);
                    submissionFragment.setArguments(bundle);
                    // The top back-stack entry is popped at once, before the replacement is
                    // committed. The replacement itself is not added to the back stack.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_questioniare_container, submissionFragment);
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    fragmentTransaction.commit();
                }
                break;
            default:
                break;
        }
    }
}

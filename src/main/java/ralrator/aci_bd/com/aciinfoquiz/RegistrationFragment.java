/*
 * Collects registration details (name, gender, birth date, designation, mobile number, address,
 * district) through text fields, a gender checkbox pair, a spinner date picker and two list
 * dialogs, then posts them to the registration endpoint. Every click goes through the fragment's
 * single onClick, which fills the string fields that validate and the request's getParams later
 * read. When the view is created, the district list is parsed from the JSON named by
 * Files.DISTRICTS_JSON and sorted by name, and the progress dialog that register and
 * handleResponse show and dismiss is created. The dialog field and isDesignationList are shared
 * between the picker dialogs and the adapters' view holders, which close the dialog and write the
 * choice back. On a successful response the returned user id is saved and MainActivity is started.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import ralrator.aci_bd.com.model.District;
import ralrator.aci_bd.com.utils.SharedPrefUtils;
import ralrator.aci_bd.com.utils.Utils;
import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Files;
import ralrator.aci_bd.com.values.Keys;
import ralrator.aci_bd.com.values.Params;
import ralrator.aci_bd.com.values.Urls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spinnerdatepicker.DatePicker;
import spinnerdatepicker.DatePickerDialog;
import spinnerdatepicker.SpinnerDatePickerDialogBuilder;

public class RegistrationFragment extends Fragment implements View.OnClickListener {
	private final String LOG_TAG = Constants.LOG_TAG;
	private final String GENDER_MALE = "Male";
	private final String GENDER_FEMALE = "Female";
	private final String[] DESIGNATIONS = { "Professor", "Associate Professor", "Assistant Professor", "Consultant", "General Practitioner", "Registrar", "Assistant Registrar", "Medical Officer", "IMO", "EMO", "HMO", "Intern Doctor" };
	/**
	 * Set by dialogDesignation to true and by dialogDistrict to false, and read by
	 * SelectionViewHolder.onClick to decide which field a tapped row fills.
	 */
	boolean isDesignationList = true;

	private EditText nameEditText;
	private Button dateOfBirthSelectButton;
	private TextView dateOfBirthInputTextView;
	private Button designationSelectButton;
	private TextView designationInputTextView;
	private EditText mobileNumberEditText;
	private EditText addressEditText;
	private Button districtSelectButton;
	private TextView districtInputTextView;
	private EditText emailEditText;
	private Button submitButton;
	private CheckBox cbMale;
	private CheckBox cbFemale;
	/**
	 * Only the most recently opened picker dialog; the close icon and the row holders dismiss
	 * whatever this points to.
	 */
	private Dialog dialog;

	/**
	 * Start as empty strings so the isEmpty checks in validate catch pickers that were never used;
	 * district holds a district id as text, not its name.
	 */
	private String name = "", gender = "", dateOfBitrh = "", desgination = "", mobileNumber = "", address = "", district = "", email = "";

	/**
	 * Backing list for SelectionRecyclerAdapter, refilled with DESIGNATIONS each time the
	 * designation dialog opens.
	 */
	public ArrayList<String> selections;
	/**
	 * Filled and sorted by name in onCreateView; DistrictRecyclerAdapter reads it by adapter
	 * position.
	 */
	public ArrayList<District> districts;

	/**
	 * year 0 marks that no date has been picked yet, which makes showDatePicker start from today;
	 * after a pick these hold the chosen date so the picker reopens there.
	 */
	private int year = 0, month = 0, day = 0;

	/**
	 * Takes no arguments; the fragment keeps all its state in fields set up in onCreateView.
	 */
	public static RegistrationFragment newInstance() {
		return
				new RegistrationFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_registration, container, false);

		nameEditText = view.findViewById(R.id.edittext_input_name);
		dateOfBirthSelectButton = view.findViewById(R.id.button_select_dob);
		dateOfBirthInputTextView = view.findViewById(R.id.textview_input_dob);
		designationSelectButton = view.findViewById(R.id.button_select_designation);
		designationInputTextView = view.findViewById(R.id.textview_input_designation);
		mobileNumberEditText = view.findViewById(R.id.edittext_input_mobile_number);
		addressEditText = view.findViewById(R.id.edittext_input_institute_chamber);
		districtSelectButton = view.findViewById(R.id.button_select_district);
		districtInputTextView = view.findViewById(R.id.textview_input_district);
		emailEditText = view.findViewById(R.id.edittext_input_email);
		submitButton = view.findViewById(R.id.button_next);

		// Both lists are created fresh with each view, so a recreated view reloads the districts
		// rather than appending to an older list.
		selections = new ArrayList<>();

		districts = new ArrayList<>();

		cbMale = view.findViewById(R.id.cbMale);
		cbFemale = view.findViewById(R.id.cbFemale);

		// The checkboxes, the submit button, the three select buttons and the three input text
		// views all share this fragment as listener, and onClick tells them apart by view id.
		cbMale.setOnClickListener(this);
		cbFemale.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		dateOfBirthSelectButton.setOnClickListener(this);
		designationSelectButton.setOnClickListener(this);
		districtSelectButton.setOnClickListener(this);
		dateOfBirthInputTextView.setOnClickListener(this);
		designationInputTextView.setOnClickListener(this);
		districtInputTextView.setOnClickListener(this);

		try {
			// Each array entry is an object with Keys.ID and Keys.TITLE. On a JSONException the
			// trace is printed and the list keeps the entries parsed before the failure, so the
			// sort and the dialog still work on what was read.
			String jsonDataUTF8 = Utils.getJsonDataUTF8(getActivity(), Files.DISTRICTS_JSON);
			JSONArray jsonArray = new JSONArray(jsonDataUTF8);
			for (int i = 0; i < jsonArray.length(); i++) {
				District district = new District();
				district.setId(jsonArray.getJSONObject(i).getInt(Keys.ID));
				district.setDistrict(jsonArray.getJSONObject(i).getString(Keys.TITLE));
				districts.add(district);
				Log.d("ABCD", "onCreateView: " + districts.get(i).getDistrict());

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Orders by name with String.compareTo, which is case-sensitive. After sorting, list
		// positions no longer follow the ids, which is why DistrictRecyclerAdapter sends getId()
		// rather than the position.
		Collections.sort(districts, new Comparator<District>() {
			@Override
			public int compare(District o1, District o2) {
				return o1.getDistrict().compareTo(o2.getDistrict());
			}
		});

		for (District d : districts) {
			Log.d("ABCD", "onCreateView: " + d);

		}
		// Created once per view and reused by every submit; register needs this to exist, so
		// submitting depends on onCreateView having run.
		progressDialog = new ProgressDialog(getActivity());

		return view;

	}

	ProgressDialog progressDialog;

	/**
	 * Rebuilds a fresh Dialog each time instead of reusing one, and overwrites the shared dialog
	 * field, so callers dismiss any showing dialog first.
	 */
	public void dialogDesignation(Activity activity) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog);
		// A ColorDrawable of 0 is fully transparent, so only the layout's own background is drawn
		// around the content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(true);
		TextView tvTitle = dialog.findViewById(R.id.tvSiteName);
		tvTitle.setText("Select Designation");
		ImageView imgClose = dialog.findViewById(R.id.iv_close);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		FastScrollRecyclerView selectionRecyclerView = dialog.findViewById(R.id.recyclerview_selection);
		isDesignationList = true;
		// Cleared before adding so reopening the dialog does not stack further copies of the
		// twelve designations.
		selections.clear();
		Collections.addAll(selections, DESIGNATIONS);
		selectionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		SelectionRecyclerAdapter selectionRecyclerAdapter = new SelectionRecyclerAdapter();
		selectionRecyclerView.setAdapter(selectionRecyclerAdapter);
		selectionRecyclerView.setVisibility(View.VISIBLE);
		selectionRecyclerAdapter.notifyDataSetChanged();
		dialog.show();
	}

	public void dialogDistrict(Activity activity) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(true);
		TextView tvTitle = dialog.findViewById(R.id.tvSiteName);
		tvTitle.setText("Select District");
		ImageView imgClose = dialog.findViewById(R.id.iv_close);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		FastScrollRecyclerView selectionRecyclerView = dialog.findViewById(R.id.recyclerview_selection);
		isDesignationList = false;
		// Unlike dialogDesignation, this leaves selections untouched, because the district rows
		// come from the districts list through DistrictRecyclerAdapter.
		Log.d(LOG_TAG, "Size: " + districts.size() + " Selection Size: " + selections.size());
		selectionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		DistrictRecyclerAdapter selectionRecyclerAdapter = new DistrictRecyclerAdapter();
		selectionRecyclerView.setAdapter(selectionRecyclerAdapter);
		selectionRecyclerView.setVisibility(View.VISIBLE);
		selectionRecyclerAdapter.notifyDataSetChanged();
		dialog.show();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// The two checkboxes act as a radio pair: each tap sets gender and forces one box on
			// and the other off. Setting the tapped box back to checked keeps a second tap on it
			// from clearing it.
			case R.id.cbFemale:
				gender = GENDER_FEMALE;
				cbFemale.setChecked(true);
				cbMale.setChecked(false);
				break;

			case R.id.cbMale:
				gender = GENDER_MALE;
				cbMale.setChecked(true);
				cbFemale.setChecked(false);
				break;

			case R.id.button_select_dob:
			case R.id.textview_input_dob:
				showDatePicker();
				break;

			case R.id.button_select_designation:
			case R.id.textview_input_designation:
				// The showing dialog is dismissed before the field is replaced; otherwise the old
				// window would stay on screen with nothing left pointing to it.
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
				dialogDesignation(getActivity());
				break;

			case R.id.button_select_district:
			case R.id.textview_input_district:
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
				dialogDistrict(getActivity());
				break;

			case R.id.button_next:
				validate();
				break;
		}

		// Runs after every branch, so each click logs the current gender, an empty string until
		// one is chosen.
		Log.i(LOG_TAG, gender);
	}

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// Builds dd-MM-yyyy with zero padding, shifting the zero-based month by one. For
			// example, day 5, month 0, year 1990 gives "05-01-1990".
			dateOfBitrh = (day < 10 ? ("0" + day) : day) + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)) + "-" + String.valueOf(year);
			dateOfBirthInputTextView.setText(dateOfBitrh);
		}
	};

	/**
	 * Starts the picker from today on first use, and from the last chosen date afterwards.
	 */
	private void showDatePicker() {
		if (year == 0) {
			Calendar instance = Calendar.getInstance();
			year = instance.get(Calendar.YEAR);
			month = instance.get(Calendar.MONTH);
			day = instance.get(Calendar.DAY_OF_MONTH);
		}

		showDate(year, month, day);

	}

	void showDate(int year, int monthOfYear, int dayOfMonth) {
		new SpinnerDatePickerDialogBuilder()
				.context(getContext())
				.callback(onDateSetListener)
				.spinnerTheme(R.style.DatePickerSpinner)
				.defaultDate(year, monthOfYear, dayOfMonth)
				.build()
				.show();
	}

	/**
	 * Hides the soft keyboard using the focused view's window token; if nothing has focus, nothing
	 * is done.
	 */
	private void hideKeyboard() {
		View view = getActivity().getCurrentFocus();

		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}

	}

	/**
	 * Text fields are read fresh at submit time, while gender, birth date, designation and
	 * district come from the picker callbacks. Checks run in form order, and only the first
	 * failure is toasted. Name and address need at least 3 characters, and the mobile number must
	 * be exactly 11 characters (a 10-character entry is rejected). Only when all pass is register
	 * called.
	 */
	void validate() {
		hideKeyboard();
		name = nameEditText.getText().toString();
		mobileNumber = mobileNumberEditText.getText().toString();
		address = addressEditText.getText().toString();

		if (name == null || name.length() <  3) {
			Toast.makeText(getActivity(), "Please enter your full name", Toast.LENGTH_LONG).show();
			return;
		}
		if (gender == null || gender.isEmpty()) {
			Toast.makeText(getActivity(), "Please select your gender", Toast.LENGTH_LONG).show();
			return;
		}
		if (dateOfBitrh == null || dateOfBitrh.isEmpty()) {
			Toast.makeText(getActivity(), "Please select your date of birth", Toast.LENGTH_LONG).show();
			return;
		}
		if (desgination == null || desgination.isEmpty()) {
			Toast.makeText(getActivity(), "Please select your designation", Toast.LENGTH_LONG).show();
			return;
		}
		if (mobileNumber == null || mobileNumber.length() != 11) {
			Toast.makeText(getActivity(), "Please enter a valid mobile number", Toast.LENGTH_LONG).show();
			return;
		}
		if (address == null || address.length() < 3) {
			Toast.makeText(getActivity(), "Please enter your institute/chamber address", Toast.LENGTH_LONG).show();
			return;
		}
		if (district == null || district.isEmpty()) {
			Toast.makeText(getActivity(), "Please select your workplace district", Toast.LENGTH_LONG).show();
			return;
		}

		register();

	}

	/**
	 * A new Volley queue is built on each submit and stopped once it answers. The spinner is
	 * dismissed in the error callback and in each outcome of handleResponse.
	 */
	private void register() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Registering");
		progressDialog.show();

		// Each call gets its own queue, which both callbacks stop after the one request finishes.
		RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity());
		String REQUEST_URL = Urls.URL_API + Urls.API_REGISTRATION;
		Log.d(LOG_TAG, REQUEST_URL);
		// Volley delivers both callbacks on the main thread, which allows the dialog and toast
		// calls inside them.
		StringRequest mStringRequest = new StringRequest(StringRequest.Method.POST, REQUEST_URL, response -> {
			Log.d(LOG_TAG, "Response is: " + response);
			mRequestQueue.stop();
			handleResponse(response);
		}, error -> {
			Log.d(LOG_TAG, error.toString());
			mRequestQueue.stop();
			error.printStackTrace();
			progressDialog.dismiss();
			Toast.makeText(getActivity(), "Error! Please try again.", Toast.LENGTH_SHORT)
					.show();
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> params = new HashMap<>();
				params.put("X-Requested-With", "XMLHttpRequest");
				return params;
			}

			// Volley calls this when it builds the POST body, so it sends the field values current
			// at that moment. District is sent as the id text under Params.DISTRICT_ID, and the
			// volume and issue come from Constants.
			@Override
			protected Map<String, String> getParams() {
				Log.d(LOG_TAG, String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s\n", name, gender, dateOfBitrh, desgination, mobileNumber, address, district));
				Map<String, String> params = new HashMap<>();
				params.put(Params.NAME, name);
				params.put(Params.GENDER, gender);
				params.put(Params.DOB, dateOfBitrh);
				params.put(Params.DESIGNATION, desgination);
				params.put(Params.CELL_NO, mobileNumber);
				params.put(Params.ADDRESS, address);
				params.put(Params.DISTRICT_ID, district);
				params.put(Params.VOLUME, String.valueOf(Constants.VOLUME));
				params.put(Params.ISSUE, String.valueOf(Constants.ISSUE));
				return params;
			}
		};
		// Each attempt gets a 25000 ms timeout. The first retry call sees retries 0, which is
		// below the count of 1, so the request is sent again; the second sees 1 and rethrows,
		// giving two attempts in total before the error callback runs.
		mStringRequest.setRetryPolicy(new RetryPolicy() {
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
		mRequestQueue.add(mStringRequest);
	}

	/**
	 * Expects {status, data}. When status is true, data.id is the new user id. Otherwise
	 * data.message is an array whose entries are joined one per line into an alert. A body that is
	 * not JSON or lacks these keys is printed, and the spinner gives way to an error toast.
	 */
	void handleResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			boolean status = jsonObject.getBoolean(Params.STATUS);
			if (status) {

				JSONObject data = jsonObject.getJSONObject(Params.DATA);
				Constants.USER_ID = data.getInt(Params.ID);
				// The id is kept both in the static Constants.USER_ID and in shared preferences
				// under Keys.USER_ID.
				SharedPrefUtils.putInt(getActivity(), Keys.USER_ID, Constants.USER_ID);
				progressDialog.dismiss();
				Log.d(LOG_TAG, "handleResponse: " + Constants.USER_ID);
				Intent mainActivityIntent = new Intent(getActivity(), MainActivity.class);
				getActivity().startActivity(mainActivityIntent);
			} else {
				StringBuilder message = new StringBuilder();
				JSONObject data = jsonObject.getJSONObject(Params.DATA);
				JSONArray messageArray = data.getJSONArray(Params.MESSAGE);
				for (int i = 0; i < messageArray.length(); i++) {
					// A newline follows every entry, so the messages "a" and "b" become "a\nb\n".
					message.append(messageArray.get(i));
					message.append("\n");
				}
				progressDialog.dismiss();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
				alertDialog.setMessage(message.toString());
				alertDialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = alertDialog.create();
				alert.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			Toast.makeText(getActivity(), "Error! Please try again.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lists the strings in selections. In designation mode, a tapped row's text becomes the
	 * designation value and the text shown.
	 */
	class SelectionRecyclerAdapter extends RecyclerView.Adapter<SelectionRecyclerAdapter.SelectionViewHolder> {

		@Override
		public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_selection, parent, false);
			return new SelectionViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(SelectionViewHolder holder, int position) {
			// Reads selections at bind time, so the list must be filled before the dialog shows,
			// as dialogDesignation does.
			holder.selectionTextView.setText(selections.get(position));
		}

		@Override
		public int getItemCount() {
			return selections.size();
		}

		class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			private TextView selectionTextView;

			public SelectionViewHolder(View itemView) {
				super(itemView);
				selectionTextView = itemView.findViewById(R.id.textview_selection);
				selectionTextView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// Closes the shared picker dialog before storing the choice, so one tap both
				// selects and dismisses.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (isDesignationList) {
					desgination = selections.get(getAdapterPosition());
					designationInputTextView.setText(desgination);
					Log.d(LOG_TAG, "Designation: " + desgination);
				} else {
					district = String.valueOf(getAdapterPosition() + 1);
					districtInputTextView.setText(selections.get(getAdapterPosition()));
					Log.d(LOG_TAG, "District: " + district);
				}
			}
		}
	}

	/**
	 * Lists the districts by name in their sorted order and, on tap, stores the district's own id
	 * rather than its row position.
	 */
	class DistrictRecyclerAdapter extends RecyclerView.Adapter<DistrictRecyclerAdapter.DistrictViewHolder> {

		@Override
		public DistrictViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_selection, parent, false);
			return new DistrictViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(DistrictViewHolder holder, int position) {
			holder.selectionTextView.setText(districts.get(position).getDistrict());
		}

		@Override
		public int getItemCount() {
			return districts.size();
		}

		class DistrictViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			private TextView selectionTextView;

			DistrictViewHolder(View itemView) {
				super(itemView);
				selectionTextView = itemView.findViewById(R.id.textview_selection);
				selectionTextView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Because of the sort, the position and the id differ. For example, if the
				// district at row 0 has id 5, district becomes "5" while its name is shown.
				district = String.valueOf(districts.get(getAdapterPosition()).getId());
				districtInputTextView.setText(districts.get(getAdapterPosition()).getDistrict());
				Log.d(LOG_TAG, "District: " + district);
			}
		}
	}

}

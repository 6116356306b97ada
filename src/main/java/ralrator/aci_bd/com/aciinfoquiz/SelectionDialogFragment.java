/*
 * A dialog fragment that shows the public selections list in a RecyclerView and closes when any
 * row is tapped. The caller has to assign selections before the list is laid out, because the
 * adapter reads its size and items directly.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class SelectionDialogFragment extends DialogFragment {

	/**
	 * Wired up in onCreateView with a vertical LinearLayoutManager and a fresh adapter each time
	 * the view is created.
	 */
	private RecyclerView selectionRecyclerView;
	private SelectionRecyclerAdapter selectionRecyclerAdapter;

	/**
	 * Read live by the adapter, with no copy taken, so changes made before binding show up in the
	 * rows.
	 */
	public ArrayList<String> selections;


	public SelectionDialogFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_selection_dialog, container, false);

		selectionRecyclerView = view.findViewById(R.id.recyclerview_selection);
		selectionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		selectionRecyclerAdapter = new SelectionRecyclerAdapter();
		selectionRecyclerView.setAdapter(selectionRecyclerAdapter);

		return view;
	}

	/**
	 * Declares a single callback that passes one string back.
	 */
	public interface SelectionDialogListener {
		void onFinishEditDialog(String inputText);
	}

	class SelectionRecyclerAdapter extends RecyclerView.Adapter<SelectionRecyclerAdapter.SelectionViewHolder> {

		@Override
		public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_selection, parent, false);
			return new SelectionViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(SelectionViewHolder holder, int position) {
			// Each row's text is the entry at the same index in selections.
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

			/**
			 * Tapping any row just dismisses the dialog.
			 */
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}
	}

}

/*
 * Lists the entries returned for a category passed in through the arguments, and opens
 * FragmentPostAJob for the one tapped. onCreate reads cat_id, cat_name and cat_position, sets the
 * title, creates two parallel lists and starts CategoryService with the id. onCreateView creates
 * the progress bar and the list. The service fills categoryNameList and categoryIdList in matching
 * order and shows the names through ServiceListAdapter. A tap bundles the parent category with the
 * tapped entry's id, name and index and adds FragmentPostAJob into R.id.frameLayout on the back
 * stack.
 */
package com.weldetor.handyman.fragments_user;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldetor.handyman.R;
import com.weldetor.handyman.services.WebServicesURL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSelectedCategory extends Fragment {

	private String categoryId,categoryName;
	private int categoryPosition;
	/**
	 * categoryNameList and categoryIdList are kept in step: index i of each comes from element i
	 * of category_data, so one index selects a name and its id together.
	 */
	private ArrayList<String> categoryNameList,categoryIdList,subCategoryNameList,subCategoryIdList;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;

	public FragmentSelectedCategory() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Bundle bundle = getArguments();
			// Without arguments, no request is started and the two lists stay null.
			if(bundle!=null) {
				categoryId = bundle.getString("cat_id");
				categoryName = bundle.getString("cat_name");
				categoryPosition = bundle.getInt("cat_position");

				getActivity().setTitle(categoryName);
				categoryNameList = new ArrayList<>();
				categoryIdList = new ArrayList<>();

				new CategoryService().execute(categoryId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_selected_category, container, false);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);

		return view;
	}

	public class CategoryService extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			WebServicesURL webServicesURL = new WebServicesURL();
			return webServicesURL.getCategoryList(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {

				progressBar.setVisibility(View.INVISIBLE);

				Log.e("CategoryResponse:",jsonObject.toString());

				// Any status other than 1 leaves the list without an adapter; only the progress
				// bar is hidden.
				if(jsonObject.getInt("status")==1){

					JSONArray category_data = jsonObject.getJSONArray("category_data");

					// Each element adds one name and one id at the same index; for example, two
					// elements give names and ids at indices 0 and 1.
					for(int i=0;i<category_data.length();i++){

						categoryNameList.add(category_data.getJSONObject(i).getString("name"));
						categoryIdList.add(category_data.getJSONObject(i).getString("id"));
					}

					ServiceListAdapter listAdapter = new ServiceListAdapter(getActivity(),categoryNameList);
					recyclerView.setAdapter(listAdapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceListHolder>{


		private Context context;
		/**
		 * The constructor replaces this empty list with the caller's list, so the adapter reads
		 * the same list object that the service filled.
		 */
		private ArrayList<String> catName = new ArrayList<>();

		public ServiceListAdapter(Context context,ArrayList<String> catName) {
			this.context=context;
			this.catName=catName;
		}

		@Override
		public ServiceListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_category_row_layout, null);
			return new ServiceListHolder(view);
		}

		@Override
		public void onBindViewHolder(ServiceListHolder holder, int position) {
			holder.textView.setText(catName.get(position));
		}

		@Override
		public int getItemCount() {
			return catName.size();
		}

		public class ServiceListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			private TextView textView;

			public ServiceListHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);

				textView = (TextView) itemView.findViewById(R.id.textView);
			}

			@Override
			public void onClick(View view) {
				// The adapter shows categoryNameList in order, so the layout position is also the
				// index into categoryIdList for the matching id.
				int position = getLayoutPosition();
				FragmentPostAJob fragmentPostAJob = new FragmentPostAJob();
				Bundle bundle = new Bundle();
				bundle.putString("cat_id",categoryId);
				bundle.putString("cat_name",categoryName);
				bundle.putInt("cat_position",categoryPosition);
				bundle.putString("sub_cat_id",categoryIdList.get(position));
				bundle.putString("sub_cat_name",categoryNameList.get(position));
				bundle.putInt("sub_cat_position",position);
				fragmentPostAJob.setArguments(bundle);
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				// The transaction is recorded under categoryName, so Back pops it and returns to
				// this list.
				transaction.addToBackStack(categoryName);
				// add, rather than replace, keeps this fragment in the container underneath the
				// new one.
				transaction.add(R.id.frameLayout,fragmentPostAJob).commit();
			}
		}
	}
}

/*
 * Shows a searchable list of DVD brand names and, when one is tapped, starts
 * QTSA_RemoteLetsStartActivity with extras naming the brand and a numbered remote file. onCreate
 * sorts brandNames, copies it into allBrands, shownBrands and labels, and binds BrandAdapter to
 * shownBrands. SearchTextWatcher refills that same list object on each edit and notifies the
 * adapter, so the rows shown and the rows clicked always come from one list. The click handler
 * maps the chosen name back through the unsorted brandKeys to work out which file number to pass.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class QTSA_SelectDVDActivity extends Activity {
	/**
	 * Assigned to the current activity in onCreate, giving other code a static handle to it.
	 */
	public static QTSA_SelectDVDActivity instance;

	ImageView backButton;
	
	ListView listView;
	TextView emptyView;
	BrandAdapter adapter;
	EditText searchField;
	ImageView clearButton;

	/**
	 * The adapter holds this exact list rather than a copy, so clearing and refilling it and then
	 * calling notifyDataSetChanged is what updates the visible rows.
	 */
	List<String> shownBrands = new ArrayList<String>();
	
	
	/**
	 * Sorted in place in onCreate, so after that its order no longer lines up with brandKeys; it
	 * is the source both for the initial list and for search filtering.
	 */
	String brandNames[] = { "Aiwa", "Akai", "Audiovox", "Coby", "Cyberhome", "Durabrand", "Emerson",
			"Fisher", "Haier", "Hitachi", "Hyundai", "Insignia", "Jensen", "JVC",
			"Kenwood", "Lexicon", "LG", "Linn", "Magnavox", "Majestic",
			"Memorex", "Mitsubishi", "Onida", "OppoDigital", "Panasonic",
			"Philco", "Philips", "Pioneer", "RCA", "Samsung", "Sony", "Toshiba",
			"Zenith", "LG Blue-Ray" };
	
	
	// Unsorted copy; a brand's position here selects its remote file.
	String brandKeys[] = { "Aiwa", "Akai", "Audiovox", "Coby", "Cyberhome", "Durabrand", "Emerson",
			"Fisher", "Haier", "Hitachi", "Hyundai", "Insignia", "Jensen", "JVC",
			"Kenwood", "Lexicon", "LG", "Linn", "Magnavox", "Majestic",
			"Memorex", "Mitsubishi", "Onida", "OppoDigital", "Panasonic",
			"Philco", "Philips", "Pioneer", "RCA", "Samsung", "Sony", "Toshiba",
			"Zenith", "LG Blue-Ray" };
	
	
	List<String> allBrands = new ArrayList<String>();
	ArrayList<String> labels = new ArrayList<String>();

	/**
	 * Hides the keyboard tied to the window that holds v.
	 */
	private static void hideSoftKeyboard(View v, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Returns the asset names under path, or null when the folder is empty or listing throws
	 * IOException.
	 */
	private static String[] listAssetFiles(Context context, String path) {
		try {
			String[] list = context.getAssets().list(path);
			if (list.length > 0) {
				return list;
			}
		} catch (IOException e) {

		}
		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.qtsa_activity_select_ac);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		instance = this;
		backButton=(ImageView) findViewById(R.id.idacback);
		TextView text=(TextView) findViewById(R.id.header_select);
		text.setText("Select DVD Brand");
		Typeface typeFace=Typeface.createFromAsset(getApplicationContext().getAssets(),"AvenirLTStd-Medium.otf");
		text.setTypeface(typeFace);
		backButton.setOnClickListener(new BackClickListener());
		listView = (ListView) findViewById(R.id.listviewACBrand);
		
		// Uses the comparator's plain compareTo, which compares UTF-16 values, so uppercase
		// letters sort before lowercase: "JVC" lands before "Jensen" because 'V' is lower than
		// 'e'.
		Arrays.sort(brandNames, new AlphabeticComparator());
		emptyView = (TextView) findViewById(R.id.nodata);
		searchField = (EditText) findViewById(R.id.ed_search);
		searchField.setTypeface(typeFace);
		clearButton = (ImageView) findViewById(R.id.id_cross);
		searchField.setCursorVisible(false);

		listAssetFiles(this, "customs");
		
		
		Collections.addAll(allBrands, brandNames);

		// Underscores become spaces in the displayed names, and BrandItemClickListener compares
		// those spaced names against brandKeys.
		for (int i = 0; i < allBrands.size(); i++) {
			String brand = allBrands.get(i).replace("_", " ");
			shownBrands.add(brand);
			labels.add(brand);
		}

		adapter = new BrandAdapter(QTSA_SelectDVDActivity.this, shownBrands);
		searchField.setOnClickListener(new SearchFieldClickListener());
		searchField.addTextChangedListener(new SearchTextWatcher());
		clearButton.setOnClickListener(new ClearSearchClickListener());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BrandItemClickListener());
		LinearLayout.LayoutParams params;
		// Integer division makes width*60/1080 equal 60 for widths 1080 to 1097. Otherwise the
		// height is scaled on a 1920 basis: 720x1280 gives 40 by 40, and 1440x2560 gives 80 by
		// (2560-60)*60/1920 = 78.
		if(getResources().getDisplayMetrics().widthPixels*60/1080==60){
			params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080, 60);
		}else{
			if(getResources().getDisplayMetrics().heightPixels>1280){
				params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080, (getResources().getDisplayMetrics().heightPixels-60)*60/1920);
			}else{
				params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080, getResources().getDisplayMetrics().heightPixels*60/1920);
			}
		}
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin=35;
		// Same sizing rule as params, but with centered gravity instead of vertical centering.
		LinearLayout.LayoutParams prams;
		if(getResources().getDisplayMetrics().widthPixels*60/1080==60){
			prams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080, 60);
		}else{
			if(getResources().getDisplayMetrics().heightPixels>1280){
				prams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080, (getResources().getDisplayMetrics().heightPixels-60)*60/1920);
			}else{
				prams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080, getResources().getDisplayMetrics().heightPixels*60/1920);
			}
		}
		prams.gravity = Gravity.CENTER;
		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();

		if (searchField != null) {
			searchField.setCursorVisible(false);
			hideSoftKeyboard(searchField, QTSA_SelectDVDActivity.this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (searchField != null) {
			searchField.setCursorVisible(false);
			hideSoftKeyboard(searchField, QTSA_SelectDVDActivity.this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	final class AlphabeticComparator implements Comparator<String> {
		@Override
		public final int compare(String obj1, String obj2) {
			return obj1.compareTo(obj2);
		}
	}

	final class BackClickListener implements OnClickListener {

		@Override
		public final void onClick(View paramView) {
			onBackPressed();

		}
	}

	/**
	 * Renders the shared list by reference; every row reports id 0, so rows are identified by
	 * position only.
	 */
	final class BrandAdapter extends BaseAdapter {
		List<String> items;
		Context context;

		public BrandAdapter(Context context, List<String> itemList) {
			items = itemList;
			this.context = context;
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int index) {
			return items.get(index);
		}

		@Override
		public final long getItemId(int index) {
			return 0;
		}

		@Override
		public final View getView(int index, View convertView, ViewGroup parent) {
			ItemHolder holder;

			// Reuses recycled row views, keeping the looked-up label in an ItemHolder stored as
			// the view's tag so findViewById runs once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.qtsa_tv_list_item, parent, false);
				holder = new ItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			String strText = items.get(index);
			// A row whose text contains "customs" is labelled instead with the sorted brandNames
			// entry at the same position.
			if (strText.contains("customs")) {
				holder.label.setText(brandNames[index]);
			} else {
				holder.label.setText(strText);
			}

			return convertView;
		}

		private final class ItemHolder {
			TextView label;

			public ItemHolder(View itemView) {
				label = (TextView) itemView.findViewById(R.id.txt_tvbranname);
				// Loads the typeface from assets once for each inflated row, not for each bind.
				label.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"AvenirLTStd-Medium.otf"));
			}
		}
	}

	final class BrandItemClickListener implements OnItemClickListener {

		@Override
		public final void onItemClick(AdapterView<?> parent, View view,
				int index, long id) {
			Intent intent = new Intent(QTSA_SelectDVDActivity.this,
					QTSA_RemoteLetsStartActivity.class);

			// Reads the clicked row from shownBrands, the same list the adapter drew, so a
			// filtered position still gives the brand the user saw.
			String name = shownBrands.get(index);
			intent.putExtra("remote_name", name);
			intent.putExtra("folder", "cust/");
			intent.putExtra("type", "DVD");
			intent.putExtra("data", "data");

			// Case-insensitive linear search of the unsorted keys; index i becomes file number
			// i+1, so "Sony" at index 30 gives "customs31.txt". If no key matches, the "remote"
			// extra is left out.
			for (int i = 0; i < brandKeys.length; i++) {
				if (brandKeys[i].equalsIgnoreCase(name)) {
					intent.putExtra("remote", "customs" + (i + 1) + ".txt");
					break;
				}
			}
			startActivity(intent);
		}
	}

	final class ClearSearchClickListener implements OnClickListener {

		@Override
		public final void onClick(View v) {
			// Setting empty text fires onTextChanged, which restores the full list and hides this
			// button.
			searchField.setText("");
		}
	}

	final class SearchFieldClickListener implements OnClickListener {

		@Override
		public final void onClick(View v) {
			searchField.setCursorVisible(true);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	final class SearchTextWatcher implements TextWatcher {

		@Override
		public final void afterTextChanged(Editable s) {
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public final void onTextChanged(CharSequence s, int start,
				int before, int count) {
			// Matches the query as a lowercase substring in the default locale, so "ph" keeps
			// Philco and Philips, in sorted order. An empty query restores allBrands, the
			// underscore-replaced copy, while filtered results come straight from brandNames.
			String strText = s.toString().toLowerCase(Locale.getDefault());
			shownBrands.clear();
			int index;
			if (strText.length() == 0) {
				shownBrands.addAll(allBrands);
			} else {
				for (index = 0; index < brandNames.length; index++) {
					if (brandNames[index].toLowerCase(
							Locale.getDefault()).contains(strText)) {
						shownBrands.add(brandNames[index]);
					}
				}
			}
			adapter.notifyDataSetChanged();

			// The clear button is visible only while the field holds text.
			if (searchField.getText().toString().equalsIgnoreCase("")) {
				clearButton.setVisibility(View.GONE);
			} else {
				clearButton.setVisibility(View.VISIBLE);
			}
			// Swaps the list for the "no data" view when no brand matches, and swaps it back when
			// at least one does.
			if (shownBrands.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}

		}
	}
}

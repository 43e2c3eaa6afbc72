/*
 * Shows a searchable list of projector brands, sorted alphabetically, and opens the remote screen
 * for the brand the user taps. onCreate sorts brandNames in place and copies it into sortedBrands
 * and displayedBrands. It then binds displayedBrands to BrandAdapter. The search watcher later
 * clears and refills that same list and notifies the adapter, so the list view shows the filtered
 * content. A tap looks the chosen name up in the unsorted allBrandNames to pick the command file,
 * so file numbers follow the declared order, not the on-screen order.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

public class QTSA_SelectPROJActivity extends Activity{
	ImageView backButton;
	EditText searchField;
	ImageView clearButton;
	TextView noDataText;
	ListView brandList;
	BrandAdapter brandAdapter;
	/**
	 * Sorted in place during onCreate, and the search filter walks this array, so matches come out
	 * in sorted order.
	 */
	String[] brandNames={"Acer HP","Anthem","BenQ","Canon","Casio","Dell","Dream Vision","EIKI","Epson","Infocus","Lenovo","LG","Mcintosh","NEC","Optoma EH","Panasonic","Philips","Samsung","Sanyo","Sony","ViewSonic PJD"};
	/**
	 * Kept in declared order: a brand's index here plus one numbers its command file, so both
	 * arrays must hold the same names and this one must not be reordered.
	 */
	String[] allBrandNames={"Acer HP","Anthem","BenQ","Canon","Casio","Dell","Dream Vision","EIKI","Epson","Infocus","Lenovo","LG","Mcintosh","NEC","Optoma EH","Panasonic","Philips","Samsung","Sanyo","Sony","ViewSonic PJD"};
	List<String> sortedBrands=new ArrayList<String>();
	/**
	 * Backing list shared with BrandAdapter; it is cleared and refilled rather than replaced, so
	 * the adapter keeps seeing the current entries.
	 */
	List<String> displayedBrands=new ArrayList<String>();
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static QTSA_SelectPROJActivity instance;
	ArrayList<String> brandLabels=new ArrayList<String>();
	/**
	 * Hides the soft keyboard for the window that holds the given view.
	 */
	private static void hideKeyboard(View input, Activity context) {
		InputMethodManager manager = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(input.getWindowToken(),0);
	}
	/**
	 * Returns the asset names under the folder, or null when the folder lists nothing or the
	 * listing throws IOException.
	 */
	private static String[] listAssets(Context context, String folderName) {
		String[] names=null;
		try {
			names = context.getAssets().list(folderName);
			if (names.length>0) {
				return names;
			}
		} catch (IOException e1) {
		}
		return null;
	}
	
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard from opening on entry even though the layout has a search field; the
		// field's cursor is likewise hidden until it is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.qtsa_activity_select_ac);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance=this;
		
		
		backButton=(ImageView) findViewById(R.id.idacback);
		TextView header=(TextView)findViewById(R.id.header_select);
		header.setText("Select Projector Brand");
		Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(),"AvenirLTStd-Medium.otf");
		header.setTypeface(type);
		backButton.setOnClickListener(new BackClickListener());
		
		
		brandList=(ListView)findViewById(R.id.listviewACBrand);
		noDataText=(TextView)findViewById(R.id.nodata);
		searchField=(EditText)findViewById(R.id.ed_search);
		searchField.setTypeface(type);
		clearButton=(ImageView)findViewById(R.id.id_cross);
		searchField.setCursorVisible(false);
		
		
		listAssets(QTSA_SelectPROJActivity.this,"proj");
		// Sorting in place also changes the order the search filter later walks.
		Arrays.sort(this.brandNames, new AlphabeticComparator());
		Collections.addAll(sortedBrands, brandNames);
		
		for(int i=0;i<sortedBrands.size();i++)
		{
			// Underscores become spaces before display; the cleaned name is also what a tap later
			// matches against allBrandNames.
			String brand=sortedBrands.get(i).replace("_", " ");
			displayedBrands.add(brand);
			brandLabels.add(brand);
		}
		brandAdapter=new BrandAdapter(this, displayedBrands);
		searchField.setOnClickListener(new SearchClickListener());
		searchField.addTextChangedListener(new SearchTextWatcher());
		clearButton.setOnClickListener(new ClearSearchClickListener());
		brandList.setAdapter(brandAdapter);
		brandList.setOnItemClickListener(new BrandItemClickListener());
		// These sizes are computed but not applied to any view.
		LinearLayout.LayoutParams vprams;
		if((getResources().getDisplayMetrics().widthPixels*60/1080)==60)
		{
			vprams=new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080,60);
		}
		else if(getResources().getDisplayMetrics().heightPixels>1280)
		{
			vprams=new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels*60/1080),(((getResources().getDisplayMetrics().heightPixels-60)*60)/1920));
		}
		else
		{
			vprams=new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels*60/1080),(((getResources().getDisplayMetrics().heightPixels)*60)/1920));
		}
		vprams.gravity=Gravity.CENTER_VERTICAL;
		vprams.leftMargin=35;
		LinearLayout.LayoutParams crossPrams;
		if((getResources().getDisplayMetrics().widthPixels*60/1080)==60)
		{
			crossPrams=new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/1080,60);
		}
		else if(getResources().getDisplayMetrics().heightPixels>1280)
		{
			crossPrams=new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels*60/1080),(((getResources().getDisplayMetrics().heightPixels-60)*60)/1920));
		}
		else
		{
			crossPrams=new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels*60/1080),(((getResources().getDisplayMetrics().heightPixels)*60)/1920));
		}
		crossPrams.gravity=Gravity.CENTER;
	}
	
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	public void onPause() {
		super.onPause();
		// Hides cursor and keyboard whenever the screen leaves the foreground.
		if(searchField!=null)
		{
			searchField.setCursorVisible(false);
			hideKeyboard(searchField, QTSA_SelectPROJActivity.this);
		}
	}
	
	
	public void onResume() {
		super.onResume();
		// Same reset on resume, so the search field is idle each time the screen shows.
		if(searchField!=null)
		{
			searchField.setCursorVisible(false);
			hideKeyboard(searchField, QTSA_SelectPROJActivity.this);
		}
	}
	
	public void onStart() {
		super.onStart();
	}
	
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Case-sensitive character-code order: compare("LG", "Lenovo") is negative because 'G' has a
	 * lower code than 'e', so LG sorts first.
	 */
	final class AlphabeticComparator implements Comparator<String>
	{
		
		public final int compare(String object0, String object1) {
			return object0.compareTo(object1);
		}
	}
	
	final class BackClickListener implements View.OnClickListener
	{
		
		public final void onClick(View view) {
			onBackPressed();
		}
	}
	
	
	final class BrandItemClickListener implements AdapterView.OnItemClickListener
	{
		
		/**
		 * Reads the name from displayedBrands, so the position refers to the filtered list, not
		 * the full one.
		 */
		public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Intent intent=new Intent(QTSA_SelectPROJActivity.this,QTSA_RemoteLetsStartActivity.class);
			String brandName=displayedBrands.get(position);
			intent.putExtra("remote_name", brandName);
			intent.putExtra("folder", "proj/");
			intent.putExtra("type", "Projector");
			intent.putExtra("data", "data");
			// Example: LG sits at position 10 of the unfiltered sorted list but at index 11 of
			// allBrandNames, so it gets proj12.txt. If no name matches, the remote extra is not
			// added.
			for(int k=0;k<allBrandNames.length;k++)
			{
				if(allBrandNames[k].equalsIgnoreCase(brandName))
				{
					intent.putExtra("remote", "proj"+(k+1)+".txt"); 
					break;
				}
			}
			startActivity(intent);
		}
	}
	
	
	final class ClearSearchClickListener implements View.OnClickListener
	{
		
		public final void onClick(View v) {
			// Setting the text fires SearchTextWatcher, which restores the full list and hides
			// this button.
			searchField.setText("");
		}
	}
	
	
	final class SearchClickListener implements View.OnClickListener
	{
		
		public final void onClick(View view) {
			// The cursor shows only after this tap; onPause and onResume hide it again.
			searchField.setCursorVisible(true);
			InputMethodManager manager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	
	final class SearchTextWatcher implements TextWatcher
	{
		
		public final void afterTextChanged(Editable editable) {
		}
		
		
		public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}
		
		
		public final void onTextChanged(CharSequence charSequence, int start, int count, int after) {
			// Lower-cases both the query and the names with the default locale, so matching
			// ignores case.
			String searchText=charSequence.toString().toLowerCase(Locale.getDefault());
			displayedBrands.clear();
			// An empty query shows every brand; otherwise any brand containing the query matches.
			// For example, "an" gives Anthem, Canon, Panasonic and Sanyo.
			if(searchText.length()==0)
			{
				displayedBrands.addAll(sortedBrands);
			}
			else
			{
				for (String brand : brandNames) {
					if(brand.toLowerCase(Locale.getDefault()).contains(searchText))
					{
						displayedBrands.add(brand);
					}
				}
			}
			// Must follow the refill so the list view redraws from the updated shared list.
			brandAdapter.notifyDataSetChanged();
			// The clear button shows only while the field holds text.
			if(searchField.getText().toString().equalsIgnoreCase(""))
			{
				clearButton.setVisibility(View.GONE);
			}
			else
			{
				clearButton.setVisibility(View.VISIBLE);
			}
			// With no match, the list is hidden and the no-data message is shown in its place.
			if(displayedBrands.size()==0)
			{
				noDataText.setVisibility(View.VISIBLE);
				brandList.setVisibility(View.GONE);
			}
			else
			{
				noDataText.setVisibility(View.GONE);
				brandList.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Renders the list it was given by reference, one text row per entry.
	 */
	final class BrandAdapter extends BaseAdapter
	{
		Context context;
		List<String> items;
		
		public BrandAdapter(Context context, List<String> items) {
			this.items = items;
			this.context = context;
		}
		
		
		public final int getCount() {
			return items.size();
		}
		
		
		public final Object getItem(int i) {
			return items.get(i);
		}
		
		
		public final long getItemId(int i) {
			// Every row reports id 0; rows are told apart only by position.
			return 0;
		}
		
		
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; recycled rows carry their
			// ViewHolder in the tag, so the label lookup and font load happen once per row view.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.qtsa_tv_list_item, parent, false);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			String item = items.get(position);
			if(item.contains("proj"))
			{
				holder.label.setText(brandNames[position]);
				return view;
			}
			else
			{
				holder.label.setText(item);
				return view;	
			}
		}
		
		private final class ViewHolder
		{
			TextView label;
			
			/**
			 * Loads the font from assets each time a new row view is created.
			 */
			public ViewHolder(View view) {
				label = (TextView) view.findViewById(R.id.txt_tvbranname);
				Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(),"AvenirLTStd-Medium.otf");
				label.setTypeface(type);
			}
		}

	}

}

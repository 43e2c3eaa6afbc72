/*
 * Shows a searchable, alphabetical list of camera brands and opens QTSA_RemoteLetsStartActivity
 * for the tapped one. The constructor keeps two copies of the names: brands is sorted in onCreate
 * and used for display and search, while allBrands keeps declaration order and sets the remote
 * file number. onCreate fills brandList and shownBrands from the sorted array, and BrandAdapter
 * reads shownBrands directly. SearchWatcher rebuilds shownBrands on each edit and refreshes the
 * adapter. ItemClickListener maps the tapped name back to a position in allBrands.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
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
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class QTSA_SelectDSLRActivity extends Activity {

    ImageView clearButton;
    /**
     * Holds shownBrands by reference; SearchWatcher edits that list and then calls
     * notifyDataSetChanged.
     */
    BrandAdapter adapter;
    ImageView backButton;
    ListView listView;
    TextView nodata;
    EditText searchBox;

    /**
     * Keeps the list it is given rather than a copy, so every count and row read sees the caller's
     * current contents.
     */
    final class BrandAdapter extends BaseAdapter {

        public BrandAdapter(Context context, List<String> labels) {
            items = labels;
            this.context = context;
        }

        public final int getCount() {
            return items.size();
        }

        public final Object getItem(int i) {
            return items.get(i);
        }

        /**
         * Every row reports id 0, so clicks are resolved by position in shownBrands.
         */
        public final long getItemId(int i) {
            return 0L;
        }

        /**
         * Reuses a row view when one is passed in and gets its ViewHolder back from the tag;
         * otherwise it inflates a row and stores a new holder.
         */
        public final View getView(int i, View view, ViewGroup viewgroup) {
            ViewHolder viewholder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.qtsa_tv_list_item, viewgroup, false);
                viewholder = new ViewHolder(view);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }
            String item = items.get(i);
            // A label containing "controls" is replaced by the sorted brand at the same position;
            // any other label is shown as is.
            if (item.contains("controls")) {
                viewholder.label.setText(brands[i]);
            } else {
                viewholder.label.setText(item);
            }
            return view;
        }

        Context context;
        List<String> items;

        private final class ViewHolder {

            TextView label;

            /**
             * Loads the font from assets for each newly inflated row; recycled rows keep the font
             * already set.
             */
            public ViewHolder(View view) {
                label = (TextView) view.findViewById(R.id.txt_tvbranname);
                Typeface typeface = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "AvenirLTStd-Medium.otf");
                label.setTypeface(typeface);
            }
        }
    }

    final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
        {
            Intent intent = new Intent(QTSA_SelectDSLRActivity.this, QTSA_RemoteLetsStartActivity.class);
            // The position indexes shownBrands, the list the adapter draws, so it stays correct
            // while a filter is active.
            String brand = shownBrands.get(i);
            intent.putExtra("remote_name", brand);
            // The folder, type and data extras are fixed for this screen; only remote_name and
            // remote change with the brand.
            intent.putExtra("folder", "controls/");
            intent.putExtra("type", "Camera");
            intent.putExtra("data", "data");

            // Matches the name against allBrands without regard to case; the index there, not the
            // list position, chooses the file.
            for(int k = 0; k < allBrands.length; k++)
            {
                if(allBrands[k].equalsIgnoreCase(brand))
                {
                    // "Nikon" is fourth in allBrands, so k is 3 and the extra is "controls4.txt".
                    intent.putExtra("remote", "controls" + (k + 1) + ".txt");
                    break;
                }
            }

            // If no name matched, the intent is started with no "remote" extra.
            startActivity(intent);
        }
    }

    final class ClearClickListener implements View.OnClickListener
    {

        public final void onClick(View view)
        {
            // Clearing the text fires SearchWatcher, which restores the full list and hides this
            // button.
            searchBox.setText("");
        }

    }

    final class SearchWatcher implements TextWatcher
    {

        public final void afterTextChanged(Editable editable)
        {
        }

        public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
        {
        }

        public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
        {
            // Query and brand names are both lowercased with the default locale, so "N" and "n"
            // give the same matches.
            String query = charsequence.toString().toLowerCase(Locale.getDefault());
            shownBrands.clear();
            if(query.length() == 0)
            {
                // An empty query restores brandList, the sorted names as copied before underscores
                // were replaced.
                shownBrands.addAll(brandList);
            } else
            {
                // Keeps sorted brands whose name contains the query; "n" gives Canon, Minolta,
                // Nikon, Pentax and Sony.
                for(String brand : brands)
                {
                    if(brand.toLowerCase(Locale.getDefault()).contains(query))
                        shownBrands.add(brand);
                }
            }
            // Refreshes the list before the empty-result check below.
            adapter.notifyDataSetChanged();
            // The clear button is visible only while the search box holds text.
            if(searchBox.getText().toString().equalsIgnoreCase(""))
                clearButton.setVisibility(View.GONE);
            else
                clearButton.setVisibility(View.VISIBLE);
            // No matches swaps the list for the "no data" view; any match shows the list again.
            if(shownBrands.size() == 0)
            {
                nodata.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else
            {
                nodata.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }

    }

    final class SearchClickListener implements android.view.View.OnClickListener
    {

        public final void onClick(View view)
        {
            // The cursor appears only after a tap on the box, together with an implicit request
            // for the soft keyboard.
            searchBox.setCursorVisible(true);
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }


    }

    final class NameComparator implements Comparator<String>
    {

        public final int compare(String obj, String obj1)
        {
            // Orders by String.compareTo, which is case-sensitive and puts capital letters before
            // lower case.
            return obj.compareTo(obj1);
        }
    }

    public QTSA_SelectDSLRActivity() {
        // Brands in declaration order; the position of each name here, plus one, becomes its file
        // number.
        brands = (new String[] {
                "Canon", "Fuji", "Minolta", "Nikon", "Olympus", "Pentax", "Sony"
        });
        // allBrands is a separate copy, so sorting brands later leaves these indices unchanged.
        allBrands = brands.clone();
        shownBrands = new ArrayList<>();
        brandList = new ArrayList<>();
        allBrandNames = new ArrayList<>();
    }
    /**
     * Set to the running instance in onCreate so other code can reach it through the class.
     */
    public static QTSA_SelectDSLRActivity current;
    String allBrands[];
    String brands[];

    List<String> brandList;
    ArrayList<String> allBrandNames;

    List<String> shownBrands;


    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    private static void hideKeyboard(View view, Activity activity) {
        InputMethodManager inputmethodmanager = (InputMethodManager)activity
                .getSystemService(INPUT_METHOD_SERVICE);
        inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns the asset names in the folder, or null when it is empty or listing throws
     * IOException.
     */
    private static String[] listAssets(Context context, String folder) {
        AssetManager assetmanager = context.getAssets();
        String files[] = null;
        try {
            String list[] = assetmanager.list(folder);
            if (list.length > 0)
                files = list;
        } catch (IOException ioexception) {
            files = null;
        }
        return files;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the keyboard hidden on entry and fixes portrait before the layout is set.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_select_ac);
        backButton = (ImageView) findViewById(R.id.idacback);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        listView = (ListView) findViewById(R.id.listviewACBrand);
        current = this;
        TextView header = (TextView) findViewById(R.id.header_select);
        header.setText("Select Camera Brand");
        Typeface typeface = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "AvenirLTStd-Medium.otf");
        header.setTypeface(typeface);
        nodata = (TextView) findViewById(R.id.nodata);
        searchBox = (EditText) findViewById(R.id.ed_search);
        searchBox.setTypeface(typeface);
        clearButton = (ImageView) findViewById(R.id.id_cross);
        // The back arrow behaves the same as the system back action.
        backButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                onBackPressed();
            }
        });
        listAssets(this, "controls");
        // Sorting comes before the copies below, so every list built from brands starts in sorted
        // order.
        Arrays.sort(brands, new NameComparator());
        Collections.addAll(brandList, brands);
        for (int j = 0; j < brandList.size(); j++) {
            // Underscores become spaces, so "A_B" would be listed as "A B" in shownBrands and
            // allBrandNames.
            String brand = brandList.get(j).replace("_", " ");
            shownBrands.add(brand);
            allBrandNames.add(brand);
        }
        // The adapter wraps shownBrands, which SearchWatcher changes as the user types.
        adapter = new BrandAdapter(this, shownBrands);
        // The cursor stays hidden until SearchClickListener shows it on a tap.
        searchBox.setCursorVisible(false);
        searchBox.setOnClickListener(new SearchClickListener());
        searchBox.addTextChangedListener(new SearchWatcher());
        clearButton.setOnClickListener(new ClearClickListener());

        listView.setAdapter(adapter);
        // Taps are handled by ItemClickListener, which resolves the brand through shownBrands.
        listView.setOnItemClickListener(new ItemClickListener());

        android.widget.LinearLayout.LayoutParams layoutparams;
        if(60 * getResources().getDisplayMetrics().widthPixels / 1080 == 60)
            layoutparams = new android.widget.LinearLayout.LayoutParams(60 * getResources().getDisplayMetrics().widthPixels / 1080, 60);
        else
        if(getResources().getDisplayMetrics().heightPixels > 1280)
            layoutparams = new android.widget.LinearLayout.LayoutParams(60 * getResources().getDisplayMetrics().widthPixels / 1080, 60 * (getResources().getDisplayMetrics().heightPixels - 60) / 1920);
        else
            layoutparams = new android.widget.LinearLayout.LayoutParams(60 * getResources().getDisplayMetrics().widthPixels / 1080, 60 * getResources().getDisplayMetrics().heightPixels / 1920);
        layoutparams.gravity = Gravity.CENTER_VERTICAL;
        layoutparams.leftMargin = 35;
        android.widget.LinearLayout.LayoutParams layoutparams1;
        if(60 * getResources().getDisplayMetrics().widthPixels / 1080 == 60)
            layoutparams1 = new android.widget.LinearLayout.LayoutParams(60 * getResources().getDisplayMetrics().widthPixels / 1080, 60);
        else
        if(getResources().getDisplayMetrics().heightPixels > 1280)
            layoutparams1 = new android.widget.LinearLayout.LayoutParams(60 * getResources().getDisplayMetrics().widthPixels / 1080, 60 * (getResources().getDisplayMetrics().heightPixels - 60) / 1920);
        else
            layoutparams1 = new android.widget.LinearLayout.LayoutParams(60 * getResources().getDisplayMetrics().widthPixels / 1080, 60 * getResources().getDisplayMetrics().heightPixels / 1920);
        layoutparams1.gravity = Gravity.CENTER;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Acts only once onCreate has set searchBox; it hides the cursor and keyboard when the
        // screen is paused.
        if (searchBox != null) {
            searchBox.setCursorVisible(false);
            hideKeyboard(searchBox, this);
        }
    }

    public void onResume() {
        super.onResume();
        if (searchBox != null) {
            // Clears any cursor or keyboard left over when the screen returns, so typing starts
            // only on a new tap.
            searchBox.setCursorVisible(false);
            hideKeyboard(searchBox, this);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}

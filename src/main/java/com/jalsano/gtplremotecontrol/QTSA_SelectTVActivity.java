/*
 * Lists TV brands from the tv_list string array, sorted, with underscores shown as spaces, and
 * filters them as the user types in the search box. shownBrands is the list the adapter displays;
 * SearchWatcher refills it from allBrandNames on each text change and switches the clear button
 * and the no-data view. A row tap maps the shown name back to its position in allBrands, an
 * unsorted copy of the resource array, and starts the "Let's start" screen with folder "ob/" and
 * code file "objects<position+1>.txt". The static current field holds the last instance created.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class QTSA_SelectTVActivity extends Activity {
    ImageView clearButton;
    BrandAdapter adapter;
    ImageView backButton;
    ListView listView;
    TextView noDataView;
    EditText searchBox;
    /**
     * Wraps the list it is given, which here is shownBrands itself. Clearing and refilling that
     * list and then calling notifyDataSetChanged updates the rows without a new adapter.
     */
    final class BrandAdapter extends BaseAdapter {
        Context context;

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
         * Row ids are not used; every row reports 0.
         */
        public final long getItemId(int i) {
            return 0L;
        }

        /**
         * Rows are recycled: a view is inflated and given a ViewHolder in its tag only when no old
         * view is offered.
         */
        public final View getView(int i, View view, ViewGroup viewgroup) {
            ViewHolder viewholder;
            if(view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.qtsa_tv_list_item, viewgroup, false);
                viewholder = new ViewHolder(view);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder)view.getTag();
            }
            String item = items.get(i);
            // A row whose text contains "objects" shows brands[i] instead, the entry at the same
            // position of the sorted resource array, underscores included.
            if(!item.contains("objects")) {
                viewholder.label.setText(item);
            } else {
                viewholder.label.setText(brands[i]);
            }
            return view;
        }

        List<String> items;

        private final class ViewHolder {

            TextView label;

            public ViewHolder(View view) {
                label = (TextView)view.findViewById(R.id.txt_tvbranname);
                // The font is loaded from assets once per inflated row, not for recycled ones.
                Typeface typeface = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "AvenirLTStd-Medium.otf");
                label.setTypeface(typeface);
            }
        }

    }

    final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
    {

        /**
         * Position i indexes shownBrands, the filtered list, so the name is read from there rather
         * than from the resource array.
         */
        public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
        {
            Intent intent = new Intent(QTSA_SelectTVActivity.this, com.jalsano.gtplremotecontrol.QTSA_RemoteLetsStartActivity.class);
            String brand = shownBrands.get(i);
            intent.putExtra("remote_name", brand);
            intent.putExtra("folder", "ob/");
            intent.putExtra("type", "TV");
            intent.putExtra("data", "data");

            // The file number comes from the brand's index in allBrands, the resource order before
            // sorting. An entry at index 1 of tv_list gives objects2.txt. The first match wins,
            // and with no match no "remote" extra is added.
            for(int j = 0; j < allBrands.length; j++)
            {
                // Underscores are replaced here too, so the comparison uses the same form as the
                // display names built in onCreate.
                if(allBrands[j].replace("_", " ").equalsIgnoreCase(brand))
                {
                    intent.putExtra("remote", "objects" + (j + 1) + ".txt");
                    break;
                }
            }

            startActivity(intent);
        }

    }

    final class ClearClickListener implements android.view.View.OnClickListener
    {

        public final void onClick(View view)
        {
            // Setting empty text fires SearchWatcher, which restores the full list and hides this
            // button.
            searchBox.setText("");
        }

    }

    final class SearchWatcher implements TextWatcher {
        public final void afterTextChanged(Editable editable) {}

        public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {}

        public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
            // Both sides are lower-cased with the default locale, so the filter is a
            // case-insensitive substring match: "sam" matches "Samsung".
            String query = charsequence.toString().toLowerCase(Locale.getDefault());
            shownBrands.clear();
            // An empty query restores every brand, in sorted order.
            if(query.length() == 0) {
                shownBrands.addAll(allBrandNames);
            } else {
                for(String brand : allBrandNames) {
                    if(brand.toLowerCase(Locale.getDefault()).contains(query))
                        shownBrands.add(brand);
                }
            }
            adapter.notifyDataSetChanged();
            if(searchBox.getText().toString().equalsIgnoreCase(""))
                clearButton.setVisibility(View.GONE);
            else
                clearButton.setVisibility(View.VISIBLE);
            // With no match, the list is hidden and the no-data view shown; any match reverses
            // both.
            if(shownBrands.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    final class SearchClickListener implements android.view.View.OnClickListener {

        public final void onClick(View view) {
            searchBox.setCursorVisible(true);
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                    .showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Plain String.compareTo ordering is case-sensitive, so upper-case initials sort before
     * lower-case ones: "Zenith" comes before "akai".
     */
    final class NameComparator implements Comparator<String>
    {

        public final int compare(String obj, String obj1)
        {
            return obj.compareTo(obj1);
        }

        NameComparator() {
        }
    }

    /**
     * The lists are created at construction so they exist before onCreate fills them and before
     * any watcher can run.
     */
    public QTSA_SelectTVActivity() {
        shownBrands = new ArrayList<>();
        allBrandNames = new ArrayList<>();
        brandList = new ArrayList<>();
    }
    String tvList[] = null;
    String allBrands[];
    ArrayList<String> allBrandNames;
    String brands[];

    /**
     * Set in onCreate and never cleared in this class, so it keeps the last instance created.
     */
    public static QTSA_SelectTVActivity current;

    List<String> brandList;
    List<String> shownBrands;

    private static void hideKeyboard(View view, Activity activity) {
        ((InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_select_tv);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tvList = getResources().getStringArray(R.array.tv_list);
        // allBrands is a copy taken before sorting. brands and tvList are the same array, so the
        // sort below reorders both but leaves allBrands in resource order, which the file
        // numbering in ItemClickListener depends on.
        allBrands = tvList.clone();
        brands = tvList;
        noDataView = (TextView)findViewById(R.id.nodata);
        current = this;
        searchBox = (EditText)findViewById(R.id.ed_search);
        searchBox.setCursorVisible(false);
        clearButton = (ImageView)findViewById(R.id.id_cross);
        TextView header = (TextView)findViewById(R.id.header_select);
        header.setText("Select TV Brand");
        Typeface typeface = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "AvenirLTStd-Medium.otf");
        header.setTypeface(typeface);
        searchBox.setTypeface(typeface);
        listView = (ListView)findViewById(R.id.listviewTVBrand);

        Arrays.sort(brands, new NameComparator());
        Collections.addAll(brandList, brands);

        // Display names replace underscores with spaces. shownBrands and allBrandNames start with
        // the same contents; allBrandNames stays whole as the filter's source.
        for(int j = 0; j < brandList.size(); j++) {
            String brand = brandList.get(j).replace("_", " ");
            shownBrands.add(brand);
            allBrandNames.add(brand);
        }

        // The adapter shares shownBrands, so the filter's edits to that list reach the rows
        // directly.
        adapter = new BrandAdapter(this, shownBrands);
        searchBox.setCursorVisible(false);
        searchBox.setOnClickListener(new SearchClickListener());
        searchBox.addTextChangedListener(new SearchWatcher());
        clearButton.setOnClickListener(new ClearClickListener());
        listView.setAdapter(adapter);
        backButton = (ImageView)findViewById(R.id.idtvback);
        backButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view) {
                onBackPressed();
            }
        });
        listView.setOnItemClickListener(new ItemClickListener());

    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The keyboard is hidden and the cursor turned off on both pause and resume, so returning from
     * the next screen shows no keyboard until the search box is tapped.
     */
    public void onPause() {
        super.onPause();
        if(searchBox != null) {
            searchBox.setCursorVisible(false);
            hideKeyboard(searchBox, this);
        }
    }

    public void onResume() {
        super.onResume();
        if(searchBox != null) {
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

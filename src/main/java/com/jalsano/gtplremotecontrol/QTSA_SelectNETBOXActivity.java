/*
 * Shows a searchable, case-insensitively sorted list of set-top-box brand names and, when one is
 * tapped, starts QTSA_RemoteLetsStartActivity with that brand and a "soundsN.txt" file name.
 * onCreate sorts brands, copies them into displayedBrands (the live list the adapter draws) and
 * brandsAll (the full copy), then wires the search, clear and item listeners. Each edit of the
 * search field rebuilds displayedBrands in place, notifies the adapter, and toggles the clear
 * button and the no-data view. A tap takes the brand from displayedBrands and finds its index in
 * the unsorted brands_files to build the file name.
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

public class QTSA_SelectNETBOXActivity extends Activity {
    /**
     * Assigned in onCreate to the instance being created, so it refers to the most recently
     * created one.
     */
    public static QTSA_SelectNETBOXActivity currentInstance;

    ListView listView;

    BrandAdapter adapter;
    EditText searchField;
    TextView noDataView;
    ImageView clearButton;

    /**
     * The same list object is handed to BrandAdapter, so filtering clears and refills it in place
     * and the adapter sees the change after notifyDataSetChanged without being replaced.
     */
    List<String> displayedBrands = new ArrayList<>();
    /**
     * Display names, sorted in place in onCreate; after that their indexes no longer line up with
     * brands_files.
     */
    String[] brands = {
            "Airtel", "Arris", "Atlanta", "Attuverse", "Cablesat", "Challenger", "CiscoExplorer",
            "Class9000 HD", "Comcast", "Yamaha HTR", "Digi Box", "Digitronic", "Direc TV",
            "Dish TV", "Gold Master", "Horizon", "Medion", "Motorola",
            "Netgear", "Next", "Nfusion", "Orange", "Other", "Pace", "Premium Plus", "Reliance",
            "Samsung Box", "IRIS", "Sky Plus", "Sky Rev", "Tata Sky", "TelStar",
            "Videocon", "Xfinity", "Den", "Dish", "GTPL", "Siti Digital", "SunTV Direct",
            "Bouygues Telecom", "BT Vision", "Canal Digital", "Cat Vision", "Cisco", "Claro",
            "Honduras", "Cox", "D Smart", "Direct TV", "DS TV", "DTH Solid", "Eir Vision", "Etb",
            "Fastway", "Fetch TV", "Focus", "Foxstel", "Hathway", "IN Digital", "Kabel Deutschland",
            "Kt Olleh", "KT Sky Life", "LG U Plus", "Logic Eastern", "Moviestar", "NC Plus",
            "NET Digital", "Net Vision", "NXT Digital", "Ortel", "Panasonic", "Radiant Digitek", "RCA",
            "Relience Digital", "Saorview", "Sky Mexico", "Sky DE", "Spectrum", "SR Digital", "Starhub",
            "Starsat", "T Bord", "Talk Talk", "Techni", "Telekom", "Telesystem", "Telstra", "Tigo",
            "Tigo Une", "Time Warner", "Toshiba", "Turksat", "Unity Media", "Vectra", "Verizon Fios",
            "Viasat Nigeria", "Viasat Ukraine", "Virgin", "Volia", "Wind Telecom", "Wintal", "Zgemma",
            "ACT Digital", "Arasu Cable", "Asianet", "Bhima Riddhi", "Bhoomika Digital", "Bright Way",
            "Das Digital", "DD Free Dish", "Dhru Lucky Digital", "Digi Digital", "Digi Global", "E Digital",
            "Goenkar Digital", "HDS Digital", "Home Digital", "ICC Network", "Jay Netset",
            "JPR Space Digital", "Kaizen", "Kerala Vision", "Mona Digital", "Oachira Cable Vision",
            "Pcss Digital", "SCV", "Sea TV", "Sekhawati Digital", "Seven Star Digital", "Shri Balaji Digital",
            "Siti Cable", "TCCL", "UCN Digital", "V4 Media", "Venkata Sai Digital", "You Scod",
            "Zippy Tel", "Hathway HD",
    };

    /**
     * Kept in declaration order because a brand's 1-based position here names its file, e.g.
     * "Airtel" at index 0 gives "sounds1.txt" and "Arris" gives "sounds2.txt". "Kt olleh" differs
     * from "Kt Olleh" in brands only by case, which the equalsIgnoreCase lookup tolerates.
     */
    String[] brands_files = {
            "Airtel", "Arris", "Atlanta", "Attuverse", "Cablesat", "Challenger", "CiscoExplorer",
            "Class9000 HD", "Comcast", "Yamaha HTR", "Digi Box", "Digitronic", "Direc TV",
            "Dish TV", "Gold Master", "Horizon", "Medion", "Motorola",
            "Netgear", "Next", "Nfusion", "Orange", "Other", "Pace", "Premium Plus", "Reliance",
            "Samsung Box", "IRIS", "Sky Plus", "Sky Rev", "Tata Sky", "TelStar",
            "Videocon", "Xfinity", "Den", "Dish", "GTPL", "Siti Digital", "SunTV Direct",
            "Bouygues Telecom", "BT Vision", "Canal Digital", "Cat Vision", "Cisco", "Claro",
            "Honduras", "Cox", "D Smart", "Direct TV", "DS TV", "DTH Solid", "Eir Vision", "Etb",
            "Fastway", "Fetch TV", "Focus", "Foxstel", "Hathway", "IN Digital", "Kabel Deutschland",
            "Kt olleh", "KT Sky Life", "LG U Plus", "Logic Eastern", "Moviestar", "NC Plus",
            "NET Digital", "Net Vision", "NXT Digital", "Ortel", "Panasonic", "Radiant Digitek", "RCA",
            "Relience Digital", "Saorview", "Sky Mexico", "Sky DE", "Spectrum", "SR Digital", "Starhub",
            "Starsat", "T Bord", "Talk Talk", "Techni", "Telekom", "Telesystem", "Telstra", "Tigo",
            "Tigo Une", "Time Warner", "Toshiba", "Turksat", "Unity Media", "Vectra", "Verizon Fios",
            "Viasat Nigeria", "Viasat Ukraine", "Virgin", "Volia", "Wind Telecom", "Wintal", "Zgemma",
            "ACT Digital", "Arasu Cable", "Asianet", "Bhima Riddhi", "Bhoomika Digital", "Bright Way",
            "Das Digital", "DD Free Dish", "Dhru Lucky Digital", "Digi Digital", "Digi Global", "E Digital",
            "Goenkar Digital", "HDS Digital", "Home Digital", "ICC Network", "Jay Netset",
            "JPR Space Digital", "Kaizen", "Kerala Vision", "Mona Digital", "Oachira Cable Vision",
            "Pcss Digital", "SCV", "Sea TV", "Sekhawati Digital", "Seven Star Digital", "Shri Balaji Digital",
            "Siti Cable", "TCCL", "UCN Digital", "V4 Media", "Venkata Sai Digital", "You Scod",
            "Zippy Tel", "Hathway HD",
    };
    /**
     * Sorted full copy used to refill displayedBrands when the query becomes empty.
     */
    List<String> brandsAll = new ArrayList<>();
    ArrayList<String> brandList = new ArrayList<>();

    private ImageView backButton;

    // ----------------------------------------------------- Activity Method ----------------------------------------------------------------

    private static void hideKeyboard(View view, Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager)activity.getSystemService(
                        INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    /**
     * Returns the asset names under folder, or null both when the folder lists nothing and when
     * listing throws IOException, so a caller cannot tell those two cases apart.
     */
    private static String[] listAssets(Context context, String folder) {

        try {
            String[] files = context.getAssets().list(folder);
            if (files.length > 0) {
                return files;
            }
        } catch (IOException e) {
            return null;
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
        // Keeps the keyboard closed on entry; it only opens when the user taps the search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qtsa_activity_select_ac);
        backButton = this.findViewById(R.id.idacback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView header = findViewById(R.id.header_select);
        header.setText("Select STB Brand");
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        header.setTypeface(typeface);
        // Set All Instaces
        currentInstance = QTSA_SelectNETBOXActivity.this;
        listView = findViewById(R.id.listviewACBrand);

        // Sorting must come before both copies below so every list starts alphabetical; comparing
        // lower-cased strings puts "Das Digital" before "DD Free Dish", whereas a plain compareTo
        // would order them the other way because 'D' sorts before 'a'.
        Arrays.sort(brands, new CaseInsensitiveComparator());
        noDataView = findViewById(R.id.nodata);
        searchField = findViewById(R.id.ed_search);
        searchField.setTypeface(typeface);
        clearButton = findViewById(R.id.id_cross);
        // The cursor stays hidden until SearchFieldClickListener makes it visible.
        searchField.setCursorVisible(false);

        listAssets(QTSA_SelectNETBOXActivity.this, "sn");

        Collections.addAll(displayedBrands, brands);
        Collections.addAll(brandsAll, brands);

        adapter = new BrandAdapter(QTSA_SelectNETBOXActivity.this, displayedBrands);

        // Set All Listeners
        searchField.setOnClickListener(new SearchFieldClickListener());

        searchField.addTextChangedListener(new SearchTextWatcher());

        clearButton.setOnClickListener(new ClearButtonClickListener());

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new BrandItemClickListener());
        LinearLayout.LayoutParams params;
        // Integer math scales against a 1080x1920 reference: width 1080 gives 60 and a 60x60 size;
        // width 720 gives 40, and height 1280 (not above 1280) gives 1280*60/1920 = 40, while
        // height 1920 gives (1920-60)*60/1920 = 58 after truncation.
        if ((getResources().getDisplayMetrics().widthPixels * 60/1080) == 60) {
            params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60/1080), 60);
        } else {
            if (getResources().getDisplayMetrics().heightPixels > 1280) {
                params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60/1080),
                        ((getResources().getDisplayMetrics().heightPixels - 60) * 60/1920));
            } else {
                params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60/1080),
                        (getResources().getDisplayMetrics().heightPixels * 60/1920));
            }
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = 35;
        if ((getResources().getDisplayMetrics().widthPixels * 60/1080) == 60) {
            params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60/1080), 60);
        } else {
            if (getResources().getDisplayMetrics().heightPixels > 1280) {
                params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60/1080),
                        ((getResources().getDisplayMetrics().heightPixels - 60) * 60/1920));
            } else {
                params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60/1080),
                        (getResources().getDisplayMetrics().heightPixels * 60/1920));
            }
        }
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On every pause and resume the cursor is hidden and the keyboard dismissed, so a
        // returning user sees the list until they tap the field again.
        if (searchField != null) {
            searchField.setCursorVisible(false);
            hideKeyboard(searchField, QTSA_SelectNETBOXActivity.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchField != null) {
            searchField.setCursorVisible(false);
            hideKeyboard(searchField, QTSA_SelectNETBOXActivity.this);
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

    /**
     * Lower-cases with the default locale before comparing, so ordering ignores letter case.
     */
    final class CaseInsensitiveComparator implements Comparator<String> {
        public final int compare(String str, String str1) {
            return str.toLowerCase().compareTo(str1.toLowerCase());

        }
    }

    // ---------------------------------------------------- Listeners ---------------------------------------------------------------------

    final class BrandAdapter extends BaseAdapter {

        List<String> brands;
        Context context;

        public BrandAdapter(Context context, List<String> brands) {
            this.brands = brands;
            this.context = context;

        }

        public final int getCount() {
            return brands.size();
        }

        public final Object getItem(int position) {
            return brands.get(position);
        }

        /**
         * Every row reports id 0; clicks are resolved by position, not id.
         */
        public final long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled: a new row is inflated and given a BrandViewHolder tag only when
         * convertView is null, otherwise the stored holder is reused.
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            BrandViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.qtsa_tv_list_item, parent, false);

                holder = new BrandViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BrandViewHolder) convertView.getTag();

            }

            String brand = brands.get(position);

            // An entry containing "sounds" is shown as the name at the same position in the sorted
            // brands array; none of the listed names contain it, so each row shows its own entry.
            if (brand.contains("sounds")) {
                holder.nameView.setText(QTSA_SelectNETBOXActivity.this.brands[position]);
            } else {
                holder.nameView.setText(brand);

            }

            return convertView;
        }

        private final class BrandViewHolder {

            TextView nameView;

            /**
             * The typeface is loaded once per inflated row, not on every bind.
             */
            public BrandViewHolder(View row) {
                nameView = row.findViewById(R.id.txt_tvbranname);
                Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
                nameView.setTypeface(typeface);
            }
        }
    }

    final class SearchFieldClickListener
            implements View.OnClickListener {

        /**
         * Tapping the field shows the cursor and asks for the soft keyboard, undoing what
         * onCreate, onPause and onResume set.
         */
        public final void onClick(View view) {
            // Make Search Cursor Visible
            QTSA_SelectNETBOXActivity.this.searchField.setCursorVisible(true);

            // Show Keyboard
            ((InputMethodManager) QTSA_SelectNETBOXActivity.this.getSystemService(INPUT_METHOD_SERVICE))
                    .showSoftInput(QTSA_SelectNETBOXActivity.this.searchField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    final class SearchTextWatcher
            implements TextWatcher {

        public final void afterTextChanged(Editable editable) {
        }

        public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        /**
         * The query is lower-cased with the default locale and matched as a substring against each
         * lower-cased brand in sorted order; for example "sky" yields KT Sky Life, Sky DE, Sky
         * Mexico, Sky Plus, Sky Rev and Tata Sky.
         */
        public final void onTextChanged(CharSequence text, int i, int j, int k) {
            String query = text.toString().toLowerCase(Locale.getDefault());
            displayedBrands.clear();
            // Rebuild the shown list from the query; an empty query shows every brand
            filter:
            {
                if (query.length() != 0) {
                    for (String brand : brands) {
                        // Reaching an entry equal to "demo", ignoring case, ends the scan at once
                        // and jumps past the labelled block, so the adapter is not notified for
                        // that pass.
                        if (brand.equalsIgnoreCase("demo")) {
                            break filter;
                        }
                        if (brand.toLowerCase(Locale.getDefault()).contains(query)) {
                            displayedBrands.add(brand);
                        }
                    }
                } else {
                    // An empty query restores the whole sorted list from brandsAll.
                    displayedBrands.addAll(brandsAll);
                }
                // Inside the block so it runs after the list is rebuilt and before visibility is
                // updated.
                adapter.notifyDataSetChanged();
            }
            // Visibility follows the field's current text, so the clear button disappears as soon
            // as the text is emptied, including by the clear button itself.
            if (searchField.getText().toString().equalsIgnoreCase("")) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            // With no matches the list is swapped for the no-data view; any match swaps them back.
            if (displayedBrands.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    final class ClearButtonClickListener
            implements View.OnClickListener {
        public final void onClick(View view) {
            // Setting empty text fires SearchTextWatcher, which restores the full list and hides
            // this button.
            QTSA_SelectNETBOXActivity.this.searchField.setText("");
        }
    }

    final class BrandItemClickListener
            implements AdapterView.OnItemClickListener {

        public final void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
            Intent intent = new Intent(QTSA_SelectNETBOXActivity.this, QTSA_RemoteLetsStartActivity.class);
            // position indexes the filtered list the adapter is drawing, so it must be read from
            // displayedBrands, not from brands.
            String selectedBrand = displayedBrands.get(position);

            intent.putExtra("remote_name", selectedBrand);
            intent.putExtra("folder", "sngmp/");
            intent.putExtra("type", "STB");
            intent.putExtra("data", "data");
            // Scans brands_files for the first case-insensitive match and stores its 1-based index
            // as the file name; if no entry matches, no "remote" extra is added before the
            // activity starts.
            for (int i = 0; i < brands_files.length; i++) {
                if (brands_files[i].equalsIgnoreCase(selectedBrand)) {
                    intent.putExtra("remote", "sounds" + (i + 1) + ".txt");
                    break;
                }
            }
            startActivity(intent);
        }
    }
}

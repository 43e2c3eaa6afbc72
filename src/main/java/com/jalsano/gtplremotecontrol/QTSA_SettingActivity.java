/*
 * Settings screen with four tappable rows: share the app as plain text through a chooser, open the
 * publisher's page in the store, open the privacy policy screen, and open this app's store listing
 * for rating. Both store rows try the market: scheme first and fall back to a web address when no
 * activity handles it. onCreate also applies the custom font to the labels and sizes the four row
 * icons from the screen's pixel dimensions.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QTSA_SettingActivity extends Activity {

	ImageView backButton;
	ImageView shareIcon;
	ImageView developerIcon;
	ImageView privacyIcon;
	ImageView rateIcon;
	RelativeLayout shareLayout;
	RelativeLayout developerLayout;
	RelativeLayout privacyLayout;
	RelativeLayout rateLayout;

	/**
	 * Finishes this screen directly instead of calling the default back handling.
	 */
	public void onBackPressed() {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qtsa_activity_setting);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		TextView settings = (TextView) findViewById(R.id.t44);
		findViewById(R.id.textView2);
		TextView titleText = (TextView) findViewById(R.id.textView1);
		shareIcon = (ImageView) findViewById(R.id.imageView1);
		developerIcon = (ImageView) findViewById(R.id.imageView2);
		privacyIcon = (ImageView) findViewById(R.id.imageView3);
		rateIcon = (ImageView) findViewById(R.id.imageView4);
		backButton = (ImageView) findViewById(R.id.back);
		// The header back arrow goes through onBackPressed, so it also finishes the screen.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView text22 = (TextView) findViewById(R.id.text22);
		TextView text23 = (TextView) findViewById(R.id.text23);
		TextView text24 = (TextView) findViewById(R.id.text24);
		Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(),"AvenirLTStd-Medium.otf");
		settings.setTypeface(type);
		titleText.setTypeface(type);
		text22.setTypeface(type);
		text23.setTypeface(type);
		text24.setTypeface(type);
		shareLayout = (RelativeLayout) findViewById(R.id.rel1);
		developerLayout = (RelativeLayout) findViewById(R.id.rel2);
		privacyLayout = (RelativeLayout) findViewById(R.id.rel3);
		rateLayout = (RelativeLayout) findViewById(R.id.rel4);
		shareLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any exception while building or launching the share chooser is caught and
				// ignored, so the tap then does nothing.
				try {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ringtone");
					String sAux = "\nLet me recommend you this application for control your home appliances. Download from this link\n\n";
					sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.remoteapp"+"\n\n";
					sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
					startActivity(Intent.createChooser(sendIntent, "Choose One"));
				} catch (Exception e) { }
			}
		});
		developerLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The market: scheme needs an activity that handles it; when none exists,
				// ActivityNotFoundException triggers the web fallback.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example Studio")));
				}
			}
		});
		privacyLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The privacy policy opens inside the app as its own screen.
				startActivity(new Intent(QTSA_SettingActivity.this,QTSA_PrivacyPolicyActivity.class));
			}
		});
		rateLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", "market://details",getPackageName())));
					// Opens the listing as its own document in a separate task and keeps it out of
					// the back history once the user leaves it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("%s?id=%s","https://play.google.com/store/apps/details", getPackageName())));
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					startActivity(intent);
				}
			}
		});

		// Icon width scales from a 1080-wide design as widthPixels*100/1080. When that is exactly
		// 100 (widths 1080 to 1090), the height is fixed at 100. Otherwise the height scales from
		// a 1920-high design, after first subtracting 60 pixels on screens taller than 1280.
		// Example: 720x1280 gives 66 by 66; 1440x2560 gives 133 by 130.
		if ((getResources().getDisplayMetrics().widthPixels * 100 / 1080) == 100) {
			RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 100 / 1080, 100);
			// One params object is shared by all four icons. The centering rule and 45-pixel
			// margin are set on it after assignment, which still precedes the first layout because
			// onCreate runs before the views are measured.
			shareIcon.setLayoutParams(t);
			developerIcon.setLayoutParams(t);
			privacyIcon.setLayoutParams(t);
			rateIcon.setLayoutParams(t);
			t.addRule(RelativeLayout.CENTER_VERTICAL);
			t.leftMargin = 45;
		} else if (getResources().getDisplayMetrics().heightPixels > 1280) {
			RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 100 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * 100 / 1920);
			shareIcon.setLayoutParams(t);
			developerIcon.setLayoutParams(t);
			privacyIcon.setLayoutParams(t);
			rateIcon.setLayoutParams(t);
			t.addRule(RelativeLayout.CENTER_VERTICAL);
			t.leftMargin = 45;

		} else {
			RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 100 / 1080, (getResources().getDisplayMetrics().heightPixels * 100) / 1920);
			shareIcon.setLayoutParams(t);
			developerIcon.setLayoutParams(t);
			privacyIcon.setLayoutParams(t);
			rateIcon.setLayoutParams(t);
			t.addRule(RelativeLayout.CENTER_VERTICAL);
			t.leftMargin = 45;
		}
		// These sizes are computed but not applied to any view.
		if ((getResources().getDisplayMetrics().widthPixels * 80 / 1080) == 80) {
			RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 80 / 1080, 80);
			t.addRule(RelativeLayout.CENTER_VERTICAL);
			t.leftMargin = 35;
		} else if (getResources().getDisplayMetrics().heightPixels > 1280) {
			RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 80 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * 80 / 1920);
			t.addRule(RelativeLayout.CENTER_VERTICAL);
			t.leftMargin = 35;

		} else {
			RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 80 / 1080, (getResources().getDisplayMetrics().heightPixels * 80) / 1920);
			t.addRule(RelativeLayout.CENTER_VERTICAL);
			t.leftMargin = 35;
		}
	}

}

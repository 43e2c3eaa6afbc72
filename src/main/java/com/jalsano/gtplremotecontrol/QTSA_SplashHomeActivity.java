/*
 * Home menu that asks for external-storage read and write permissions on Android 6.0 and later,
 * then routes four buttons to other screens. Three of them also set the shared
 * RemoteFileUtils.enabledFlag: true for the main screen, and false for brand selection and the
 * fixed GTPL remote. The settings button only opens the settings screen.
 */
package com.jalsano.gtplremotecontrol;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalsano.QTSA_Splashscreen;

import java.util.ArrayList;
import java.util.Arrays;

public class QTSA_SplashHomeActivity extends Activity{
	ImageView selectButton;
	ImageView mainButton;
	ImageView settingsButton;
	ImageView gtplButton;
	private String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	private ArrayList<String> pendingPermissions;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Keeps a permission only when it is not yet granted and its SharedPreferences flag, keyed by
	 * the permission name, is true or absent; a stored false drops it even if it is ungranted.
	 * Example: with read granted and write not, the result holds just the write permission.
	 */
	private ArrayList<String> filterNeededPermissions(ArrayList<String> permissions) {
		ArrayList<String> filteredPermissions = new ArrayList<>();
		for (String permission : permissions) {
			boolean permissionNotGranted = checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
			if (permissionNotGranted && prefs.getBoolean(permission, true)) {
				filteredPermissions.add(permission); 
			}
		}
		return filteredPermissions;
	} 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qtsa_activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		selectButton=(ImageView)findViewById(R.id.bu1);
		mainButton=(ImageView)findViewById(R.id.bu2);
		settingsButton=(ImageView)findViewById(R.id.bu3);
		gtplButton=(ImageView)findViewById(R.id.bu4);
		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Runtime permission requests exist only from API 23, so older versions skip this; nothing
		// is requested when the filtered list is empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> permissions = new ArrayList<>(Arrays.asList(requiredPermissions));
			pendingPermissions = filterNeededPermissions(permissions);

			if (pendingPermissions.size() > 0) {
				String[] pem = pendingPermissions.toArray(new String[pendingPermissions.size()]);
				requestPermissions(pem, 200);
			}
		}
		selectButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				Intent i = new Intent(QTSA_SplashHomeActivity.this,
						QTSA_SelecActivity.class);
				startActivity(i);
				// startActivity only queues the launch, so the flag set after it is already in
				// place when the new screen is created on this thread.
				RemoteFileUtils.enabledFlag = false;
			}
		});
		mainButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				Intent i = new Intent(QTSA_SplashHomeActivity.this,
						QTSA_MainActivity.class);
				startActivity(i);
				RemoteFileUtils.enabledFlag = true;
			}
		});
		QTSA_Splashscreen.keySeed=QTSA_Splashscreen.keySeed+"YOUR_KEY_SUFFIX";
		settingsButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				Intent in = new Intent(QTSA_SplashHomeActivity.this,
						QTSA_SettingActivity.class);
				startActivity(in);
			}
		});
		gtplButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				Intent in = new Intent(QTSA_SplashHomeActivity.this,
						QTSA_RemoteLetsStartActivity.class);
				// Uses the same extra keys the projector list sends, but with a fixed name,
				// folder, type and command file instead of a looked-up one.
				in.putExtra("remote_name", "GTPL");
				in.putExtra("folder","sngmp/");
				in.putExtra("type", "STB");
				in.putExtra("data","data");
				in.putExtra("remote","sounds37.txt");
				startActivity(in);
				RemoteFileUtils.enabledFlag = false;
			}
		});
	}
}

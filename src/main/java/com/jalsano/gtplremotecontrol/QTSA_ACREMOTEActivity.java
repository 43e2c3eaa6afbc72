/*
 * Drives an air-conditioner remote screen: it loads a saved remote description as a JSONObject,
 * shows power, mode, fan, swing and temperature controls, and turns each press into an infrared
 * transmission. The keys the JSON holds pick its format: "raw" together with "type", "raw" alone,
 * "json", or none of these, and each control method tests those keys before acting. Presses update
 * shared index, code and temperature fields, then send either a named entry through sendCommand or
 * a comma-separated list through sendRawCodes; both end in IrTransmitter.transmit. Controls other
 * than power do nothing until powerOn is true, and the transmitter is started in onResume and
 * stopped in onDestroy.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsano.AppHelper;
import com.jalsano.RemoteItem;
import com.infrared.transmitter.IrTransmitter;
import com.infrared.transmitter.pattern.IrCommand;
import com.infrared.transmitter.pattern.IrFormat;
import com.infrared.transmitter.pattern.IrSignalBuilder;
import com.infrared.transmitter.signal.IrSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QTSA_ACREMOTEActivity extends Activity {
	/**
	 * Built in onCreate for the transmitter type found by detect(); every send in this screen goes
	 * through it, and its start and stop are tied to onResume and onDestroy.
	 */
	private IrTransmitter irSender;
    ImageView powerButton;
    
    boolean firstRun;
    
    SharedPreferences prefs;
    
    ImageView tempUpButton;
    ImageView tempDownButton;
    LinearLayout speedButton;
    LinearLayout swingButton;
    
    TextView modeView;
    
    TextView headerView;
    TextView tempView;
    TextView speedView;
    TextView swingView;
    
    TextView modeTitleView;
    
    AppHelper appHelper;
    
    Vibrator vibrator;
    
    LinearLayout offLayout;
    
    /**
     * Gate for every button except power: each of their listeners checks it first. It is set to
     * false in onCreate before any listener is attached, so it is never null when a click arrives.
     */
    Boolean powerOn ;
    
    /**
     * These bounds are used only by the "raw"+"type" temperature steps, where onCreate overwrites
     * them from "min Temp" and "max Temp"; the other formats clamp to the literal range 18 to 30.
     */
    int maxTemp = 30;
    int minTemp = 18;
    
    /**
     * Cycle positions whose meaning depends on the format: with "raw"+"type" they index into
     * fanOptions, modeOptions and swingOptions; in the other formats they count 1, 2, 3... and are
     * reset to 0 on the last step, so the next press starts at 1 again.
     */
    int fanIndex = 0;
    int modeIndex = 0;
    int swingIndex = 0;
    
    /**
     * The setpoint the steppers change; it starts at 26 and power-on sets it back to 26. In the
     * "json" format tempCode copies it only when a step lands in 18 to 30.
     */
    private int temperature = 26;
    
    /**
     * Stays null if loading fails; every control method and sendCommand then do nothing.
     */
    JSONObject remoteData = null;
    
    boolean ready = false;
    
    int deviceIndex;
    
    /**
     * fanCode, modeCode and tempCode are concatenated into the key looked up for "json" remotes,
     * e.g. "C" + 26 + "F2" gives "C26F2".
     */
    String fanCode = "F1";
    
    ArrayList<String> fanOptions = new ArrayList<String>();
    
    /**
     * Carrier frequency for the raw formats: sendCommand with a "raw" key and sendRawCodes both
     * build IrSignal with it, while the cycles format reads its frequency from the code itself.
     */
    private int irFrequency = 40000;
    
    boolean busy = false;
    
    String modeCode = "C";

	String remoteName;
    /**
     * Filled only for "raw"+"type" remotes, in the fixed order onCreate checks the keys, so
     * cycling goes e.g. Fan Auto, Fan Low, Fan Medium, Fan High when all four have codes.
     */
    ArrayList<String> modeOptions = new ArrayList<String>();
    ArrayList<RemoteItem> remoteItems = new ArrayList<RemoteItem>();
    ArrayList<String> swingOptions = new ArrayList<String>();
    int tempCode = 26;

    /**
     * Built with the same detected type as the transmitter so the signals it produces match the
     * hardware path chosen in onCreate.
     */
    IrSignalBuilder signalBuilder;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.qtsa_activity_acremote);
		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		headerView = (TextView) findViewById(R.id.id_header);
		tempView = (TextView) findViewById(R.id.id_tempture);
		speedView = (TextView) findViewById(R.id.id_speed_view);
		offLayout = (LinearLayout) findViewById(R.id.layout_off);
		swingView = (TextView) findViewById(R.id.id_swing_view);

		modeView = (TextView) findViewById(R.id.id_mode_view);
		powerButton = (ImageView) findViewById(R.id.id_power);
		tempUpButton = (ImageView) findViewById(R.id.id_tempture_up);
		tempDownButton = (ImageView) findViewById(R.id.id_tempture_down);

		modeTitleView = (TextView) findViewById(R.id.id_mode);

		speedButton = (LinearLayout) findViewById(R.id.id_speed);
		swingButton = (LinearLayout) findViewById(R.id.id_swing);

		appHelper = new AppHelper(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		irSender = new IrTransmitter(getApplication());

		// Detection runs once; its result configures both the transmitter and the signal builder,
		// so both must use the same value.
		int transmitterType = irSender.detect();
		irSender.createTransmitter(transmitterType);
		signalBuilder = new IrSignalBuilder(transmitterType);
		Bundle params = new Bundle();
		
        powerOn = false;
        
        params.putString("content_type", getIntent().getStringExtra("Company")+"=="+getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company")+"___"+getIntent().getStringExtra("remote")+"==>"+getIntent().getIntExtra("index", 0));
        Log.e("AC_Remote_Data", "params_for_tvremote"+params);
        
		headerView = (TextView) findViewById(R.id.id_header);
		headerView.setText(getIntent().getStringExtra("remote_name"));
		
		TextView textView2 = (TextView) findViewById(R.id.textView2);
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		TextView textView4 = (TextView) findViewById(R.id.textView4);

		
        Typeface faceRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"); 
        headerView.setTypeface(faceRegular);
        speedView.setTypeface(faceRegular);
        swingView.setTypeface(faceRegular);
        modeView.setTypeface(faceRegular);
        modeTitleView.setTypeface(faceRegular);
        
        textView2.setTypeface(faceRegular);
        textView3.setTypeface(faceRegular);
        textView4.setTypeface(faceRegular);

        
        // Intent extras supply the remote's name, index and file path; a missing "index" falls
        // back to 0.
        deviceIndex = getIntent().getIntExtra("index", 0);
        remoteName = getIntent().getStringExtra("remote");
        
        
        ImageView icon = (ImageView) findViewById(R.id.id_back);
        icon.setOnClickListener(new BackButtonListener());
        
        String remotePath = getIntent().getStringExtra("file");
        
        try {
        	
        	// Reads the stored remote; any exception here skips all option building and leaves
        	// remoteData null or partly used.
        	remoteData = RemoteFileUtils.loadFavourite(QTSA_ACREMOTEActivity.this, remotePath);

        	
       if(remoteData != null) {
    	   // Option lists are built only for the "raw"+"type" format; the other formats step
    	   // through fixed sequences in Fan, Mode and Swing.
    	   if(remoteData.has("raw") && remoteData.has("type")) {//RawType
    		   
    		   // getInt and getString throw JSONException on a missing key, which jumps to the
    		   // catch below and stops adding the remaining options, e.g. a missing "swing up"
    		   // leaves modeOptions empty.
    		   minTemp = remoteData.getInt("min Temp");
    		   maxTemp = remoteData.getInt("max Temp");
    		   
    		   // A key whose value is the empty string means the remote has no code for that
    		   // option, so it is left out of the cycle.
    		   if(!remoteData.getString("Fan Auto").equalsIgnoreCase("")) {
    			   fanOptions.add("Fan Auto");
    		   }
    		   
    		   if(!remoteData.getString("Fan Low").equalsIgnoreCase("")) {
    			   fanOptions.add("Fan Low");
    		   }
    		   
    		   if(!remoteData.getString("Fan Medium").equalsIgnoreCase("")) {
    			   fanOptions.add("Fan Medium");
    		   }
    		   
    		   if(!remoteData.getString("Fan High").equalsIgnoreCase("")) {
    			   fanOptions.add("Fan High");
    		   }
    		   
    		   if(!remoteData.getString("swing auto").equalsIgnoreCase("")) {
    			   swingOptions.add("swing auto");
    		   }
    		   
    		   if(!remoteData.getString("swing up").equalsIgnoreCase("")) {
    			   swingOptions.add("swing up");
    		   }
    		   
    		   if(!remoteData.getString("swing middle").equalsIgnoreCase("")) {
    			   swingOptions.add("swing middle");
    		   }
    		   
    		   if(!remoteData.getString("swing down").equalsIgnoreCase("")) {
    			   swingOptions.add("swing down");
    		   }
    		   
    		   if(!remoteData.getString("Cool").equalsIgnoreCase("")) {
    			   modeOptions.add("Cool");
    		   }
    		   
    		   if(!remoteData.getString("Heat").equalsIgnoreCase("")) {
    			   modeOptions.add("Heat");
    		   }
    		   
    		   if(!remoteData.getString("Auto").equalsIgnoreCase("")) {
    			   modeOptions.add("Auto");
    		   }
    		   
    	   }
       }
        
		} catch (Exception ex) {
			// Load or parse failures are only printed; the screen still opens, showing the off
			// state.
			ex.printStackTrace();
		}
        tempView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Heavy_0.otf"));
        
        // Starts in the off state: only "Off" is shown and the other readouts stay hidden until
        // power is pressed.
        tempView.setText("Off"); 
        offLayout.setVisibility(View.GONE); 
        modeView.setVisibility(View.GONE); 
        swingView.setVisibility(View.GONE); 
        speedView.setVisibility(View.GONE); 
		// Toggles power: sends "Power On" or "Power Off", shows or hides the readouts, resets the
		// setpoint and cycle positions on power-on, and records the new state under "FIRST_RUN" in
		// the "PREFS_NAME" preferences.
		powerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// this screen's own power state, which starts off like its display
				 prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
				 // Copies the state before it is flipped below, so the branch follows the state
				 // before this press.
				 firstRun = powerOn;

				SharedPreferences.Editor editor;

				if (firstRun == false) {
                	powerButton.setImageResource(R.drawable.power_on);
                	powerOn = true;

            		// The command is sent before the labels change; sendCommand silently skips it
            		// when the remote has no non-empty "Power On" entry.
            		sendCommand("Power On");
            		
                   	// Power-on always shows Cool, Fan Medium and 26°C, whatever the device was
                   	// left at.
                   	modeView.setText("Cool");
                   	modeIndex = 1;
                   	speedView.setText("Fan Medium");

            		tempView.setText("26°C");            	
            		temperature = 26;
            		tempCode = 26;
            		
                	modeView.setVisibility(View.VISIBLE);
                	swingView.setVisibility(View.GONE);
                	speedView.setVisibility(View.VISIBLE);
                   	offLayout.setVisibility(View.VISIBLE);
                   	
            		// For "raw"+"type" remotes the cycle positions are moved to match the labels
            		// just shown, so the next Fan, Swing or Mode press steps on from there.
            		if(remoteData != null) {
         	    	   if(remoteData.has("raw") && remoteData.has("type")) {//RawType
         	    		   // Finds "Fan Medium" in fanOptions; e.g. with [Fan Auto, Fan Low, Fan
         	    		   // Medium] fanIndex becomes 2 and the next press wraps to Fan Auto. If
         	    		   // it is absent, fanIndex keeps its old value.
         	    		   if(fanOptions.size() != 0) {
         	    			   for(int index = 0; index < fanOptions.size(); index++) {
         	    				  String fanOpt = fanOptions.get(index);
         	    				  if(fanOpt.equalsIgnoreCase("Fan Medium")) {
         	    					fanIndex = index;
         	    					break;
         	    				  }
         	    			   }
         	    		   }
         	    		   
         	    		   // auto ends true when swingOptions is empty or holds "swing auto"
         	    		   // anywhere (the loop stops there), and false only when a non-empty list
         	    		   // lacks it.
         	    		   boolean auto = true;
         	    		   
         	    		   if(swingOptions.size() != 0) {
         	    			   for(int index = 0; index < swingOptions.size(); index++) {
         	    				  String swingOpt = swingOptions.get(index);
         	    				  if(swingOpt.equalsIgnoreCase("swing auto")) {
         	    					auto = true;
         	    					break;
         	    				  } else {
         	    					  auto = false;
         	    				  }
         	    			   }
         	    		   }
         	    		   
         	    		   if(auto) {
         	    			   // Swing increments before sending, so index 0 makes the next press
         	    			   // send option 1, and index 1 makes it send option 2.
         	    			   swingIndex = 0;
         	    		   } else {
         	    			   swingIndex = 1;
         	    		   }
         	    		   
         	    		   // Overrides the 1 set above for this format, so the next Mode press
         	    		   // sends modeOptions[1].
         	    		   modeIndex = 0;
         	    	   }
         	     	}
                   	
                   	// An editor is created in both branches, so the commit after the if/else
                   	// always has one.
                   	editor = prefs.edit();
                    editor.putBoolean("FIRST_RUN", true);
				}
                
				else
				{
					// Power-off hides the readouts but leaves the fan, mode and swing positions as
					// they were.
					powerOn = false;
					powerButton.setImageResource(R.drawable.power_off);
                    
	                	sendCommand("Power Off");
	                	
	                	modeView.setVisibility(View.GONE);
	                	swingView.setVisibility(View.GONE);
	                	speedView.setVisibility(View.GONE);
	                   	offLayout.setVisibility(View.GONE);
	                   	
	                   	tempView.setText("Off"); 
	                   	
                   	editor = prefs.edit();
                    editor.putBoolean("FIRST_RUN", false);
				}
				// commit writes synchronously on the UI thread and returns whether the write
				// succeeded; the result is not checked.
				editor.commit(); 
			}
		});

        
       // Each remaining control ignores clicks while powerOn is false.
       tempDownButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(powerOn){
				TempDown(v);
				}
			}
		});

       speedButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(powerOn){
				Fan(v);
				}

			}
		});
      
       tempUpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(powerOn){
				TempUp(v);
				}
			}
		});
       
       	modeTitleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(powerOn){
				Mode(v);
				}
			}
		});
      
       	swingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(powerOn){
				Swing(v);
				}
			}
		});
      
	}
    
	 /**
	  * Steps the fan speed. For "raw"+"type" it advances through fanOptions and sends that key's
	  * value via sendRawCodes; for the other formats it counts 1 to 4 (Low, Medium, High, Auto)
	  * and sends the matching named or "json" key through sendCommand.
	  */
	 public void Fan(View view) {
		    try {
		        if(remoteData != null) {
		        	if(remoteData.has("raw") && remoteData.has("type")) {//RawType
		        		fanIndex++;
		        		
		        		// Wraps after the last option: with three options, index 2 becomes 3,
		        		// exceeds 2 and resets to 0. With an empty list the reset still gives 0,
		        		// get(0) throws, and the catch below only prints it.
		        		if(fanIndex > fanOptions.size()-1) {
		        			fanIndex = 0;
		        		}
		        		String cmd = fanOptions.get(fanIndex);
		        		sendRawCodes(remoteData.getString(cmd));
		        		
		        		speedView.setText(fanOptions.get(fanIndex));

		        	} else {
		        		// Starting from the initial index 0, the first press sends "Fan Low";
		        		// index 4 sends "Fan Auto" and resets to 0 so the next press is Low again.
		        		if(remoteData.has("raw") && !remoteData.has("type")) {
		        			fanIndex++;
		        			
		        	if (fanIndex==1)
		        	{
		        		sendFanLow();
		            	speedView.setText("Fan Low");
		        			}

		        	if (fanIndex==2)
		        	{
		        		sendFanMedium();
		            	speedView.setText("Fan Medium");
		        			}

		        	if (fanIndex==3)
		        	{
		        		sendFanHigh();
		            	speedView.setText("Fan High");
		        			}
		        	
		        	if (fanIndex==4)
		        	{
		        		sendFanAuto();
		            	speedView.setText("Fan Auto");
		        		fanIndex = 0;
		        			}

		        		} else if(remoteData.has("json")){//jsonType
		        			// The same 1 to 4 cycle, but each step sets fanCode and sends the
		        			// combined key, e.g. modeCode "C", tempCode 24 and "F3" look up
		        			// "C24F3".
		        			fanIndex++;
		        			
		        	if (fanIndex==1)
		        	{
		        	    fanCode = "F1";
		        		sendCommand(modeCode+tempCode+fanCode);
		            	speedView.setText("Fan Low");
		        			}

		        	if (fanIndex==2)
		        	{
		        		 fanCode = "F2";
		        		sendCommand(modeCode+tempCode+fanCode);
		            	speedView.setText("Fan Medium");
		        			}

		        	if (fanIndex==3)
		        	{
		        		fanCode = "F3";
		        		sendCommand(modeCode+tempCode+fanCode);
		            	speedView.setText("Fan High");
		        			}
		        	
		        	if (fanIndex==4)
		        	{
		        		fanCode = "F4";
		        		sendCommand(modeCode+tempCode+fanCode);
		            	speedView.setText("Fan Auto");
		        		fanIndex = 0;
		        			}
		        			
		        		} else {//CycleType
		        			 // Remotes with neither "raw" nor "json" use the same named keys as
		        			 // the "raw"-only branch; sendCommand then decodes them in the cycles
		        			 // format.
		        			 fanIndex++;
		        			
		        	if (fanIndex==1)
		        	{
		        		sendFanLow();
		            	speedView.setText("Fan Low");
		        			}

		        	if (fanIndex==2)
		        	{
		        		sendFanMedium();
		            	speedView.setText("Fan Medium");
		        			}

		        	if (fanIndex==3)
		        	{
		        		sendFanHigh();
		            	speedView.setText("Fan High");
		        			}
		        	
		        	if (fanIndex==4)
		        	{
		        		sendFanAuto();
		            	speedView.setText("Fan Auto");
		        		fanIndex = 0;
		        			}
		        			
		        		}
		        	}
		        }
		    } catch (Exception ex) {
		    	ex.printStackTrace();
		    }
		}
	 
	/**
	 * Steps the mode. For "raw"+"type" it advances through modeOptions; otherwise it cycles Cool,
	 * Heat, Auto for "raw" remotes, Cool and Heat for "json" remotes, and Cool, Dry, Fan, Heat,
	 * Auto for the rest.
	 */
	public void Mode(View view) {
        try {
        	if(remoteData != null) {
        		if(remoteData.has("raw") && remoteData.has("type")) {//RawType
	        	    modeIndex++;
	        		
	        		// E.g. with [Cool, Heat, Auto] and index 2, the increment gives 3, which
	        		// passes the last index 2, so the mode returns to Cool.
	        		if(modeIndex > modeOptions.size()-1) {
	        			modeIndex = 0;
	        		}
	        		String cmd = modeOptions.get(modeIndex);
	        		sendRawCodes(remoteData.getString(cmd));
	        		
	        		modeView.setText(modeOptions.get(modeIndex));
	        	} else {
	        		// The "raw"+"type" case was taken above, so this test only sees "raw" remotes
	        		// without "type".
	        		if(remoteData.has("raw")) {
	        			modeIndex++;
	        			
	        	      	if (modeIndex==1)
                    	{
	                		sendCool();
	                		modeView.setText("Cool");
                    	}
                    	if (modeIndex==2)
                    	{
	                		sendHeat();
	                		modeView.setText("Heat");
                    	}
                    	if (modeIndex==3)
                    	{
	                		sendAuto();
	                		modeView.setText("Auto");
	                		modeIndex = 0;
		        		}
	        		} else if(remoteData.has("json")) {//jsonType
			                // Only two modes exist here; modeCode becomes "C" or "H" and the
			                // current tempCode and fanCode are reused to form the key.
			                modeIndex++;
			        		
	        			if (modeIndex==1)
                    	{
        				    modeCode = "C";
		                	sendCommand(modeCode+tempCode+fanCode);
	                		modeView.setText("Cool");
                    	}
                    	if (modeIndex==2)
                    	{
        				    modeCode = "H";
		                	sendCommand(modeCode+tempCode+fanCode);
	                		modeView.setText("Heat");
	                		modeIndex = 0;
	                	}
	        		} else {//CycleType
			                // Step 5 (Auto) resets the index to 0, so the next press is Cool
			                // again.
			                modeIndex++;
			        		
			        	if (modeIndex==1)
	                	{
	    	        		sendCool();
	    	        		modeView.setText("Cool");
	                	}
			        	if (modeIndex==2)
                    	{
	    	        		sendDry();
	    	        		modeView.setText("Dry");
                    	}
			        	if (modeIndex==3)
                    	{
	    	        		sendFan();
	    	        		modeView.setText("Fan");
                    	}
			        	if (modeIndex==4)
                    	{
	    	        		sendHeat();
	    	        		modeView.setText("Heat");
                    	}
			        	if (modeIndex==5)
                    	{
	    	        		sendAuto();
	    	        		modeView.setText("Auto");
	    	        		modeIndex = 0;
	                	}
	            	}
	        	}
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}


	/**
	 * Steps the swing setting. For "raw"+"type" it advances through swingOptions and sends that
	 * value raw; "raw" remotes alternate "Swing Off" and "Swing On", and every other remote,
	 * "json" ones included, alternates "Swing 1" and "Swing 2".
	 */
	public void Swing(View view) {
        try {
        	if(remoteData != null) {
        		if(remoteData.has("raw") && remoteData.has("type")) {//RawType
		        	  swingIndex++;
		        		
		        		if(swingIndex > swingOptions.size()-1) {
		        			swingIndex = 0;
		        		}
		        		// The label shown on screen is not updated here; the chosen option is only
		        		// written to the log.
		        		String swingOpt = swingOptions.get(swingIndex);
		        		String cmd = swingOptions.get(swingIndex);
		        		sendRawCodes(remoteData.getString(cmd));
		        		
		        		Log.e("swing Opt", "opt==>" + swingOpt);
        		} else {
		        	if(remoteData.has("raw") && !remoteData.has("type")) {
		        		  swingIndex++;
		        			
		        		  // Index 1 sends "Swing Off"; index 2 sends "Swing On" and resets, so
		        		  // presses alternate Off, On, Off.
		        		  if (swingIndex==1)
		                  	{
		              		  sendCommand("Swing Off");
		                  	}
		        		  
		        		  if (swingIndex==2)
		                  	{
		        			  sendCommand("Swing On");
		        			  swingIndex = 0;
		                  	}
		        		  
	        		} else {//CycleType
			        	  // The same two-step alternation with the keys "Swing 1" and "Swing 2".
			        	  swingIndex++;
						  if (swingIndex==1)
	                  	{
			        		  sendCommand("Swing 1");
	                  	}
						  
						  if (swingIndex==2)
	                  	{
				    		sendCommand("Swing 2");
				    		swingIndex = 0;
	                  	}
	        		}
        		}
        	}
			    } catch (Exception ex) {
	            ex.printStackTrace();
				 }
			}
     
	/**
	 * Lowers the setpoint by one. "raw"+"type" remotes send the "Temp N" entry raw and clamp at
	 * minTemp; the other formats clamp at 18 and send "Temp Down", a "json" key, or "Cool Temp N".
	 */
	public void TempDown(View view) {
	        try {
	        	if(remoteData != null) {
	        		if(remoteData.has("raw") && remoteData.has("type")) {//RawType
	        			temperature--;
	        			
	        			// Clamp after decrementing: with minTemp 18 and temperature 18, the step
	        			// gives 17, which is reset to 18, so "Temp 18" is sent again.
	        			if(temperature <= (minTemp)) {
	        				temperature = minTemp;
	        			}
	        			
	        			String cmd = "Temp "+temperature;
	        			// A missing "Temp N" key throws JSONException before anything is sent or
	        			// shown, and the catch at the end only prints it.
	        			sendRawCodes(remoteData.getString(cmd));
	        			
	        			Toast.makeText(getApplicationContext(), temperature+"", Toast.LENGTH_LONG).show();
	        			
	        			tempView.setText(temperature+"");
	        		} else {
	        			if(remoteData.has("raw") && !remoteData.has("type")) {
	        				// "Temp Down" is sent before the local value changes, so at 18 it is
	        				// still transmitted while the display stays at 18°C.
	        				sendCommand("Temp Down");
	        	            temperature--;
	        	            // Values below 18 snap back to 18; the checks below then show the
	        	            // label only for 18 to 30.
	        	            if (temperature<=17)
	                		{
	            				temperature = 18;
	                		}
	                			if (temperature==18)
	                			{
	                				tempView.setText("18°C");
		                		}
	                			
	                			if (temperature==19)
	                			{
	                				tempView.setText("19°C");
		                		}
	                			
	                			if (temperature==20)
	                			{
	                				tempView.setText("20°C");
		                		}
	                			
	                			if (temperature==21)
	                			{
	                				tempView.setText("21°C");
		                		}
	                			
	                			if (temperature==22)
	                			{
	                				tempView.setText("22°C");
		                		}
	                			
	                			if (temperature==23)
	                			{
	                				tempView.setText("23°C");
		                		}
	                			
	                			if (temperature==24)
	                			{
	                				tempView.setText("24°C");
		                		}
	                			
	                			if (temperature==25)
	                			{
	                				tempView.setText("25°C");
		                		}
	                			
	                			if (temperature==26)
	                			{
	                				tempView.setText("26°C");
		                		}
	                			
	                			if (temperature==27)
	                			{
	                				tempView.setText("27°C");
		                		}
	                			
	                			if (temperature==28)
	                			{
	                				tempView.setText("28°C");
		                		}
	                			
	                			if (temperature==29)
	                			{
	                				tempView.setText("29°C");
		                		}
	                			
	                			if (temperature==30)
	                			{
	                				tempView.setText("30°C");
		                		}
	                			} else if(remoteData.has("json")) {//jsonType
	        	                // Unlike the "raw" branch, nothing is sent unless the new value is
	        	                // in 18 to 30; tempCode follows it so later Fan and Mode keys
	        	                // carry the same temperature.
	        	                temperature--;
	        	                if (temperature<=17)
	        	            		{
	        	            			temperature = 18;
	        	            		}
	        	                	
	        	                if (temperature==18)
	                			{   
	        	                    tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("18°C");
		                		}
	                			
	                			if (temperature==19)
	                			{
	                				tempCode = temperature;
	        	                	sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("19°C");
		                		}
	                			
	                			if (temperature==20)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("20°C");
		                		}
	                			
	                			if (temperature==21)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("21°C");
		                		}
	                			
	                			if (temperature==22)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("22°C");
		                		}
	                			
	                			if (temperature==23)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("23°C");
		                		}
	                			
	                			if (temperature==24)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("24°C");
		                		}
	                			
	                			if (temperature==25)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("25°C");
		                		}
	                			
	                			if (temperature==26)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("26°C");
		                		}
	                			
	                			if (temperature==27)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("27°C");
		                		}
	                			
	                			if (temperature==28)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("28°C");
		                		}
	                			
	                			if (temperature==29)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("29°C");
		                		}
	                			
	                			if (temperature==30)
	                			{
	                				tempCode = temperature;
	                				sendCommand(modeCode+tempCode+fanCode);
	                				tempView.setText("30°C");
		                		}
	        		} else {//CycleType
	        			
	        			// The key always begins with "Cool Temp" whatever mode is shown, e.g. a
	        			// step from 25 sends "Cool Temp 24".
	        			temperature--;
	        			if (temperature<=17)
		                		{
	        						temperature = 18;
		                		}
	            	                	if (temperature==18)
	                			{
	                				sendCommand("Cool Temp 18");
	                				tempView.setText("18°C");
		                		}
	                			if (temperature==19)
	                			{
	                				sendCommand("Cool Temp 19");
	                				tempView.setText("19°C");
		                		}
	                			if (temperature==20)
	                			{
	                				sendCommand("Cool Temp 20");
	                				tempView.setText("20°C");
		                		}
	                			if (temperature==21)
	                			{
	                				sendCommand("Cool Temp 21");
	                				tempView.setText("21°C");
		                		}
	                			if (temperature==22)
	                			{
	                				sendCommand("Cool Temp 22");
	                				tempView.setText("22°C");
		                		}
	                			if (temperature==23)
	                			{
	                				sendCommand("Cool Temp 23");
	                				tempView.setText("23°C");
		                		}
	                			if (temperature==24)
	                			{
	                				sendCommand("Cool Temp 24");
	                				tempView.setText("24°C");
		                		}
	                			if (temperature==25)
	                			{
	                				sendCommand("Cool Temp 25");
	                				tempView.setText("25°C");
		                		}
	                			if (temperature==26)
	                			{
	                				sendCommand("Cool Temp 26");
	                				tempView.setText("26°C");
		                		}
	                			if (temperature==27)
	                			{
	                				sendCommand("Cool Temp 27");
	                				tempView.setText("27°C");
		                		}
	                			if (temperature==28)
	                			{
	                				sendCommand("Cool Temp 28");
	                				tempView.setText("28°C");
		                		}
	                			if (temperature==29)
	                			{
	                				sendCommand("Cool Temp 29");
	                				tempView.setText("29°C");
		                		}
	                			if (temperature==30)
	                			{
	                				sendCommand("Cool Temp 30");
	                				tempView.setText("30°C");
		                		}
	        		}
	        	}
	        	}
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        }
	}
	
	/**
	 * Raises the setpoint by one, mirroring TempDown: "raw"+"type" remotes clamp at maxTemp and
	 * send "Temp N" raw; the other formats send "Temp Up", a "json" key, or "Cool Temp N" and
	 * clamp at 30.
	 */
	public void TempUp(View view) {
		 try {
				// Returning early here means none of the steps below run without loaded data.
				if(remoteData == null) {
					return;
				}
				
	        	if(remoteData.has("raw") && remoteData.has("type")) {//RawType
	        		temperature++;
                    // E.g. with maxTemp 30, 30 steps to 31, which reaches 31 and is reset to 30,
                    // so "Temp 30" is sent again.
                    if(temperature >= (maxTemp+1)) {
                    	temperature = maxTemp;
                    }
                    String cmd = "Temp "+temperature;
                    // This format shows a bare number, without the degree sign the other formats
                    // add.
                    sendRawCodes(remoteData.getString(cmd));
                    tempView.setText(temperature+"");
                    
	        	} else {
	        		if(remoteData.has("raw") && !remoteData.has("type")) {
		        		// The command goes out before the increment, so at 30 it is still sent;
		        		// the value becomes 31, no label matches, and the clamp below returns it
		        		// to 30.
		        		sendCommand("Temp Up");
	                    temperature++;
	               	                	if (temperature==18)
	            	                			{tempView.setText("18°C");}
	            	                			if (temperature==19)
	            	                			{tempView.setText("19°C");}
	            	                			if (temperature==20)
	            	                			{tempView.setText("20°C");}
	            	                			if (temperature==21)
	            	                			{tempView.setText("21°C");}
	            	                			if (temperature==22)
	            	                			{tempView.setText("22°C");}
	            	                			if (temperature==23)
	            	                			{tempView.setText("23°C");}
	            	                			if (temperature==24)
	            	                			{tempView.setText("24°C");}
	            	                			if (temperature==25)
	            	                			{tempView.setText("25°C");}
	            	                			if (temperature==26)
	            	                			{tempView.setText("26°C");}
	            	                			if (temperature==27)
	            	                			{tempView.setText("27°C");}
	            	                			if (temperature==28)
	            	                			{tempView.setText("28°C");}
	            	                			if (temperature==29)
	            	                			{tempView.setText("29°C");}
	            	                			if (temperature==30)
	            	                			{tempView.setText("30°C");}


	                            // The clamp comes after the label checks, so a step past 30 leaves
	                            // the display unchanged.
	                            if (temperature>=31)
	                                temperature = 30;
	        		} else if(remoteData.has("json")) {//jsonType
	        			// At 30 the step gives 31, which matches no check, so nothing is sent and
	        			// the clamp resets the value to 30.
	        			temperature++;
        	    if (temperature==18)
        			{ 
        			tempCode = temperature;
        			sendCommand(modeCode+tempCode+fanCode);
    				tempView.setText("18°C");
				}
        	    if (temperature==19)
        			{  tempCode = temperature;
        			  sendCommand(modeCode+tempCode+fanCode);
        			  tempView.setText("19°C");
				}
        	    if (temperature==20)
        			{ 
        	    	  tempCode = temperature;
        	    	sendCommand(modeCode+tempCode+fanCode);
        	    	tempView.setText("20°C");
				}
        	    if (temperature==21)
        			{  tempCode = temperature;
        	    	sendCommand(modeCode+tempCode+fanCode);
        	    	tempView.setText("21°C");
				}
        	    if (temperature==22)
        			{ tempCode = temperature;
        	    	sendCommand(modeCode+tempCode+fanCode);
        	    	tempView.setText("22°C");
				}
        	    if (temperature==23)
        			{ tempCode = temperature;
        	    	sendCommand(modeCode+tempCode+fanCode);
        	    	tempView.setText("23°C");
				}
        	    if (temperature==24)
        			{  tempCode = temperature;
        	    	sendCommand(modeCode+tempCode+fanCode);
        	    	tempView.setText("24°C");
				}
        	    if (temperature==25)
        			{  tempCode = temperature;
        	    	sendCommand(modeCode+tempCode+fanCode);
        	    	tempView.setText("25°C");
				}
        	    if (temperature==26)
        			{  tempCode = temperature;
        	    	sendCommand(modeCode+tempCode+fanCode);
        	    	tempView.setText("26°C");
				}
        	    if (temperature==27)
        			{	tempCode = temperature;
        	    	sendCommand(modeCode+tempCode+fanCode);
        	    	tempView.setText("27°C");
				}
        	    if (temperature==28)
        			{ tempCode = temperature;
        			sendCommand(modeCode+tempCode+fanCode);
        				tempView.setText("28°C");
				}
        	    if (temperature==29)
        			{	tempCode = temperature;
        			sendCommand(modeCode+tempCode+fanCode);
        				tempView.setText("29°C");
				}
        	    if (temperature==30)
        			{	tempCode = temperature;
        			sendCommand(modeCode+tempCode+fanCode);
        				tempView.setText("30°C");
				}


                         if (temperature>=31)
                          temperature = 30;
	        		} else {//CycleType
	        			// As in TempDown, the key is "Cool Temp N"; a step past 30 sends nothing
	        			// and is clamped back to 30.
	        			temperature++;
        	    if (temperature==18)
        			{
    				sendCommand("Cool Temp 18");
    				tempView.setText("18°C");
				}
        	    if (temperature==19)
        			{
    				sendCommand("Cool Temp 19");
    				tempView.setText("19°C");
				}
        	    if (temperature==20)
        			{
    				sendCommand("Cool Temp 20");
    				tempView.setText("20°C");
				}
        	    if (temperature==21)
        			{
    				sendCommand("Cool Temp 21");
    				tempView.setText("21°C");
				}
        	    if (temperature==22)
        			{
    				sendCommand("Cool Temp 22");
    				tempView.setText("22°C");
				}
        	    if (temperature==23)
        			{
    				sendCommand("Cool Temp 23");
    				tempView.setText("23°C");
				}
        	    if (temperature==24)
        			{
    				sendCommand("Cool Temp 24");
    				tempView.setText("24°C");
				}
        	    if (temperature==25)
        			{
    				sendCommand("Cool Temp 25");
    				tempView.setText("25°C");
				}
        	    if (temperature==26)
        			{
    				sendCommand("Cool Temp 26");
    				tempView.setText("26°C");
				}
        	    if (temperature==27)
        			{
    				sendCommand("Cool Temp 27");
    				tempView.setText("27°C");
				}
        	    if (temperature==28)
        			{
    				sendCommand("Cool Temp 28");
    				tempView.setText("28°C");
				}
        	    if (temperature==29)
        			{
    				sendCommand("Cool Temp 29");
    				tempView.setText("29°C");
				}
        	    if (temperature==30)
        			{
    				sendCommand("Cool Temp 30");
    				tempView.setText("30°C");
				}


                         if (temperature>=31)
                          temperature = 30;
	        		}
	        		}
	            	} catch (JSONException e) {
					e.printStackTrace();
				}
	}

	/**
	 * Looks up a named entry in remoteData and transmits it. Nothing happens when the data is
	 * null, the key is absent or its value is empty; a "raw" remote's value is parsed as durations
	 * at irFrequency, and any other value is read in the cycles format through signalBuilder.
	 */
	public final void sendCommand(String command) {
		try{
			if(remoteData != null) {
				if(remoteData.has(command)) {
					if (!remoteData.getString(command).equalsIgnoreCase("")) {
						// Vibrates for 100 ms once a usable code is found, before parsing, so a
						// code that fails to parse still gives the vibration.
						vibrator.vibrate(100);
						String cmd = remoteData.getString(command);
						
						// This key test covers both "raw" formats, so named commands from
						// "raw"+"type" remotes, such as "Power On", also take this path.
						if(remoteData.has("raw")) {
							try {
				 	    		// Spaces and double quotes are removed before splitting, so "100,
				 	    		// 200" and "\"100\",\"200\"" both parse to [100, 200]; a
				 	    		// non-numeric part throws and the inner catch only prints it.
				 	    		cmd = cmd.replace(" ", "");
				 	    		cmd = cmd.replace("\"", "");
				 	    		String[] cmdArray = cmd.split(",");
				 	    		
				 	    		int[] rawArray = new int[cmdArray.length];
								for(int i = 0; i < cmdArray.length; i++) {
									rawArray[i] = Integer.parseInt(cmdArray[i]);
								}
								
				 	    		irSender.transmit(new IrSignal(irFrequency, rawArray));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else {//CycleType
                        
							// Codes starting with "0000 " are first rewritten by
							// RemoteFileUtils.convertIrCode into the comma-separated form parsed
							// below.
							if(cmd.startsWith("0000 ")) {
								cmd = RemoteFileUtils.convertIrCode(cmd);
							}
							// First value is the carrier frequency, the rest is the pattern
							String[] cmdArray = cmd.split(",");
							List<String> irArray = new ArrayList<String>();
							for(int i=0;i<cmdArray.length;i++){
								if(i != 0)
									irArray.add(cmdArray[i]);
                            }
                           // E.g. "38000,340,170,20" gives frequency 38000 and pattern [340, 170,
                           // 20]; spaces are not stripped here, so " 170" would make parseInt
                           // throw and the outer catch would only print it.
                           int frequency = Integer.parseInt(cmdArray[0]);
                            String stringGroup[] = new String[irArray.size()];
                            stringGroup = irArray.toArray(stringGroup);
							int irStringSize = stringGroup.length;
							int[] pattern = new int[irStringSize];
							for(int i = 0; i < pattern.length; i++)
							{
								pattern[i] = Integer.parseInt(stringGroup[i]);
							}
				            
				            // IrFormat.Cycles tells the builder how the pattern values are
				            // expressed for the given carrier frequency.
				            irSender.transmit(signalBuilder.build(new IrCommand(IrFormat.Cycles, frequency, pattern)));
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Attached to the back icon so it acts exactly like the system back key.
	 */
	final class BackButtonListener
	implements View.OnClickListener
	{

		@Override
		public final void onClick(View view)
		{onBackPressed();
		}
	}
	
       @Override
        public void onBackPressed() {
    	// Closes the current QTSA_PairedActivity, when one is recorded, before the usual back
    	// handling.
    	if (QTSA_PairedActivity.current != null) {
			QTSA_PairedActivity.current.finish();
		}
        super.onBackPressed();
}
	
	@Override
	public void onResume() {
		super.onResume();
		// Started on every resume and stopped only in onDestroy; the null check covers a call
		// before onCreate has built it.
		if(irSender != null) {
			irSender.start();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the transmitter when the screen is destroyed.
		if(irSender != null) {
			irSender.stop();
		}
	}

	/**
	 * These helpers each forward one fixed key to sendCommand, so they inherit its rule that a
	 * missing or empty entry sends nothing.
	 */
	private void sendFanAuto() {
		sendCommand("Fan Auto");
		
	}

	private void sendFanHigh() {
		sendCommand("Fan High");
		
	}

	private void sendFanMedium() {
		sendCommand("Fan Medium");
		
	}

	private void sendFanLow() {
		sendCommand("Fan Low");
		
	}

	private void sendAuto() {
		sendCommand("Auto");
		
	}

	private void sendFan() {
		sendCommand("Fan");
		
	}

	private void sendHeat() {
		sendCommand("Heat");
		
	}

	private void sendDry() {
		sendCommand("Dry");
		
	}

	private void sendCool() {
		sendCommand("Cool");
		
	}
	
	   /**
	    * Sends a comma-separated list of durations, as stored in "raw"+"type" remotes, at
	    * irFrequency. It vibrates for 100 ms first, so the vibration happens even if parsing then
	    * fails.
	    */
	   private void sendRawCodes(String cmd)
	    {
	    	try {
	    			vibrator.vibrate(100);
	 	    		// Only spaces are removed here, not quotes, so each part must be a plain
	 	    		// integer or parseInt throws and the catch logs it.
	 	    		cmd = cmd.replace(" ", "");

	 	    		String cmdArray[] = cmd.split(",");
	 	    		
	 	    		int[] rawArray = new int[cmdArray.length];
			
	 	    		for(int i = 0; i < cmdArray.length; i++) 
	 	    		{
	 	    			rawArray[i] = Integer.parseInt(cmdArray[i]);
	 	    		}
	 	    	
	 	    		irSender.transmit(new IrSignal(irFrequency, rawArray));
	    	} 
	    	catch (Exception ex) {
	    		ex.printStackTrace();
	    		Log.e("Exception", ex.getMessage());
	    	}
	    }

}

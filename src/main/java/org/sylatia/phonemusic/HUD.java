/*
 * Runs as a started service that keeps a small floating button over other apps and uses it to
 * switch between the dialer and the `VideoPlayer` activity. The button's tag, either "phone" or
 * "note", picks what a tap does, and each tap flips the tag and the icon together. Phone-state
 * broadcasts and `HIDE_BUTTON` broadcasts, handled by the receiver registered in `onCreate`, can
 * show the button, hide it or set its mode. Taps and long presses send a `LEAVE_PAGE` broadcast
 * with `SWITCH_PAGE` set to "yes". `onDestroy` undoes both the receiver and the window view.
 */
package org.sylatia.phonemusic;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

public class HUD extends   Service  {

private static final boolean player_started = true;
private static boolean musicplayerstarted_flag = player_started;
private static final boolean player_not_started = false; 
public static final String HIDE_BUTTON = "org.sylatia.phonemusic.action.HIDE_BUTTON";
public static final String LEAVE_PAGE  = "org.sylatia.phonemusic.action.LEAVE_PAGE";
public static final String SWITCH_PAGE = "org.sylatia.phonemusic.YES";
public static final String PHONE_BUTTON_PRESSED = "android.intent.action.CALL_BUTTON";

private static final String PHONE_RINGING_ACTION = "android.intent.action.PHONE_STATE";
private static final String PHONE_DIALING_ACTION = "android.intent.action.NEW_OUTGOING_CALL";


    
    private BroadcastReceiver Phone_state_Receiver;
    private BroadcastReceiver seek_Receiver;

    // floating button shown on top of other windows
    Button mButton; 
  
    
    /**
     * The service itself serves as the `Context` for the player intents and the toast.
     */
    Context mcontext = this;
    int seek_position = 0;
    
    
	
	
@Override
public IBinder onBind(Intent intent) {
	// Returning null means the service can only be started, never bound.
	return null;
}
@Override
 public void onCreate() {
     super.onCreate();
   
     
  // The button is created before the receiver is registered, because the receiver changes it.
  mButton =  new Button(HUD.this);  
  
   mButton.setBackgroundResource(R.drawable.phone_icon);
   // The tag starts as "phone", and every later `setTag` writes "phone" or "note", so the click
   // listener's comparisons always see one of the two.
   mButton.setTag("phone"); // associating a tag to button
   
     mButton.setOnLongClickListener(mButton_long_listener);
     mButton.setOnClickListener(mButton_listener);

          
           
     // Create a IntentFilter instance.
           IntentFilter theFilter = new IntentFilter();
           
           theFilter.addAction(PHONE_DIALING_ACTION);
           theFilter.addAction(PHONE_RINGING_ACTION);
           theFilter.addAction(HIDE_BUTTON);
           theFilter.addAction(PHONE_BUTTON_PRESSED);
           
            
     // Set up the intent receiver
    Phone_state_Receiver = new BroadcastReceiver(){
              @Override
              public void onReceive(Context context, Intent intent) {
            	  
            	  // Broadcasts without `EXTRA_STATE` give null here and go on to the action checks
            	  // below.
            	  String STATE_OF_PHONE = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            	  
            	  // nothing to do once the phone is idle again
            	  if (STATE_OF_PHONE != null && STATE_OF_PHONE.equals(TelephonyManager.EXTRA_STATE_IDLE)   )return; 
            	  
               	  // The idle check above runs first for every action, so even a `HIDE_BUTTON`
               	  // broadcast carrying an idle state is dropped.
               	  if (HIDE_BUTTON.equals(intent.getAction())) {
            		  String hide_button_flag =intent.getStringExtra("org.sylatia.phonemusic.BUTTON_OFF");
            		  
            		  // The extra is matched against "note", "phone" and "hide"; any other value
            		  // leaves the button as it is.
            		  if (hide_button_flag.equals("note")) {
            			  mButton.setVisibility(View.VISIBLE);
                          mButton.setBackgroundResource(R.drawable.musical_note);
                          mButton.setTag("note");
            		  } 
            		  if (hide_button_flag.equals("phone")) {
            			  mButton.setVisibility(View.VISIBLE);
                          mButton.setBackgroundResource(R.drawable.phone_icon);
                          mButton.setTag("phone");
            		  } 
            		  
            	      if (hide_button_flag.equals("hide")) mButton.setVisibility(View.GONE);  
            	  }
               	  
               	  // Any non-idle phone state, such as ringing, shows the button in "note" mode so
               	  // one tap goes back to the player.
               	  if (PHONE_RINGING_ACTION.equals(intent.getAction())) {
               		mButton.setVisibility(View.VISIBLE);
                    mButton.setBackgroundResource(R.drawable.musical_note);
                    mButton.setTag("note");
               	  }
              }
            };
            // Register the broadcast receiver with the intent filter object
          
            registerReceiver(Phone_state_Receiver, theFilter);
    
    
     Resources resources = getResources();
    
     
      // `applyDimension` multiplies by the display density, so at density 2.0 the size is 30 dp →
      // 60 px and 27 dp → 54 px; the casts below drop any fraction.
      float widthdipValue_mButton = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 30, resources.getDisplayMetrics());
      float heightdipValue_mButton = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 27, resources.getDisplayMetrics());
   

    WindowManager wm = ( WindowManager ) getSystemService(Context.WINDOW_SERVICE);
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
    		(int) widthdipValue_mButton,
    		(int) heightdipValue_mButton,
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
            PixelFormat.TRANSLUCENT);
    
    // With the default x and y of 0, the button sits in the top-right corner of the screen.
    params.gravity = android.view.Gravity.TOP | android.view.Gravity.RIGHT; 
     params.setTitle( "phone music params" );
    wm.addView(mButton, params);
    
 }   

  private final View.OnLongClickListener mButton_long_listener = new View.OnLongClickListener() {
	    public boolean onLongClick(View view) {
	    	 announceChanges();
	      
 		   // A long press leaves the button invisible; it keeps its layout space, unlike the
 		   // `GONE` used for "hide".
 		   mButton.setVisibility(View.INVISIBLE);
	      return true;
	    }
	  };
	
	  
	 // "phone" opens the dialer, "note" opens the player
	  private final View.OnClickListener mButton_listener = new View.OnClickListener() {
		  public void onClick(View v) {
			  mButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
				
			  if (mButton.getTag().equals("phone") ) {
				  Intent dialIntent = new Intent(PHONE_BUTTON_PRESSED);
				  		dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				  		startActivity(dialIntent);
			 	  // After the dialer opens, the button switches to "note", so the next tap goes
			 	  // back to the player.
			 	  mButton.setBackgroundResource(R.drawable.musical_note);
	              mButton.setTag("note");
	              announceChanges();
              
			  } else if (mButton.getTag().equals("note") ) {

		           
		            Intent i = new Intent();
					 i.setClass(mcontext,
							 VideoPlayer.class);
					
					 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					 try {
					startActivity(i);
			              // The icon and tag change only after `startActivity` returns without an
			              // exception.
			              mButton.setBackgroundResource(R.drawable.phone_icon);
			              mButton.setTag("phone");
					 }
					 catch (ActivityNotFoundException ex) {
						 Toast.makeText(mcontext,
						 "Player malfunction", 2).show();
				 		  // The failure path also resets to "phone", so both outcomes leave the
				 		  // button in the same mode.
				 		  mButton.setBackgroundResource(R.drawable.phone_icon);
				 		  mButton.setTag("phone");
					 }
			  }
		  }
	  };
	  
	  
	  /**
	   * Sends a `LEAVE_PAGE` broadcast with `SWITCH_PAGE` set to "yes" to whatever receivers
	   * listen for it.
	   */
	  private void announceChanges() {

		                  Intent intent = new Intent();
		                  intent.setAction(LEAVE_PAGE);
		                  intent.putExtra(SWITCH_PAGE, "yes");
		                  sendBroadcast(intent);

	  }
	   
	    
	    @Override 
	     public  int onStartCommand(Intent intent, int flags, int startId) { 
	
	    	//Open the player when the service is started
	    	 Intent i = new Intent();
			 i.setClass(mcontext,
					 VideoPlayer.class);
			 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		      // This runs on every start request, not only the first, so each start opens the
		      // player again.
		      startActivity(i);
		      
	    	return START_STICKY; //START_STICKY means the service is restarted with a null intent if it gets killed
	    } 
	   
	    
	
    
 @Override
 public void onDestroy() {
	 //unregister the Phone Receiver
     unregisterReceiver(Phone_state_Receiver);
     
    //Remove the button from the window
       if (mButton != null) {
         ( (WindowManager) getSystemService( WINDOW_SERVICE ) ).removeView( mButton );
         // Clearing the field makes the null check above skip `removeView` if this code runs
         // again.
         mButton = null;
       }
	         
     super.onDestroy();
 }
}

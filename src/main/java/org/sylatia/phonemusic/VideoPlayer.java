/*
 * Plays audio and video files from the device media store in a VideoView, and adds tabs for recent
 * files, music, videos, help and ringtones, and a soundboard of bundled sounds. onCreate fills the
 * list adapters from MediaStore queries, builds the tabs, reads the recent-files list, lays out
 * the screen for the current orientation, registers a receiver for page-leave and headset-unplug
 * broadcasts, then resumes the last saved path at its saved position. A list click adds the chosen
 * path to the lifo stack, writeRecent appends the stack to the recent file and empties it, and
 * playmedia loads the path into the VideoView. The last path and seek position are kept in a
 * private preference file, written on pause or page leave and read back on create and resume.
 * Focus changes and lifecycle steps broadcast HIDE_BUTTON intents whose BUTTON_OFF extra is
 * "phone", "note" or "hide".
 */
package org.sylatia.phonemusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayer extends Activity {
	/**
	 * Extra key on HIDE_BUTTON broadcasts; announceBtnChanges, onResume and onWindowFocusChanged
	 * put "phone", "note" or "hide" under it.
	 */
	public static final String BUTTON_OFF="org.sylatia.phonemusic.BUTTON_OFF";
	public static final String VIDEO_SEEK="org.example.phonemusic.action.VIDEO_SEEK";
	public static final String HIDE_BUTTON=HUD.HIDE_BUTTON;
    public static final String PREF_FILE="PhoneMusicpreff.txt";
    public static final String RECENT_FILENAME="recent";
    /**
     * Type codes for playRingtonmedia: RINGTONE takes the title from the ringtone itself, while
     * SOUNDBOARD uses the caller's label.
     */
    public static final int RINGTONE = 0;
    public static final int SOUNDBOARD = 1;
    /**
     * Static, so the single help dialog is reachable from onPause, onResume and onDestroy, which
     * dismiss it.
     */
    static Dialog dialog;
    /**
     * recentfiles holds the unique lines of the recent file in file order; recentpaths holds them
     * newest first, in the same order as recentArrayAdapter rows, so a row position indexes
     * recentpaths.
     */
    List<String> recentfiles=new ArrayList<String>();
    List<String> recentpaths=new ArrayList<String>();
    /**
     * Static, so it outlives the activity instance; readPref sets it, onPause updates it, and
     * playmedia resets it to 0 when it refuses a path.
     */
    static int seek_position=0;
	/**
	 * PLAYING_RINGTONE_FLAG is true while a tone or soundboard sound is loaded; it stops
	 * auto-advance, makes onPause save position 0, and keeps focus changes from overwriting the
	 * title.
	 */
	public static boolean PLAYING_RINGTONE_FLAG=false;
	/**
	 * Whether playmedia starts or only pauses the loaded file; onPause records the VideoView
	 * playing state here.
	 */
	public static boolean VIDEO_NOT_PAUSED=true;
	public static boolean FOCUS_NOT_CHANGED=false;
	public static String PLAYER_PAGE_STATUS="no";
    public int CURRENT_ORIENTATION;
    /**
     * Return codes of whichMediaType; 0 means the path is in neither list or in both.
     */
    public final int SONGFOUND=1;
    public int VIDEOFOUND=2;
    /**
     * Path of the last file given to playmedia or read by readPref; playRingtonmedia leaves it
     * unchanged, so it still names the last regular file while a tone plays.
     */
    private String PATH="";
    private boolean windowfocuschanged_flag=true;
	/**
	 * Set when an flv file is handed to another app, so that the next focus loss sends no "note"
	 * broadcast.
	 */
	private boolean PLAYING_FLASH_flag=false; 
    ArrayAdapter<String> musicArrayAdapter;
    ArrayAdapter<String> soundboardArrayAdapter;
    ArrayAdapter<String> recentArrayAdapter;
    ArrayAdapter<String> videoArrayAdapter;
    AudioManager audioManager;
    TextView medianame_textview;
    ImageView android_imageview;
    List<String> songs;
    List<String> videos;
    Cursor musiccursor; 
    Cursor videocursor; 
    SeekBar seekBar;
    ListView musiclist;
	private VideoView mVideoView;
	TabHost tabHost;
	BroadcastReceiver playerReceiver;
	PowerManager.WakeLock wakelock;
	AdView adView1;
	AdView adView2;
	AdView adView3;
	AdView adView4;
	AdView adView5;
	AdView adView6;
	AdView adView7;
	TextView duration;
	Button help_button;
    Button mute_button;
    Button ringtone_button;
    ListView soundboard_listview;
    ListView recent_listview;
    ListView video_listview;
    ListView music_listview;
	String [] musicpaths;
	/**
	 * Set of lines already read from the recent file, used to drop duplicate paths in readRecent.
	 */
	ConcurrentHashMap<String,Boolean> mediaSet = 
			new ConcurrentHashMap<String, Boolean>();
    //STACK STORES ITEMS IN LASTN IN FIRST OUT ORDER
    Stack<String> lifo;

    /**
     * Toggles the landscape layout between full-screen video and video with seek bar, name and
     * tabs; in portrait it appends the time left once.
     */
    private OnTouchListener mVideoViewOnTouchListener = new OnTouchListener() {
    		//executes the code below whenever the video view is touched
    		public boolean onTouch(View v, MotionEvent event) {
    			//skips the handling of the next window focus change
    			FOCUS_NOT_CHANGED=true;
    			// Hidden seek bar in landscape means full-screen mode, so this branch brings back
    			// the controls and puts the video below the seek bar.
    			if(getOrientation()==Configuration.ORIENTATION_LANDSCAPE && !seekBar.isShown()){
    				//turns back on buttons and seekBar
    				int iCnt = tabHost.getTabWidget().getChildCount();
    				seekBar.setVisibility(View.VISIBLE);
    				medianame_textview.setVisibility(View.VISIBLE);
    				for(int i=0; i<iCnt; i++){
    					tabHost.getTabWidget().getChildAt(i).setVisibility(View.VISIBLE);
    				}
    				// changes VideoView Params
    		                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    				lp.addRule(RelativeLayout.BELOW, R.id.seekbar);
    				mVideoView.setLayoutParams(lp);
    				mVideoView.requestLayout();
    				
    			}else if(getOrientation()==Configuration.ORIENTATION_LANDSCAPE && seekBar.isShown()){
    				// Seek bar shown in landscape: hide it and the name and let the video fill the
    				// whole parent.
    				int iCnt = tabHost.getTabWidget().getChildCount();
    				//turn off seekBar and media name
    				seekBar.setVisibility(View.GONE);
    				medianame_textview.setVisibility(View.GONE);


    				// All four parent edges with zero margins and padding make the video take the
    				// full screen.
    				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    				lp.setMargins(0, 0, 0, 0);
    				mVideoView.setPadding(0, 0, 0, 0);
    				mVideoView.setLayoutParams(lp);
    				mVideoView.requestLayout();
    			}else{
    					// The indexOf test keeps the line from being appended twice, and nothing
    					// is added when no file is set or when a tone is playing.
    					if(!getPath().equals("") && (medianame_textview.getText().toString().indexOf("Media will end playing in")==-1)
    						&& !PLAYING_RINGTONE_FLAG){
    					// Time left is duration minus current position in ms, for example 200000 -
    					// 50000 = 150000 ms, shown as 00:02:30.
    					medianame_textview.append("\n"+"Media will end playing in: "+
    							getElapsedTimeHoursMinutesSecondsString(mVideoView.getDuration()-mVideoView.getCurrentPosition()));
    				}
    			}
    		// Returning false does not consume the touch, so the VideoView still handles it
    		// itself, e.g. to show its media controller.
    		return false;
    		}
    	};
    	
    /**
     * Plays a bundled raw sound chosen by list position and shows the clicked label as the title.
     */
    private OnItemClickListener soundboard_listview_listener=new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
			
			//get list view text selected
			final String item = (String)soundboard_listview.getItemAtPosition(position);
			// Animates the checked row before the sound starts; it relies on the row being
			// checked, which single choice mode does on click.
			begin_list_animation(parent,soundboardArrayAdapter,soundboard_listview);
			// Each case plays the sound of the label at that position of the sorted adapter; item is
			// that label and is shown as the title.
			switch(position){
			case 0:
				Uri uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.ambulance);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 1:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.auditoriumapplause);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 2:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.aww);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 3:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.awwmale);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 4:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.babysneeze);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 5:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.belch);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 6:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.burp);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 7:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.cowbell);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 8:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.dogwhistle);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 9:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.witch);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 10:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.evillaugh);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 11:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.evillaughlong);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 12:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.fart);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 13:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.kingfarthur);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 14:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.rigidfart);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 15:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.trumpetfart);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 16:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.sugar);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 17:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.iloveu);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 18:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.kiss);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 19:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.monkey);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 20:	
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.ohyeah);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 21:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.phoneringing);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 22:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.psychoscream);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 23:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.rooster);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 24:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.scaryscream);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 25:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.sneeze);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 26:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.snoringpopup);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 27:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.toiletflushing);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 28:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.whatsup);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 29:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.workitbaby);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			case 30:
				uri=Uri.parse("android.resource://" + getPackageName() +"/" +R.raw.yourhot);
				playRingtonmedia(uri.toString(),0, SOUNDBOARD,item);
				break;
			}
			
		}
	};
    /**
     * Replays a file from the recent tab and appends it to the recent file again.
     */
    private OnItemClickListener recent_listview_listener=new OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent,final View view, int position, long id) {
						
			//break any other listview's lock on a selected item by breaking the chain
			music_listview.clearChoices();
			// The checked position equals the clicked row here because the list uses single choice
			// mode.
			begin_list_animation(parent,recentArrayAdapter,recent_listview);
			// recentpaths rows line up with recentArrayAdapter rows, so the checked position gives
			// the full path behind the shown file name.
			final String RECENT_ITEM_SELECTED=recentpaths.get(recent_listview.getCheckedItemPosition());	
			// Empties the stack first so that writeRecent appends only this one path.
			lifo.removeAllElements();
			//add the item to be seeked and played to the recent files
			lifo.push(RECENT_ITEM_SELECTED);
			writeRecent(lifo);
			VIDEO_NOT_PAUSED=true;
			// Position 0 means the replay always starts from the beginning.
			playmedia(RECENT_ITEM_SELECTED,0);
			
		}
	};
    /**
     * Plays the chosen song and records it in the recent file.
     */
    private OnItemClickListener music_listview_listener=new OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent,final View view, int position, long id) {
			begin_list_animation(parent,musicArrayAdapter,music_listview);
			// songs was filled in step with musicArrayAdapter in loadContentValues, so row i maps
			// to songs.get(i).
			final String MUSIC_ITEM_SELECTED=songs.get(music_listview.getCheckedItemPosition());	
			lifo.push(MUSIC_ITEM_SELECTED);
			// writeRecent pops the stack until it is empty, so each click appends just the pushed
			// path.
			writeRecent(lifo);
			// Forces playmedia to start playback even if the last pause left the player stopped.
			VIDEO_NOT_PAUSED=true;
			playmedia(MUSIC_ITEM_SELECTED,0);
			
		}
	};
    /**
     * Plays the chosen video, or hands an flv file to another app, since playmedia refuses that
     * extension.
     */
    private OnItemClickListener video_listview_listener=new OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent,final View view, int position, long id) {

			//break any other listview's lock on a selected item by breaking the chain
			music_listview.clearChoices();
			begin_list_animation(parent,videoArrayAdapter,video_listview);
			// videos and videoArrayAdapter were filled together, so the checked row indexes the
			// matching path.
			final String VIDEO_ITEM_SELECTED=videos.get(video_listview.getCheckedItemPosition());
			if(getFileExtension(VIDEO_ITEM_SELECTED).equals("flv")){
				Toast.makeText(getApplicationContext(),"Media file unsupported.  However, you may attempt to play the file using another program while still using the phone",2).show();
				Intent playerIntent = new Intent(Intent.ACTION_VIEW);
				playerIntent.setDataAndType(Uri.parse(VIDEO_ITEM_SELECTED),"video/*");
				playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try{
					startActivity(playerIntent);
				}catch(ActivityNotFoundException e){
					Toast.makeText(getApplicationContext(),"Sorry, media unsupported & no other media player has been found",2).show();
					Toast.makeText(getApplicationContext(),"Sorry, media unsupported & no other media player has been found",2).show();
				}
				windowfocuschanged_flag=false;
				// Makes the focus loss caused by the other app skip the "note" broadcast in
				// onWindowFocusChanged.
				PLAYING_FLASH_flag=true;
			}else{
				// flv files are not added to the recent file; only files this player can open are
				// recorded.
				lifo.push(VIDEO_ITEM_SELECTED);
				writeRecent(lifo);
				VIDEO_NOT_PAUSED=true;
				playmedia(VIDEO_ITEM_SELECTED,0);
			}
		}

	};

    
    private OnCompletionListener mVideoView_OnCompleteListener = new OnCompletionListener(){

    	//executed when a song is complete and plays the next one down
		public void onCompletion(MediaPlayer mp) {
			// Auto-advance happens only when a music row is checked and the finished file is a
			// song, not a tone (getPath still names the song then), and it stops after the last
			// row. Checking the next row before playing keeps the checked position in step for
			// the next completion.
			if(music_listview.getCheckedItemPosition()!=-1 && whichMediaType(getPath())==SONGFOUND && !PLAYING_RINGTONE_FLAG){
				// Stops on the last row: with 12 rows, position 11 equals getCount()-1 and nothing
				// more plays.
				if(music_listview.getCheckedItemPosition()!=music_listview.getCount()-1){
				final String MUSIC_ITEM_SELECTED=songs.get(music_listview.getCheckedItemPosition()+1);	
				// Marking the next row checked keeps getCheckedItemPosition in step for the
				// following completion.
				music_listview.setItemChecked(music_listview.getCheckedItemPosition() + 1, true);
				playmedia(MUSIC_ITEM_SELECTED,0);	
				}
			}
			
		}
    	
    };
    /**
     * Runs once the file is prepared, before it can be shown.
     */
    private OnPreparedListener mVideoView_OnPreparedListener = new OnPreparedListener(){

    	//this executes once the container (video view, audio view) is ready.
		public void onPrepared(MediaPlayer mp) {
			//songs don't keep the screen on while playing
			if(whichMediaType(getPath())==SONGFOUND){
				// Lets the screen turn off during audio-only playback; videos keep the VideoView
				// default.
				mp.setScreenOnWhilePlaying(false);
			}			
		}
    };
    /**
     * Mutes the music stream and moves the volume bar to zero.
     */
    private OnClickListener mute_button_OnClickListener = new OnClickListener(){

		public void onClick(View v) {
			// The final 0 means no flags, so no system volume panel is shown.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
			        0, 0);
			// setProgress runs the seek bar listener, which sets the volume again from progress 0
			// and may show the volume image; the next step hides it.
			seekBar.setProgress(0);
			if(android_imageview!=null){
				android_imageview.setVisibility(View.GONE);
			}
			// The magnify animation on the seek bar marks the change.
			Animation anim_seekbar=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.magnify);
			seekBar.setAnimation(anim_seekbar);
			
		}   	
    };
    
    private OnClickListener help_button_OnClickListener = new OnClickListener(){

		public void onClick(View v) {
			// Id 1 is the help dialog built in onCreateDialog.
			showDialog(1);
			
		}   	
    };
    
    /**
     * Opens the system ringtone picker; the result comes back in onActivityResult under request
     * code 44.
     */
    private OnClickListener ringtone_button_OnClickListener = new OnClickListener(){

		public void onClick(View v) {	
			// The picker takes focus away; this flag makes onWindowFocusChanged ignore that one
			// change.
			FOCUS_NOT_CHANGED=true;
			// Tells listeners of HIDE_BUTTON to hide their button while the picker is open.
			announceBtnChanges("hide");
			//opens the system ringtone picker; the result arrives in onActivityResult
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			// NO_HISTORY keeps the picker off the back stack once it returns.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select a Alarm, Notification, or Ringtones");
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
			ringtone_button.setTag("pressed");
			try{
			// 44 must match the requestCode check in onActivityResult.
			startActivityForResult(intent,44);
			}catch(ActivityNotFoundException e){
				Toast.makeText(getApplicationContext(),"Sorry, no tones have been found",2).show();
			}

		}		
    };
    
    /**
     * Releases the dialog, the broadcast receiver and the ad views before the activity goes away.
     */
    protected void onDestroy() {
    	if(dialog != null)
    	{
    		dialog.dismiss();
    	}
    	// One unregister removes the receiver from both filters it was registered with in
    	// onCreate.
    	unregisterReceiver(playerReceiver);
    	// setAdvertisment creates adView1 only in portrait, so it is destroyed only when it exists.
    	if(adView1!=null){
    	adView1.destroy();
    	}
    	// adView2 to adView6 are created together in setAdvertisment, so they are destroyed
    	// together.
    	if(adView2!=null && adView3!=null && adView4!=null && adView5!=null && adView6!=null){
    	adView2.destroy();
    	adView3.destroy();
    	adView4.destroy();
    	adView5.destroy();
    	adView6.destroy();
    	}
    	super.onDestroy();
   }
    
    /**
     * Saves the current path and position so the next start or resume can continue from there.
     */
    protected void onPause() {
    	// A position of 0, such as when nothing is prepared yet, keeps the earlier saved value
    	// instead of overwriting it.
    	if(mVideoView.getCurrentPosition()!=0){
    		seek_position=mVideoView.getCurrentPosition();
    	}
    	// Recorded so the next playmedia call starts playback only if it was playing when the
    	// activity paused.
    	VIDEO_NOT_PAUSED=mVideoView.isPlaying();
    	// Sends "note" to HIDE_BUTTON listeners while this screen is not in front.
    	announceBtnChanges("note");
    	//if RINGTONE is set and played keep from saving as main file to start from - seek position 0
        if(!PLAYING_RINGTONE_FLAG){
        	writePref(PREF_FILE,getPath(),seek_position);
        }else{
            // During a tone getPath still names the last regular file, so that file is saved to
            // start again from 0.
            writePref(PREF_FILE,getPath(),0);
        }
        // A showing help dialog is dismissed and the activity finished, so it is not left open in
        // the background.
        if(dialog != null && dialog.isShowing())
    	{
            dialog.dismiss();
            finish();
    	}
    	super.onPause();
    }
    
    /**
     * Sends "phone" to HIDE_BUTTON listeners, clears the volume image and dialog, and reloads the
     * saved path and position.
     */
    protected void onResume() {
    	Intent intent = new Intent();
        intent.setAction(HIDE_BUTTON);
        intent.putExtra(BUTTON_OFF, "phone");
        sendBroadcast(intent);
    	if(android_imageview!=null){
    		android_imageview.setVisibility(View.GONE);
    	}
    	if(dialog != null){
    		dialog.dismiss();
    	}
    	// Only updates PATH and seek_position; playback itself is not restarted here.
    	readPref(getTheRecentFile(PREF_FILE).toString()); 
    	super.onResume();	
    }
    
    /**
     * Makes the given image visible and returns it so calls can be chained.
     */
    public ImageView showImage(ImageView iv){
    	iv.setVisibility(View.VISIBLE);
    	return iv;
    }
    
    /**
     * Sets the image resource but keeps the view hidden until showImage is called.
     */
    public ImageView setImage_gone(ImageView android_image,int imageresource){
    	android_image.setImageResource(imageresource);
    	android_image.setVisibility(View.GONE);
    	return android_image;
    }

    /**
     * The order matters: the adapters must exist before loadContentValues fills them, and songs
     * and videos must be loaded before whichMediaType, readPref or playmedia use them.
     */
    public void onCreate(Bundle savedInstanceState) {
    	
         super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.videoplayer);
         // Stack of paths waiting to be appended to the recent file by writeRecent.
         lifo = new Stack();
        
        //video - phone
		medianame_textview=(TextView)findViewById(R.id.medianame);
	    // The seek bar controls the music volume here, not the playback position.
	    seekBar = (SeekBar) findViewById(R.id.seekbar);
	    mVideoView = (VideoView) findViewById(R.id.surface_view);
	    mVideoView.setDrawingCacheBackgroundColor(Color.BLACK);
    	mute_button=(Button)findViewById(R.id.mute_btn);
	    
		//changes mediacontroller right slider to a icon that drags on seekbar
		Drawable d = getResources().getDrawable(R.drawable.volumeloud);
		// Bounds equal to the drawable's own size, with offset 0, let the icon act as the seek bar
		// thumb.
		d.setBounds(new Rect(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight()));
		seekBar.setThumb(d);
		seekBar.setThumbOffset(0);
		seekBar.setProgress(0);
	    
    	// The tag is set to "pressed" when the picker opens.
    	ringtone_button=(Button)findViewById(R.id.ringtonbtn);
    	ringtone_button.setTag("unpressed");
    	TextView ring_tv=(TextView)findViewById(R.id.ringtonestextview);
    	ring_tv.setTextColor(Color.WHITE);
    	help_button=(Button)findViewById(R.id.helpbtn);
    	// Single choice mode keeps the clicked row checked, which the listeners and
    	// begin_list_animation read through getCheckedItemPosition.
    	soundboard_listview=(ListView)findViewById(R.id.soundboard_ListView);
    	soundboard_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	video_listview=(ListView)findViewById(R.id.ListView_video);
    	video_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	music_listview=(ListView)findViewById(R.id.ListView_music);
    	music_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        recent_listview=(ListView)findViewById(R.id.ListView_recent);
        recent_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //Listviews
        soundboard_listview.setOnItemClickListener(soundboard_listview_listener);
        // The help button opens dialog 1 and the ringtone button opens the system picker.
        help_button.setOnClickListener(help_button_OnClickListener);
        ringtone_button.setOnClickListener(ringtone_button_OnClickListener);
        music_listview.setOnItemClickListener(music_listview_listener);
        recent_listview.setOnItemClickListener(recent_listview_listener);
        
        //Video View Media player - phone
        mVideoView.setOnTouchListener(mVideoViewOnTouchListener);
        // The prepared listener turns off screen-on for songs; the completion listener plays the
        // next song.
        mVideoView.setOnPreparedListener(mVideoView_OnPreparedListener);
        mVideoView.setOnCompletionListener(mVideoView_OnCompleteListener);
        mute_button.setOnClickListener(mute_button_OnClickListener);
		
		//Arrayadapter for the MUSIC and VIdeo Listviews changing the item id to the custom layout
		soundboardArrayAdapter=new ArrayAdapter<String>(this,R.layout.soundboardrowlayout,R.id.label);
		musicArrayAdapter=new ArrayAdapter<String>(this,R.layout.rowlayout,R.id.label);
		recentArrayAdapter=new ArrayAdapter<String>(this,R.layout.recentrowlayout,R.id.recentlabel);
		videoArrayAdapter=new ArrayAdapter<String>(this,R.layout.videorowlayout,R.id.videolabel);
		
		//CREATES AN ITEM CLICK LISTENER FOR THE VIDEO LIST
		video_listview.setOnItemClickListener(video_listview_listener);
		
		//Adapters
		soundboard_listview.setAdapter(soundboardArrayAdapter);
		// The adapters are still empty here; loadContentValues fills them later in onCreate.
		music_listview.setAdapter(musicArrayAdapter);
		video_listview.setAdapter(videoArrayAdapter);
		recent_listview.setAdapter(recentArrayAdapter);
	
		//Access AudioManager
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
		
		//sets the seekBar to the current volume
		setDefaultVolume(audioManager);
		
		//Gets the curent orientation of the phone - portrait or land
		CURRENT_ORIENTATION=getOrientation();
		
		//load music and videos in each list item (and sorts the soundboard)
		loadContentValues(); 
		
		// Builds the six tabs and sets their size.
		publishTabs();
		
		//reads and sets list items in recent listview
		readRecent();


		// Lays out the video, tabs, seek bar and fullscreen flags for the current orientation.
		setupOrientation();
		
		//define advertisements
		setAdvertisment();
		
		
		
		/*MEDIA SERVICE Receivers *********************************************************************/
		// Creates the filter for ACTION_LEAVE_PAGE (from other pages) and ACTION_AUDIO_BECOMING_NOISY
	    IntentFilter movementFilter = new IntentFilter(HUD.LEAVE_PAGE);
        // Headset unplug is announced by the system with this action.
        IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	    //Defines a new BroadcastReceiver for these Intents
	    playerReceiver = new BroadcastReceiver() {
	        // Handles both the page-leave broadcast and the headset-unplug broadcast.
	        public void onReceive(Context context, Intent intent) {
				// Read for every broadcast; it is null when the extra is missing, as for the
				// unplug action.
				PLAYER_PAGE_STATUS=intent.getStringExtra(HUD.SWITCH_PAGE);
				// The unplug action is tested first, so the equals call below is reached only for
				// page-leave broadcasts.
				if( AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) ){
					if(mVideoView.isPlaying()){
						Toast.makeText(getApplicationContext(),"The headset has been unplugged. Pausing Media",2).show();
					}
					// Pause runs even when nothing is playing; the toast shows only if playback
					// was running.
					mVideoView.pause();
				}
				else if(PLAYER_PAGE_STATUS.equals("yes")){
					// Saves the position and finishes this activity when another page is opened.
					leave_player(mVideoView);
				}
	        }
	    };
	        // The same receiver is registered for both filters and unregistered once in onDestroy.
	        registerReceiver(playerReceiver, movementFilter);
	        registerReceiver(playerReceiver, noisyFilter);
	    /**********************************************************************************************/	
	    	    
	    //read and set current preferences (last playing song & seek position)
		readPref(getTheRecentFile(PREF_FILE).toString()); 
		
		//plays a value that has been read in
		if(getPath().equals("")){
			// An empty path means no preference file or no saved media yet.
			Toast.makeText(this,"Please select a media file from the tabs above to play",Toast.LENGTH_LONG).show();
		}else{
		// Resumes at the saved position; VIDEO_NOT_PAUSED decides whether it starts or stays
		// paused.
		playmedia(getPath(),seek_position);
		}

	    // Maps the seek bar to the music stream volume and shows an image for loud or quiet
	    // levels.
	    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			

			public void onStopTrackingTouch(SeekBar seekBar) {
				if(android_imageview!=null){
					android_imageview.setVisibility(View.GONE);
				}
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}
			
			// Volume changes only while a file is set; the image view is looked up lazily on the
			// first change.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				    if(!getPath().equals("")){
					android_imageview=(ImageView)findViewById(R.id.android_imageview);
					// Progress is treated as a percentage: with a maximum volume of 15 and
					// progress 60, ceil(15 * 0.6) gives volume 9.
					float maxvolume_amount = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					float progress_percent=((float)progress)/100;
					//seekbar value times actual audio volume - cast to float because pecent has a decimal
					int volume_adjust=(int)Math.ceil(maxvolume_amount*progress_percent);
					// The final 0 means no flags, so no system volume panel appears.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume_adjust, 0);
					// Above 70 percent the loud image shows; below it the quiet one.
					if(progress_percent>.7){
						ImageView android=setImage_gone(android_imageview,R.drawable.androidshared);
						showImage(android);
					}
					if(progress_percent<.7){
						ImageView android=setImage_gone(android_imageview,R.drawable.androidconcealed);
						showImage(android);
					}
				    }	
			}
	    });

    }
    /**
     * Saves the path and the live position, then closes the activity.
     */
    public void leave_player(VideoView vv){
    	writePref(PREF_FILE,getPath(),vv.getCurrentPosition());
		finish();
    }

    /**
     * Both the preference file and the recent file live in the app's private "phonemusic"
     * directory.
     */
    public File getTheRecentFile(String filename){
    	File mydir = getDir("phonemusic",Context.MODE_PRIVATE);
    	File f = new File(mydir,filename);
		return f;	
    }
    /**
     * Overwrites the file with two lines: the media path, then the position in ms.
     */
    public void writePref(String filename,String musicfilename,int pos){
    	if(!getFileExtension(filename).equals("flv")){
    	File mydir=getDir("phonemusic",Context.MODE_PRIVATE);
    	File f = new File(mydir,filename);
    	BufferedWriter writer = null;
		try {
		// FileWriter without the append flag truncates, so only the latest path and position are
		// kept.
		writer = new BufferedWriter(new FileWriter(f.toString()));
		writer.write(musicfilename);
		writer.newLine(); 
		writer.write(Integer.toString(pos));
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		}catch (IOException e) {
		e.printStackTrace();
		}finally{
			try {
				if(writer != null){
				writer.flush();
				writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
    /**
     * Reads the path and position written by writePref; a missing file leaves PATH and
     * seek_position unchanged.
     */
    public void readPref(String filename){
    	// Slot 0 gets the path and slot 1 the position.
    	String [] data=new String[3];
		BufferedReader reader=null;
		try {
		reader = new BufferedReader(new FileReader(filename));
		String line;
		int counter = 0;
		while ((line = reader.readLine()) != null && counter<4) {
		data[counter++] = line;
		}
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		}catch (IOException e) {
		e.printStackTrace();
		}finally{
			try {
				if(reader != null){
				reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Both values change only when a second line was read; a file with just a path is ignored.
		if(data[1]!=null){
			// Sets the static field directly, since no parameter here shadows it.
			VideoPlayer.seek_position=Integer.parseInt(data[1]);
			setPath(data[0]);
		}
	}
    public void setPath(String p){
    	PATH=p;
    }
    public String getPath(){
    	return PATH;
    }
	 /**
	  * Fills the music and video adapters and the parallel path lists, then adds and sorts the
	  * soundboard labels.
	  */
	 public void loadContentValues() {
		 //queries and adds content values from the media store
       	String selection_songs = MediaStore.Audio.Media.IS_MUSIC + " != 0";
    	// Column indexes follow this array: 3 is DATA (file path), 4 DISPLAY_NAME, 5 DURATION in
    	// ms.
    	String[] projection ={MediaStore.Audio.Media._ID,
    		    MediaStore.Audio.Media.ARTIST,
    		    MediaStore.Audio.Media.TITLE,
    		    MediaStore.Audio.Media.DATA,
    		    MediaStore.Audio.Media.DISPLAY_NAME,
    		    MediaStore.Audio.Media.DURATION};
    	// The selection keeps only rows flagged as music, which excludes alarms and other
    	// non-music audio.
    	musiccursor=getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection_songs, null, null);
    	songs = new ArrayList<String>();
    	// Each row adds one adapter line and one path, so adapter position i and songs.get(i)
    	// refer to the same file.
    	while(musiccursor.moveToNext()){
    		    //add the string to listview adapter
    			musicArrayAdapter.add(musiccursor.getString(4).trim()+"\n"+"Duration: "+getElapsedTimeHoursMinutesSecondsString(Long.parseLong(musiccursor.getString(5))));
    			// The adapter shows display names with durations, while the list keeps the full
    			// file path for playback.
    			musicArrayAdapter.notifyDataSetChanged();
 
    			//add sting to songs list
          		songs.add(musiccursor.getString(3)); 		
    	}
    	//returns to the first item of music in listview
    	musiccursor.moveToFirst();
		// Here index 1 is DATA, 2 DISPLAY_NAME and 4 DURATION.
		String[] proj = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DURATION};
		// No selection, so every video row in external storage is listed.
		videocursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null); 
    	videos = new ArrayList<String>();
    	while(videocursor.moveToNext()){
    		    //add the string to listview adapter
    			videoArrayAdapter.add(videocursor.getString(2)+" \n"+"Duration: "+getElapsedTimeHoursMinutesSecondsString(Long.parseLong(videocursor.getString(4))));
    			videoArrayAdapter.notifyDataSetChanged();
    			//add sting to videos list
    			videos.add(videocursor.getString(1)); 		
    	}
    	// Both cursors are closed once their rows have been copied into the adapters and lists.
    	videocursor.close();
    	musiccursor.close();
		// Thirty-one labels, one per soundboard case 0 to 30; the sort below sets their final
		// order.
		soundboardArrayAdapter.add("AMBULANCE SIREN");//0
		soundboardArrayAdapter.add("AUDITORIUM APPLAUSE");
		soundboardArrayAdapter.add("PHONE RINGING 8x");
		soundboardArrayAdapter.add("FART");
		soundboardArrayAdapter.add("FART RELAXED");
		soundboardArrayAdapter.add("FART RIGID");
		soundboardArrayAdapter.add("FART TRUMPHET");
		soundboardArrayAdapter.add("TOILET FlUSHING");
		soundboardArrayAdapter.add("BURP");
		soundboardArrayAdapter.add("COW MOO");
		soundboardArrayAdapter.add("BELCH");
		soundboardArrayAdapter.add("SNEEZING");
		soundboardArrayAdapter.add("BABY SNEEZING");
		soundboardArrayAdapter.add("SNORING");
		soundboardArrayAdapter.add("KISS (FEMALE)");
		soundboardArrayAdapter.add("AWWW! (FEMALE)");
		soundboardArrayAdapter.add("AWWW! (MALE)");
		soundboardArrayAdapter.add("I LOVE  YOU BABY! (FEMALE)");
		soundboardArrayAdapter.add("OH YEAH! (FEMALE)");
		soundboardArrayAdapter.add("GIVE ME SOME SUGAR! (FEMALE)");
		soundboardArrayAdapter.add("WORK IT BABY! (FEMALE)");
		soundboardArrayAdapter.add("YOUR HOT! (FEMALE)");
		soundboardArrayAdapter.add("EVIL LAUGH (MALE)");
		soundboardArrayAdapter.add("EVIL LAUGH LONG (MALE)");
		soundboardArrayAdapter.add("EVIL LAUGH (FEMALE)");
		soundboardArrayAdapter.add("SCARY LOUD SCREAMING ");
		soundboardArrayAdapter.add("PSYCHO SCREAM");
		soundboardArrayAdapter.add("WHATS UP!!");
		soundboardArrayAdapter.add("ROOSTER");
		soundboardArrayAdapter.add("MONKEY");
		soundboardArrayAdapter.add("DOG WHISTLE(QUIETS CALLS)");
		// String.compareTo orders labels by character code, so case and spaces affect the order.
		soundboardArrayAdapter.sort(new Comparator<String>(){
		    	public int compare(String object1, String object2) {
		    		return object1.compareTo(object2);
		    	}} );
		soundboardArrayAdapter.notifyDataSetChanged();

    }
    
    /**
     * Creates the six tabs in order PLAYER, RECENT, MUSIC, VIDEOS, HELP/RINGTONES, SOUNDBOARD; the
     * touch listener shows and hides these tab views.
     */
    public void publishTabs(){
    	
      // setup must be called before tabs are added when the TabHost comes from a layout.
      tabHost = ((TabHost) findViewById(R.id.tabHost));   
      tabHost.setup(); 
      TabHost.TabSpec spec1 = tabHost.newTabSpec("PLAYER");     
      spec1.setContent(R.id.tab1);  
      spec1.setIndicator("PLAYER");   
    
      TabHost.TabSpec spec2 = tabHost.newTabSpec("RECENT");     
      spec2.setIndicator("RECENT");  
      spec2.setContent(R.id.tab2);
      
            
      TabHost.TabSpec spec3 = tabHost.newTabSpec("MUSIC");     
      spec3.setIndicator("MUSIC");  
      spec3.setContent(R.id.tab3);
      
      TabHost.TabSpec spec4 = tabHost.newTabSpec("VIDEOS");     
      spec4.setIndicator("VIDEOS");  
      spec4.setContent(R.id.tab4);
      
      TabHost.TabSpec spec5 = tabHost.newTabSpec("RINGTONES");     
      spec5.setIndicator("HELP/RINGTONES");  
      spec5.setContent(R.id.tab5);      
      
      TabHost.TabSpec spec6 = tabHost.newTabSpec("SOUNDBOARD");     
      spec6.setIndicator("SOUNDBOARD");  
      spec6.setContent(R.id.tab6);      

     
      tabHost.addTab(spec1);    
      tabHost.addTab(spec2);   
      tabHost.addTab(spec3);    
      tabHost.addTab(spec4);
      tabHost.addTab(spec5);    
      tabHost.addTab(spec6);

      // Opens on the player tab.
      tabHost.setCurrentTab(0);
      
      // fetch the tab widget and size its tabs
      Resources resources = getResources();
      // Converts 100 by 34 dp to pixels for the screen density; at density 1.5 this gives 150 by
      // 51 px.
      float tabswidthdip=TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 100, resources.getDisplayMetrics());
      float tabsheightdip=TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 34, resources.getDisplayMetrics());
      // Every tab indicator gets the same fixed size.
      for (int i = 0; i != tabHost.getTabWidget().getChildCount(); ++i) {
    	  tabHost.getTabWidget().getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams((int)tabswidthdip, (int)tabsheightdip));
      }
    }
    /**
     * Loads a local file into the VideoView and starts or pauses it at the given position in ms.
     */
    public void playmedia(String path,int seek_position){
    	// Null, empty, missing or flv paths are refused; the stored position is reset so a bad
    	// path is not resumed later.
    	if(path==null || path=="" || path.equals("") || !(new File(path).exists()) || getFileExtension(path).equals("flv")){	
    		// The parameter shadows the static field, so the class name is needed to reset the
    		// stored value.
    		VideoPlayer.seek_position=0;
    		return;
    	}else{
    	// A regular file replaces any tone, so auto-advance and position saving work again.
    	PLAYING_RINGTONE_FLAG=false;
        //CHECKS IF MUSIC PICKED IS IN THE MUSIC FIELD OR VIDEO FIELD
        if(whichMediaType(path)==SONGFOUND){
        	// Songs show a musical-note background in the empty video area; videos clear it with
        	// resource 0.
        	mVideoView.setBackgroundResource(R.drawable.musical_note);
        	//play animation
            // A fromY of -1.0 RELATIVE_TO_SELF starts the view one of its own heights above its
            // final position.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
                    Animation.RELATIVE_TO_SELF, 0.0f, 
                    Animation.RELATIVE_TO_SELF, -1.0f, 
                    Animation.RELATIVE_TO_SELF, 0.0f);
            // The song background slides down into place over 1000 ms.
            animation.setDuration(1000);
            mVideoView.setAnimation(animation);	
        }else{
        	mVideoView.setBackgroundResource(0);
        }
    		// A new controller for each file, anchored to the VideoView so it shows over the
    		// video.
    		MediaController mediaController=new MediaController(this);
    		mediaController.setAnchorView(mVideoView);
    		mVideoView.setMediaController(mediaController);
    	    mVideoView.setVideoPath(path);
    	    // PATH is set only after the file has passed the checks above.
    	    setPath(path);
		    mVideoView.requestFocus();

            
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			// Starts playback when the last state was playing, otherwise leaves the file loaded
			// and paused.
			if(VIDEO_NOT_PAUSED){
				mVideoView.start();
			}else{
				mVideoView.pause();
			}
	    	// seekTo comes after start or pause and moves to the saved position.
	    	mVideoView.seekTo(seek_position);
			audioManager.setMode(AudioManager.MODE_IN_CALL);

		    mVideoView.requestLayout();
		    // Shows only the file name, not the directory.
		    medianame_textview.setText(new File(path).getName());
		    medianame_textview.setTextColor(Color.WHITE);
	    	
	    	

    	}
    	
    }
    /**
     * Plays a tone URI or a raw resource URI, shows its title in cyan, and marks that a tone is
     * playing.
     */
    public void playRingtonmedia(String path,int seek_position, int type, String title){
    	    	
    	// Only empty input is refused; no file check runs, because these are URIs rather than file
    	// paths.
    	if(path==null || path=="" || path.equals("")){
    		VideoPlayer.seek_position=0;
    		return;
    	}else{
	    		// Unlike playmedia, this always starts playback and never calls setPath, so PATH
	    		// keeps naming the last regular file.
	    		MediaController mediaController=new MediaController(this);
	    		mediaController.setAnchorView(mVideoView);
	    		mVideoView.setMediaController(mediaController);
	    	    mVideoView.setVideoPath(path);
	    	    mVideoView.start();
		    	mVideoView.seekTo(seek_position);

				// Gets the audio service again before setting the mode.
				audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				
				// Parsed here for the RINGTONE title lookup.
				Uri ringtoneUri = Uri.parse(path);
            // RINGTONE asks the Ringtone object for its title; SOUNDBOARD shows the label passed
            // in by the caller.
            if(type==RINGTONE){
				Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
				String ringtone_name = ringtone.getTitle(this);
				medianame_textview.setText(ringtone_name);
				medianame_textview.setTextColor(Color.CYAN);
            }
            if(type==SOUNDBOARD){
            	medianame_textview.setText(title);
            	medianame_textview.setTextColor(Color.CYAN);
            }
            // Set last; onCompletion, onPause and onWindowFocusChanged read it to treat the tone
            // differently from a regular file.
            PLAYING_RINGTONE_FLAG=true;
    	} 
    }
    
    /**
     * Broadcasts HIDE_BUTTON with the given value under BUTTON_OFF.
     */
    public void announceBtnChanges(String s){
    	Intent announceintent = new Intent();
        announceintent.setAction(HIDE_BUTTON);
        announceintent.putExtra(BUTTON_OFF, s);
        sendBroadcast(announceintent);
    }
    /**
     * Appends each path in the stack to the recent file, one per line, and empties the stack.
     */
    public void writeRecent(Stack lifo_paths) {
    	// The file is opened in append mode, so earlier entries stay until trimrecentFile rewrites
    	// it.
    	File recent_file=getTheRecentFile(RECENT_FILENAME);
    	BufferedWriter writer = null;
		try {
		//appends list of recent songs in stores so that on resume can
			writer = new BufferedWriter(new FileWriter(recent_file.toString(),true));
			// Paths are written in pop order, top of the stack first.
			while(!lifo_paths.isEmpty()){
			writer.append((String) lifo_paths.pop());
			writer.newLine(); 
			}
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		}catch (IOException e) {
		e.printStackTrace();
		}finally{
			try {
				if(writer != null){
				writer.flush();
				writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
// determines the correct time increment for the hours min and seconds	
    public String getElapsedTimeHoursMinutesSecondsString( long duration){
      // Builds the format "%02d", which pads each field to two digits.
      String format = String.format("%%0%dd", 2);
      long elapsedTime = duration;
      // Milliseconds to whole seconds; e.g. 3725000 ms becomes 3725 s.
      elapsedTime = elapsedTime / 1000;
      // 3725 % 60 = 5 seconds and (3725 % 3600) / 60 = 1 minute.
      String seconds = String.format(format, elapsedTime % 60);
      String minutes = String.format(format, (elapsedTime % 3600) / 60);
      // 3725 / 3600 = 1 hour, giving 01:02:05; hours do not wrap at 24.
      String hours = String.format(format, elapsedTime / 3600);
      String time =  hours + ":" + minutes + ":" + seconds;
      return time;
    }
// get file extension
    public String getFileExtension(String fileName){
    	// Uses the last dot, so "clip.part.mp4" gives "mp4".
    	int mid= fileName.lastIndexOf(".");
    	// A name without a dot has no extension and gives "".
    	if(mid<0){
    		return "";
    	}
    	String ext=fileName.substring(mid+1,fileName.length());
		return ext;	
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 44 is the request code used by the ringtone button.
		if(requestCode==44 && resultCode==RESULT_OK){
			// The picker can return no URI; then nothing is played.
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				String ringTonePath = uri.toString();
				// The null title is unused because RINGTONE reads the title from the tone itself.
				playRingtonmedia(ringTonePath,0,RINGTONE,null);
                    }
			}
		}
	
	// Broadcasts button changes when the window gains or loses focus
	@Override
	public void onWindowFocusChanged (boolean hasFocus){
		// One focus change is skipped after a video touch or a picker launch, then the flag is
		// cleared.
		if(FOCUS_NOT_CHANGED){
			FOCUS_NOT_CHANGED=false;
		}else{
	    	Intent intent = new Intent();
	        intent.setAction(HIDE_BUTTON);
			// Focus lost to an app opened for an flv file sends no broadcast, and the flag stays
			// set.
			if(hasFocus==false && PLAYING_FLASH_flag){
		    	//do nothing					
			}else if(hasFocus==false){
				intent.putExtra(BUTTON_OFF, "note");
				sendBroadcast(intent);
				PLAYING_FLASH_flag=false;
			}
			// On regaining focus the title is reset to the current file name, unless a tone title
			// is showing, and "phone" is sent.
			if(hasFocus==true){
				if(!PLAYING_RINGTONE_FLAG){
					medianame_textview.setText(new File(getPath()).getName());
				}
				intent.putExtra(BUTTON_OFF, "phone");
				sendBroadcast(intent);
			}
		}
	}
    /**
     * Reads the recent file, drops duplicate lines, rewrites the file through trimrecentFile and
     * fills the recent list newest first.
     */
    public void readRecent(){
    	File recent_file=getTheRecentFile(RECENT_FILENAME);
		// Without the file nothing is shown and nothing is written.
		if(recent_file.isFile()){
		BufferedReader reader = null;
		try {
		reader = new BufferedReader(new FileReader(recent_file));
		String line;
		while ((line = reader.readLine()) != null) {
			// Only the first occurrence of each path is kept, so a file played three times appears
			// once.
			if(!mediaSet.containsKey(line)){
				mediaSet.put(line, true);
				recentfiles.add(line);
			}
		}
		if(recentfiles.size()>=0){
			// Rewrites the file from recentfiles; the in-memory list itself is not shortened.
			trimrecentFile(recentfiles);
			int count=recentfiles.size();
			// Walks backward from the last line, so the most recently appended path becomes row 0
			// of both recentpaths and the adapter.
			while(count>0){
			recentpaths.add(recentfiles.get(count-1));
			recentArrayAdapter.add(new File(recentfiles.get(count-1)).getName());
			recentArrayAdapter.notifyDataSetChanged();
			count--;
			}
		}
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		}catch (IOException e) {
		e.printStackTrace();
		}finally{
			try {
				if(reader != null){
				reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}}
    	
	}
    /**
     * Recreates the recent file with at most the last RECENT_LIMIT entries of savedInfo, in their
     * original order.
     */
    public void trimrecentFile(List<String> savedInfo){
		final int RECENT_LIMIT=9;
		//the recent file is recreated holding at most RECENT_LIMIT entries
		if(savedInfo.size()>=1){
			File MYFile = getTheRecentFile(RECENT_FILENAME);
			// Deleting and creating the file empties it, so writeRecent's append starts from
			// nothing.
			MYFile.delete();
			File MYNewFile = getTheRecentFile(RECENT_FILENAME);
			try {
				MYNewFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Fewer than nine entries: all are pushed from last to first, so index 0 ends on top
			// and is written first.
			if(savedInfo.size()<RECENT_LIMIT){
				for(int i=savedInfo.size()-1;i>=0;i--){
				lifo.push(savedInfo.get(i));
				}
			}else{
				// With 12 entries the loop pushes indexes 11 down to 3 and stops when i equals 12
				// - 9 = 3, keeping the last nine.
				for(int i=savedInfo.size()-1;i>=0;i--){
				lifo.push(savedInfo.get(i));
				if(i==Math.abs(savedInfo.size()-RECENT_LIMIT)){
					break;
				}
				}
			}
			// Pops top first, writing the kept entries oldest to newest as they were before.
			writeRecent(lifo);
		}
	
	}
    /**
     * Builds the help dialog for id 1; the dialog is kept in the static field so other lifecycle
     * methods can dismiss it.
     */
    protected Dialog onCreateDialog(int id) {
   	 switch (id) 
   	    {
   	        case 1:
   	        	dialog = new Dialog(this);
   	                    dialog.setContentView(R.layout.helpdialog);
   	                    
   	                    ImageView image = (ImageView) dialog.findViewById(R.id.aboutimage);
   	                    image.setImageResource(R.drawable.musical_note);
   	                    
   	                    
   	    				// Swings the image from 60 to -70 degrees around the pixel point (65, 5),
   	    				// reversing endlessly every 3700 ms.
   	    				RotateAnimation anim = new RotateAnimation(60f, -70f,65f,5f);
   	    				anim.setInterpolator(new LinearInterpolator());
   	    				anim.setRepeatMode(Animation.REVERSE);
   	    				anim.setRepeatCount(Animation.INFINITE);
   	    				anim.setDuration(3700);
   	    				image.startAnimation(anim);
   	                    dialog.setTitle("ABOUT PHONE MUSIC");
   	                    final Button aboutdialogexit_button=(Button)dialog.findViewById(R.id.aboutdialogexit);
   	                    // The tags record which text is showing: "help" or "terms".
   	                    aboutdialogexit_button.setTag("help");
   	                    final Button termsofuse_btn = (Button)dialog.findViewById(R.id.termsofuse_btn);
   	                    termsofuse_btn.setTag("help");
   	                    final TextView helpmessage_tv = (TextView)dialog.findViewById(R.id.abouttext);
   	                    
   	                    // Switches the message between the help text and the terms of use, using
   	                    // the tag to know which one is showing.
   	                    termsofuse_btn.setOnClickListener(new OnClickListener(){
   	                    	
   	                    	final String helptext = getString(R.string.helptext);
   		                   	public void onClick(View v) {
   		                   		if (termsofuse_btn.getTag().equals("help")){
   		                   			termsofuse_btn.setText("Back To Help");
   		                   			helpmessage_tv.setText(getString(R.string.termsofuse_text));
   		                   			termsofuse_btn.setTag("terms");
   		                   		}else if(termsofuse_btn.getTag().equals("terms")){
   		                   			helpmessage_tv.setText(helptext);
   		                   			termsofuse_btn.setText("Terms Of Use");
   		                   			termsofuse_btn.setTag("help");
   		    					}
   		    		        }   	
   	                    	
   	                    });
   	                    // Closes the dialog from its own exit button.
   	                    aboutdialogexit_button.setOnClickListener(new OnClickListener(){

   	    					public void onClick(View v) {
   	    						dialog.cancel();
   	    						dialog.dismiss();
   	    						
   	    						
   	    					}   	
   	                    });

   	                   dialog.show();
   	                   dialog.setCancelable(true);
   	        break;

   	        case 2:
   	        break;

   	        // Unknown ids get no dialog.
   	        default:
   	            dialog = null;
   	    }
   	          return dialog;
   	      }
    // releases drawable callbacks and removes child views recursively
    private void unbindDrawables(View view) {
    	  // Clears background drawable callbacks and removes children, walking the view tree depth
    	  // first.
    	  if(view != null){
    	    if(view.getBackground() != null)
    	      view.getBackground().setCallback(null);
    	    if(view instanceof ViewGroup) {
    	      for (int i=0; i < ((ViewGroup) view).getChildCount(); i++)
    	       unbindDrawables(((ViewGroup) view).getChildAt(i));
    	      // AdapterView subclasses throw on removeAllViews, so the walk stops quietly at such
    	      // a view.
    	      try{((ViewGroup) view).removeAllViews();
    	    }catch(UnsupportedOperationException e){
    	    	return;
    	    }
    	  }
    	  }
    	}
    
  //--------------------------------------------------------------------------
  // Manages orientation changes
  private int getOrientation()
  {
    // Returns a Configuration.ORIENTATION_ value for the current screen.
    return getResources().getConfiguration().orientation;
  }
  /**
   * Sets layout, visibility and fullscreen flags once for the orientation found when the activity
   * is created.
   */
  private void setupOrientation()
  {
	// Songs do not hold the screen on.
	if(whichMediaType(getPath())==SONGFOUND){
		mVideoView.setKeepScreenOn(false);
	}
    // Landscape and square screens get the fullscreen layout, with the seek bar and name hidden.
    if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE || getOrientation() == Configuration.ORIENTATION_SQUARE)
    {
    	if(tabHost != null) {
    		// changes VideoView Params
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    		// The video stays below the seek bar; the touch listener later switches it to fill the
    		// screen.
    		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		lp.addRule(RelativeLayout.BELOW, R.id.seekbar);
    		mVideoView.setLayoutParams(lp);
    		mVideoView.requestLayout();
    		
    		// re-applies the tab heights
		int iCnt = tabHost.getTabWidget().getChildCount();
		for(int i=0; i<iCnt; i++){
			// Dividing by 1 leaves each height as it is; requestLayout then asks for a new layout
			// pass.
			tabHost.getTabWidget().getChildAt(i).getLayoutParams().height /= 1;
			tabHost.requestLayout();
		}
      }
      // The touch listener tests this visibility to choose which layout to apply next.
      seekBar.setVisibility(View.GONE);
      medianame_textview.setVisibility(View.GONE);
      updateFullscreenStatus(true);
    }
    // Portrait shows the tabs, seek bar and name and leaves fullscreen mode.
    if (getOrientation() == Configuration.ORIENTATION_PORTRAIT)
    {
      if(tabHost != null) {
        // otherwise, show the tab bar
    		// changes VideoView Params
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    		// Pinned to the bottom and below the seek bar, the video fills the space left between
    		// them.
    		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		lp.addRule(RelativeLayout.BELOW, R.id.seekbar);
    		mVideoView.setLayoutParams(lp);
    		mVideoView.requestLayout();

    		
    		// turns back on buttons
		int iCnt = tabHost.getTabWidget().getChildCount();
		for(int i=0; i<iCnt; i++){
			tabHost.getTabWidget().getChildAt(i).setVisibility(View.VISIBLE);
			tabHost.requestLayout();
		}
      }
      // Visible seek bar and name are the normal portrait state the touch listener expects.
      seekBar.setVisibility(View.VISIBLE);
      medianame_textview.setVisibility(View.VISIBLE);
      updateFullscreenStatus(false);
    }    
  }
  /**
   * Sets one fullscreen flag and clears the opposite one, so the two are never left set together.
   */
  private void updateFullscreenStatus(boolean bUseFullscreen)
  {
    if(bUseFullscreen)
    {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
    else
    {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    mVideoView.requestLayout();
  }
  

  
  /**
   * Returns SONGFOUND, VIDEOFOUND or 0 by a linear search of the song and video path lists.
   */
  public int whichMediaType(String sMedia){
	  String medianame_songs="";
	  String medianame_videos="";
	  int mediatype=0;
		// The first exact match in songs stops this search and records the matching path.
		for(int i=0;i!=songs.size();i++){
			
			if(sMedia.equals(songs.get(i))){
				mediatype=SONGFOUND;
				medianame_songs=songs.get(i);
				break;
			}
		}
		// A match in videos overrides a song match found above.
		for(int c=0;c!=videos.size();c++){
			if(sMedia.equals(videos.get(c))){
				mediatype=VIDEOFOUND;
				medianame_videos=videos.get(c);
				break;
			}
		}
		// Both names are still "" when nothing matched, and equal when the path is in both lists,
		// so either case returns 0.
		if(medianame_songs.equals(medianame_videos)){
			mediatype=0;
		}
	  return mediatype;
	  
  }
  /**
   * Finds the on-screen row for the checked item and plays the magnify animation on it.
   */
  public void begin_list_animation(AdapterView<?> parent,ArrayAdapter<String> mediaadapter,ListView media_listview){
		// The checked item's text is compared with the visible rows to find its view.
		Animation anim_listview=AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.magnify);	    			
		//grab selected item
		int selecteditem= media_listview.getCheckedItemPosition();
		// getItem throws when no row is checked, so this must follow a click in single choice
		// mode.
		String s = mediaadapter.getItem(selecteditem);
	    // Scanning starts at the first visible row.
	    int g = parent.getFirstVisiblePosition();
		//loop to display selected item only
		//initialize loop variable
		int count = parent.getChildCount()-1;
		// Stops at the matching text, the last visible row, or after every child was checked; with
		// rows 5 to 9 visible and row 7 checked, it stops at g = 7 and animates child 2.
		while(g!=parent.getLastVisiblePosition() && count >= 0 && !s.equals(parent.getItemAtPosition(g))){
		//increment child
		g++;
		//one child fewer left to check
		count--;
		}
		//child view of listivew is afterward replaced with animated item view
		parent.getChildAt(g - parent.getFirstVisiblePosition()).startAnimation(anim_listview);
		return;
  }
  /**
   * Sets the seek bar to match the current music volume: with volume 9 of 15 and a bar maximum of
   * 100, progress becomes 60.
   */
  public void setDefaultVolume(AudioManager am){
	  float maxvolume_amount = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	  float current_android_media_volume= audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	  float seekbar_max=seekBar.getMax();
	  // Float math keeps fractions until the final cast, which truncates.
	  float starting_volume=(current_android_media_volume*seekbar_max)/maxvolume_amount;
		seekBar.setProgress((int)starting_volume);

  }
  /**
   * Adds banner ads: one on the player tab in portrait only, and one on each of the other five
   * tabs.
   */
  public void setAdvertisment(){
		String admob_publisherID="YOUR_ADMOB_PUBLISHER_ID";
		AdRequest AD = new AdRequest();
		//if landscape orientation, don't display ad
		if(getOrientation()==Configuration.ORIENTATION_PORTRAIT){
		// The player tab ad layout is made visible only in portrait.
		adView1= new AdView(this,AdSize.BANNER,admob_publisherID);
		LinearLayout adlayout_tab1=(LinearLayout)findViewById(R.id.tab1ad);
		adlayout_tab1.setVisibility(View.VISIBLE);
		adlayout_tab1.addView(adView1);
		adView1.loadAd(AD);
		}
		// These five ads are created in every orientation, which onDestroy relies on when it
		// destroys them together.
		adView2= new AdView(this,AdSize.BANNER,admob_publisherID);
		adView3= new AdView(this,AdSize.BANNER,admob_publisherID);
		adView4= new AdView(this,AdSize.BANNER,admob_publisherID);
		adView5= new AdView(this,AdSize.BANNER,admob_publisherID);
		adView6= new AdView(this,AdSize.BANNER,admob_publisherID);
		LinearLayout adlayout_tab2=(LinearLayout)findViewById(R.id.tab2ad);
		LinearLayout adlayout_tab3=(LinearLayout)findViewById(R.id.tab3ad);
		LinearLayout adlayout_tab4=(LinearLayout)findViewById(R.id.tab4ad);
		LinearLayout adlayout_tab5=(LinearLayout)findViewById(R.id.tab5ad);
		LinearLayout adlayout_tab6=(LinearLayout)findViewById(R.id.tab6ad);
		adlayout_tab2.addView(adView2);
		adlayout_tab3.addView(adView3);
		adlayout_tab4.addView(adView4);
		adlayout_tab5.addView(adView5);
		adlayout_tab6.addView(adView6);
		adView2.loadAd(AD);
		adView3.loadAd(AD);
		adView4.loadAd(AD);
		adView5.loadAd(AD);
		adView6.loadAd(AD);
  }
}

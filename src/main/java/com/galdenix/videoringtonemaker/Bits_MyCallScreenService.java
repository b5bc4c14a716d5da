package com.galdenix.videoringtonemaker;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.promo.AppHelper;
import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Started service that shows a full-screen overlay over the incoming call screen and plays the
 * chosen video or GIF ringtone. CallStateListener starts it on ringing and stops it on idle,
 * off-hook or a blocked number.
 */
public class Bits_MyCallScreenService extends Service {

	public Context context;

	// view to use as call screen
	public View rootView;

	public View endCallButton;

	public TextView numberText;
	public TextView nameText;

	/**
	 * Written by CallStateListener before it starts the service and read once in onCreate. A later
	 * startService on a running instance does not rerun onCreate, so the overlay keeps the first
	 * caller's name and number.
	 */
	public static String callerName = "";

	/**
	 * Cleared on the first ringing callback and set back in onDestroy, so savedRingerMode holds the
	 * mode seen at the first ring of each call.
	 */
	public static boolean firstRing = true;

	public View answerButton;

	// stores phoneNumber
	public static String phoneNumber = "";

	// view that shows animated Gif
	public ImageView gifImage;

	// buttons
	public ImageView answerImage;
	public ImageView endImage;

	// profile image
	public ImageView profileImage;

	public VideoView videoView;
	public ImageView backgroundImage;

	public String ringtoneUri;

	public String mediaType;

	public LinearLayout progressLayout;

	public ArrayList<String> pickedContacts = new ArrayList<String>();

	/**
	 * Polled by the toggleFlash loop on each 500 ms tick. Setting it false ends the blinking and
	 * releases the camera on the next tick.
	 */
	public static boolean flashActive = true;
	/**
	 * Current torch state, flipped by each blink tick.
	 */
	public static boolean torchOn;

	// stores current ringer mode of the phone (Silent, Vibrator, Ringer)
	public static int savedRingerMode;

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; nothing binds to it.
		return null;
	}

	/**
	 * Builds and attaches the overlay, then picks the ringtone and media type. The static
	 * phoneNumber and callerName must already be set.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate() {
		super.onCreate();

		context = this;

		// LayoutInflater - class which inflates resources
		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// initialize rootView with layout bits_my_call_screen.xml
		rootView = layoutInflater.inflate(R.layout.bits_my_call_screen, null);

		// initialize view objects
		endCallButton = rootView.findViewById(R.id.btnendcall);
		numberText = (TextView) rootView.findViewById(R.id.setnumber);
		nameText = (TextView) rootView.findViewById(R.id.setName);
		answerButton = rootView.findViewById(R.id.btncallreceived);
		gifImage = (ImageView) rootView.findViewById(R.id.setgif);
		answerImage = (ImageView) rootView.findViewById(R.id.imgrec);
		endImage = (ImageView) rootView.findViewById(R.id.imgend);
		profileImage = (ImageView) rootView.findViewById(R.id.imgprofile);
		videoView = (VideoView) rootView.findViewById(R.id.videoView);
		backgroundImage = (ImageView) rootView.findViewById(R.id.setbg);
		progressLayout = (LinearLayout) rootView.findViewById(R.id.layprogravity);

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		// TYPE_PHONE cannot be used for app overlays from Android O on, so
		// TYPE_APPLICATION_OVERLAY replaces it there. Both need the draw-over-other-apps
		// permission.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;

		// Full screen and shown over the lock screen. Translucent so the layout can let parts of
		// the screen show through.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, type,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);

		params.screenBrightness = 100f;
		rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		// After this the view belongs to the window manager until onDestroy removes it. Leaving it
		// attached keeps the overlay on screen after the service stops.
		windowManager.addView(rootView, params);

		// Answer and end images share the same 200-unit square params; the profile image gets its
		// own 251 square below.
		RelativeLayout.LayoutParams square = AppHelper.createSquareParams(200, context);
		endImage.setLayoutParams(square);
		answerImage.setLayoutParams(square);
		progressLayout.setGravity(Gravity.CENTER);

		// The stored theme is the 0-based grid position while the asset names start at 1, as in
		// PreviewPage. Only themes 1 to 3 exist; other values fall back to theme 2.
		int profileTheme = AppHelper.prefs.getInt("profiletheme", 0) + 1;

		if (profileTheme <= 0 || profileTheme > 3) {
			profileTheme = 2;
		}
		String imgName = "file:///android_asset/profiletheme/a" + profileTheme + ".png";
		Glide.with(context).load(imgName).into(profileImage);

		// Used as given with no range check; the default 0 loads folder c0.
		int btnTheme = AppHelper.prefs.getInt("btntheme", 0);
		Glide.with(context).load("file:///android_asset/callbtns/c" + btnTheme + "/0.png").into(answerImage);
		Glide.with(context).load("file:///android_asset/callbtns/c" + btnTheme + "/1.png").into(endImage);

		// set animation of buttons
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ring_shrink);
		answerImage.startAnimation(animation);
		endImage.startAnimation(animation);

		square = AppHelper.createSquareParams(251, context);
		profileImage.setLayoutParams(square);

		// store picked contacts info in pickedContacts array list
		pickedContacts.clear();
		// Picked contacts are stored as "pc0".."pc(psize-1)". Their position matches the
		// per-contact ringtone key "ind<position>".
		int psize = AppHelper.prefs.getInt("psize", 0);
		for (int i = 0; i < psize; i++) {
			pickedContacts.add(AppHelper.prefs.getString("pc" + i, ""));
		}

		new AppHelper(context);
		// ringtone file path represented as string
		ringtoneUri = AppHelper.prefs.getString("sel",
				"android.resource://" + getPackageName() + "/" + R.raw.v1);

		// Removes separators and the plus sign. Anything longer than 10 characters keeps its last
		// ten, e.g. "+91 98765-43210" becomes "919876543210" and then "9876543210".
		// CallStateListener uses the same rule, so stored numbers must be in this form.
		String no = phoneNumber.replaceAll("[-+.^:,() ]", "");

		if (no.length() > 10) {
			no = no.substring(no.length() - 10);
		}

		// A per-contact ringtone overrides the global "sel" one; if no "ind" key exists, the
		// global one stays.
		int index = pickedContacts.indexOf(no);
		if (index >= 0) {
			ringtoneUri = AppHelper.prefs.getString("ind" + index, ringtoneUri);
		}

		String path = AppHelper.prefs.getString("bg", "w1.png");
		// post runnable that loads the background
		backgroundImage.post(new Runnable() {
			@Override
			public void run() {
				String path2 = "bg/" + path;
				Glide.with(context).load("file:///android_asset/" + path2).into(backgroundImage);
			}
		});

		// get file from ringtoneUri
		File file = new File(ringtoneUri);

		// check whether file is gif or mp4
		if (!ringtoneUri.contains("storage")) {
			// A URI without "storage" must end in a numeric resource id, as the default R.raw.v1
			// URI does, or parseInt throws here. Resource entry names starting with "g" are GIFs;
			// "v1" and others are videos.
			if (getResources().getResourceEntryName(Integer.parseInt(file.getName())).startsWith("g")) {
				mediaType = "gif";
			} else {
				mediaType = "mp4";
			}
		} else {
			mediaType = "mp4";
		}

		// In GIF mode the answer and end images are hidden, but their click targets keep their
		// listeners.
		if (mediaType.equalsIgnoreCase("mp4")) {
			videoView.setVisibility(View.VISIBLE);
			gifImage.setVisibility(View.GONE);
		} else {
			videoView.setVisibility(View.GONE);
			gifImage.setVisibility(View.VISIBLE);
			answerImage.setVisibility(View.GONE);
			endImage.setVisibility(View.GONE);
		}

		// Hides the name line when it equals the number, so the number is not shown twice.
		if (callerName.equalsIgnoreCase(phoneNumber)) {
			nameText.setVisibility(View.GONE);
		}

		nameText.setText(callerName);
		numberText.setText(phoneNumber);

		// initialize answerButton with click listener
		answerButton.setOnClickListener(new View.OnClickListener() {
			// O and later send a headset hook press to the telecom session. Below Lollipop an
			// ordered media-button broadcast is used and the service stops here. Lollipop to
			// Nougat sends only the key release. In the other branches the listener's off-hook
			// handling stops the service.
			@Override
			// gets executed when button is clicked
			public void onClick(View v) {

				// if API is Oreo or above
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// answer the call on a separate thread
					Thread telecomThread = new Thread(new TelecomAnswerCallTask(Bits_MyCallScreenService.this));
					telecomThread.start();
				}
				// if API is lower than lollipop
				else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					// initialize intent
					Intent headsetHookIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);

					headsetHookIntent.putExtra(Intent.EXTRA_KEY_EVENT,
							new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
					// Only receivers holding CALL_PRIVILEGED get this broadcast. The up event
					// follows as a separate broadcast to complete the press.
					sendOrderedBroadcast(headsetHookIntent, "android.permission.CALL_PRIVILEGED");

					headsetHookIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
					headsetHookIntent.putExtra(Intent.EXTRA_KEY_EVENT,
							new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
					sendOrderedBroadcast(headsetHookIntent, "android.permission.CALL_PRIVILEGED");

					// stop service when answered
					stopService(new Intent(getApplicationContext(), Bits_MyCallScreenService.class));
				} else {
					// answer the call on a separate thread
					Thread telecomThread = new Thread(new TelecomHookReleaseTask(Bits_MyCallScreenService.this));
					telecomThread.start();
				}
			}
		});

		// initialize endCallButton with click listener
		endCallButton.setOnClickListener(new View.OnClickListener() {
			// Ends the call, stops the blinking if flash is on, and closes the overlay.
			@Override
			// gets executed when button is clicked
			public void onClick(View v) {
				// end call
				endCall(context);

				// if flashBack preference selected
				if (AppHelper.prefs.getBoolean("flash", false)) {
					flashActive = false;
				}
                // stop service when ended/ignored
				context.stopService(new Intent(context, Bits_MyCallScreenService.class));
			}
		});

		// if file is mp4, set ringtoneUri
		if (mediaType.equalsIgnoreCase("mp4")) {

			videoView.setVisibility(View.VISIBLE);
			gifImage.setVisibility(View.GONE);

			// Keeps the end image drawn above the full-screen video.
			endImage.bringToFront();

			videoView.setVideoPath(ringtoneUri);
			// Playback and volume are set up once the player is prepared; the listener also starts
			// the video.
			videoView.setOnPreparedListener(new VolumeOnPreparedListener(this));

		} else {
			// else set gif
			Glide.with(context).load(ringtoneUri).into(gifImage);
		}
	}

	/**
	 * Restores the ringer mode saved at the first ring and detaches the overlay.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// restore the ringer mode the phone had before ringing, and save it afresh on the next ring
		audioManager.setRingerMode(savedRingerMode);
		firstRing = true;

		// if view is added
		if (rootView != null) {
			// Null only if onCreate failed before inflating.
			windowManager.removeView(rootView);
		}

		try {
			System.gc();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the camera and toggles the torch every 500 ms while flashActive is true, with the
	 * first toggle after 500 ms. Any failure, including Camera.open, is swallowed and no blinking
	 * happens.
	 */
	public static void toggleFlash() {

		try {
			final Camera camera = Camera.open();
			final Camera.Parameters params = camera.getParameters();

			// new Handler() uses the calling thread's Looper, so this must be called on a thread
			// that has one.
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (flashActive) {
                        try {

                            if (torchOn) {

                                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                camera.setParameters(params);
                                camera.stopPreview();
                                torchOn = false;
                            } else {

                                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(params);
                                camera.startPreview();
                                torchOn = true;
                            }
                            // keep blinking with the camera that is already open
                            new Handler().postDelayed(this, 500);
                        } catch (Exception ex) {
                            // a failed tick ends the blinking: free the camera
                            camera.release();
                        }
                    } else {
                        // blinking stopped: switch the torch off and free the camera
                        try {
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(params);
                            camera.stopPreview();
                            torchOn = false;
                            camera.release();
                        } catch (Exception ex) {
                            camera.release();
                        }
                    }
                }
            }, 500);

		} catch (Exception e) {
		}
	}

	// call this method to reject or end call
	public static void endCall(Context context) {
		// Ends the current call through TelecomManager from Pie on; before that through the hidden
		// telephony service found by reflection: ServiceManagerNative, then getService("phone"),
		// then ITelephony.Stub.asInterface, then endCall.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
				return;
			}

			String serviceManager = "android.os.ServiceManager";
			String serviceManagerNative = "android.os.ServiceManagerNative";
			String telephony = "com.android.internal.telephony.ITelephony";
			Class<?> telephonyClass;
			Class<?> telephonyStubClass;
			Class<?> serviceManagerClass;
			Class<?> serviceManagerNativeClass;
			Method telephonyEndCall;
			Object telephonyObject;
			Object serviceManagerObject;

			telephonyClass = Class.forName(telephony);
			// Assumes the first nested class of ITelephony is its Stub.
			telephonyStubClass = telephonyClass.getClasses()[0];
			serviceManagerClass = Class.forName(serviceManager);
			serviceManagerNativeClass = Class.forName(serviceManagerNative);

			Method getService = serviceManagerClass.getMethod("getService", String.class);

			Method tempInterfaceMethod = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);

			Binder tmpBinder = new Binder();

			tmpBinder.attachInterface(null, "fake");

			serviceManagerObject = tempInterfaceMethod.invoke(null, new Object[] { null });

			IBinder retbinder = (IBinder) getService.invoke(serviceManagerObject, "phone");

			Method serviceMethod = telephonyStubClass.getMethod("asInterface", IBinder.class);

			telephonyObject = serviceMethod.invoke(null, new Object[] { retbinder });

			telephonyEndCall = telephonyClass.getMethod("endCall");

			telephonyEndCall.invoke(telephonyObject);

		} catch (Exception e) {
			// Every failure ends here; callers cannot tell whether the call was ended.
			e.printStackTrace();
		}
	}

	// helper class to answer a call (Oreo and above)
	public class TelecomAnswerCallTask implements Runnable {
		public final Bits_MyCallScreenService service;

		public TelecomAnswerCallTask(Bits_MyCallScreenService service) {
			this.service = service;
		}

		// answer call by sending a headset hook press to the telecom media session
		@Override
        @SuppressLint("NewApi")
		public void run() {
			// getActiveSessions needs notification listener access for ServiceDemo. Without it the
			// SecurityException is swallowed and the call is not answered.
			try {
				MediaSessionManager manager = (MediaSessionManager) service.getApplicationContext()
						.getSystemService(Context.MEDIA_SESSION_SERVICE);

				ComponentName componentName = new ComponentName(service.getApplicationContext(), ServiceDemo.class);
				List<MediaController> controllers = manager.getActiveSessions(componentName);

				for (MediaController controller : controllers) {

					// Only the telecom session answers the ringing call; the first match ends the
					// loop.
					if ("com.android.server.telecom".equals(controller.getPackageName())) {
						controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
						controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
						break;
					}
				}

			} catch (SecurityException e) {
			}
		}
	}

	// helper class to answer a call (Lollipop up to Nougat)
	public class TelecomHookReleaseTask implements Runnable {
		public final Bits_MyCallScreenService service;

		public TelecomHookReleaseTask(Bits_MyCallScreenService service) {
			this.service = service;
		}

		// answer call by sending a headset hook release to the telecom media session
		@Override
        @SuppressLint("NewApi")
		public void run() {
			try {
				MediaSessionManager manager = (MediaSessionManager) service.getApplicationContext()
						.getSystemService(Context.MEDIA_SESSION_SERVICE);

				ComponentName componentName = new ComponentName(service.getApplicationContext(), ServiceDemo.class);
				List<MediaController> controllers = manager.getActiveSessions(componentName);
				for (MediaController controller : controllers) {
					if ("com.android.server.telecom".equals(controller.getPackageName())) {
						// Sends the key release alone, with no press before it.
						controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
						break;
                    }
				}
			} catch (SecurityException e) {
			}
		}
	}

	public WindowManager windowManager;

	/**
	 * Reacts to call state changes. Settings and the block list are reread on every callback.
	 */
	public static class CallStateListener extends PhoneStateListener {

		public Context context;

		public int stateRinging = TelephonyManager.CALL_STATE_RINGING;
		public int stateOffhook = TelephonyManager.CALL_STATE_OFFHOOK;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// local variable to store onOff preference value
			// if true, call screen should appear and ringtone should played
			// if false ringtone should played and call screen should not appear
			boolean onoff;

			ArrayList<String> blackList = new ArrayList<String>();

			int bSize = AppHelper.prefs.getInt("csize", 0);

            new AppHelper(context);

			// When off, callbacks do nothing: no overlay, no blocking, ringer untouched.
			onoff = AppHelper.prefs.getBoolean("onoff", true);
			boolean flashBack = AppHelper.prefs.getBoolean("flash", false);

			// if onoff preference selected
			if (onoff) {

				// Block list entries are stored as "c0".."c(csize-1)" in the normalized form
				// below.
				for (int i = 0; i < bSize; i++) {

					blackList.add(AppHelper.prefs.getString("c" + i, ""));
				}
				String no = incomingNumber.replaceAll("[-+.^:,() ]", "");

				if (no.length() > 10) {
					no = no.substring(no.length() - 10);
				}

				// Blocked numbers are ended before the static number and name are updated, so the
				// overlay never shows them.
				if (blackList.contains(no)) {

					endCall(context);
					context.stopService(new Intent(context, Bits_MyCallScreenService.class));
					return;
				}

				// store caller' phone number
				phoneNumber = incomingNumber;

				// If the lookup throws, the number stands in for the name, as for an unknown caller.
				try {
					// get name of contact with the help of phone number(incomingNumber)
					callerName = AppHelper.lookupContactName(context, incomingNumber);
				} catch (Exception e) {
					callerName = incomingNumber;
				}

				// check if device is ringing or is in connected state
				if (state == stateRinging) {

					flashActive = true;
					// Saves the ringer mode once, before it is first set to silent.
					if (firstRing) {
						firstRing = !firstRing;
						AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
						savedRingerMode = audioManager.getRingerMode();
					}
					// set ringer mode to silent
					((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
							.setRingerMode(AudioManager.RINGER_MODE_SILENT);

					// Each ringing callback starts another toggleFlash loop.
					if (flashBack) {
						toggleFlash();
					}
					// start service when ringing
					context.startService(new Intent(context, Bits_MyCallScreenService.class));

				} else if (state == TelephonyManager.CALL_STATE_IDLE) {

					// if flash onOff preference selected
					if (flashBack) {
						flashActive = false;
					}
					// stop service when call ended
					context.stopService(new Intent(context, Bits_MyCallScreenService.class));

				} else if (state == stateOffhook) {

					// if flash onOff preference selected
					if (flashBack) {
						flashActive = false;
					}
					// stop service when call is answered/started
					context.stopService(new Intent(context, Bits_MyCallScreenService.class));

				} else {
					// Unknown states leave everything as it is.
					return;
				}

			}

		}

		public CallStateListener(Context callStartedContext) {
			context = callStartedContext;
		}
	}
}

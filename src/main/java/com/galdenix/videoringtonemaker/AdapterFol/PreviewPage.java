/*
 * Previews a chosen ringtone video or GIF on a mock incoming-call screen styled from saved
 * preferences, and lets the user apply it to all calls or to one picked contact. onCreate sizes
 * the views, loads theme images from app assets, reloads the saved per-contact number list into
 * phoneNumbers, then shows the media in either the VideoView or the GIF ImageView. The apply
 * button saves the media as the global choice under "sel". The contact button opens the contacts
 * picker, and onActivityResult normalizes the picked number and saves it under "pc"+n with its
 * media under "ind"+n, with "psize" holding the count. phoneNumbers must stay in step with the
 * "pc" entries, because its list index picks which "ind" slot gets written.
 */
package com.galdenix.videoringtonemaker.AdapterFol;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.promo.AppHelper;

import com.bumptech.glide.Glide;

import com.galdenix.videoringtonemaker.R;

import java.io.File;
import java.util.ArrayList;

public class PreviewPage extends AppCompatActivity {

    public Context context;
    public RelativeLayout.LayoutParams layoutParams;

    /**
     * Loaded from pc0 through pc(psize-1), so a number's list index equals its preference slot,
     * which onActivityResult relies on.
     */
    public ArrayList<String> phoneNumbers = new ArrayList<String>();

    public VideoView videoView;
    public ImageView applyButton, particularButton, backgroundView, gifView, centerImage, recordImage, endImage, profileImage;
    public RelativeLayout bottomLayout;
    public LinearLayout progressLayout;

    /**
     * selectedVideo comes from the "selvideo" extra; mediaType is "mp4" or "gif" and chooses the
     * VideoView or the GIF view.
     */
    public String selectedVideo, backgroundName, mediaType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.bits_preview_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoView = (VideoView) findViewById(R.id.videoView);
        applyButton = (ImageView) findViewById(R.id.btnapply);
        particularButton = (ImageView) findViewById(R.id.btnparticular);
        gifView = (ImageView) findViewById(R.id.setgif);
        centerImage = (ImageView) findViewById(R.id.imgcenter);
        bottomLayout = (RelativeLayout) findViewById(R.id.laybottom);
        recordImage = (ImageView) findViewById(R.id.imgrec);
        endImage = (ImageView) findViewById(R.id.imgend);
        backgroundView = (ImageView) findViewById(R.id.setbg);
        progressLayout = (LinearLayout) findViewById(R.id.layprogravity);
        profileImage = (ImageView) findViewById(R.id.imgprofile);

        // layoutParams is reassigned before each group, so views in one group share one params
        // object while earlier groups keep theirs; the bottom-alignment rule is added only to the
        // bar's object.
        layoutParams = AppHelper.createScaledParams(1080, 155, context);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParams);

        layoutParams = AppHelper.createScaledParams(287, 36, context);
        particularButton.setLayoutParams(layoutParams);
        applyButton.setLayoutParams(layoutParams);

        layoutParams = AppHelper.createScaledParams(15, 95, context);
        centerImage.setLayoutParams(layoutParams);

        layoutParams = AppHelper.createSquareParams(200, context);
        endImage.setLayoutParams(layoutParams);
        recordImage.setLayoutParams(layoutParams);

        layoutParams = AppHelper.createSquareParams(251, context);
        profileImage.setLayoutParams(layoutParams);

        // The button theme number picks the asset folder c<n>, with 0.png for the record button
        // and 1.png for the end button; with nothing saved it is folder c0.
        int btnTheme = AppHelper.prefs.getInt("btntheme", 0);

        Glide.with(context).load("file:///android_asset/callbtns/c" + btnTheme + "/0.png").into(recordImage);
        Glide.with(context).load("file:///android_asset/callbtns/c" + btnTheme + "/1.png").into(endImage);

        // One Animation instance is started on both buttons, so they pulse in step.
        Animation shrinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ring_shrink);
        recordImage.startAnimation(shrinkAnim);
        endImage.startAnimation(shrinkAnim);

        progressLayout.setGravity(Gravity.CENTER);

        // The stored theme is zero-based but the files start at a1, so a stored 0 loads a1.png.
        int profileTheme = AppHelper.prefs.getInt("profiletheme", 0) + 1;
        Glide.with(context).load("file:///android_asset/profiletheme/" + "a" + profileTheme + ".png").into(profileImage);

        // Phone numbers that already have their own video
        phoneNumbers.clear();
        // With no saved count the loop does not run and the list stays empty; a missing pc entry
        // reads as "".
        int psize =  AppHelper.prefs.getInt("psize", 0);
        for (int i = 0; i < psize; i++) {
            phoneNumbers.add(AppHelper.prefs.getString("pc" + i, ""));
        }

        backgroundName = AppHelper.prefs.getString("bg","w1.png");
        // The load is queued with post, so it runs on the UI thread once the view is attached.
        backgroundView.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load("file:///android_asset/" + "bg/" + backgroundName).into(backgroundView);
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the choice is stored before the activity closes.
                AppHelper.editor.putString("sel", selectedVideo);
                AppHelper.editor.commit();
                finish();
            }
        });

        particularButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 10 is the one onActivityResult checks for.
                startActivityForResult(i, 10);
            }
        });

        // The click listeners read selectedVideo only when tapped, so setting it after they are
        // attached is enough.
        selectedVideo = getIntent().getStringExtra("selvideo");

        File file = new File(selectedVideo);

        // Bundled media is named by resource id; entries starting with "g" are GIFs
        if (!selectedVideo.contains("storage"))
        {
            // For bundled media the last path segment must be a decimal resource id; parseInt
            // throws on anything else, and an unknown id makes getResourceEntryName throw.
            Resources res =  getResources();
            String entryName = res.getResourceEntryName(Integer.parseInt(file.getName()));
            mediaType = "mp4";
            if(entryName.startsWith("g"))
            {
                mediaType = "gif";
            }
        } else {
            mediaType = "mp4";
        }


        // Paths under storage always play as video, so a GIF file there would go to the VideoView.
        if (mediaType.equalsIgnoreCase("mp4")){
            videoView.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);
            videoView.setVideoPath(selectedVideo);
            // Playback starts only once the player is prepared, and looping is turned on at that
            // point.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer player) {
                    videoView.start();
                    player.setLooping(true);
                }
            });
        } else {
            videoView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            // Glide receives the same path string and animates it in the ImageView.
            Glide.with(context).load(selectedVideo).into(gifView);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code does nothing and leaves the activity open.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri result = data.getData();
                // managedQuery returns a cursor tied to the activity lifecycle; an empty result
                // skips everything.
                Cursor contactCursor = managedQuery(result, null, null, null, null);
                if (contactCursor.moveToFirst()) {
                    String contactId = contactCursor.getString(contactCursor
                            .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhoneNumber = contactCursor
                            .getString(contactCursor
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // The contact's HAS_PHONE_NUMBER is "1" when it has at least one number;
                    // otherwise nothing is saved and the activity stays open.
                    if (hasPhoneNumber.equalsIgnoreCase("1")) {
                        Cursor cursor = getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + " = ?", new String[]{contactId},
                                        null);
                        // Only the first phone row of the contact is used.
                        cursor.moveToFirst();
                        String contactNumber = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        cursor.close();
                        // Strips dashes, plus signs, dots, colons, commas, brackets and spaces:
                        // "(987) 654-3210" becomes "9876543210".
                        contactNumber = contactNumber.replaceAll(
                                "[-+.^:,() ]", "");
                        // Any number longer than 10 characters keeps its last ten, whatever its
                        // length: "+91 98765-43210" cleans to "919876543210" (12) and becomes
                        // "9876543210".
                        if(contactNumber.length() > 10)
                            contactNumber = contactNumber.substring(contactNumber.length() - 10);

                        // Matching uses the normalized string, so picking the same number again
                        // reuses its slot instead of adding a duplicate.
                        int index = phoneNumbers.indexOf(contactNumber);

                        if (index >= 0) {
                            // A known number only has its media slot replaced; its stored number
                            // and the count stay unchanged.
                            AppHelper.editor.putString("ind" + index, selectedVideo);
                        } else {
                            // A new number goes into the next free slot: with psize 2 it writes
                            // ind2 and pc2, and the list grows to 3, which becomes the new psize.
                            int psize =  AppHelper.prefs.getInt("psize", 0);
                            AppHelper.editor.putString("ind" + psize, selectedVideo);
                            AppHelper.editor.putString("pc" + psize, contactNumber);

                            phoneNumbers.add(contactNumber);
                            AppHelper.editor.putInt("psize", phoneNumbers.size());
                        }

                        // One commit saves every put from either branch before the activity
                        // closes.
                        AppHelper.editor.commit();
                        finish();
                        AppHelper.showToast(context, "Set For Individual Contact...");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a hint to the VM to collect garbage; it does not guarantee a collection.
        System.gc();
    }


}

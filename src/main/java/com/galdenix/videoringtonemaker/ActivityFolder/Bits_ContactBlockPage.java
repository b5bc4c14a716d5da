/*
 * Manages a list of blocked phone numbers kept in shared preferences. Each number is stored under
 * "c0", "c1", and so on, with the count under "csize". onCreate rebuilds the in-memory list from
 * those keys and hands it to BlockListAdapter. The add button opens the contacts picker with
 * request code 10, and onActivityResult takes the picked contact's first phone number, normalizes
 * it and appends it to both the list and the stored keys. The list and the stored keys must stay
 * in step, because the next key index is taken from the list size.
 */
package com.galdenix.videoringtonemaker.ActivityFolder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.BlockListAdapter;
import app.promo.AppHelper;

import com.galdenix.videoringtonemaker.R;

import java.util.ArrayList;

public class Bits_ContactBlockPage extends AppCompatActivity {
    /**
     * Mirrors the stored entries in order. The adapter shows this same list, so an added number
     * appears once notifyDataSetChanged is called.
     */
    public ArrayList<String> blockedNumbers = new ArrayList<>();
    public BlockListAdapter contactAdapter;


    public ImageView addContactButton;
    public ImageView backButton;
    public Context context;
    public ListView blockList;
    public TextView titleText;
    public Typeface typeface;

    public Bits_ContactBlockPage() {
        context = this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bits_block_page);
        addContactButton = (ImageView) findViewById(R.id.btncontact);
        blockList = (ListView) findViewById(R.id.list);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.text);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        titleText.setTypeface(typeface);

        this.addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bits_ContactBlockPage.this.startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 10);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bits_ContactBlockPage.this.onBackPressed();
                Bits_ContactBlockPage.this.finish();
            }
        });
        // The loop bound re-reads "csize" on every pass, and a missing "cN" key is added as an
        // empty string.
        this.blockedNumbers.clear();
        for (int i = 0; i < AppHelper.prefs.getInt("csize", 0); i++) {
            this.blockedNumbers.add(AppHelper.prefs.getString("c" + i, ""));
        }
        this.contactAdapter = new BlockListAdapter(this.context, R.layout.bits_adapter_block, this.blockedNumbers);
        this.blockList.setAdapter(this.contactAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent does nothing.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            // Reads the picked contact's row. A contact whose has_phone_number is not "1" is
            // ignored without a message.
            Cursor contactCursor = managedQuery(data.getData(), null, null, null, null);
            if (contactCursor.moveToFirst()) {
                String contactId = contactCursor.getString(contactCursor.getColumnIndexOrThrow("_id"));
                if (contactCursor.getString(contactCursor.getColumnIndex("has_phone_number")).equalsIgnoreCase("1")) {
                    Cursor phoneCursor = this.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
                    // Only the first phone row of the contact is used, so a contact with several
                    // numbers adds just that one.
                    phoneCursor.moveToFirst();
                    // Strips - + . ^ : , ( ) and spaces. For example, "(987) 654-3210" becomes
                    // "9876543210".
                    String number = phoneCursor.getString(phoneCursor.getColumnIndex("data1")).replaceAll("[-+.^:,() ]","");
                    phoneCursor.close();


                    // Numbers longer than 10 characters keep their last ten, e.g. "919876543210"
                    // becomes "9876543210". Numbers of 10 or fewer are kept whole.
                    if (number.length() > 10) {
                        number = number.substring(number.length() - 10);
                    }
                    // The duplicate check runs on the trimmed number, so "+91 98765 43210" and
                    // "98765 43210" count as the same entry.
                    if (this.blockedNumbers.indexOf(number) >= 0) {
                        AppHelper.showToast(this.context, "Already In Block List...");
                        return;
                    }
                    // The new number is written at key "c" plus the current size before it is
                    // added to the list. With three stored numbers, it goes to "c3" and csize
                    // becomes 4.
                    AppHelper.editor.putString("c" + this.blockedNumbers.size(), number);
                    this.blockedNumbers.add(number);
                    AppHelper.editor.putInt("csize", this.blockedNumbers.size());
                    AppHelper.editor.commit();
                    this.contactAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

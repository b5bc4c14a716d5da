/*
 * Static helpers for showing a toast, looking up a contact's display name for a phone number, and
 * building RelativeLayout parameters scaled from a 1080x1920 reference screen. The constructor
 * fills the static prefs and editor fields from the app-private preferences file named after the
 * package, so an AppHelper must be built before any code reads those fields. The other helpers
 * need only the Context passed to them.
 */
package app.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class AppHelper {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    /**
     * Each construction replaces both static fields, and before the first construction they are
     * null.
     */
    public AppHelper(Context context) {
        prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static void showToast(final Context context, final String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the display name of the first row the contacts lookup yields, or the number
     * unchanged when the query returns no cursor or no rows.
     */
    public static String lookupContactName(Context context, String phoneNumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String name = phoneNumber;
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor == null) {
            return phoneNumber;
        } else {
            // The cursor is only closed on the non-null path, after the name has been read from
            // it.
            if (cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                name = cursor.getString(nameIndex);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return name;
    }

    // Responsive sizing methods
    // 1080 = base screen width
    // 1920 = base screen height

    public static RelativeLayout.LayoutParams createScaledParams(int width, int height, Context context) {
        // Multiplies before dividing, so integer truncation happens only once: on a 720x1280
        // screen, 540x960 becomes 720*540/1080 = 360 by 1280*960/1920 = 640.
        return new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);
    }

    public static RelativeLayout.LayoutParams createScaledParamsAlt(int width, int height, Context context) {
        return new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);
    }

    /**
     * Both sides scale by screen width, so the result stays square on any aspect ratio; side 540
     * on a 720-wide screen gives 360x360.
     */
    public static RelativeLayout.LayoutParams createSquareParams(int side, Context context) {
        return new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * side / 1080,
                context.getResources().getDisplayMetrics().widthPixels * side / 1080);
    }
}

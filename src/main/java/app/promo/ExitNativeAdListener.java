package app.promo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenix.videoringtonemaker.Bits_ExitActivity;
import com.galdenix.videoringtonemaker.R;
import com.facebook.ads.AdOptionsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the exit screen's native ad slot when its ad loads. Every other callback here is empty, so
 * a failed load leaves the screen as it is.
 */
public class ExitNativeAdListener implements com.facebook.ads.NativeAdListener {
    public final Bits_ExitActivity activity;

    public ExitNativeAdListener(Bits_ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Only the ad the activity currently holds is drawn. A late callback for a replaced ad
        // hides the container instead.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            // The loaded ad is not the current one: hide the container
            activity.adContainer.setVisibility(View.GONE);

            // Returning here keeps a stale ad from being registered against the current views.
            return;
        }
        // Show the ad after loading
        activity.adContainer.setVisibility(View.VISIBLE);
        // Unregister last ad
        activity.nativeAd.unregisterView();
        // Set the native AdLayout view by nativeAdLayout Id.
        activity.nativeAdLayout = activity.findViewById(R.id.native_ad_container_exit);
        // Get layout instance by the inflater.
        activity.adLayout = (LinearLayout) LayoutInflater.from(Bits_ExitActivity.activity).inflate(R.layout.native_ad_unit, activity.nativeAdLayout, false);

        // Add the inflated ad layout to the native ad container
        activity.nativeAdLayout.addView(activity.adLayout);
        // Put the AdOptionsView into the AdChoices container
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        // The options view is built for this ad and placed inside this container, so it belongs to
        // the ad being shown.
        AdOptionsView adOptionsView = new AdOptionsView(Bits_ExitActivity.activity, activity.nativeAd, activity.nativeAdLayout);
        // Clearing first keeps repeated loads from stacking several option views in the same slot.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Find the icon, title, media, sponsored label and call-to-action views
        com.facebook.ads.MediaView nativeAdIcon = activity.adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.adLayout.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = activity.adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = activity.adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.adLayout.findViewById(R.id.native_ad_call_to_action);
        // Setting the Text
        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        TextView nativeAdBody = activity.adLayout.findViewById(R.id.native_ad_body);
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        TextView nativeAdSocialContext = activity.adLayout.findViewById(R.id.native_ad_social_context);
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        nativeAdSponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action are clickable. The body, social context and sponsored
        // label take no clicks.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Title and CTA button to listen for clicks.
        activity.nativeAd.registerViewForInteraction(
                activity.adLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}

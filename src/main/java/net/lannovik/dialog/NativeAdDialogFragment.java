/*
 * Shows a full-window dialog that holds a native express ad, with a close control that stays
 * disabled until an ad loads. onCreateView sets the app locale to Russian, inflates the ad layout
 * sized to the activity's visible frame and stores it in the static rootView. onActivityCreated
 * then finds the ad view and close controls in that view, picks a dark or light close icon and
 * requests an ad. A failed load, an empty ad unit id or the host pausing dismisses the dialog, and
 * onDestroyView releases the ad view and clears rootView.
 */
package net.lannovik.dialog;

import alib.word.data.StudyPrefs;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.util.Locale;

import lib.page.core.util.LocaleUtil;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;
import androidx.fragment.app.FragmentManager;

public class NativeAdDialogFragment extends DialogFragment {
    /**
     * Static, so every instance shares it. It is set in onCreateView and read in
     * onActivityCreated, and onDestroyView clears it only while it still holds this fragment's own
     * view.
     */
    private static View rootView;
    private static String logTag = "EXAMPLE";

    // The NativeExpressAdView that may have a video asset.
    NativeExpressAdView adView;

    // The VideoController that can be used to get lifecycle events and info about an ad's video
    // asset.
    VideoController videoController;

    public static NativeAdDialogFragment newInstance() {
        return new NativeAdDialogFragment();
    }

    private void onCloseClicked(View v){
        dismiss();
    }

    /**
     * The class name is the fragment tag, so the shown dialog can be found by that name in the
     * manager.
     */
    public void showIn(FragmentManager activity){
        super.show(activity, getClass().getName());
    }
    /**
     * Runs after onCreateView, so rootView already holds this fragment's inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Locate the NativeExpressAdView.
        adView = (NativeExpressAdView) rootView.findViewById(R.id.adView);

        RelativeLayout closebtl = (RelativeLayout) rootView.findViewById(R.id.ad_close);
        closebtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });
        // The close control stays disabled until onAdLoaded enables it; on a failed load the
        // dialog dismisses itself instead.
        closebtl.setEnabled(false);

        ImageView close = (ImageView) rootView.findViewById(R.id.ad_close_exit);

        String SettingThemeName = "AppTheme.Main.blue";
        try {
            SettingThemeName = MainActivity.getInstance().getThemeName();
        } catch (Exception e) {
        }

        // The light close icon is the default; the dark icon replaces it only for the five black
        // themes.
        close.setBackgroundDrawable(getResources().getDrawable(R.drawable.tutorial_close_button));

        if(SettingThemeName.equals("AppTheme.Main.blackgold") || SettingThemeName.equals("AppTheme.Main.blackpink")  ||
                SettingThemeName.equals("AppTheme.Main.blackblue") || SettingThemeName.equals("AppTheme.Main.blackmint")
                ||  SettingThemeName.equals("AppTheme.Main.blackgray")
                        ){

            close.setBackgroundDrawable(getResources().getDrawable(R.drawable.tutorial_close_button_bk));
        }

        // Only request an ad when an ad unit id is configured.
        if (adView.getAdUnitId() != null && !adView.getAdUnitId().equals("")) {
            // Start video ads muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            adView.setVideoOptions(videoOptions);

            // This method sets a listener that forwards video lifecycle events to your app.
            videoController = adView.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override  //when finished video
                public void onVideoEnd() {
                    Log.e(logTag, "Video playback is finished.");
                    super.onVideoEnd();
                }
            });

            // Set an AdListener for the AdView, so the dialog can take action when an ad has finished
            // loading.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (videoController.hasVideoContent()) {
                        Log.e(logTag, "Received an ad that contains a video asset.");
                    } else {
                        Log.e(logTag, "Received an ad that does not contain a video asset.");
                    }
                    closebtl.setEnabled(true);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // The allowing-state-loss variant is used because the load callback may arrive
                    // after the host activity has saved its state.
                    dismissAllowingStateLoss();
                }
            });

            // Load the next NativeExpressAdView ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        else {
            // With no ad unit id there is nothing to request, so the dialog closes right away.
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Forces the Russian locale on the host activity before the layout is inflated.
        Locale defaultLocale = new Locale("ru", "RU");
        LocaleUtil.setAppLocale(getActivity(), defaultLocale );

        getDialog().getWindow().setGravity(Gravity.TOP);

        Rect rect = new Rect();
        Window win = getActivity().getWindow();
        // The frame of the activity window's visible area becomes the minimum size of the layout,
        // so the ad layout fills the visible screen.
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.activity_ad, container, false);
        v.setBackgroundColor(Color.TRANSPARENT);
        v.setMinimumWidth(rect.width());
        v.setMinimumHeight(rect.height());

        rootView = v;

        // Records that an ad was shown when the view is created, before any ad has loaded.
        StudyPrefs.setAdShown(getActivity(), true);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog whenever the host pauses, so it does not reappear on return; the
        // allowing-state-loss variant still commits if state was already saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener before destroying the ad view, so no load callback reaches a
        // fragment whose view is gone.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        if (rootView == getView()) {
            rootView = null;
        }
        super.onDestroyView();
    }

}

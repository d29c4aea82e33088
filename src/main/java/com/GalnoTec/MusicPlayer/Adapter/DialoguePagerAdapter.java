/*
 * Feeds a ViewPager with one inflated page per Dialogue, showing the Hindi and English texts, the
 * actor, the movie and the category. Each page gets several actions: copy both texts, send the
 * Hindi text to a fixed app or through a share chooser, open the actor's profile, and pick one
 * text for PhotoActivity. Tapping the dialogue box first loads an interstitial ad and navigates to
 * SwipeStackActivity only once that ad is dismissed or fails. instantiateItem returns the page
 * view itself as the page's key, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.Activity.PhotoActivity;
import com.GalnoTec.MusicPlayer.Activity.SwipeStackActivity;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import app.data.content.model.Dialogue;

public class DialoguePagerAdapter extends PagerAdapter {

    /**
     * Backing list read by position in every page and listener; getCount is its size, and the
     * whole list goes into the SwipeStackActivity intent.
     */
    ArrayList<Dialogue> dialogues;
    Context context;
    public AppUtils utils;
    /**
     * Category label forwarded unchanged to SwipeStackActivity as Selected_category.
     */
    String category;
    /**
     * Holds the interstitial from the latest dialogue-box tap; each tap replaces it with a new ad,
     * and the listener destroys the ad it receives after navigating.
     */
    private InterstitialAd interstitialAd;

    public DialoguePagerAdapter(Context context, ArrayList<Dialogue> dialogues, String category) {
        this.context = context;
        this.dialogues = dialogues;
        // AppUtils built from the same context supplies getYear and the showMessage and showError
        // calls used by the listeners.
        utils = new AppUtils(context);
        this.category = category;
    }

    @Override
    public int getCount() {
        return dialogues.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is also the key object returned by instantiateItem, so identity comparison
        // is enough here.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final int positionFinal = position;

        // Inflated with attachToRoot false and then added by hand, so the same view can be
        // returned as the page key and later removed in destroyItem.
        final View view = LayoutInflater.from(context).inflate(R.layout.single_raw_dialogues_scrolling, container, false);
        container.addView(view);

        TextView hindiTV = (TextView) view.findViewById(R.id.tv_dialogues_hindi);
        TextView englishTV = (TextView) view.findViewById(R.id.tv_dialogues_english);
        TextView actorName = (TextView) view.findViewById(R.id.tv_actor_name);
        TextView movieName = (TextView) view.findViewById(R.id.tv_movie_name);
        TextView categoryTV = (TextView) view.findViewById(R.id.tv_category);
        ImageView whatsappShare = (ImageView) view.findViewById(R.id.iv_whatsapp_share);
        ImageView facebookShare = (ImageView) view.findViewById(R.id.iv_facebook);
        ImageView share = (ImageView) view.findViewById(R.id.iv_share);
        TextView photo = (TextView) view.findViewById(R.id.tv_photo);
        TextView copy = (TextView) view.findViewById(R.id.tv_copy);

        LinearLayout llSingleRow = (LinearLayout) view.findViewById(R.id.ll_single_raw);
        LinearLayout llDialogBox = (LinearLayout) view.findViewById(R.id.ll_dialog_box);

        hindiTV.setText(dialogues.get(position).getHindiText());
        englishTV.setText(dialogues.get(position).getEnglishText());
        categoryTV.setText("(" + dialogues.get(position).getCategory() + ")");
        actorName.setText(dialogues.get(position).getActorName());
        // Builds text like " | Title (year)", with the year taken from the release date by
        // AppUtils.getYear.
        movieName.setText(" | " + dialogues.get(position).getMovieName() + " (" + utils.getYear(dialogues.get(position).getReleaseDate()) + ")");

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 11 only the text-only android.text.ClipboardManager exists, while
                // newer versions store a labelled ClipData; both paths copy the Hindi text, a
                // period and a newline, then the English text.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(dialogues.get(position).getHindiText() + ".\n" + dialogues.get(position).getEnglishText());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Dialogues", dialogues.get(position).getHindiText() + ".\n" + dialogues.get(position).getEnglishText());
                    clipboard.setPrimaryClip(clip);
                }
                utils.showMessage(context.getResources().getString(R.string.copy_message));
            }
        });

        whatsappShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws when no installed activity can handle the
                // package-restricted intent, so the catch turns that into an error message instead
                // of a crash.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // Only the Hindi text is shared here, unlike copy, which includes both
                    // languages.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiText());
                    sendIntent.setPackage("com.whatsapp");
                    context.startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    utils.showError(context.getResources().getString(R.string.no_whatsapp_app));
                }
            }
        });

        facebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiText());
                    sendIntent.setPackage("com.facebook.katana");
                    context.startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    utils.showError(context.getResources().getString(R.string.no_facebook_app));
                }
            }
        });

        actorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActorProfileActivity.class);
                // positionFinal and position hold the same value; the profile screen receives only
                // the actor name, under Actor_name.
                intent.putExtra("Actor_name", dialogues.get(positionFinal).getActorName());
                context.startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiText());
                    // The chooser lets the user pick any app that accepts text/plain, instead of
                    // fixing the target package as the two buttons above do.
                    context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                    utils.showError(context.getResources().getString(R.string.no_sharing_app));
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogueOptions(positionFinal);
            }
        });

        // Cycles through the palette by index: with a palette of 5 colours, page 7 uses entry 7 %
        // 5 = 2 and page 5 starts over at entry 0.
        llSingleRow.setBackgroundColor(view.getResources().getColor(Constant.colorPalette.get(position % Constant.colorPalette.size())));

        llDialogBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh ad is created on every tap; navigation happens only in
                // onInterstitialDismissed or onError, so nothing opens until one of them fires.
                interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_intrestitial));
                interstitialAd.loadAd();

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Intent intent = new Intent(context, SwipeStackActivity.class);
                        // The receiving screen gets the category, the tapped index and the whole
                        // list under Parcel_key_of_intent; putParcelableArrayList requires
                        // Dialogue to be Parcelable.
                        intent.putExtra("Selected_category", category);
                        intent.putExtra("Selected_position", positionFinal);
                        Bundle b = new Bundle();
                        b.putParcelableArrayList("Parcel_key_of_intent", dialogues);
                        intent.putExtras(b);
                        context.startActivity(intent);
                        // This tap's ad is done with, so it is released.
                        ((InterstitialAd) ad).destroy();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Intent intent = new Intent(context, SwipeStackActivity.class);
                        intent.putExtra("Selected_category", category);
                        intent.putExtra("Selected_position", positionFinal);
                        Bundle b = new Bundle();
                        b.putParcelableArrayList("Parcel_key_of_intent", dialogues);
                        intent.putExtras(b);
                        context.startActivity(intent);
                        ((InterstitialAd) ad).destroy();
                    }

                    // Showing from onAdLoaded makes the ad appear as soon as it is ready; the user
                    // reaches the swipe screen by closing it.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Show the ad when it's loaded

                        ((InterstitialAd) ad).show();

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
            }
        });

        return view;
    }

    public void showDialogueOptions(final int position) {

        // Each option is the first 60 characters of a text plus an ellipsis: a 100-character text
        // gives characters 0 to 59 and …, while a 40-character text is shown whole and still ends
        // with ….
        final CharSequence[] items = {(dialogues.get(position).getHindiText().substring(0, dialogues.get(position).getHindiText().length() < 60 ? dialogues.get(position).getHindiText().length() : 60)) + "\u2026",
                (dialogues.get(position).getEnglishText().substring(0, dialogues.get(position).getEnglishText().length() < 60 ? dialogues.get(position).getEnglishText().length() : 60)) + "\u2026"};

        AlertDialog.Builder builder;
        // Night mode value 1 selects the custom dialog style here and a night background once the
        // dialog is shown.
        if (1 == PreferenceUtils.getNightMode(context)) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setTitle(context.getResources().getString(R.string.select_dialogues));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                Intent intent = new Intent(context, PhotoActivity.class);

                // Item 0 is the Hindi option and item 1 the English one, matching the order of
                // items; PhotoActivity also gets the position, under position_for_color.
                if (item == 0) {
                    intent.putExtra("selected_dialogue", dialogues.get(position).getHindiText());
                    intent.putExtra("position_for_color", position);
                    context.startActivity(intent);
                }
                if (item == 1) {
                    intent.putExtra("selected_dialogue", dialogues.get(position).getEnglishText());
                    intent.putExtra("position_for_color", position);
                    context.startActivity(intent);
                }

            }
        });

        AlertDialog alert = builder.create();
        // The window background is set after show, inside a try, so a failure to reach the window
        // only logs a stack trace.
        alert.show();
        try {
            if (1 == PreferenceUtils.getNightMode(context)) {
                alert.getWindow().setBackgroundDrawableResource(R.color.night_background);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

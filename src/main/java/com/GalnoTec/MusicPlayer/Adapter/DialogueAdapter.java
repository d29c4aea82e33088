/*
 * Fills a list with dialogue rows that show Hindi and English text, category, actor and movie with
 * release year, each on a bubble background tinted by row position. Tapping a row loads an
 * interstitial ad, and once the ad is dismissed or fails, a pager opens over the current list at
 * that row. The actor name opens an actor profile, and an overflow menu offers photo, WhatsApp,
 * Facebook, share and copy actions for the row's text. The filter swaps the shown list for matches
 * and keeps the first unfiltered list so later queries still search everything.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.Activity.PhotoActivity;
import com.GalnoTec.MusicPlayer.Activity.ViewPagerActivity;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.CustomClass.menu.ActionItem;
import com.GalnoTec.MusicPlayer.CustomClass.menu.ActionMenu;
import com.GalnoTec.MusicPlayer.CustomClass.tooltip.TipPopup;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.vector.BubbleBuilder;
import com.GalnoTec.MusicPlayer.Utility.vector.BubbleDrawable;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.data.content.model.Dialogue;

import java.util.ArrayList;
import java.util.List;

/**
 * Row views are built straight from the dialogues list, and getItem and getItemId are not used by
 * the adapter's own code.
 */
public class DialogueAdapter extends BaseAdapter {

    /**
     * Serves as the context for inflating, resources, preferences, starting activities and the
     * clipboard service.
     */
    Activity activity;
    /**
     * The list now shown, which may be a filtered subset. The constructor stores the caller's list
     * reference, and publishResults replaces it.
     */
    private ArrayList<Dialogue> dialogues;
    /**
     * The unfiltered list, captured from dialogues on the first filter run. It stays null until
     * then, so every later query searches the full set.
     */
    private List<Dialogue> allDialogues;
    /**
     * Formats the release year in each row and shows the error and confirmation messages for the
     * menu actions.
     */
    private AppUtils messenger;
    /**
     * Sent to ViewPagerActivity as Selected_category when a row is opened. A local TextView in
     * getView shares this name, so it is reached there as DialogueAdapter.this.category.
     */
    private String category;

    public DialogueAdapter(Activity activity, ArrayList<Dialogue> list, String category) {
        this.activity = activity;
        this.dialogues = list;
        messenger = new AppUtils(activity);
        this.category = category;
    }

    /**
     * Offers the Hindi or the English text of a row as the source for PhotoActivity, along with
     * the row position under position_for_color.
     */
    private void showDialogueChooser(final int position) {
        // Each entry is at most the first 60 characters, and an ellipsis is always added. A
        // 100-character text shows characters 0 to 59 plus the ellipsis, and a 20-character text
        // shows all 20 plus the ellipsis.
        CharSequence items[] = new CharSequence[]{dialogues.get(position).getHindiText().substring(0, dialogues.get(position).getHindiText().length() < 60 ? dialogues.get(position).getHindiText().length() : 60) + "…", dialogues.get(position).getEnglishText().substring(0, dialogues.get(position).getEnglishText().length() < 60 ? dialogues.get(position).getEnglishText().length() : 60) + "…"};

        AlertDialog.Builder builder = null;
        // Theme mode 1 picks the custom dialog style, and the same check later gives the window
        // the night background.
        if (PreferenceUtils.getThemeMode(activity) == 1) {
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle(activity.getResources().getString(R.string.select_dialogues));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, PhotoActivity.class);
                // Index 0 is the Hindi entry and index 1 is the English one, matching the order of
                // the items array. Any other index starts nothing.
                if (which == 0) {
                    intent.putExtra("selected_dialogue", dialogues.get(position).getHindiText());
                    intent.putExtra("position_for_color", position);
                    activity.startActivity(intent);
                }
                if (which == 1) {
                    intent.putExtra("selected_dialogue", dialogues.get(position).getEnglishText());
                    intent.putExtra("position_for_color", position);
                    activity.startActivity(intent);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // The night background is applied to the shown dialog's window. Any exception here is only
        // printed, and the dialog stays open with the default background.
        try {
            if (PreferenceUtils.getThemeMode(activity) == 1) {
                dialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<Dialogue> filteredResult = new ArrayList<>();

                // The first filter run takes whatever list is shown as the full set. Because
                // publishResults replaces dialogues, allDialogues is the only reference still
                // holding the complete list.
                if (allDialogues == null)
                    allDialogues = dialogues;

                if (constraint != null) {
                    // An empty query matches every item, since every string contains the empty
                    // string, so it restores the full list.
                    String query = constraint.toString().toLowerCase();

                    if (allDialogues != null && allDialogues.size() > 0) {
                        for (final Dialogue item : allDialogues) {
                            // The item fields and the query are lowercased before the substring
                            // test. An item that matches several fields is still added only once.
                            if (item.getHindiText().toLowerCase().contains(query) || item.getCategory().toLowerCase().contains(query) || item.getEnglishText().toLowerCase().contains(query) || item.getMovieName().toLowerCase().contains(query) || item.getActorName().toLowerCase().contains(query)) {
                                filteredResult.add(item);
                            }
                        }
                    }
                    // A non-null constraint always yields a list here, even an empty one.
                    results.values = filteredResult;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // the shown list is kept when nothing matches
                if (((ArrayList<Dialogue>) results.values).size() > 0) {
                    dialogues = (ArrayList<Dialogue>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getCount() {

        // A null dialogues list makes size throw, and the catch then reports zero rows.
        try {
            return dialogues.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    /**
     * These strings are both the titles given to the menu items and the keys onItemClick compares
     * against, so renaming one keeps both in step.
     */
    private String whatsappLabel = "Whatsapp", shareLabel = "Share", photoLabel = "Photo", facebookLabel = "Facebook", copyLabel = "Copy";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row and does not reuse convertView. Every listener below is
        // therefore bound to this call's position and to the dialogues list read at click time.
        View view = LayoutInflater.from(activity).inflate(R.layout.single_raw_dialogues_list, parent, false);
        TextView dialoguesHindi = (TextView) view.findViewById(R.id.tv_dialogues_hindi);
        TextView dialoguesEnglish = (TextView) view.findViewById(R.id.tv_dialogues_english);
        LinearLayout dialogBox = (LinearLayout) view.findViewById(R.id.ll_dialog_box);

        TextView actorName = (TextView) view.findViewById(R.id.tv_actor_name);
        TextView movieName = (TextView) view.findViewById(R.id.tv_movie_name);
        TextView category = (TextView) view.findViewById(R.id.tv_category);
        ImageView moreOption = (ImageView) view.findViewById(R.id.iv_more);
        LinearLayout dialogueBackground = (LinearLayout) view.findViewById(R.id.ll_dialogues_background);

        dialoguesHindi.setText(dialogues.get(position).getHindiText());
        dialoguesEnglish.setText(dialogues.get(position).getEnglishText());
        category.setText("(" + dialogues.get(position).getCategory() + ")");
        actorName.setText(dialogues.get(position).getActorName());
        // The movie line reads as " | Movie (year)", with the year taken from the release date by
        // AppUtils.
        movieName.setText(" | " + dialogues.get(position).getMovieName() + " (" + messenger.formatReleaseYear(dialogues.get(position).getReleaseDate()) + ")");

        actorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActorProfileActivity.class);
                // The actor name is read from the list at click time, not when the row was built.
                intent.putExtra("Actor_name", dialogues.get(position).getActorName());
                activity.startActivity(intent);
            }
        });

        // Tinting runs only on API level 16 and up. On lower levels the bubble keeps its
        // drawable's own colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // tints the bubble path of the vector background per row
            BubbleDrawable.BubbleColorer colorer = new BubbleBuilder(activity, R.drawable.vec_dialogue_bubble, dialogueBackground)
                    .findPath("path1");
            // A null colorer, meaning no path1 was found, leaves the bubble untinted.
            if (colorer != null) {
                // The palette cycles by position. With a 5-colour palette, row 7 takes index 7 % 5
                // = 2, and row 5 wraps back to index 0.
                colorer.setFillColor(activity.getResources().getColor(Constant.colorPalette.get(position % Constant.colorPalette.size())));
            }
        }

        dialogBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap creates a new ad and stores it in the shared field. onAdLoaded shows the
                // ad that loaded, so each tap's own ad is shown.
                interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_intrestitial));

                // load the ad
                interstitialAd.loadAd();
                // The pager opens from the dismissed and error callbacks only, so the user sees
                // either the ad or the failure before the full dialogue.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        //ad dismissed
                        Intent fullDialogue = new Intent(activity, ViewPagerActivity.class);
                        // The whole current list is sent, filtered or not, so Selected_position
                        // indexes the same list the row was drawn from.
                        fullDialogue.putExtra("Selected_category", DialogueAdapter.this.category);
                        fullDialogue.putExtra("Selected_position", position);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("Parcel_key_of_intent", dialogues);
                        fullDialogue.putExtras(bundle);
                        activity.startActivity(fullDialogue);
                        // This tap's ad is done with, so it is released.
                        ((InterstitialAd) ad).destroy();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        //ads not loaded
                        Intent fullDialogue = new Intent(activity, ViewPagerActivity.class);
                        // Opens the same pager as a dismissed ad, so the row still opens when no
                        // ad can be shown.
                        fullDialogue.putExtra("Selected_category", DialogueAdapter.this.category);
                        fullDialogue.putExtra("Selected_position", position);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("Parcel_key_of_intent", dialogues);
                        fullDialogue.putExtras(bundle);
                        activity.startActivity(fullDialogue);
                        ((InterstitialAd) ad).destroy();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        //ad loaded
                        //showing ad
                        ((InterstitialAd) ad).show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            }
        });

        // The tip is anchored to the first row's more button. The shown flag is saved before the
        // popup appears, so it shows at most once even if the row is rebuilt or the popup is never
        // confirmed.
        if (position == 0) {
            if (!PreferenceUtils.isTipShown(activity)) {

                PreferenceUtils.setTipShown(activity, true);
                final TipPopup tipPopup = TipPopup.with(activity);
                tipPopup.setAnchorView(moreOption);
                tipPopup.setBackgroundColor(-296923827);
                tipPopup.setShadowColor(-863072626);
                // Corner radius, arrow size and offset are given in dp and turned into pixels for
                // the current screen: 5 dp, 8 dp and 24 dp.
                tipPopup.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics()));
                tipPopup.setArrowSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics()));

                tipPopup.setContentLayout(R.layout.description_photo_dialogues, Gravity.BOTTOM);
                tipPopup.setOutsideTouchable(true);
                tipPopup.setOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics()));
                tipPopup.setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        tipPopup.dismiss();
                        // Returning false leaves the touch unconsumed after the popup is
                        // dismissed.
                        return false;
                    }
                });
                tipPopup.setViewClickListener(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipPopup.dismiss();
                    }
                });
                tipPopup.show();
            }
        }

        // The overflow menu exists only on API level 17 and up. On lower levels the more button is
        // hidden, so the photo, share and copy actions cannot be reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            ActionMenu.setTextColor(Color.BLACK);

            // Items are dispatched by title, not by these numeric ids.
            ActionItem itemPhoto = new ActionItem(1, photoLabel, R.drawable.vac_picture_small);
            ActionItem itemWhatsapp = new ActionItem(2, whatsappLabel, R.drawable.vac_ic_whatsapp_small_gray);
            ActionItem itemFacebook = new ActionItem(3, facebookLabel, R.drawable.vec_facebook_small_gray);
            ActionItem itemShare = new ActionItem(4, shareLabel, R.drawable.vac_share_small_gray);
            ActionItem itemCopy = new ActionItem(5, copyLabel, R.drawable.vac_copy_small);

            // A new menu is built for each row, and its click handler captures this row's
            // position.
            final ActionMenu actionMenu = new ActionMenu(activity, 0);

            actionMenu.addActionItem(itemPhoto);
            actionMenu.addActionItem(itemWhatsapp);
            actionMenu.addActionItem(itemFacebook);
            actionMenu.addActionItem(itemShare);
            actionMenu.addActionItem(itemCopy);

            moreOption.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    actionMenu.show(moreOption);
                }
            });

            actionMenu.setOnActionItemClickListener(new com.GalnoTec.MusicPlayer.CustomClass.menu.ActionMenu.ActionMenuListener() {

                @Override
                public void onItemClick(ActionItem mItem) {

                    String label = mItem.getTitle();

                    // Each label check is a separate if, but one title matches at most one label
                    // as long as the labels stay distinct.
                    if (label.equals(photoLabel)) {

                        showDialogueChooser(position);
                    }

                    if (label.equals(whatsappLabel)) {
                        try {
                            // setPackage below limits the send to one app. If that app is not
                            // installed, startActivity throws, and the catch shows the no-WhatsApp
                            // message.
                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                            whatsappIntent.setType("text/plain");
                            whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            // Only the Hindi text is shared by the WhatsApp, Facebook and generic
                            // share actions. Copy is the one action that includes the English
                            // text.
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiText());
                            whatsappIntent.setPackage("com.whatsapp");
                            activity.startActivity(whatsappIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            messenger.showError(activity.getResources().getString(R.string.no_whatsapp_app));
                        }
                    }

                    if (label.equals(facebookLabel)) {
                        try {
                            Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                            facebookIntent.setType("text/plain");
                            facebookIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            facebookIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiText());
                            // Same pattern as WhatsApp, aimed at the Facebook app package, with
                            // its own error message when the app is missing.
                            facebookIntent.setPackage("com.facebook.katana");
                            activity.startActivity(facebookIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            messenger.showError(activity.getResources().getString(R.string.no_facebook_app));
                        }
                    }

                    if (label.equals(shareLabel)) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            intent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiText());
                            // A chooser lets any app that accepts plain text receive the Hindi
                            // text. The catch shows the no-sharing-app message if starting it
                            // fails.
                            activity.startActivity(Intent.createChooser(intent, "Share via"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            messenger.showError(activity.getResources().getString(R.string.no_sharing_app));
                        }
                    }

                    if (label.equals(copyLabel)) {
                        // Below API level 11 the older text clipboard is used. Both branches copy
                        // the same text, for example "Hindi text.\nEnglish text".
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(dialogues.get(position).getHindiText() + ".\n" + dialogues.get(position).getEnglishText());
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Dialogues", dialogues.get(position).getHindiText() + ".\n" + dialogues.get(position).getEnglishText());
                            clipboard.setPrimaryClip(clip);
                        }
                        messenger.showMessage(activity.getResources().getString(R.string.copy_message));
                    }
                }
            });
        } else {
            moreOption.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the ad made by the most recent row tap. The callbacks act on the Ad they receive, not
     * on this field.
     */
    private InterstitialAd interstitialAd;
}

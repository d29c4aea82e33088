/*
 * Shows a list of Dialogue items as RecyclerView rows and wires up each row's actions.
 * onCreateViewHolder inflates the row layout, and the ViewHolder binds its views through
 * ButterKnife. onBindViewHolder fills the texts, tints the speech-bubble background from a colour
 * palette by position, and attaches click listeners that capture the bound position. Tapping the
 * dialogue box loads an interstitial ad, then opens ViewPagerActivity with the whole list once the
 * ad is dismissed or fails. The overflow menu offers photo, app-specific send, share and copy
 * actions, and all listeners share the activity, list and category given to the constructor.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.Activity.PhotoActivity;
import com.GalnoTec.MusicPlayer.Activity.ViewPagerActivity;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.CustomClass.menu.ActionItem;
import com.GalnoTec.MusicPlayer.CustomClass.menu.ActionMenu;
import com.GalnoTec.MusicPlayer.CustomClass.tooltip.TipPopup;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.vector.BubbleBuilder;
import com.GalnoTec.MusicPlayer.Utility.vector.BubbleDrawable;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import app.data.content.model.Dialogue;

public class DialoguesListRvAdapter  extends RecyclerView.Adapter<DialoguesListRvAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied. getItemCount and every listener read it, and the
     * whole list is handed to ViewPagerActivity.
     */
    private ArrayList<Dialogue> dialogues;
    private Activity activity;
    private AppUtils messageHelper;
    private String category;
    /**
     * These labels serve both as the menu item titles and as the strings onItemClick compares
     * against, so changing one changes both the menu text and the dispatch.
     */
    private String whatsappLabel = "Whatsapp";
    private String shareLabel = "Share";
    private String photoLabel = "Photo";
    private String facebookLabel = "Facebook";
    private String copyLabel = "Copy";
    private InterstitialAd interstitialAd;

    public DialoguesListRvAdapter(Activity activity, ArrayList<Dialogue> dialogueList, String category) {
        this.activity = activity;
        this.dialogues = dialogueList;
        this.category = category;
        // The AppUtils helper is used here to format release years and to show messages and
        // errors.
        messageHelper = new AppUtils(activity);
    }

    @NonNull
    @Override
    public DialoguesListRvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_raw_dialogues_list, parent, false);
        return new DialoguesListRvAdapter.ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tv_dialogues_hindi.setText(dialogues.get(position).getDialogueHindi());
        holder.tv_dialogues_english.setText(dialogues.get(position).getDialogueEnglish());
        // The category is wrapped in parentheses, so "Funny" shows as "(Funny)".
        holder.tv_category.setText("("+dialogues.get(position).getCategory()+")");
        holder.tv_actor_name.setText(dialogues.get(position).getActorName());
        // The movie line follows the actor name as " | <movie> (<year>)", with the year taken from
        // formatReleaseYear applied to the release date.
        holder.tv_movie_name.setText(" | " + dialogues.get(position).getMovieName() + " (" + messageHelper.formatReleaseYear(dialogues.get(position).getReleaseDate()) + ")");
        holder.tv_actor_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ActorProfileActivity.class);
                // The actor name passed is the one at the position captured when this row was
                // bound.
                intent.putExtra("Actor_name",dialogues.get(position).getActorName());
                activity.startActivity(intent);
            }
        });

        // Applying speech bubble on layout
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                BubbleBuilder bubbleBuilder = new BubbleBuilder(activity, R.drawable.vec_dialogue_bubble, holder.ll_dialogues_background);
                // findPath looks up the path named "path1" in the bubble vector. If no such path
                // is found, the bubble keeps its original colour.
                BubbleDrawable.BubbleColorer colorer = bubbleBuilder.findPath("path1");
                if (colorer != null) {
                    int color;
                    // The palette index wraps by position, so rows cycle through the colours: with
                    // five colours, position 7 uses index 7 % 5 = 2.
                    color = activity.getResources().getColor(Constant.colorPalette.get(position % Constant.colorPalette.size()));
                    colorer.setFillColor(color);
                }
            }


        // Each tap builds and loads a new interstitial, stored in the shared field; the
        // listener shows the ad that loaded.
        holder.ll_dialog_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                         //Facebook interstitial ad code
                        interstitialAd = new InterstitialAd(activity,activity.getString(R.string. fb_intrestitial));
                                interstitialAd.loadAd();


                        interstitialAd.setAdListener(new InterstitialAdListener() {


                @Override
                            public void onInterstitialDismissed(Ad ad) {
                    // Dismissal and error both build the same intent, so the viewer opens whether
                    // or not the ad was shown. It carries the category, the tapped position and
                    // the full list as a parcelable array list.
                    Intent intent = new Intent(activity, ViewPagerActivity.class);
                    intent.putExtra("Selected_category", category);
                    intent.putExtra("Selected_position", position);
                    Bundle extras = new Bundle();
                    extras.putParcelableArrayList("Parcel_key_of_intent",dialogues);
                    intent.putExtras(extras);
                    activity.startActivity(intent);


                }

                @Override
                            public void onError(Ad ad, AdError adError) {
                    Intent intent = new Intent(activity, ViewPagerActivity.class);
                    intent.putExtra("Selected_category", category);
                    intent.putExtra("Selected_position", position);
                    Bundle extras = new Bundle();
                    extras.putParcelableArrayList("Parcel_key_of_intent",dialogues);
                    intent.putExtras(extras);
                    activity.startActivity(intent);


                }

                @Override
                            public void onAdLoaded(Ad ad) {
                                ((InterstitialAd) ad).show();


                }

                @Override
                public void onAdClicked(Ad ad) {


                }

                            @Override
                            public void onLoggingImpression(Ad ad) {


                            }

                            @Override

                            public void onInterstitialDisplayed(Ad ad) {


                            }
                        });



                }




        });


        // For description of photo dialogues tip
        if (position == 0) {
            // The tip appears at most once because the flag is saved before showing it. Later
            // binds of row 0 skip it, however the popup was closed.
            if (!PreferenceUtils.isPhotoDialoguesTipShown(activity)){
                PreferenceUtils.setPhotoDialoguesTipShown(activity,true);

                final TipPopup tipPopup = TipPopup.with(activity);
                tipPopup.setAnchorView(holder.iv_more);
                tipPopup.setBackgroundColor(0xEE4D4D4D);
                tipPopup.setShadowColor(0xCC8E8E8E);
                // Sizes given in dp are converted to pixels for the current display, for example 5
                // dp at density 2.0 becomes 10 px.
                tipPopup.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics()));
                tipPopup.setArrowHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics()));
                tipPopup.setContentLayout(R.layout.description_photo_dialogues, Gravity.BOTTOM);
                tipPopup.setDismissible(true);
                tipPopup.setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics()));
                tipPopup.setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        tipPopup.dismiss();
                        // Returning false dismisses the tip without consuming the touch, so the
                        // touch still reaches what lies beneath.
                        return false;
                    }
                });
                tipPopup.setOnViewClickListener(
                        R.id.tv_ok,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                tipPopup.dismiss();
                            }
                        });

                tipPopup.show();
            }

        }

        // Below API 17 no menu is built and the more button is hidden instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setTextColor is called on the class rather than on a menu instance, so it applies to
            // every ActionMenu.
            ActionMenu.setTextColor(Color.BLACK);
            ActionMenu actionMenu;
            // The numeric ids only fix each item's identity. The click handler below dispatches on
            // the title text, not the id.
            ActionItem photoItem = new ActionItem(1, photoLabel,R.drawable.vac_picture_small);
            ActionItem whatsapp = new ActionItem(2, whatsappLabel,R.drawable.vac_ic_whatsapp_small_gray);
            ActionItem facebook = new ActionItem(3, facebookLabel,R.drawable.vec_facebook_small_gray);
            ActionItem share = new ActionItem(4, shareLabel,R.drawable.vac_share_small_gray);
            ActionItem copy = new ActionItem(5, copyLabel,R.drawable.vac_copy_small);
            // A new menu is built on every bind, so a recycled row gets a menu tied to its current
            // position.
            actionMenu = new ActionMenu(activity, 0);
            actionMenu.addActionItem(photoItem);
            actionMenu.addActionItem(whatsapp);
            actionMenu.addActionItem(facebook);
            actionMenu.addActionItem(share);
            actionMenu.addActionItem(copy);
            final ActionMenu finalActionMenu = actionMenu;
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalActionMenu.show(holder.iv_more);
                }
            });
            actionMenu.setOnActionItemClickListener(new ActionMenu.ActionMenuListener() {
                @Override
                public void onItemClick(ActionItem selectedActionItem) {
                    String item = selectedActionItem.getTitle();
                    // These are independent if checks, but the labels all differ, so only one
                    // branch runs per click.
                    if (item.equals(photoLabel)) {
                        showDialogueChooser(position);
                    }
                    if (item.equals(whatsappLabel)) {
                        try {
                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                            whatsappIntent.setType("text/plain");
                            // FLAG_ACTIVITY_NEW_DOCUMENT opens the target activity as its own
                            // entry in recents.
                            whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            // The three send actions pass only the Hindi text, while copy joins
                            // both languages.
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getDialogueHindi());
                            // setPackage limits the intent to that one app. If it is not
                            // installed, startActivity throws and the catch shows no_whatsapp_app.
                            whatsappIntent.setPackage("com.whatsapp");
                            activity.startActivity(whatsappIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            messageHelper.showError(activity.getResources().getString(R.string.no_whatsapp_app));
                        }
                    }
                    if (item.equals(facebookLabel)) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getDialogueHindi());
                            // The same package restriction applies here, and a missing app leads
                            // to the no_facebook_app error.
                            shareIntent.setPackage("com.facebook.katana");
                            activity.startActivity(shareIntent);


                        } catch (Exception e) {
                            e.printStackTrace();
                            messageHelper.showError(activity.getResources().getString(R.string.no_facebook_app));
                        }
                    }
                    if (item.equals(shareLabel)) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getDialogueHindi());
                            // createChooser lets the user pick any app that accepts text/plain.
                            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            messageHelper.showError(activity.getResources().getString(R.string.no_sharing_app));
                        }
                    }
                    if (item.equals(copyLabel)) {
                        // Before Honeycomb the older text clipboard API is used. Both branches
                        // copy "<Hindi>.\n<English>", so "A" and "B" become "A.\nB".
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(dialogues.get(position).getDialogueHindi() + ".\n" + dialogues.get(position).getDialogueEnglish());
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("Dialogues", dialogues.get(position).getDialogueHindi() + ".\n" + dialogues.get(position).getDialogueEnglish());
                            clipboard.setPrimaryClip(clip);
                        }
                        messageHelper.showMessage(activity.getResources().getString(R.string.copy_message));
                    }
                }
            });
        } else {
            holder.iv_more.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so changes to the list show up only after the
        // adapter is notified.
        return dialogues.size();
    }

    /**
     * The fields are package-visible so the binding class can assign them during ButterKnife.bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_movie_name)
        TextView tv_movie_name;

        @BindView(R.id.tv_actor_name)
        TextView tv_actor_name;

        @BindView(R.id.ll_dialog_box)
        LinearLayout ll_dialog_box;

        @BindView(R.id.tv_dialogues_english)
        TextView tv_dialogues_english;

        @BindView(R.id.tv_dialogues_hindi)
        TextView tv_dialogues_hindi;

        @BindView(R.id.tv_category)
        TextView tv_category;

        @BindView(R.id.tv_photo)
        TextView tv_photo;

        @BindView(R.id.tv_copy)
        TextView tv_copy;

        @BindView(R.id.iv_facebook)
        ImageView iv_facebook;

        @BindView(R.id.iv_share)
        ImageView iv_share;

        @BindView(R.id.iv_whatsapp_share)
        ImageView iv_whatsapp;

        @BindView(R.id.ll_dialogues_background)
        LinearLayout ll_dialogues_background;

        @BindView(R.id.iv_more)
        ImageView iv_more;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must happen here, before onBindViewHolder reads any of the fields.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Asks the user whether the Hindi or the English text of the dialogue should be used, then
     * opens PhotoActivity with that text.
     */
    private void showDialogueChooser(final int position) {
        // Each option is cut to at most 60 characters, and "…" is always appended. A 100-character
        // dialogue shows its first 60 characters, while a 40-character one shows all 40, both
        // followed by "…".
        final CharSequence[] items = {dialogues.get(position).getDialogueHindi().substring(0, dialogues.get(position).getDialogueHindi().length() < 60 ? dialogues.get(position).getDialogueHindi().length() : 60) + "…",
                dialogues.get(position).getDialogueEnglish().substring(0, dialogues.get(position).getDialogueEnglish().length() < 60 ? dialogues.get(position).getDialogueEnglish().length() : 60) + "…"
        };
        AlertDialog.Builder Imagebuilder = null;
        // A night-mode value of 1 selects the AlertDialogCustom style, and any other value uses
        // the default dialog style.
        if (PreferenceUtils.getNightMode(activity) == 1) {
            Imagebuilder = new AlertDialog.Builder(activity,R.style.AlertDialogCustom);
        }else {
            Imagebuilder = new AlertDialog.Builder(activity);
        }

        Imagebuilder.setTitle(activity.getResources().getString(R.string.select_dialogues));
        Imagebuilder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogItems, int imageSelectedFrom) {
                Intent intent = new Intent(activity, PhotoActivity.class);
                // Index 0 is the Hindi option and 1 the English one, matching the order of items.
                // position_for_color passes the row position along.
                if (imageSelectedFrom == 0) {
                    intent.putExtra("selected_dialogue", dialogues.get(position).getDialogueHindi());
                    intent.putExtra("position_for_color", position);
                    activity.startActivity(intent);
                }
                if (imageSelectedFrom == 1) {
                    intent.putExtra("selected_dialogue", dialogues.get(position).getDialogueEnglish());
                    intent.putExtra("position_for_color", position);
                    activity.startActivity(intent);
                }
            }
        });
        AlertDialog imageAlertDialog = Imagebuilder.create();

        imageAlertDialog.show();
        try {
            // The night background is set on the shown dialog's window. If this throws, the error
            // is printed and the dialog keeps its default background.
            if (PreferenceUtils.getNightMode(activity) == 1) {
                imageAlertDialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
            }
        }catch (Exception e){e.printStackTrace();}
    }
}

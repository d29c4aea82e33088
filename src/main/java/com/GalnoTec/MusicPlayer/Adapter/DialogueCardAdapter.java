/*
 * Binds each Dialogue to a card row that shows its two dialogue texts, the actor, the movie with a
 * formatted date and the category, with a background colour taken from a repeating palette.
 * Buttons on the card copy both texts, open the actor profile, or send the Hindi text to a share
 * target. The photo button first loads a full-screen ad through AdClickListener. Only when that ad
 * is dismissed or fails does showDialogueOptions run, letting the user pick one text to open in
 * PhotoActivity. Scrolling inside a card is switched on only after layout shows that the content
 * is taller than its scroll view.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.Activity.PhotoActivity;
import com.GalnoTec.MusicPlayer.CustomClass.MyScrollView;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.data.content.model.Dialogue;

import java.util.ArrayList;

public class DialogueCardAdapter extends BaseAdapter {
  Context context;
  /**
   * Formats movie dates and shows confirmation and error messages.
   */
  AppUtils messageUtil;
  private ArrayList<Dialogue> dialogues;
  /**
   * Replaced on each photo tap, so it holds the ad from the latest tap.
   */
  InterstitialAd interstitialAd;
  /**
   * Shared by all rows and set from runnables posted in getView, so both fields hold the heights
   * of whichever row was laid out last.
   */
  int layoutHeight = 0;
  int scrollViewHeight = 0;

  public DialogueCardAdapter(Context context, ArrayList<Dialogue> dialogues) {
    this.context = context;
    this.dialogues = dialogues;
    this.messageUtil = new AppUtils(context);
  }

  /**
   * Builds a two-item chooser whose labels are shortened previews. Each text is cut to at most 60
   * characters and "…" is always appended: a 100-character text shows its first 60 characters plus
   * "…", and a 40-character text shows in full plus "…". The full text of the picked item and the
   * row position go to PhotoActivity.
   */
  public void showDialogueOptions(final int position) {
    final CharSequence hindi_dialogue = new StringBuilder().append(
      dialogues.get(position).getHindiDialogue().substring(0, dialogues.get(position).getHindiDialogue().length() < 60 ? dialogues.get(position).getHindiDialogue().length() : 60)).append("…").toString();
    final CharSequence english_dialogue = new StringBuilder().append(
      dialogues.get(position).getEnglishDialogue().substring(0, dialogues.get(position).getEnglishDialogue().length() < 60 ? dialogues.get(position).getEnglishDialogue().length() : 60)).append("…").toString();
    CharSequence items[] = new CharSequence[]{hindi_dialogue, english_dialogue};
    AlertDialog.Builder builder;
    // A night mode value of 1 selects the custom dialog style here and a dark window background
    // once the dialog is shown.
    if (PreferenceUtils.getNightMode(context) == 1) {
      builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
    } else {
      builder = new AlertDialog.Builder(context);
    }
    builder.setTitle(context.getResources().getString(R.string.select_dialogues));
    builder.setItems(items, new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, PhotoActivity.class);
        if (which == 0) {
          intent.putExtra("selected_dialogue", dialogues.get(position).getHindiDialogue());
          intent.putExtra("position_for_color", position);
          context.startActivity(intent);
        }
        if (which == 1) {
          intent.putExtra("selected_dialogue", dialogues.get(position).getEnglishDialogue());
          intent.putExtra("position_for_color", position);
          context.startActivity(intent);
        }
      }
    });
    AlertDialog dialog = builder.create();
    dialog.show();
    // The background is set only after show; any failure is logged and the dialog stays up with
    // its default background.
    try {
      if (PreferenceUtils.getNightMode(context) == 1) {
        dialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getCount() {
    return dialogues.size();
  }

  public Object getItem(int position) {
    return dialogues.get(position);
  }

  public long getItemId(int position) {
    // Item ids are just positions, so they do not stay stable when the list changes.
    return position;
  }

  /**
   * Click handler for the photo button. It keeps the adapter and the row position so the ad
   * callbacks can open the options for that row.
   */
  class AdClickListener implements android.view.View.OnClickListener {

    final DialogueCardAdapter adapter;
    final int position;

    /**
     * Routes the ad outcome: a loaded ad is shown at once, and either dismissal or a load error
     * leads on to the dialogue options, so the user reaches them whether or not an ad appears.
     */
    class InterstitialListener implements InterstitialAdListener {

      final AdClickListener clickListener;

      public void onAdClicked(Ad ad) {
      }

      public void onAdLoaded(Ad ad) {
        ((InterstitialAd) ad).show();
      }

      public void onLoggingImpression(Ad ad) {
      }

      InterstitialListener(AdClickListener clickListener) {
        super();
        this.clickListener = clickListener;
      }

      public void onError(Ad ad, AdError adError) {
        clickListener.adapter.showDialogueOptions(clickListener.position);
        // This tap's ad is done with, so it is released.
        ((InterstitialAd) ad).destroy();
      }

      public void onInterstitialDismissed(Ad ad) {
        clickListener.adapter.showDialogueOptions(clickListener.position);
        ((InterstitialAd) ad).destroy();
      }

      public void onInterstitialDisplayed(Ad ad) {
      }
    }

    /**
     * Each tap creates and loads a new ad using the placement id from resources, and the listener
     * then drives what happens next.
     */
    public void onClick(View view) {
      adapter.interstitialAd = new InterstitialAd(adapter.context, adapter.context.getString(R.string.fb_intrestitial));
      adapter.interstitialAd.loadAd();
      adapter.interstitialAd.setAdListener(new InterstitialListener(this));
    }

    AdClickListener(DialogueCardAdapter adapter, int position) {
      super();
      this.adapter = adapter;
      this.position = position;
    }
  }

  public View getView(final int position, View view, ViewGroup viewgroup) {
    View rowView = view;
    // Reuses a recycled row when one is given. Every view and listener below is rebound, so a
    // reused row does not keep the previous position's text or click targets.
    if (rowView == null) {
      rowView = LayoutInflater.from(context).inflate(R.layout.card_content, viewgroup, false);
    }
    final TextView textHindi = (TextView) rowView.findViewById(R.id.tv_dialogues_hindi);
    final TextView textEnglish = (TextView) rowView.findViewById(R.id.tv_dialogues_english);
    TextView actorName = (TextView) rowView.findViewById(R.id.tv_actor_name);
    TextView movie = (TextView) rowView.findViewById(R.id.tv_movie_name);
    TextView category = (TextView) rowView.findViewById(R.id.tv_category);
    ImageView whatsApp = (ImageView) rowView.findViewById(R.id.iv_whatsapp_share);
    ImageView facebook = (ImageView) rowView.findViewById(R.id.iv_facebook);
    ImageView share = (ImageView) rowView.findViewById(R.id.iv_share);
    TextView photoDialogue = (TextView) rowView.findViewById(R.id.tv_photo_dialogues);
    TextView copy = (TextView) rowView.findViewById(R.id.tv_copy);
    LinearLayout singleBox = (LinearLayout) rowView.findViewById(R.id.ll_single_raw);
    final LinearLayout dialogBox = (LinearLayout) rowView.findViewById(R.id.ll_dialog_box);
    final MyScrollView scrollViewRef = (MyScrollView) rowView.findViewById(R.id.scrollView);
    textHindi.setText(dialogues.get(position).getHindiDialogue());
    textEnglish.setText(dialogues.get(position).getEnglishDialogue());
    category.setText(new StringBuilder().append("(").append(dialogues.get(position).getCategory()).append(")").toString());
    actorName.setText(dialogues.get(position).getActorName());
    // The movie line reads " | name (date)", with the date passed through AppUtils.formatDate.
    movie.setText(new StringBuilder().append(" | ").append(dialogues.get(position).getMovieName()).append(" (").append(messageUtil.formatDate(dialogues.get(position).getMovieDate())).append(")").toString());
    copy.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Below Honeycomb the older text clipboard service is used; later versions store a
        // plain-text ClipData labelled "Dialogues". Both paths copy "hindi. english" and then show
        // the copy message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
          myClipboard.setText(new StringBuilder().append(dialogues.get(position).getHindiDialogue()).append(". ").append(dialogues.get(position).getEnglishDialogue()).toString());
        } else {
          android.content.ClipboardManager myClipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData myClip = ClipData.newPlainText("Dialogues",
            new StringBuilder().append(dialogues.get(position).getHindiDialogue()).append(". ").append(dialogues.get(position).getEnglishDialogue()).toString());
          myClipboard.setPrimaryClip(myClip);
        }
        messageUtil.showMessage(context.getResources().getString(R.string.copy_message));
      }
    });
    actorName.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // The actor name is passed as the "Actor_name" extra.
        Intent intent = new Intent(context, ActorProfileActivity.class);
        intent.putExtra("Actor_name", dialogues.get(position).getActorName());
        context.startActivity(intent);
      }
    });
    textHindi.post(new Runnable() {
      public void run() {
        if (textHindi.getLineCount() <= 6) {
          textEnglish.getLineCount();
        }
      }
    });
    Resources resources = rowView.getResources();
    ArrayList<Integer> colorPalette = Constant.CARD_COLORS;
    // The palette repeats by position: with 5 colours, position 7 uses index 7 % 5 = 2.
    singleBox.setBackgroundColor(resources.getColor(colorPalette.get(position % colorPalette.size()).intValue()));
    whatsApp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          // Each share button sends only the Hindi text as plain text. Setting a package makes
          // startActivity fail when that app is not installed, and the catch turns that failure
          // into an error message.
          Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
          whatsappIntent.setType("text/plain");
          whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
          whatsappIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiDialogue());
          whatsappIntent.setPackage("com.whatsapp");
          context.startActivity(whatsappIntent);
        } catch (Exception e) {
          e.printStackTrace();
          messageUtil.showError(context.getResources().getString(R.string.no_whatsapp_app));
        }
      }
    });
    facebook.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        try {
          // Works like the button above but targets a different app package, with its own error
          // message.
          Intent facebookIntent = new Intent(Intent.ACTION_SEND);
          facebookIntent.setType("text/plain");
          facebookIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
          facebookIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiDialogue());
          facebookIntent.setPackage("com.facebook.katana");
          context.startActivity(facebookIntent);
        } catch (Exception e) {
          e.printStackTrace();
          messageUtil.showError(context.getResources().getString(R.string.no_facebook_app));
        }
      }
    });
    share.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        try {
          // No package is set here, so the chooser lets the user pick any app that accepts text.
          Intent intent = new Intent(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
          intent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiDialogue());
          context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
          e.printStackTrace();
          messageUtil.showError(context.getResources().getString(R.string.no_sharing_app));
        }
      }
    });
    // A new listener is created on each bind and captures this row's position for the ad flow.
    photoDialogue.setOnClickListener(new AdClickListener(this, position));
    // Heights are only known after layout, so they are read in posted runnables. A recycled row
    // starts without scrolling until its own heights are read.
    scrollViewRef.setScrolling(false);
    scrollViewRef.post(new Runnable() {
      public void run() {
        scrollViewHeight = scrollViewRef.getHeight();
      }
    });
    dialogBox.post(new Runnable() {
      public void run() {
        layoutHeight = dialogBox.getHeight();
        // Scrolling is enabled only when the content is taller than the scroll view. A height of 0
        // means the scroll view has not been measured yet, so scrolling stays off.
        if (scrollViewHeight == 0 || layoutHeight <= scrollViewHeight) {
          return;
        }
        scrollViewRef.setScrolling(true);
      }
    });
    return rowView;
  }
}

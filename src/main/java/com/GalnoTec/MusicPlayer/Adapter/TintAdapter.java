/*
 * Lists 16 preview tiles of one bitmap, each with a different colour effect, for the user to pick
 * from. The position selects the effect: 0 leaves the image untouched, 1 turns it grey, and 2 to
 * 15 multiply it by a colour resource. A new row is inflated for every position, so no filter
 * carries over from another tile.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.GalnoTec.MusicPlayer.R;

public class TintAdapter extends BaseAdapter {

  Bitmap bitmap;
  Context context;

  static class TintHolder {
    ImageView imageView;

    TintHolder() {
    }
  }

  public TintAdapter(Context context, Bitmap bitmap) {
    this.context = context;
    this.bitmap = bitmap;
  }

  /**
   * Each of the red, green and blue output rows takes 0.33 of every input channel, so all three
   * become roughly the channel average and the pixel turns grey. The fourth row leaves alpha
   * unchanged. For example, (90, 150, 210) becomes about (148, 148, 148).
   */
  private void applyGrayscale(ImageView imageView) {
    imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{
      .33F, .33F, .33F, 0.0F, 0.0F, .33F, .33F, .33F, 0.0F, 0.0F,
      .33F, .33F, .33F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
    }));
  }

  public int getCount() {
    // Fixed at 16 to match cases 0 to 15 in getView; items and ids are the positions themselves.
    return 16;
  }

  public Object getItem(int position) {
    return position;
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View view, ViewGroup parent) {
    view = ((Activity) context).getLayoutInflater().inflate(R.layout.single_raw_tint_effect, parent, false);
    if (view != null) {
      try {
        TintHolder tintHolder = new TintHolder();
        tintHolder.imageView = (ImageView) view.findViewById(R.id.iv_single_raw_effect);
        // With no bitmap, the image view keeps whatever image the layout gives it, and the filter
        // below still applies.
        if (bitmap != null) {
          tintHolder.imageView.setImageBitmap(bitmap);
        }
        switch (position) {
          // Positions outside 0 to 15 get no filter.
          default:
            break;

          case 1:
            applyGrayscale(tintHolder.imageView);
            break;

          case 0:
            tintHolder.imageView.clearColorFilter();
            break;

          case 2:
            // MULTIPLY scales each channel of the image by the tint's channel, so white areas take
            // on the tint colour and dark areas stay dark.
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.colmir_purple_pressed), PorterDuff.Mode.MULTIPLY);
            break;

          case 3:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.collage_green), PorterDuff.Mode.MULTIPLY);
            break;

          case 4:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.yellow_layout_pressed), PorterDuff.Mode.MULTIPLY);
            break;

          case 5:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.colmir_red), PorterDuff.Mode.MULTIPLY);
            break;

          case 6:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.com_facebook_blue), PorterDuff.Mode.MULTIPLY);
            break;

          case 7:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.lime), PorterDuff.Mode.MULTIPLY);
            break;

          case 8:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.gray_effect), PorterDuff.Mode.MULTIPLY);
            break;

          case 9:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.cyan), PorterDuff.Mode.MULTIPLY);
            break;

          case 10:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.tree), PorterDuff.Mode.MULTIPLY);
            break;

          case 11:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.purple), PorterDuff.Mode.MULTIPLY);
            break;

          case 12:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.blue_effect), PorterDuff.Mode.MULTIPLY);
            break;

          case 13:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.amber), PorterDuff.Mode.MULTIPLY);
            break;

          case 14:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.brown), PorterDuff.Mode.MULTIPLY);
            break;

          case 15:
            tintHolder.imageView.setColorFilter(context.getResources().getColor(R.color.teal), PorterDuff.Mode.MULTIPLY);
            break;
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
    return view;
  }

}

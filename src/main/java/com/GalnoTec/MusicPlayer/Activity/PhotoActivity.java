/*
 * An editor screen that lays a text sticker over a background and saves the result as a JPEG. The
 * background is either an image passed in by URI or the image view tinted with a palette colour.
 * The user can change font, colour, style, gravity and line spacing, and can blur, tint, frame or
 * replace the background. The text settings live in the TextSettings singleton, which
 * CustomTextActivity also reads and writes; every text change reapplies all of them to tv_extra
 * and then calls updateTextSticker, which snapshots that TextView into photoSorterView. A new
 * background goes from camera or gallery into tempFile, then through crop, then is decoded into
 * originalBitmap.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.ColorAdapter;
import com.GalnoTec.MusicPlayer.Adapter.FrameAdapter;
import com.GalnoTec.MusicPlayer.Adapter.FontAdapter;
import com.GalnoTec.MusicPlayer.Adapter.TintAdapter;
import com.GalnoTec.MusicPlayer.CustomClass.HorizontalListView;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.CropUtills.CropImage;
import com.GalnoTec.MusicPlayer.Utility.MultiTouchController.PhotoSorterView;
import com.GalnoTec.MusicPlayer.Utility.TextSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PhotoActivity extends AppCompatActivity {

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.gvFontList)
    GridView gvFontList;
    @BindView(R.id.hlv_color_list)
    HorizontalListView hlv_color_list;
    @BindView(R.id.hlv_frame_list)
    HorizontalListView hlv_frame_list;
    @BindView(R.id.hlv_tint_effect)
    HorizontalListView hlv_tint_effect;
    @BindView(R.id.horizontal_scroll)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.iv_display_image)
    ImageView iv_display_image;
    @BindView(R.id.iv_frame)
    ImageView iv_frame;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.llBlurChange)
    LinearLayout llBlurChange;
    @BindView(R.id.llColorSelect)
    LinearLayout llColorSelect;
    @BindView(R.id.llEffect)
    LinearLayout llEffect;
    @BindView(R.id.llFrameSelect)
    LinearLayout llFrameSelect;
    @BindView(R.id.ll_font_select)
    LinearLayout ll_font_select;
    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.photoSorterView)
    PhotoSorterView photoSorterView;
    @BindView(R.id.radioGroupGravity)
    RadioGroup radioGroupGravity;
    @BindView(R.id.radioGroupStyle)
    RadioGroup radioGroupStyle;
    @BindView(R.id.radio_bold)
    RadioButton radio_bold;
    @BindView(R.id.radio_center)
    RadioButton radio_center;
    @BindView(R.id.radio_italic)
    RadioButton radio_italic;
    @BindView(R.id.radio_left)
    RadioButton radio_left;
    @BindView(R.id.radio_normal)
    RadioButton radio_normal;
    @BindView(R.id.radio_right)
    RadioButton radio_right;
    @BindView(R.id.sbBlur)
    SeekBar sbBlur;
    @BindView(R.id.seekbar_line_spacing)
    SeekBar seekbar_line_spacing;
    FontAdapter fontAdapter;
    @BindView(R.id.tvBlur)
    TextView tvBlur;
    @BindView(R.id.tv_extra)
    TextView tv_extra;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    ColorAdapter colorAdapter;
    TintAdapter tintAdapter;
    FrameAdapter frameAdapter;
    AppUtils utilityHelper;
    ArrayList<Integer> colorList;
    int viewWidth = 1000;
    int viewHeight = 1000;
    Drawable textDrawable;
    /**
     * Stays null while the background is a palette colour. Blur needs it, and OpenFrameLayout and
     * OpenTintLayout fill it from a snapshot of the image view when it is missing.
     */
    Bitmap originalBitmap;
    Bitmap textBitmap;
    /**
     * Text passed in by the caller; when it is null, initContent backs out of the screen instead
     * of building a sticker.
     */
    String dialogue;
    /**
     * Counts the steps of the menu scroll hint in initContent, which stops after two.
     */
    int scrollCount = 0;
    /**
     * Index into Constant.colorPalette, or -10 when the intent carries an image URI instead.
     */
    int colorPosition = 0;
    boolean useColorBackground = true;
    /**
     * Single scratch file used by the camera output, the gallery copy and the crop result, so only
     * one image flow can be in progress at a time.
     */
    File tempFile;
    /**
     * Last typeface loaded. The style listener reuses it as is, while the font, colour and gravity
     * paths reload it from the current font index.
     */
    Typeface typeface;

    /**
     * Cleared once a save starts, so a later back press leaves without the save dialog.
     */
    private boolean askSaveOnBack = true;

    // Blurs a copy scaled down to 40% of the original size.
    private Bitmap blurBitmap(final Bitmap originalBitmap, int blurRadius) {
        // For example, a 1000x800 bitmap becomes 400x320; the blurred result stays at this size,
        // and the image view scales it back up for display.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,
                Math.round(originalBitmap.getWidth() * 0.4F), Math.round(originalBitmap.getHeight() * 0.4F), false);

        // Starts as a copy of the scaled bitmap, so below API 17 the shrunken image is returned
        // without any blur.
        Bitmap outBitmap = Bitmap.createBitmap(scaledBitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RenderScript renderScript = RenderScript.create(this);
            ScriptIntrinsicBlur blurAllocation = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation inAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap);
            Allocation outAllocation = Allocation.createFromBitmap(renderScript, outBitmap);
            // The radius is the seek bar progress. The intrinsic accepts radii above 0 up to 25,
            // and the listener never calls this with 0.
            blurAllocation.setRadius(blurRadius);
            blurAllocation.setInput(inAllocation);
            blurAllocation.forEach(outAllocation);
            outAllocation.copyTo(outBitmap);
            inAllocation.destroy();
            outAllocation.destroy();
            blurAllocation.destroy();
        }
        return outBitmap;
    }

    /**
     * Stores the line-spacing progress, then reapplies every text setting to tv_extra and
     * re-snapshots the sticker.
     */
    private void applyTextSettings(double progress) {
        TextSettings.getInstance().setLineSpacing((float) progress);
        // The spacing multiplier is progress / 100 + 0.1, so progress 90 gives 1.0 (normal
        // spacing) and progress 0 gives 0.1.
        tv_extra.setLineSpacing(0.0f, (float) (progress / 100.0 + 0.1));
        tv_extra.setTextColor(TextSettings.getInstance().getTextColor());
        tv_extra.setText(TextSettings.getInstance().getText());
        typeface = Typeface.createFromAsset(getAssets(), Constant.fontPaths[TextSettings.getInstance().getFontIndex()]);
        tv_extra.setTypeface(typeface, TextSettings.getInstance().getTextStyle());
        tv_extra.setGravity(TextSettings.getInstance().getGravity());
        updateTextSticker();
    }

    /**
     * The matrix makes each of R, G and B output a third of the input R+G+B, and row 18 passes
     * alpha through unchanged. A pixel (200, 100, 0) becomes about (99, 99, 99).
     */
    private void applyGrayscaleFilter(ImageView imageView) {
        float[] grayscaleMatrix = new float[20];
        grayscaleMatrix[0] = 0.33f;
        grayscaleMatrix[1] = 0.33f;
        grayscaleMatrix[2] = 0.33f;
        grayscaleMatrix[3] = 0.0f;
        grayscaleMatrix[4] = 0.0f;
        grayscaleMatrix[5] = 0.33f;
        grayscaleMatrix[6] = 0.33f;
        grayscaleMatrix[7] = 0.33f;
        grayscaleMatrix[8] = 0.0f;
        grayscaleMatrix[9] = 0.0f;
        grayscaleMatrix[10] = 0.33f;
        grayscaleMatrix[11] = 0.33f;
        grayscaleMatrix[12] = 0.33f;
        grayscaleMatrix[13] = 0.0f;
        grayscaleMatrix[14] = 0.0f;
        grayscaleMatrix[15] = 0.0f;
        grayscaleMatrix[16] = 0.0f;
        grayscaleMatrix[17] = 0.0f;
        grayscaleMatrix[18] = 1.0f;
        grayscaleMatrix[19] = 0.0f;
        imageView.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));
    }

    /**
     * Acts only when the system would not show its own rationale. It then sends the user to the
     * app's settings page under the same request code, and onActivityResult re-checks the
     * permission on return to resume ChangeImage (84) or SaveImagePress (23). When a rationale
     * would be shown, nothing happens.
     */
    private void showPermissionRationale(final int requestCode) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(PhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhotoActivity.this);
            alertDialogBuilder.setTitle(getString(R.string.permission));
            alertDialogBuilder.setMessage(getString(R.string.storage_permission)).setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, requestCode);
                    Toast.makeText(PhotoActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog permissionDialog = alertDialogBuilder.create();
            permissionDialog.show();
        }
    }

    private void setupViews() {
        utilityHelper = new AppUtils(this);
        iv_search.setImageResource(R.drawable.btn_save);
        int padding = 6;
        iv_search.setPadding(padding, padding, padding, padding);
        // Dot-prefixed scratch file in the external storage root, shared by the camera, gallery
        // and crop steps.
        tempFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo.jpg");
        tv_header_name.setText(getResources().getString(R.string.app_name));
        typeface = Typeface.createFromAsset(getAssets(), Constant.fontPaths[0]);
        // Written to a global in Constant, so other classes read the width measured here.
        Constant.imageMaxWidth = utilityHelper.getImageMaxWidth();
        // Below API 17, blurBitmap cannot blur, so the blur label is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tvBlur.setVisibility(View.GONE);
        }
        seekbar_line_spacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply, so the setProgress in OpenChangeFontLayout that syncs the
                // bar does not reapply settings or rebuild the sticker.
                if (fromUser) {
                    applyTextSettings(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initContent() {
        // Scrolls the menu bar right, then back left.
        Runnable runnable = new Runnable() {
            public void run() {
                // Even counts scroll right and odd counts scroll left. The first step runs after
                // 1000 ms and the second 500 ms later; then scrollCount is 2 and no more steps are
                // posted.
                horizontalScrollView.fullScroll((scrollCount % 2) == 0 ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
                scrollCount += 1;
                if (PhotoActivity.this.scrollCount < 2) {
                    horizontalScrollView.postDelayed(this, 500);
                }
            }
        };
        horizontalScrollView.postDelayed(runnable, 1000);

        dialogue = getIntent().getStringExtra("selected_dialogue");
        colorPosition = getIntent().getIntExtra("position_for_color", 0);

        // -10 marks an image background: the bitmap is loaded from the URI and the
        // colour-background mode is switched off.
        if (colorPosition == -10) {
            String imageUriString = getIntent().getStringExtra("selected_image_uri");
            try {
                originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUriString));
                useColorBackground = false;
                iv_display_image.setImageURI(Uri.parse(imageUriString));
            } catch (IOException e) {
                e.printStackTrace();
                // If the image cannot be read, the screen closes rather than showing an empty
                // editor.
                finish();
            }
        } else {
            // The modulo wraps any position into the palette; with 10 colours, position 13 picks
            // index 3.
            int colorIdx = colorPosition % Constant.colorPalette.size();
            iv_display_image.setColorFilter(getResources().getColor(Constant.colorPalette.get(colorIdx)));
        }

        // Text colour is reset to white each time this screen is created, whatever an earlier
        // session left in the singleton.
        TextSettings.getInstance().setTextColor(Color.WHITE);
        colorList = AppUtils.getColorList();

        if (dialogue != null) {
            TextSettings.getInstance().setText(new SpannableStringBuilder(dialogue));
            tv_extra.setText(dialogue);
            tv_extra.setTypeface(typeface, TextSettings.getInstance().getTextStyle());
            tv_extra.setTextColor(TextSettings.getInstance().getTextColor());
            tv_extra.setGravity(TextSettings.getInstance().getGravity());
            // The drawing cache has to be on for updateTextSticker to snapshot the TextView.
            tv_extra.setDrawingCacheEnabled(true);

            // The 400 ms delay gives the TextView time to lay out before its first snapshot and
            // the size measurement.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTextSticker();
                    updateViewSize();
                }
            }, 400);
        } else {
            // Without text there is nothing to edit, so this goes through the same path as a
            // user's back press.
            onBackPressed();
        }
        updateViewSize();

        // The style change is stored in TextSettings first, then all settings are reapplied with
        // the current typeface, so the sticker picks up the new style.
        radioGroupStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_bold) {
                    TextSettings.getInstance().setTextStyle(Typeface.BOLD);
                }
                if (checkedId == R.id.radio_italic) {
                    TextSettings.getInstance().setTextStyle(Typeface.ITALIC);
                }
                if (checkedId == R.id.radio_normal) {
                    TextSettings.getInstance().setTextStyle(Typeface.NORMAL);
                }
                tv_extra.setTextColor(TextSettings.getInstance().getTextColor());
                tv_extra.setText(TextSettings.getInstance().getText());
                tv_extra.setGravity(TextSettings.getInstance().getGravity());
                tv_extra.setTypeface(typeface, TextSettings.getInstance().getTextStyle());
                updateTextSticker();
            }
        });

        radioGroupGravity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_left) {
                    TextSettings.getInstance().setGravity(Gravity.START);
                }
                if (checkedId == R.id.radio_center) {
                    TextSettings.getInstance().setGravity(Gravity.CENTER);
                }
                if (checkedId == R.id.radio_right) {
                    TextSettings.getInstance().setGravity(Gravity.END);
                }
                tv_extra.setTextColor(TextSettings.getInstance().getTextColor());
                tv_extra.setGravity(TextSettings.getInstance().getGravity());
                // Reloads the typeface from the stored font index before reapplying it with the
                // current style.
                typeface = Typeface.createFromAsset(getAssets(), Constant.fontPaths[TextSettings.getInstance().getFontIndex()]);
                tv_extra.setTypeface(typeface, TextSettings.getInstance().getTextStyle());
                tv_extra.setText(TextSettings.getInstance().getText());
                updateTextSticker();
            }
        });
    }

    private void setupBlurListener() {
        sbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 restores the unblurred original. With a colour background
                // originalBitmap is null, and the seek bar changes nothing.
                if (progress == 0) {
                    if (originalBitmap != null) {
                        iv_display_image.setImageBitmap(originalBitmap);
                    }
                } else if (originalBitmap != null) {
                    // Each change blurs the untouched original, so moving the bar back and forth
                    // never stacks blur on blur.
                    Bitmap blurredBitmap = blurBitmap(originalBitmap, progress);
                    iv_display_image.setImageBitmap(blurredBitmap);
                    iv_display_image.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void setupListViews() {
        fontAdapter = new FontAdapter(PhotoActivity.this, Constant.fontPaths);
        gvFontList.setAdapter(fontAdapter);
        gvFontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The font index is stored before the text is reapplied, so later style or gravity
                // changes reload this same font.
                TextSettings.getInstance().setFontIndex(position);
                // Uses the same multiplier as applyTextSettings: stored spacing / 100 + 0.1.
                tv_extra.setLineSpacing(0.0f, (float) (TextSettings.getInstance().getLineSpacing() / 100.0f + 0.1d));
                tv_extra.setText(TextSettings.getInstance().getText());
                typeface = Typeface.createFromAsset(getAssets(), Constant.fontPaths[position]);
                tv_extra.setTypeface(typeface, TextSettings.getInstance().getTextStyle());
                tv_extra.setGravity(TextSettings.getInstance().getGravity());
                tv_extra.setTextColor(TextSettings.getInstance().getTextColor());
                updateTextSticker();
            }
        });

        colorAdapter = new ColorAdapter(PhotoActivity.this, colorList);
        hlv_color_list.setAdapter(colorAdapter);
        hlv_color_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_extra.setLineSpacing(0.0f, (float) (TextSettings.getInstance().getLineSpacing() / 100.0f + 0.1d));
                tv_extra.setTextColor(colorList.get(position));
                tv_extra.setText(TextSettings.getInstance().getText());
                tv_extra.setGravity(TextSettings.getInstance().getGravity());
                typeface = Typeface.createFromAsset(getAssets(), Constant.fontPaths[TextSettings.getInstance().getFontIndex()]);
                tv_extra.setTypeface(typeface, TextSettings.getInstance().getTextStyle());
                // The chosen colour is stored as well as applied, so later style, font or gravity
                // changes keep it.
                TextSettings.getInstance().setTextColor(colorList.get(position));
                updateTextSticker();
            }
        });

        hlv_frame_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 removes the frame. Other positions read Constant.borderDrawableIds at
                // the same index, so entry 0 of that list is never read here.
                if (position == 0) {
                    iv_frame.setImageDrawable(null);
                } else {
                    iv_frame.setImageDrawable(getResources().getDrawable(Constant.borderDrawableIds.get(position)));
                }
            }
        });

        hlv_tint_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears any tint and 1 applies grayscale; positions 2 to 15 multiply
                // the image by a colour resource. MULTIPLY scales each channel by the tint, so
                // white pixels take the tint colour and black pixels stay black. Positions above
                // 15 leave the current filter in place.
                switch (position) {
                    case 0:
                        iv_display_image.clearColorFilter();
                        break;
                    case 1:
                        applyGrayscaleFilter(iv_display_image);
                        break;
                    case 2:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.colmir_purple_pressed), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 3:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.collage_green), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 4:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.yellow_layout_pressed), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 5:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.colmir_red), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 6:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.com_facebook_blue), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 7:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.lime), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 8:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 9:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.cyan), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 10:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.tree), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 11:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.purple), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 12:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 13:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.amber), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 14:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.brown), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 15:
                        iv_display_image.setColorFilter(getResources().getColor(R.color.teal), PorterDuff.Mode.MULTIPLY);
                        break;
                }
            }
        });
    }

    /**
     * Save runs the full save flow. No leaves through the base back handler, skipping the panel
     * checks. Cancel only closes the dialog.
     */
    private void showSaveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhotoActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.save_image));
        alertDialogBuilder.setCancelable(true).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SaveImagePress();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PhotoActivity.super.onBackPressed();
            }
        }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog saveDialog = alertDialogBuilder.create();
        saveDialog.show();
    }

    /**
     * Request code 51 routes the result to onActivityResult, which assumes the photo was written
     * to tempFile and sends it to cropping.
     */
    private void launchCamera() {
        int cameraRequest = 51;
        Uri fileUri = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // The authority string has to match the FileProvider declared for the app. When
                // storage is not mounted, fileUri stays null and the camera gets no output
                // location.
                fileUri = FileProvider.getUriForFile(this, "com.GalnoTec.MusicPlayer.provider", tempFile);
            }

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            takePictureIntent.putExtra("image-path", tempFile.getPath());
            takePictureIntent.putExtra("return-data", true);
            startActivityForResult(takePictureIntent, cameraRequest);

        } catch (Exception e) {
            e.printStackTrace();
            utilityHelper.showToast("Error:" + e.toString());
        }
    }

    @OnClick(R.id.iv_back)
    public void setBack() {
        onBackPressed();
    }

    @OnClick(R.id.btnCancelBlur)
    public void CancelBlur() {
        // Resetting the bar to 0 also fires the blur listener, which restores originalBitmap
        // again; the invalidate then forces a redraw.
        if (originalBitmap != null) {
            iv_display_image.setImageBitmap(originalBitmap);
            sbBlur.setProgress(0);
            iv_display_image.invalidate();
        }
        CancelBlurLayout();
    }

    @OnClick(R.id.btnCancelImageBlur)
    public void CancelBlurLayout() {
        llBlurChange.setVisibility(View.GONE);
        ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnFrameCancel)
    public void ConfirmColorLayout() {
        llColorSelect.setVisibility(View.GONE);
        ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnColorCancel)
    public void CancelColorLayout() {
        llColorSelect.setVisibility(View.GONE);
        ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnEffectCancel)
    public void CancelEffectLayout() {
        llEffect.setVisibility(View.GONE);
        ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnFontCancel)
    public void CancelFontLayout() {
        ll_font_select.setVisibility(View.GONE);
        ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btnCancel, R.id.icon_back})
    public void CancelFrameLayout() {
        llFrameSelect.setVisibility(View.GONE);
        ll_menu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnChangeImage)
    public void ChangeImage() {
        // Code 84 ties this check to onRequestPermissionsResult and onActivityResult, which both
        // call this method again once storage access is granted.
        if (AppUtils.checkStoragePermission(this, 84)) {
            CharSequence[] imageOptions = new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"};
            AlertDialog.Builder builder;
            if (PreferenceUtils.getThemeMode(this) == 1) {
                builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder.setTitle("Add Photo!");
            builder.setItems(imageOptions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // Options are matched by their text, so the three checks are exclusive and
                    // each tap runs at most one branch.
                    if (imageOptions[0].equals(imageOptions[item])) {
                        // The permission request code equals the activity request code, so a later
                        // grant under 51 or 60 resumes launchCamera or pickImageFromGallery from
                        // onRequestPermissionsResult.
                        if (utilityHelper.requestPermissionIfNeeded(PhotoActivity.this, 51)) {
                            launchCamera();
                        }
                    }
                    if (imageOptions[1].equals(imageOptions[item])) {
                        if (utilityHelper.requestPermissionIfNeeded(PhotoActivity.this, 60)) {
                            pickImageFromGallery();
                        }
                    }
                    if (imageOptions[2].equals(imageOptions[item])) {
                        dialog.dismiss();
                    }
                }
            });
            AlertDialog imageOptionDialog = builder.create();
            imageOptionDialog.show();
            try {
                // Theme mode 1 also gets a dark window background. Any failure here only affects
                // styling, so it is logged and ignored.
                if (PreferenceUtils.getThemeMode(this) == 1) {
                    imageOptionDialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btnOpenBlur)
    public void OpenBlurLayout() {
        llBlurChange.setVisibility(View.VISIBLE);
        ll_menu.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.btnSelectColor)
    public void OpenChangeColorLayout() {
        llColorSelect.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnSelectFont)
    public void OpenChangeFontLayout() {
        // Syncs the panel's controls to TextSettings before showing them. Checking a radio button
        // fires its group listener, which reapplies the same value and rebuilds the sticker. A
        // gravity or style outside the three handled values leaves the radios as they were.
        ll_font_select.setVisibility(View.VISIBLE);
        ll_menu.setVisibility(View.INVISIBLE);
        seekbar_line_spacing.setProgress((int) TextSettings.getInstance().getLineSpacing());
        switch (TextSettings.getInstance().getGravity()) {
            case Gravity.END:
                radio_right.setChecked(true);
                break;
            case Gravity.START:
                radio_left.setChecked(true);
                break;
            case Gravity.CENTER:
                radio_center.setChecked(true);
                break;
        }

        switch (TextSettings.getInstance().getTextStyle()) {
            case Typeface.NORMAL:
                radio_normal.setChecked(true);
                break;
            case Typeface.BOLD:
                radio_bold.setChecked(true);
                break;
            case Typeface.ITALIC:
                radio_italic.setChecked(true);
                break;
        }
    }

    @OnClick(R.id.btnAddCustomText)
    public void OpenCustomText() {
        Intent customTextIntent = new Intent(this, CustomTextActivity.class);
        // -1 tells CustomTextActivity there is no palette colour when an image is the background;
        // it is distinct from the -10 image marker used by initContent.
        customTextIntent.putExtra("position_for_color", useColorBackground ? colorPosition : -1);
        startActivity(customTextIntent);
    }

    @OnClick(R.id.btnSelectFrame)
    public void OpenFrameLayout() {
        // With a colour background there is no bitmap yet, so the tinted view is snapshotted and
        // becomes originalBitmap, which later blur and tint steps then work on.
        if (originalBitmap == null) {
            iv_display_image.setDrawingCacheEnabled(true);
            originalBitmap = Bitmap.createBitmap(iv_display_image.getDrawingCache());
            iv_display_image.setImageBitmap(originalBitmap);
            iv_display_image.setDrawingCacheEnabled(false);
        }
        if (originalBitmap != null) {
            frameAdapter = new FrameAdapter(this, originalBitmap);
            hlv_frame_list.setAdapter(frameAdapter);
            llFrameSelect.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btnSelectTint)
    public void OpenTintLayout() {
        if (originalBitmap == null) {
            iv_display_image.setDrawingCacheEnabled(true);
            originalBitmap = Bitmap.createBitmap(iv_display_image.getDrawingCache());
            iv_display_image.setImageBitmap(originalBitmap);
            iv_display_image.setDrawingCacheEnabled(false);
        }
        // The adapter gets the current originalBitmap, filled by the snapshot above when it was
        // null.
        tintAdapter = new TintAdapter(this, originalBitmap);
        hlv_tint_effect.setAdapter(tintAdapter);
        ll_menu.setVisibility(View.INVISIBLE);
        llEffect.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_search)
    public void SaveImagePress() {
        if (AppUtils.checkStoragePermission(this, 23)) {
            // Cleared before the save, so from here on back presses leave directly.
            askSaveOnBack = false;
            File dstFrame = saveFrameToFile();
            // The file exists once the output stream was opened, so success is judged by the file
            // being present, not by the write having completed.
            if (dstFrame.exists()) {
                utilityHelper.showToast("Image Saved");
                Intent saveIntent = new Intent(this, SaveImageActivity.class);
                saveIntent.putExtra("SavePath", dstFrame.getPath());
                startActivity(saveIntent);
            }
            frameLayout.setDrawingCacheEnabled(false);
        }
    }

    /**
     * Only file URIs work here, since just the path is passed on. The 1:1 aspect asks for a square
     * crop, and result code 123 makes onActivityResult decode tempFile.
     */
    public void cropImage(Uri uri) {
        try {
            Intent cropIntent = new Intent(this, CropImage.class);
            cropIntent.putExtra("image-path", uri.getPath());
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            startActivityForResult(cropIntent, 123);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTextSticker() {
        // The 200 ms delay lets tv_extra redraw with its new settings before the snapshot. If the
        // drawing cache is null, createBitmap throws and the catch skips this update.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    textBitmap = Bitmap.createBitmap(tv_extra.getDrawingCache());
                    if (textBitmap != null) {
                        textDrawable = new BitmapDrawable(getResources(), textBitmap);
                        // Clearing first keeps exactly one text sticker, centred in the last
                        // measured view size and then selected.
                        photoSorterView.clearImages();
                        photoSorterView.addImage(PhotoActivity.this, textDrawable, viewWidth / 2, viewHeight / 2);
                        if (photoSorterView.firstImage != null || photoSorterView.secondImage != null || photoSorterView.thirdImage != null) {
                            photoSorterView.selectImage(photoSorterView.firstImage);
                        }
                        textBitmap = null;
                        updateViewSize();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    public void updateViewSize() {
        // Posted so that it reads the image view's size after layout. The sticker canvas and
        // frameLayout are then sized to match, so the saved snapshot covers just the image area.
        iv_display_image.post(new Runnable() {
            public void run() {
                viewHeight = iv_display_image.getMeasuredHeight();
                viewWidth = iv_display_image.getMeasuredWidth();
                photoSorterView.getLayoutParams().height = viewHeight;
                photoSorterView.getLayoutParams().width = viewWidth;
                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and crops leave the current image unchanged.
        if (resultCode == RESULT_OK) {
            try {
                Uri selectedImageUri;
                // Camera (51) and gallery (60) results both end with tempFile sent to cropping;
                // the crop result (123) is decoded as the new background.
                switch (requestCode) {
                    case 51:
                        selectedImageUri = Uri.fromFile(tempFile);
                        cropImage(selectedImageUri);
                        break;
                    case 60:
                        // The picked content is copied into tempFile so that cropping, which takes
                        // a file path, can work on it; try-with-resources closes both streams.
                        try (InputStream pickedImageStream = getContentResolver().openInputStream(data.getData());
                             FileOutputStream tempImageOutStream = new FileOutputStream(tempFile)) {
                            utilityHelper.copyStream(pickedImageStream, tempImageOutStream);
                        }
                        selectedImageUri = Uri.fromFile(tempFile);
                        cropImage(selectedImageUri);
                        break;
                    case 123:
                        // The new image replaces the colour mode, and clearing the filter drops
                        // both the palette tint and any tint effect.
                        useColorBackground = false;
                        InputStream croppedImageStream = getContentResolver().openInputStream(Uri.fromFile(tempFile));
                        originalBitmap = BitmapFactory.decodeStream(croppedImageStream);
                        croppedImageStream.close();
                        iv_display_image.setImageBitmap(originalBitmap);
                        iv_display_image.clearColorFilter();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                utilityHelper.showToast(getResources().getString(R.string.something_went_wrong));
            }
        }
        // Code 84 or 23 here means the user returned from the settings page that
        // showPermissionRationale opened; the blocked action resumes only if the permission is now
        // granted.
        if (requestCode == 84 && ContextCompat.checkSelfPermission(PhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ChangeImage();
        }
        if (requestCode == 23 && ContextCompat.checkSelfPermission(PhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            SaveImagePress();
        }
        updateViewSize();
    }

    @Override
    public void onBackPressed() {
        // The menu bar is restored whichever branch runs below.
        ll_menu.setVisibility(View.VISIBLE);

        // Back first closes whichever panel is open, checked in this order, and
        // only then offers to save or leave.
        if (llBlurChange.getVisibility() == View.VISIBLE) {
            llBlurChange.setVisibility(View.GONE);
        } else if (llColorSelect.getVisibility() == View.VISIBLE) {
            llColorSelect.setVisibility(View.GONE);
        } else if (ll_font_select.getVisibility() == View.VISIBLE) {
            ll_font_select.setVisibility(View.GONE);
        } else if (llEffect.getVisibility() == View.VISIBLE) {
            llEffect.setVisibility(View.GONE);
        } else if (llFrameSelect.getVisibility() == View.VISIBLE) {
            llFrameSelect.setVisibility(View.GONE);
        } else {
            if (askSaveOnBack) {
                showSaveDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        // The order matters: setupViews loads the default typeface that initContent applies, and
        // initContent fills colorList before setupListViews builds the colour adapter from it.
        setupViews();
        initContent();
        setupListViews();
        setupBlurListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 23) {
            // Save (23) and change image (84) need exactly one granted result; anything else goes
            // to showPermissionRationale.
            if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                SaveImagePress();
            } else {
                showPermissionRationale(requestCode);
            }
        }

        if (requestCode == 84) {
            if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                ChangeImage();
            } else {
                showPermissionRationale(requestCode);
            }
        }

        // Camera and gallery go on once their permission is granted.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 51 && granted) {
            launchCamera();
        }
        if (requestCode == 60 && granted) {
            pickImageFromGallery();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // CustomTextActivity hands a finished text drawable back through the singleton. -1 means
        // nothing is pending, and both values are reset after use so the drawable is added only
        // once.
        if (TextSettings.getInstance().getCustomTextIndex() != -1) {
            photoSorterView.clearImages();
            Drawable drawable = TextSettings.getInstance().getCustomTextDrawable();
            textDrawable = drawable;
            photoSorterView.addImage(this, drawable, viewWidth / 2, viewHeight / 2);
            if (!(photoSorterView.firstImage == null && photoSorterView.secondImage == null && photoSorterView.thirdImage == null)) {
                photoSorterView.selectImage(photoSorterView.firstImage);
            }
            TextSettings.getInstance().setCustomTextIndex(-1);
            TextSettings.getInstance().setCustomTextDrawable(null);
        }

        // A finish request from another screen leaves through the base handler, skipping the panel
        // checks and the save dialog.
        if (TextSettings.getInstance().isFinishRequested()) {
            TextSettings.getInstance().setFinishRequested(false);
            super.onBackPressed();
        }
    }

    public File saveFrameToFile() {
        // The name is timestamped to the second, so two saves within the same second share one
        // name and the delete below replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(Constant.appStorageDir);
        frameLayout.setDrawingCacheEnabled(true);
        // The whole frameLayout, including the background, sticker and frame, is flattened from
        // its drawing cache.
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
        if (!file.exists()) {
            file.mkdirs();
        }

        File dstFile = new File(file, "MBTL_" + timeStamp + ".jpg");
        if (dstFile.exists()) {
            dstFile.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(dstFile);
            // Written as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            // The media scanner registers the written file; inserting a DATA path into MediaStore
            // is refused from Android 10 on.
            MediaScannerConnection.scanFile(this, new String[]{dstFile.getPath()}, new String[]{"image/jpeg"}, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // The cache is turned off whether or not the write succeeded. The file is returned
            // either way, and the caller checks that it exists.
            frameLayout.setDrawingCacheEnabled(false);
        }

        return dstFile;
    }

    public void pickImageFromGallery() {
        // Request code 60 makes onActivityResult copy the picked content into tempFile and crop
        // it.
        int galleryRequest = 60;
        Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickImageIntent.setType("image/*");
        startActivityForResult(pickImageIntent, galleryRequest);
    }
}

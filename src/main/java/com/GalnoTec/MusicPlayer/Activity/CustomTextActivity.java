/*
 * Lets the user style a piece of text over a background and hand it back as an image. setupViews
 * reads the shared TextSettings singleton to restore the last font, style, gravity, colour and
 * line spacing, and to pick a solid colour or a saved photo as the backdrop. setupListeners then
 * wires the font grid and the two radio groups. The colour, font and style actions each put a span
 * on the selected range, or, when nothing is selected, restyle the whole field and save the choice
 * to TextSettings. SetDone stores the text and a bitmap snapshot of the field in TextSettings and
 * closes the screen.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.FontAdapter;
import com.GalnoTec.MusicPlayer.CustomClass.CustomTypefaceSpan;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.TextSettings;
import com.GalnoTec.MusicPlayer.Utility.colorpicker.ColorPickerView;
import com.GalnoTec.MusicPlayer.Utility.colorpicker.builder.ColorPickerBuilder;
import com.GalnoTec.MusicPlayer.Utility.colorpicker.builder.ColorPickerListener;

import java.io.File;

public class CustomTextActivity extends AppCompatActivity {

    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.et_custom_text)
    EditText et_custom_text;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.radioGroup_style)
    RadioGroup radioGroup_style;
    @BindView(R.id.radioGroup_gravity)
    RadioGroup radioGroup_gravity;
    @BindView(R.id.radioBold)
    RadioButton radioBold;
    @BindView(R.id.radioItalic)
    RadioButton radioItalic;
    @BindView(R.id.radioNormal)
    RadioButton radioNormal;
    @BindView(R.id.radio_left)
    RadioButton radio_left;
    @BindView(R.id.radio_center)
    RadioButton radio_center;
    @BindView(R.id.radio_right)
    RadioButton radio_right;
    @BindView(R.id.sb_line_space)
    SeekBar sb_line_space;
    @BindView(R.id.ll_font_list)
    LinearLayout ll_font_list;
    @BindView(R.id.gv_fontList)
    GridView gridView;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.iv_background)
    ImageView iv_background;

    /**
     * Photo shown behind the text when no colour position is passed in; it stays null when a
     * colour is used or when decoding the file fails.
     */
    Bitmap photoBitmap;
    AppUtils snackbarHelper;
    /**
     * Current base font. It starts as the saved font, and every pick from the grid replaces it,
     * even one that only styles a selection, so later style changes build on the last font picked.
     */
    Typeface typeface;
    View focusedView;
    InputMethodManager inputMethodManager;
    File photoFile;
    FontAdapter fontAdapter;

    /**
     * colorPosition holds the incoming colour index, or -1 for the photo backdrop. selectionStart
     * and selectionEnd are shared by the colour, font and style handlers and hold the ordered
     * range, start not greater than end, from the last time one of them read the selection.
     */
    int colorPosition = 0, selectionStart = 0, selectionEnd = 0;

    @OnClick(R.id.iv_back_home)
    public void SetBack() {
        // Goes through the override below, so when the font list is open the first back press only
        // hides it.
        onBackPressed();
    }

    @OnClick(R.id.tv_clear_all)
    public void ClearAllText() {
        // Removes the characters and their spans, but the colour, font and style saved in
        // TextSettings are left as they are.
        et_custom_text.setText("");

    }

    @OnClick(R.id.et_custom_text)
    public void SetFontlistClose() {
        if (ll_font_list.getVisibility() == View.VISIBLE) {
            ll_font_list.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_text_color)
    public void SetColorPress() {
        // The selection is read now, before the dialog opens, and the Ok callback uses these saved
        // values. min and max order a selection dragged backwards, so start 8 and end 3 become 3
        // and 8.
        selectionStart = Math.min(et_custom_text.getSelectionStart(), et_custom_text.getSelectionEnd());
        selectionEnd = Math.max(et_custom_text.getSelectionStart(), et_custom_text.getSelectionEnd());
        ColorPickerBuilder colorPickerDialog = ColorPickerBuilder.with(this);
        colorPickerDialog.setTitle("Choose color");
        colorPickerDialog.initialColor(Color.RED);
        colorPickerDialog.wheelType(ColorPickerView.ColorPalette.FLOWER);
        colorPickerDialog.density(12);
        colorPickerDialog.setPositiveButton("Ok", new ColorPickerListener() {
            @Override
            public void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // A non-empty range colours just those characters; a bare cursor colours the whole
                // field and saves the colour as the default for next time.
                if (selectionStart != selectionEnd && et_custom_text.getText().length() > 0) {
                    SpannableStringBuilder textFace = new SpannableStringBuilder(et_custom_text.getText());
                    ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(selectedColor);
                    // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text typed at either
                    // edge of the range.
                    textFace.setSpan(foreColorSpan, selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The builder copied the existing text with its spans, so the new colour is
                    // added on top of earlier colour and font spans.
                    et_custom_text.setText(textFace);
                } else {
                    et_custom_text.setTextColor(selectedColor);
                    TextSettings.getInstance().setTextColor(selectedColor);
                }
            }
        });
        colorPickerDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        colorPickerDialog.showSlider(false);
        colorPickerDialog.build().show();
    }

    @OnClick(R.id.iv_done)
    public void SetDone() {
        // Only space characters are removed before the length check, so a text of just spaces is
        // rejected while one of only line breaks or tabs is accepted.
        if (et_custom_text.getText().toString().replace(" ", "").length() == 0) {
            snackbarHelper.showSnackbar(linearlayout, getResources().getString(R.string.input_valid_string));
        } else {
            // A copy with all spans is saved, so styling done on this screen is kept after the
            // field goes away.
            TextSettings.getInstance().setText(new SpannableStringBuilder(et_custom_text.getText()));
            et_custom_text.setFocusable(false);
            et_custom_text.setDrawingCacheEnabled(true);
            // The text is rendered to a bitmap as it is currently drawn. TextSettings then holds
            // it as a drawable, and index 1 tells PhotoActivity a custom text is waiting.
            Bitmap bitmap = Bitmap.createBitmap(et_custom_text.getDrawingCache());
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            TextSettings.getInstance().setCustomTextDrawable(bitmapDrawable);
            TextSettings.getInstance().setCustomTextIndex(1);
            // Calls the parent directly, skipping the override that would only close an open font
            // list, so this always leaves the screen.
            super.onBackPressed();
        }
    }

    @OnClick(R.id.iv_font)
    public void SetFontPress() {
        hideKeyboard();
        ll_font_list.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        focusedView = getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Restores the screen from TextSettings. It runs before setupListeners, so the setProgress and
     * setChecked calls here restore saved values without firing the listeners that would write
     * them back or apply a style.
     */
    private void setupViews() {
        iv_search.setVisibility(View.GONE);
        tv_header_name.setText(getResources().getString(R.string.app_name));
        snackbarHelper = new AppUtils(this);
        // The font index must be valid in Constant.fontPaths, or the array lookup throws.
        typeface = Typeface.createFromAsset(getAssets(), Constant.fontPaths[TextSettings.getInstance().getFontIndex()]);

        // -1 (no extra) means a photo background. Any value 0 or higher picks a
        // Constant.colorPalette entry, wrapping around.
        colorPosition = getIntent().getIntExtra("position_for_color", -1);
        if (colorPosition >= 0) {
            iv_background.setBackgroundColor(getResources().getColor(Constant.colorPalette.get(colorPosition % Constant.colorPalette.size())));
        } else {
            // The photo backdrop is read from a fixed hidden file at the external storage root; if
            // it is missing or unreadable, decodeFile returns null and the background image stays
            // empty.
            photoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo.jpg");
            photoBitmap = BitmapFactory.decodeFile(photoFile.toString());
            iv_background.setImageBitmap(photoBitmap);
        }
        // Gravity is pushed to the field only when saved text exists, while the matching radio
        // below is checked either way.
        if (TextSettings.getInstance().getText() != null) {
            et_custom_text.setText(TextSettings.getInstance().getText());
            et_custom_text.setGravity(TextSettings.getInstance().getGravity());
        }
        // The seek bar holds the spacing as a whole number, and the line spacing multiplier is
        // progress / 100 + 0.1, so progress 0 gives 0.1 and progress 90 gives 1.0.
        sb_line_space.setProgress((int) TextSettings.getInstance().getLineSpacing());
        et_custom_text.setTextColor(TextSettings.getInstance().getTextColor());
        et_custom_text.setTypeface(typeface, TextSettings.getInstance().getTextStyle());
        et_custom_text.setLineSpacing(0.0f, (float) (TextSettings.getInstance().getLineSpacing() / 100.0 + 0.1));
        sb_line_space.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are saved, so a programmatic setProgress changes neither
                // TextSettings nor the field here.
                if (fromUser) {
                    TextSettings.getInstance().setLineSpacing(progress);
                    et_custom_text.setLineSpacing(0.0f, (float) (progress / 100.0 + 0.1));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // A saved gravity other than START, CENTER or END leaves all three radios unchecked.
        int gravity = TextSettings.getInstance().getGravity();
        if (gravity == Gravity.START) {
            radio_left.setChecked(true);
        } else if (gravity == Gravity.CENTER) {
            radio_center.setChecked(true);
        } else if (gravity == Gravity.END) {
            radio_right.setChecked(true);
        }

        // A style with no radio here, such as Typeface.BOLD_ITALIC, leaves the group unchecked.
        int fontStyle = TextSettings.getInstance().getTextStyle();
        switch (fontStyle) {
            case Typeface.NORMAL:
                radioNormal.setChecked(true);
                break;
            case Typeface.BOLD:
                radioBold.setChecked(true);
                break;
            case Typeface.ITALIC:
                radioItalic.setChecked(true);
                break;
        }
    }

    private void setupListeners() {
        // The click handler below indexes Constant.fontPaths by grid position, so the grid has to
        // show that same array in the same order.
        fontAdapter = new FontAdapter(this, Constant.fontPaths);
        gridView.setAdapter(fontAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeface = Typeface.createFromAsset(getAssets(), Constant.fontPaths[position]);

                selectionStart = Math.min(et_custom_text.getSelectionStart(), et_custom_text.getSelectionEnd());
                selectionEnd = Math.max(et_custom_text.getSelectionStart(), et_custom_text.getSelectionEnd());
                // With a selection only the range gets the new font and the font index in
                // TextSettings is left alone; otherwise the whole field switches and the index is
                // saved for next time.
                if (selectionStart != selectionEnd && et_custom_text.getText().length() > 0) {
                    SpannableStringBuilder textFace = new SpannableStringBuilder(et_custom_text.getText());
                    CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", typeface);
                    // EXCLUSIVE_INCLUSIVE lets characters typed right after the range take the
                    // same font.
                    textFace.setSpan(customTypefaceSpan, selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    et_custom_text.setText(textFace);
                } else {
                    // The saved style is passed along, so picking a font keeps bold or italic set
                    // earlier.
                    et_custom_text.setTypeface(typeface, TextSettings.getInstance().getTextStyle());
                    TextSettings.getInstance().setFontIndex(position);
                }
            }
        });

        radioGroup_gravity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup rgp, int checkedId) {
                // Each choice sets the field and stores the same gravity in TextSettings, which
                // setupViews reads to check the radio next time.
                if (checkedId == R.id.radio_left) {
                    et_custom_text.setGravity(Gravity.START);
                    TextSettings.getInstance().setGravity(Gravity.START);
                }
                if (checkedId == R.id.radio_center) {
                    et_custom_text.setGravity(Gravity.CENTER);
                    TextSettings.getInstance().setGravity(Gravity.CENTER);
                }
                if (checkedId == R.id.radio_right) {
                    et_custom_text.setGravity(Gravity.END);
                    TextSettings.getInstance().setGravity(Gravity.END);
                }
            }
        });

        radioGroup_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup rgp, int checkedId) {
                if (checkedId == R.id.radioBold) {
                    // The applyStyle codes are 0 for bold, 1 for italic and 2 for normal.
                    applyStyle(0);
                }
                if (checkedId == R.id.radioItalic) {
                    applyStyle(1);
                }
                if (checkedId == R.id.radioNormal) {
                    applyStyle(2);
                }
            }
        });
    }

    /**
     * Applies a style to the selected range as a span built from the current base font or, when
     * nothing is selected, to the whole field, and in that case saves it in TextSettings. Position
     * 0 maps to BOLD, 1 to ITALIC and 2 to NORMAL. Any other value gives NORMAL for a range and
     * changes nothing when there is no selection.
     */
    private void applyStyle(int position) {
        selectionStart = Math.min(et_custom_text.getSelectionStart(), et_custom_text.getSelectionEnd());
        selectionEnd = Math.max(et_custom_text.getSelectionStart(), et_custom_text.getSelectionEnd());
        if (selectionStart != selectionEnd && et_custom_text.getText().length() > 0) {
            SpannableStringBuilder textFace = new SpannableStringBuilder(et_custom_text.getText());
            CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", Typeface.create(typeface, position == 0 ? Typeface.BOLD : position == 1 ? Typeface.ITALIC : Typeface.NORMAL));
            textFace.setSpan(customTypefaceSpan, selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            et_custom_text.setText(textFace);
        } else {
            if (position == 0) {
                et_custom_text.setTypeface(typeface, Typeface.BOLD);
                TextSettings.getInstance().setTextStyle(Typeface.BOLD);
            } else if (position == 1) {
                et_custom_text.setTypeface(typeface, Typeface.ITALIC);
                TextSettings.getInstance().setTextStyle(Typeface.ITALIC);
            } else if (position == 2) {
                et_custom_text.setTypeface(typeface, Typeface.NORMAL);
                TextSettings.getInstance().setTextStyle(Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open font list, and only a press while the list is hidden leaves the
        // screen.
        if (ll_font_list.getVisibility() == View.VISIBLE) {
            ll_font_list.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_text);
        ButterKnife.bind(this);

        // Both setup methods use the fields bound just above. setupViews comes first so saved
        // state is restored before any listener exists.
        setupViews();
        setupListeners();
    }
}

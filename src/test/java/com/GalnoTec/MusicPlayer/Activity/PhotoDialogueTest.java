/*
 * Tests that drive a dialogue from the dialogue list into the photo editor and back out as a saved
 * picture. They also cover the camera background and blur, custom text spans on a selected range,
 * back handling, and colour swatches. Each test reaches the editor through photoActionOfRow, which
 * checks the intent the row's menu started and returns it for Robolectric to build the editor.
 * Panels are opened and closed with click, which idles the main looper after each click. The later
 * steps read the results from the singleton TextSettings, from started intents and from files
 * written under the app's cache or storage directories.
 */
package com.GalnoTec.MusicPlayer.Activity;

import static com.GalnoTec.MusicPlayer.Activity.DialoguesTest.await;
import static com.GalnoTec.MusicPlayer.Activity.DialoguesTest.fromDrawer;
import static com.GalnoTec.MusicPlayer.Activity.DialoguesTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.CustomClass.CustomTypefaceSpan;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.CropUtills.CropImage;
import com.GalnoTec.MusicPlayer.Utility.TextSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A dialogue made into a picture, as the dialogue row's photo action opens the editor, then the
 * saved picture in the album.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDialogueTest {

    @Before
    public void setUp() {
        // Every test reaches the editor from the dialogue list, so the StubServer must be running
        // first. The storage grant lets picture files be read and written without a permission
        // prompt.
        stub.StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void click(View view) {
        view.performClick();
        // The bound clicks ignore a second click until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The horizontal list holds one inner group whose children are the items, so position indexes
     * into that inner group, not into the list itself.
     */
    private static View item(View horizontalList, int position) {
        return ((ViewGroup) ((ViewGroup) horizontalList).getChildAt(0)).getChildAt(position);
    }

    /** The header's white title reads on its bar. */
    private static void titleReads(Activity screen) {
        TextView title = screen.findViewById(R.id.tv_header_name);
        // The bar colour is read from the title's parent background, which must be a plain
        // ColorDrawable or the cast fails. The check needs a contrast of at least 4.5 to 1 between
        // text and bar.
        int bar = ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), bar) >= 4.5);
    }

    /** The custom text screen that the editor's button opens. */
    private static CustomTextActivity customTextOf(PhotoActivity editor) {
        click(editor.findViewById(R.id.btnAddCustomText));
        // The intent the editor's button started is used to build the custom text screen, so the
        // screen starts with exactly what the editor passed to it.
        return Robolectric.buildActivity(CustomTextActivity.class, next(editor)).setup().get();
    }

    private static Intent photoActionOfARow() throws Exception {
        // Row 1 is used so the row has a list child before it, which the wait on more than one
        // child guarantees.
        return photoActionOfRow(1);
    }

    /** The dialogue list of the first actor, then a row's menu: Photo, then the English text. */
    private static Intent photoActionOfRow(int position) throws Exception {
        DialoguesByActorActivity screen = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        DialoguesTest.openArjunMehra(screen);
        ListView list = screen.findViewById(R.id.lv_dialogues);
        // The wait needs at least two rows laid out before scrolling. After setSelection, the wait
        // holds until the chosen row is the first visible one, so getChildAt(0) is the row at that
        // position.
        await(() -> list.getChildCount() > 1);
        list.setSelection(position);
        await(() -> list.getFirstVisiblePosition() == position);
        View row = list.getChildAt(0);
        click(row.findViewById(R.id.iv_more));
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Photo", ((TextView) menu.getChildAt(0)).getText().toString());
        click(menu.getChildAt(0));
        // The second item of the choice dialog is picked. The intent must then carry that row's
        // English text and the row position, which the editor uses for its colour.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent photo = next(screen);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(((TextView) row.findViewById(R.id.tv_dialogues_english)).getText().toString(), photo.getStringExtra("selected_dialogue"));
        assertEquals(position, photo.getIntExtra("position_for_color", -1));
        return photo;
    }

    @Test
    public void aDialogueBecomesASavedPictureThenShowsInTheAlbum() throws Exception {
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, photoActionOfARow()).setup();
        PhotoActivity editor = controller.get();
        // A second of looper time lets the editor's delayed work run before the sticker and title
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        titleReads(editor);
        assertNotNull("the dialogue is a sticker", ((com.GalnoTec.MusicPlayer.Utility.MultiTouchController.PhotoSorterView)
                editor.findViewById(R.id.photoSorterView)).firstImage);

        // Font, style and gravity
        click(editor.findViewById(R.id.btnSelectFont));
        ((GridView) editor.findViewById(R.id.gvFontList)).performItemClick(null, 4, 4);
        click(editor.findViewById(R.id.radio_italic));
        click(editor.findViewById(R.id.radio_left));
        assertEquals(4, TextSettings.getInstance().getFontIndex());
        assertEquals(Gravity.START, TextSettings.getInstance().getGravity());
        // Back closes the open font panel. The next test shows that back closes an open panel
        // before anything else.
        editor.onBackPressed();
        // Text colour
        click(editor.findViewById(R.id.btnSelectColor));
        // Item 2 of the colour strip is expected to set the text colour to red.
        click(item(editor.findViewById(R.id.hlv_color_list), 2));
        assertEquals(Color.RED, TextSettings.getInstance().getTextColor());
        click(editor.findViewById(R.id.btnColorCancel));

        // Background from the gallery, cropped square
        click(editor.findViewById(R.id.btnChangeImage));
        // Item 1 of the image chooser is the gallery, which the ACTION_GET_CONTENT check confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = new File(editor.getCacheDir(), "picture.png");
        // A 300 by 200 picture is not square, so a square result proves the crop step changed its
        // shape.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // The crop screen's layout root is the first child of the content frame. Child 1 of its
        // second child is the button that finishes with RESULT_OK.
        ViewGroup cropRoot = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        click(((ViewGroup) cropRoot.getChildAt(1)).getChildAt(1));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop intent names the output file under "image-path", and the cropped bitmap is
        // decoded from there.
        Bitmap cropped = BitmapFactory.decodeFile(crop.getStringExtra("image-path"));
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // The crop result carries no data intent, so the editor has to find the picture by its
        // path.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);

        // Frame and tint
        click(editor.findViewById(R.id.btnSelectFrame));
        // Frame item 5 must put a drawable on the frame view, and tint item 1 must put a colour
        // filter on the background.
        click(item(editor.findViewById(R.id.hlv_frame_list), 5));
        assertNotNull(((ImageView) editor.findViewById(R.id.iv_frame)).getDrawable());
        click(editor.findViewById(R.id.btnCancel));
        click(editor.findViewById(R.id.btnSelectTint));
        click(item(editor.findViewById(R.id.hlv_tint_effect), 1));
        assertNotNull(((ImageView) editor.findViewById(R.id.iv_display_image)).getColorFilter());
        click(editor.findViewById(R.id.btnEffectCancel));

        // Custom text, handed back to the editor on its return
        CustomTextActivity text = customTextOf(editor);
        titleReads(text);
        ((TextView) text.findViewById(R.id.et_custom_text)).setText("My own words");
        click(text.findViewById(R.id.iv_done));
        assertTrue(text.isFinishing());
        // Pausing and resuming the editor is how it takes the custom text back. After that, the
        // custom text index reads -1.
        controller.pause().resume();
        assertEquals(-1, TextSettings.getInstance().getCustomTextIndex());

        // Save
        click(editor.findViewById(R.id.iv_search));
        Intent saved = next(editor);
        assertEquals(SaveImageActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("SavePath"));
        assertTrue(file.getPath().startsWith(com.GalnoTec.MusicPlayer.Utility.Constant.appStorageDir));
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
        titleReads(Robolectric.buildActivity(SaveImageActivity.class, saved).setup().get());
        // After the saved picture screen, resuming the editor finishes it.
        controller.pause().resume();
        assertTrue("back from the saved picture leaves the editor", editor.isFinishing());

        // The album lists it under today; a long press selects it and the bin deletes it.
        MyAlbumActivity album = fromDrawer(R.id.nav_my_album, MyAlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.rv_dlg_album);
        // Measuring and laying out by hand makes the RecyclerView create its children, since no
        // window draws it here. Two items are expected: the date label and the one picture.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Today", ((TextView) grid.getChildAt(0).findViewById(R.id.label)).getText().toString());
        View cell = grid.getChildAt(1);
        // A long press is built from a down event, a second of looper time and an up event at the
        // same point, 5 pixels inside the cell.
        long now = SystemClock.uptimeMillis();
        float x = cell.getLeft() + 5, y = cell.getTop() + 5;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // In the album, the iv_search view appears once a picture is selected and deletes it. The
        // file is then gone and the empty message shows.
        assertEquals(View.VISIBLE, album.findViewById(R.id.iv_search).getVisibility());
        click(album.findViewById(R.id.iv_search));
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, album.findViewById(R.id.tv_dlg_empty).getVisibility());
    }

    @Test
    public void aCameraPictureAfterThePermissionBecomesTheBackgroundAndIsBlurred() throws Exception {
        // External storage is marked as mounted before the camera path is taken.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class, photoActionOfARow()).setup().get();
        click(editor.findViewById(R.id.btnChangeImage));
        // Item 0 of the chooser is the camera. The editor first asks for the camera permission, so
        // the test grants it and delivers the result by hand with request code 51.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.onRequestPermissionsResult(51, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera;
        // Other intents started for a result are skipped until the image capture one comes up.
        do {
            camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        // The output Uri must come from the app's content provider authority, not be a plain file
        // Uri.
        assertEquals("com.GalnoTec.MusicPlayer.provider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        // The green picture is written where the capture intent's "image-path" points, as the
        // camera would have written it.
        try (FileOutputStream out = new FileOutputStream(camera.getStringExtra("image-path"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The crop step must work on the same file the camera wrote.
        assertEquals(camera.getStringExtra("image-path"), crop.getStringExtra("image-path"));
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        ImageView background = editor.findViewById(R.id.iv_display_image);
        // A 200 pixel wide background shows that the picture was used at its own size. Blur
        // progress 5 then replaces it with an 80 pixel wide bitmap.
        assertEquals(200, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        click(editor.findViewById(R.id.btnOpenBlur));
        ((SeekBar) editor.findViewById(R.id.sbBlur)).setProgress(5);
        assertEquals(80, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aCustomTextTakesAFontAndAColourOnTheSelectedWordOnly() throws Exception {
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class, photoActionOfARow()).setup().get();
        CustomTextActivity screen = customTextOf(editor);
        EditText box = screen.findViewById(R.id.et_custom_text);
        box.setText("My own words");
        // In "My own words", offsets 3 to 6 cover "own", and offsets 0 to 2 cover "My".
        box.setSelection(3, 6);
        click(screen.findViewById(R.id.iv_font));
        ((GridView) screen.findViewById(R.id.gv_fontList)).performItemClick(null, 2, 2);
        // The selection is set again before the colour is chosen, so the colour lands on the same
        // range as the font.
        box.setSelection(3, 6);
        click(screen.findViewById(R.id.iv_text_color));
        // The colour dialog's positive button accepts its colour. The following idle lets the
        // choice apply before done is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.findViewById(R.id.iv_done));
        // The done button leaves the styled text in TextSettings. So "own" must carry exactly one
        // colour span and one font span, and "My" must carry none.
        Spanned text = (Spanned) TextSettings.getInstance().getText();
        assertEquals(1, text.getSpans(3, 6, ForegroundColorSpan.class).length);
        assertEquals(1, text.getSpans(3, 6, CustomTypefaceSpan.class).length);
        assertEquals(0, text.getSpans(0, 2, ForegroundColorSpan.class).length + text.getSpans(0, 2, CustomTypefaceSpan.class).length);
    }

    @Test
    public void aCustomTextOverALaterRowTakesItsWrappedColourAndTheChosenStyle() throws Exception {
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class, photoActionOfRow(10)).setup().get();
        CustomTextActivity screen = customTextOf(editor);
        // Row 10 of a nine-colour palette shows the second colour.
        assertEquals(screen.getResources().getColor(Constant.colorPalette.get(1)),
                ((ColorDrawable) screen.findViewById(R.id.iv_background).getBackground()).getColor());
        EditText box = screen.findViewById(R.id.et_custom_text);
        box.setText("My own words");
        // The normal style is chosen, then italic, each with the range selected again. The last
        // span read must give the paint an italic typeface.
        for (int style : new int[]{R.id.radioNormal, R.id.radioItalic}) {
            box.setSelection(3, 6);
            click(screen.findViewById(style));
        }
        CustomTypefaceSpan[] spans = box.getText().getSpans(3, 6, CustomTypefaceSpan.class);
        TextPaint paint = new TextPaint();
        spans[spans.length - 1].updateDrawState(paint);
        assertEquals(Typeface.ITALIC, paint.getTypeface().getStyle());
    }

    @Test
    public void aWordSelectedBackwardTakesTheColourFontAndStyle() throws Exception {
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class, photoActionOfARow()).setup().get();
        CustomTextActivity screen = customTextOf(editor);
        EditText box = screen.findViewById(R.id.et_custom_text);
        box.setText("My own words");
        // A selection from 6 back to 3 covers the same "own" as 3 to 6. Colour, font and style
        // must still land on that range.
        box.setSelection(6, 3);
        click(screen.findViewById(R.id.iv_text_color));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        box.setSelection(6, 3);
        ((GridView) screen.findViewById(R.id.gv_fontList)).performItemClick(null, 2, 2);
        // The style last chosen is kept checked, so one of the two is a change.
        for (int style : new int[]{R.id.radioNormal, R.id.radioItalic}) {
            box.setSelection(6, 3);
            click(screen.findViewById(style));
        }
        assertEquals(1, box.getText().getSpans(3, 6, ForegroundColorSpan.class).length);
        // At least two font spans are expected, one for the font and at least one for a style
        // change.
        assertTrue(box.getText().getSpans(3, 6, CustomTypefaceSpan.class).length >= 2);
    }

    @Test
    public void theEditorStartedWithoutADialogueOffersToLeave() {
        // Without a dialogue extra, the editor shows a dialog, and its negative button finishes
        // the editor.
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backClosesTheOpenPanelFirstThenAsksToSave() throws Exception {
        PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class, photoActionOfARow()).setup().get();
        // The editor already shows a dialog after setup. The test keeps it so it can tell whether
        // back opened a new one.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        click(editor.findViewById(R.id.btnSelectFrame));
        // The first back only hides the frame panel and opens no dialog.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.llFrameSelect).getVisibility());
        assertEquals(chooser, ShadowAlertDialog.getLatestAlertDialog());
        // The second back opens a new dialog that is showing, and the editor stays open.
        editor.onBackPressed();
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(save != chooser && save.isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void eachSwatchOfAColourResourceListKeepsItsOwnColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.GalnoTec.MusicPlayer.Adapter.ColorResourceAdapter swatches = new com.GalnoTec.MusicPlayer.Adapter.ColorResourceAdapter(activity, Constant.colorPalette);
        ImageView first = swatches.getView(0, null, null).findViewById(R.id.iv_single_raw_color);
        // A second swatch is built before the first is checked, so a drawable shared between
        // swatches and recoloured would fail the test.
        swatches.getView(1, null, null);
        assertEquals(activity.getColor(Constant.colorPalette.get(0)),
                ((android.graphics.drawable.GradientDrawable) first.getDrawable()).getColor().getDefaultColor());
    }
}

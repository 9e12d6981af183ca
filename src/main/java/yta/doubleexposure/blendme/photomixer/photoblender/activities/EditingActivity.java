/*
 * Runs the photo editing screen. In the first tab it shows the picked photo and an edge-blurred
 * copy, with blend modes that shift a frame by a seek-bar margin. In the second tab a second
 * gallery photo is cropped, shown with adjustable opacity, and can be swapped with the first. Tool
 * rows add color effects, brightness, contrast and saturation, image stickers, text stickers and
 * mirroring, and most of them are dispatched through onClick by view id. Text stickers live in
 * textItems, whose index equals each view's id, and the static selectedViewId, currentText and
 * textEditing fields link the text tools, the dialog and the save icon. Results from the gallery,
 * crop, sticker and save screens return through onActivityResult by request code, and onCreate
 * must run its setup calls in order because later steps read views and bitmaps set by earlier
 * ones.
 */
package yta.doubleexposure.blendme.photomixer.photoblender.activities;

import ads.AdManager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import errors.AdError;

import listeners.InterstitialCallback;

import adapters.BackgroundAdapter;
import adapters.BlendModeAdapter;
import backgrounds.BackgroundItem;
import callback.EditCallback;
import constants.AppConstants;
import filters.ImageFilters;
import models.ColorItem;
import models.TextItem;
import app.sticker.StickerData;
import app.sticker.StickerView;
import textadapters.ColorAdapter;
import textadapters.FontAdapter;
import textadapters.FontGridAdapter;
import textsticker.TextStickerEditor;
import textsticker.TextStickerView;
import touch.ImageTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import yta.doubleexposure.blendme.photomixer.photoblender.R;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.LauncherActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SaveActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activity.SplashActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.view.HorizontalListView;

/**
 * Acts as its own click listener: onClick handles the top buttons, the adjust icons, the blend
 * buttons and the numbered tool rows, choosing the case by the clicked view's id.
 */
public class EditingActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton, saveButton;
    public ImageView bgImage;
    public FrameLayout mainFrame;
    public FirebaseAnalytics analytics;
    public LinearLayout toolPanels, blenderPanel, bgPanel, effectPanel, adjustPanel, opacityPanel;
    public ImageView tabIcon;
    public TabLayout tabLayout;
    public ImageView icon1, icon2;
    public TextView label1, label2;
    public TextView textLabel;
    public LinearLayout doneDialogButton;
    public LinearLayout closeDialogButton;
    /**
     * Chooses which picked bitmap goes to backgroundView in the second tab. The tab icon flips it
     * and swaps the two bitmaps between overlayImage and backgroundView.
     */
    public boolean showFirst = true;
    public FrameLayout overlayFrame, changeFrame;
    public LinearLayout bottomPanel, bottomPanel2;
    public ImageView overlayImage, backgroundView, blendPreview;
    public ImageView firstImage, secondImage;
    public RelativeLayout saveLayout;
    /**
     * Last capture of saveLayout, set by saveEditedImage just before the save screen starts; being
     * static, it outlives this activity instance.
     */
    public static Bitmap savedBitmap;
    // Text sticker that the color and font tools apply to
    public TextStickerView selectedTextView;
    /**
     * Asset paths for Typeface.createFromAsset. Both the font row and the font grid index this
     * array by the clicked position, so an entry's place here decides which font a tap applies.
     */
    public String[] fontFiles = {"BLANCH_CONDENSED.otf", "MavenProLight-200.otf", "Sullivan-Regular.otf", "vevey.ttf", "font22.ttf", "4.ttf", "font26.ttf", "font27.ttf", "font30.ttf", "font31.otf", "font36.TTF", "font2.ttf", "3.ttf", "font9.ttf", "font12.ttf", "font16.TTF", "font20.ttf"};
    public ColorAdapter colorAdapter;
    public FontAdapter fontAdapter;
    public FontGridAdapter fontGridAdapter;
    /**
     * Id of the text whose tool rows textListener last opened; together with defaultPanel it
     * decides when the close paths collapse those rows.
     */
    public int lastTextId;
    /**
     * Id for the next new text sticker. It starts at 0 and onTextDone raises it by one after each
     * add, so every text's id equals its index in textItems.
     */
    public int nextViewId = 0;
    /**
     * One entry per text ever added, indexed by view id. Deleting a text removes only its view
     * from saveLayout and never the entry, so indices keep matching ids.
     */
    public ArrayList<TextItem> textItems = new ArrayList<>();
    public ArrayList<String> fontNames;
    /**
     * Image sticker currently in edit mode; selectSticker and the sticker listener switch it, and
     * onEditFinished ends its edit state.
     */
    public StickerView selectedSticker;
    public int stickerId;
    /**
     * Image stickers in the order they were added; onMoveToTop moves an entry to the end and
     * onDelete drops it together with its view.
     */
    public ArrayList<View> stickers = new ArrayList<>();
    /**
     * Color last applied from the color row; the full color picker opens with it as its starting
     * color.
     */
    public int selectedColor;
    public ArrayList<ColorItem> colors = new ArrayList<>();
    public Typeface textTypeface;
    /**
     * The text color row, the font row, the effect row and the background row, all horizontal
     * lists filled by adapters in setup.
     */
    public HorizontalListView textColorPicker, fontList, effectList, bgList;
    public GridView fontGrid;
    public LinearLayout fontDrawer;
    public LinearLayout textPanel;
    public SeekBar textSizeSeek;
    public SeekBar blendSeek, opacitySeek;
    public FrameLayout.LayoutParams layoutParams;
    /**
     * Set to a value from 1 to 4 by the blend buttons. Modes 1 and 3 make the blend seek bar move
     * changeFrame's left margin, modes 2 and 4 its right margin.
     */
    public int blendMode = 1;
    /**
     * Photo the previews and adjustments start from; onCreate sets it before initViews so
     * setupPreviews can use it, and applyFilters resets it by tab.
     */
    public Bitmap baseBitmap;
    /**
     * Drawable ids for the effect row, one per effect position.
     */
    public ArrayList<Integer> effectIds = new ArrayList<>();
    public BackgroundAdapter bgAdapter;
    public ArrayList<BackgroundItem> bgItems = new ArrayList<>();
    public BlendModeAdapter effectAdapter;
    /**
     * The color row paints the text color of selectedTextView while colorMode is set, and the
     * background of the selected text while bgColorMode is set; each color button turns one on and
     * the other off.
     */
    public boolean colorMode = false;
    public boolean bgColorMode = false;
    public boolean editTextMode = false;
    /**
     * Set once a swatch is applied in the matching mode, so a second tap on the same swatch opens
     * the full picker instead; opening the picker clears it.
     */
    public boolean textColorSelected = false;
    public boolean bgColorSelected = false;
    /**
     * Toggle for the font grid in the drawer: true means the next drawer tap closes the grid,
     * false that it opens it.
     */
    public boolean fontPanelOpen = true;
    /**
     * Vertical flip state used by the flip button; true means the next tap turns the selected text
     * upside down.
     */
    public boolean textUpright = true;
    /**
     * True while the text tool rows are collapsed. textListener clears it when it shows them and
     * the close paths set it back to true.
     */
    public boolean defaultPanel = true;
    /**
     * Position of the swatch last applied, compared on the next tap to decide between applying a
     * color and opening the picker.
     */
    public int selectedColorIndex = 0;
    /**
     * Action keys set through setDialogLabels and compared in onTextDone and the close handler;
     * toolTitle is the heading shown in textLabel.
     */
    public String doneAction = "", closeAction = "", toolTitle = "";
    /**
     * AdMob interstitial shown after saving, created in initInterstitialAd and loaded again after
     * each close.
     */
    public InterstitialAd interstitialAd;

    public SeekBar brightSeek, contrastSeek, saturateSeek;
    /**
     * Result of the last applyFilters run, shown by both firstImage and backgroundView.
     */
    public Bitmap filteredBitmap;
    public ImageView brightIcon, contrastIcon, saturateIcon;
    /**
     * Display size filled by getSize; its width converts blend seek progress into pixels.
     */
    public Point screenSize;
    /**
     * Selected tab position, 0 or 1, read by applyFilters, onClick and updateTabView; being
     * static, it outlives this activity instance.
     */
    public static int selectedTab;
    /**
     * Full-screen dialog for typing a new text or editing an existing one, built once in
     * setupToolbarIcons and shown again by showTextDialog.
     */
    public Dialog textDialog;
    public ImageView alignButton;
    /**
     * Text of the selected item, loaded again each time a text is selected, edited or added; the
     * edit button prefills the dialog with it.
     */
    public static CharSequence currentText;
    /**
     * Alignment cycle state: 0 left, 1 centre, 2 right. alignButton advances it and showTextDialog
     * resets it to 1.
     */
    public int textAlign = 1;
    public EditText textInput;
    /**
     * Id of the selected text, which is also its index in textItems; the color, font, delete,
     * flip, front and edit tools all act on this item.
     */
    public static int selectedViewId;
    /**
     * Text view that onTextDone last created or changed; it receives the tap listener that selects
     * the text.
     */
    public TextStickerView currentTextSticker;
    /**
     * True while text editing is active, and the save button then shows the done icon; each
     * onClick and each close path sets it back to false.
     */
    public static boolean textEditing;

    /**
     * Captures saveLayout with everything placed on it, writes it to storage, then opens the save
     * screen; a failed write shows a toast instead. The static field keeps the captured bitmap
     * after this method returns
     */
    public final void saveEditedImage() {
        savedBitmap = captureView(saveLayout);
        if (!saveBitmapToFile(savedBitmap)) {
            Toast.makeText(this, "image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(this, SaveActivity.class);
        // Request 11: when SaveActivity returns RESULT_OK, onActivityResult passes RESULT_OK to
        // this screen's caller and finishes.
        startActivityForResult(i, 11);
        // Shows the AdMob interstitial only if one has already loaded; otherwise nothing is shown.
        showInterstitialAd();
    }

    /**
     * Sets the text toolbar icons, fills the color and font lists, builds the text dialog and
     * registers every text tool handler. onCreate calls it last, because these handlers read
     * saveLayout, saveButton and other views found in initViews.
     */
    public final void setupToolbarIcons() {
        this.findViewById(R.id.hello).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_add_text)).setImageResource(R.mipmap.ic_add_text2);
        ((ImageView) findViewById(R.id.iv_edit)).setImageResource(R.mipmap.ic_edit);
        ((ImageView) findViewById(R.id.iv_flip_vert)).setImageResource(R.mipmap.ic_flip_vert);
        ((ImageView) findViewById(R.id.iv_flip_hori)).setImageResource(R.mipmap.ic_flip_hori);
        ((ImageView) findViewById(R.id.iv_front)).setImageResource(R.mipmap.ic_flip_to_front);
        ((ImageView) findViewById(R.id.btndelete)).setImageResource(R.mipmap.ic_delete);
        ((ImageView) findViewById(R.id.iv_font)).setImageResource(R.mipmap.ic_font_new);
        ((ImageView) findViewById(R.id.iv_text_color)).setImageResource(R.mipmap.format_color_fill);
        // Position in this list is the position the color row handler passes to colors.get, so the
        // order here decides which swatch applies which color.
        colors = new ArrayList<>();
        colors.add(new ColorItem(a0.a_2.f(getApplicationContext(), R.mipmap.ic_add_text2), this.getResources().getInteger(R.integer.trans)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c3), this.getResources().getInteger(R.integer.c3)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c1), this.getResources().getInteger(R.integer.c1)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c2), this.getResources().getInteger(R.integer.c2)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c4), this.getResources().getInteger(R.integer.c4)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c5), this.getResources().getInteger(R.integer.c5)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c6), this.getResources().getInteger(R.integer.c6)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c7), this.getResources().getInteger(R.integer.c7)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c8), this.getResources().getInteger(R.integer.c8)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c9), this.getResources().getInteger(R.integer.c9)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c10), this.getResources().getInteger(R.integer.c10)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c11), this.getResources().getInteger(R.integer.c11)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c12), this.getResources().getInteger(R.integer.c12)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c13), this.getResources().getInteger(R.integer.c13)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c14), this.getResources().getInteger(R.integer.c14)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c15), this.getResources().getInteger(R.integer.c15)));
        colors.add(new ColorItem(this.getResources().getInteger(R.integer.c16), this.getResources().getInteger(R.integer.c16)));
        // Display names passed with fontFiles to both font adapters.
        fontNames = new ArrayList<>();
        fontNames.add("AbrahamLincoln");
        fontNames.add("Airship 27-Regular");
        fontNames.add("Arvil_Sans");
        fontNames.add("Bender-Inline");
        fontNames.add("BLANCH_CONDENSED");
        fontNames.add("cubano-regular-webfont");
        fontNames.add("Franchise-Bold");
        fontNames.add("GearedSlab");
        fontNames.add("governor");
        fontNames.add("Haymaker");
        fontNames.add("Liberator");
        fontNames.add("MavenProLight-200");
        fontNames.add("mensch");
        fontNames.add("Muncie");
        fontNames.add("Sullivan-Regular");
        fontNames.add("Tommaso");
        fontNames.add("ValenciaRegular");
        fontNames.add("vevey");
        // Dialog used to type a new text or edit an existing one
        textDialog = new Dialog(this);
        // Removes the title and gives the window a transparent background, so only the dialog
        // layout itself is drawn.
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.dialog);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Each tap moves left to centre to right and back to left, keeping textAlign, the icon and
        // the input's gravity in step; onTextDone later copies that gravity to the sticker.
        alignButton = textDialog.findViewById(R.id.iv_align);
        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textAlign == 0) {
                    textAlign = 1;
                    alignButton.setImageResource(R.mipmap.ic_align_center);
                    textInput.setGravity(Gravity.CENTER);
                } else if (textAlign == 1) {
                    textAlign = 2;
                    alignButton.setImageResource(R.mipmap.ic_align_right);
                    textInput.setGravity(Gravity.RIGHT);
                } else {
                    textAlign = 0;
                    alignButton.setImageResource(R.mipmap.ic_align_left);
                    textInput.setGravity(Gravity.LEFT);
                }
            }
        });
        bottomPanel = findViewById(R.id.ll_bottom);
        bottomPanel2 = this.findViewById(R.id.ll_bottom2);
        textColorPicker = findViewById(R.id.text_picker);
        fontList = findViewById(R.id.hlv_font);
        fontGrid = findViewById(R.id.gv_font2);
        fontDrawer = findViewById(R.id.ll_drwr);
        textLabel = findViewById(R.id.tv_text);
        // The text entry panel and the size seek bar belong to textDialog's layout, so they are
        // looked up in the dialog rather than in the activity.
        textPanel = textDialog.findViewById(R.id.dialog1);
        textSizeSeek = textDialog.findViewById(R.id.seek_text_size);
        // Starts at 30, the same size showTextDialog gives the input; the progress is read again
        // as the sticker's size in onTextDone.
        textSizeSeek.setProgress(30);
        textSizeSeek.setMax(100);
        textSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sizes of 15 or below are raised to 16 in sp, the same floor onTextDone applies;
                // for example progress 10 previews at 16.
                if (progress <= 15) {
                    progress = 16;
                }
                textInput.setTextSize((float) progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        colorAdapter = new ColorAdapter(this, colors);
        textColorPicker.setAdapter(colorAdapter);
        textColorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int pos, long id) {

                // The tapped swatch is highlighted before any mode check, even when neither color
                // mode is set.
                colorAdapter.setSelectedPosition(pos);
                colorAdapter.notifyDataSetChanged();
                // Tapping the already applied color again opens the full color picker
                if (textColorSelected || bgColorSelected) {
                    // Trace in text mode: a first tap on swatch 3 applies it and sets
                    // textColorSelected; a second tap on 3 opens the picker and clears the flag; a
                    // tap on 5 instead applies swatch 5 and moves the index there.
                    if (pos == selectedColorIndex) {
                        if (colorMode && pos == selectedColorIndex) {

                            ColorPickerDialogBuilder colorPickerDialog = ColorPickerDialogBuilder.with(EditingActivity.this);
                            colorPickerDialog.setTitle("Choose color");
                            // The picker opens on the last applied swatch color with a flower
                            // wheel at density 12.
                            colorPickerDialog.initialColor(selectedColor);
                            colorPickerDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                            colorPickerDialog.density(12);
                            colorPickerDialog.setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int color) {
                                }
                            });
                            colorPickerDialog.setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
                                    // Only the OK button changes anything; selection changes
                                    // inside the picker and cancel are ignored.
                                    selectedTextView.setTextColor(color);
                                }
                            });
                            colorPickerDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            colorPickerDialog.build().show();
                            // Clearing the flag means the next tap on this swatch applies it again
                            // rather than reopening the picker.
                            textColorSelected = false;
                        } else if (bgColorMode && pos == selectedColorIndex) {
                            ColorPickerDialogBuilder colorPickerDialog = ColorPickerDialogBuilder.with(EditingActivity.this);
                            colorPickerDialog.setTitle("Choose color");
                            colorPickerDialog.initialColor(selectedColor);
                            colorPickerDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                            colorPickerDialog.density(12);
                            colorPickerDialog.setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int color) {
                                }
                            });
                            colorPickerDialog.setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
                                    // In background mode the chosen color fills the selected
                                    // text's view, looked up by its id in saveLayout.
                                    saveLayout.findViewById(selectedViewId).setBackgroundColor(color);
                                }
                            });
                            colorPickerDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            colorPickerDialog.build().show();
                            bgColorSelected = false;
                        }
                        // With a flag set and the same swatch tapped, the handler ends here, so
                        // nothing below runs even when neither branch opened a picker.
                        return;
                    }
                }
                // Applies the swatch to the current target and records its color and position for
                // the re-tap check above; with neither mode set nothing is applied.
                if (colorMode) {
                    selectedColor = colors.get(pos).getColor();
                    selectedTextView.setTextColor(selectedColor);
                    textColorSelected = true;
                    selectedColorIndex = pos;
                } else if (bgColorMode) {
                    selectedColor = colors.get(pos).getColor();
                    saveLayout.findViewById(selectedViewId).setBackgroundColor(selectedColor);
                    bgColorSelected = true;
                    selectedColorIndex = pos;
                }
            }
        });
        // The font row and the font grid share fontFiles and fontNames, so a position means the
        // same font in both.
        fontAdapter = new FontAdapter(this, fontFiles, fontNames);
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                fontAdapter.setSelectedPosition(pos);
                fontAdapter.notifyDataSetChanged();
                // Creates a Typeface from the asset at the tapped position on each tap and applies
                // it to selectedTextView.
                textTypeface = Typeface.createFromAsset(getAssets(), fontFiles[pos]);
                selectedTextView.setTypeface(textTypeface);
            }
        });
        fontGridAdapter = new FontGridAdapter(this, fontFiles, fontNames);
        fontGrid.setAdapter(fontGridAdapter);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                fontGridAdapter.setSelectedPosition(pos);
                fontGridAdapter.notifyDataSetChanged();
                textTypeface = Typeface.createFromAsset(getAssets(), fontFiles[pos]);
                selectedTextView.setTypeface(textTypeface);
                // Picking from the grid closes it the same way a drawer tap does, leaving the font
                // row open.
                fontPanelOpen = false;
                fontGrid.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                fontDrawer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                // The grid is set GONE 300 ms later rather than at once, so the closing animation
                // started above stays on screen until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fontGrid.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });
        // Hides every other text row, keeps only the font row and the drawer, then toggles the
        // grid by fontPanelOpen: true animates it closed and hides it, false shows it with the
        // opening animation.
        fontDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.VISIBLE);
                if (fontPanelOpen) {
                    fontPanelOpen = false;
                    fontGrid.setVisibility(View.VISIBLE);
                    fontGrid.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    fontDrawer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fontGrid.setVisibility(View.GONE);
                        }
                    }, 300);
                    return;
                }
                fontPanelOpen = true;
                fontGrid.setVisibility(View.VISIBLE);
                fontGrid.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                fontDrawer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            }
        });
        // Opens the font tools for the selected text, resets the labels to the font action keys
        // and reloads currentText from textItems.
        findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColorPicker.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                setDialogLabels("fontclose", "fontdone", "Font");
                fontAdapter.notifyDataSetChanged();
                fontGridAdapter.notifyDataSetChanged();
                currentText = textItems.get(selectedViewId).getText();
                fontList.setVisibility(View.VISIBLE);
                fontGrid.setVisibility(View.VISIBLE);
                fontDrawer.setVisibility(View.VISIBLE);
                fontList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                fontGrid.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                fontDrawer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            }
        });
        // Removes the selected text's view from saveLayout; its textItems entry stays, so ids
        // given later still match list indices.
        findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View currentStk = saveLayout.findViewById(selectedViewId);
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                saveLayout.removeView(currentStk);
                deselectAllStickers();
                // Collapses the text tool rows when they were open or the deleted text was the
                // last one opened, and marks them collapsed again.
                if (!defaultPanel || selectedViewId == lastTextId) {
                    defaultPanel = true;
                    bottomPanel.setVisibility(View.GONE);
                    textColorPicker.setVisibility(View.GONE);
                    bottomPanel2.setVisibility(View.GONE);
                }
                textPanel.setVisibility(View.GONE);
                textEditing = false;
                // Ends text editing: restores the save icon and shows the main tool bar again.
                saveButton.setImageResource(R.mipmap.ic_save);
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
            }
        });
        // Opens the empty dialog for a new text; clearing editTextMode makes onTextDone add a
        // sticker instead of changing one.
        findViewById(R.id.iv_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                editTextMode = false;
                showTextDialog("");
            }
        });
        // Switches the color row to text mode and points selectedTextView at the selected item
        // before showing the row.
        findViewById(R.id.iv_text_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                colorAdapter.notifyDataSetChanged();
                setDialogLabels("Colorclose", "Colordone", "Color");
                EditingActivity.this.colorMode = true;
                EditingActivity.this.bgColorMode = false;
                selectedTextView = textItems.get(selectedViewId).getView();
                textColorPicker.setVisibility(View.VISIBLE);
                textColorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            }
        });
        // Switches the color row to background mode; the row's handler then finds the target view
        // in saveLayout by selectedViewId.
        findViewById(R.id.iv_text_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                colorAdapter.notifyDataSetChanged();
                setDialogLabels("BgColorclose", "BgColordone", "Bg Color");
                EditingActivity.this.bgColorMode = true;
                EditingActivity.this.colorMode = false;
                textColorPicker.setVisibility(View.VISIBLE);
                textColorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            }
        });
        // bringToFront moves the selected view to the end of saveLayout's children so it is drawn
        // above the others.
        findViewById(R.id.iv_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View currentStk = saveLayout.findViewById(selectedViewId);
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                currentStk.bringToFront();
            }
        });
        // Negating scaleX mirrors the view and a second tap restores it; a scaled view keeps its
        // size, for example 1.5 becomes -1.5.
        findViewById(R.id.iv_flip_hori).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View currentStk = saveLayout.findViewById(selectedViewId);
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);

                currentStk.setScaleX(-currentStk.getScaleX());

            }
        });
        // Alternates scaleY between -1 and 1 according to textUpright, a single flag shared by all
        // texts.
        findViewById(R.id.iv_flip_vert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View currentStk = saveLayout.findViewById(selectedViewId);
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                if (textUpright) {
                    textUpright = false;
                    currentStk.setScaleY(-1.0f);
                    return;
                }
                textUpright = true;
                currentStk.setScaleY(1.0f);
            }
        });
        // Opens the dialog prefilled with currentText in edit mode, so onTextDone replaces the
        // selected text instead of adding a new one.
        findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                editTextMode = true;
                showTextDialog(currentText);
            }
        });
        // Hides the font and color rows, then lets onTextDone act on the current doneAction.
        findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                onTextDone();
            }
        });
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                // matches reads its argument as a regular expression; these keys contain no
                // special characters, so it acts as a whole-string comparison. The textDialogclose
                // key also leaves edit mode and hides the text panel; other keys only reset the
                // labels.
                if (closeAction.matches("textDialogclose")) {
                    editTextMode = false;
                    setDialogLabels("", "", "Text");
                    textPanel.setVisibility(View.GONE);
                    textPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                } else if (closeAction.matches("fontclose")) {
                    setDialogLabels("", "", "Text");
                } else {
                    setDialogLabels("", "", "Text");
                }
            }
        });
    }

    /**
     * Stores the action keys that onTextDone and the close handler compare, shows the title with
     * an animation, and toggles the close and done icons.
     */
    public final void setDialogLabels(String closeText, String doneText, String title) {
        closeAction = closeText;
        doneAction = doneText;
        toolTitle = title;
        textLabel.setText(title);
        textLabel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        // matches("") is true only for an empty key, so a reset to empty keys hides both icons.
        if (closeAction.matches("")) {
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the editing canvas views, makes a tap on saveLayout end all text and sticker editing,
     * and fills the two preview images from baseBitmap.
     */
    public final void initSaveLayout() {
        initOverlayViews();
        saveLayout = findViewById(R.id.save_layout);
        bgImage = findViewById(R.id.iv_bg);
        mainFrame = findViewById(R.id.main_frm);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the canvas ends sticker editing, closes every text row, restores the
                // main bar and the save icon.
                editCallback.onEditFinished();
                EditingActivity.this.findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                deselectAllStickers();
                textEditing = false;
                saveButton.setImageResource(R.mipmap.ic_save);
                textColorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.GONE);
                if (!defaultPanel || selectedViewId == lastTextId) {
                    defaultPanel = true;
                    bottomPanel.setVisibility(View.GONE);
                    textColorPicker.setVisibility(View.GONE);
                    bottomPanel2.setVisibility(View.GONE);
                }
            }
        });
        secondImage = findViewById(R.id.iv_img1);
        firstImage = findViewById(R.id.iv_img2);
        setupPreviews();
    }

    /**
     * Passed to each new TextStickerView in onTextDone, whose onEdit opens the text tools for the
     * item at selectedViewId.
     */
    public TextStickerEditor.TextEditListener textListener = new TextStickerEditor.TextEditListener() {

        @Override
        public void onEdit() {
            // Any exception, such as selectedViewId not indexing textItems, stops the handler at
            // the failing step without further effect.
            try {
                // Closing the open tools first always leaves defaultPanel true, so the branch
                // below runs on every call and shows both rows again.
                editCallback.onEditFinished();
                textEditing = true;
                saveButton.setImageResource(R.mipmap.ic_done_text);
                currentText = EditingActivity.this.textItems.get(selectedViewId).getText();
                selectedTextView = EditingActivity.this.textItems.get(EditingActivity.this.selectedViewId).getView();
                EditingActivity.this.findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                if (EditingActivity.this.defaultPanel || EditingActivity.this.selectedViewId != EditingActivity.this.lastTextId) {
                    EditingActivity.this.defaultPanel = false;
                    // Recording this id lets the close paths tell that the open rows belong to
                    // this text.
                    EditingActivity.this.lastTextId = EditingActivity.this.selectedViewId;
                    bottomPanel2.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.VISIBLE);
                    bottomPanel.startAnimation(AnimationUtils.loadAnimation(EditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                    bottomPanel2.startAnimation(AnimationUtils.loadAnimation(EditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                }
                // Hides the control items of every text, including the one just edited.
                EditingActivity.this.deselectAllStickers();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Ends editing of the selected image sticker and of any text, hiding all text rows;
     * hideBottomPanels, onTextDone and the canvas tap all go through it.
     */
    public EditCallback editCallback = new EditCallback() {
        @Override
        public void onEditFinished() {
            // Null until the first sticker is added, so the check keeps the first calls from
            // failing.
            if (EditingActivity.this.selectedSticker != null) {
                EditingActivity.this.selectedSticker.setInEdit(false);
            }
            deselectAllStickers();


            textColorPicker.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            fontGrid.setVisibility(View.GONE);
            textPanel.setVisibility(View.GONE);
            fontDrawer.setVisibility(View.GONE);
            // Collapses both text rows when they were open or the selected text is the last one
            // opened, then marks them collapsed.
            if (!defaultPanel || selectedViewId == lastTextId) {
                defaultPanel = true;
                bottomPanel.setVisibility(View.GONE);
                textColorPicker.setVisibility(View.GONE);
                bottomPanel2.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Adds the two tabs and makes a tab change update selectedTab and redraw the screen through
     * updateTabView.
     */
    public final void initTabs() {

        tabIcon = findViewById(R.id.iv_tab);
        tabLayout = findViewById(R.id.tabs);
        TabLayout.Tab pickTab = tabLayout.newTab();
        pickTab.setText("BLENDER1");
        // The first tab is added already selected before the listener exists, so startup does not
        // run updateTabView.
        tabLayout.addTab(pickTab, 0, true);
        pickTab = tabLayout.newTab();
        pickTab.setText("BLENDER2");
        tabLayout.addTab(pickTab, 1);
        tabLayout.setTabTextColors(ColorStateList.valueOf(Color.WHITE));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                EditingActivity.this.selectedTab = tab.getPosition();
                EditingActivity.this.updateTabView();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The back and save buttons both dispatch through this activity's onClick.
     */
    public final void initTopButtons() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        saveButton = findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);
    }

    /**
     * Order matters: the save layout needs the overlay views and baseBitmap, the bottom panels
     * need changeFrame before the blend seek bar is set, and the tabs come last.
     */
    public final void initViews() {
        initTopButtons();
        initSaveLayout();
        initBottomPanels();
        initLabels();
        onInitHook();
        initTabs();
    }

    /**
     * Icon and label pairs for the first two tool rows; updateTabView rewrites them for each tab.
     */
    public final void initLabels() {
        icon1 = findViewById(R.id.iv_1);
        label1 = findViewById(R.id.tv_1);
        icon2 = findViewById(R.id.iv_2);
        label2 = findViewById(R.id.tv_2);
    }

    /**
     * Finds the tool panels and seek bars; changeFrame is found before initBlendSeek because that
     * method sets its layout params. The three adjust seek bars each get a listener that runs
     * applyFilters when a drag ends.
     */
    public final void initBottomPanels() {
        toolPanels = findViewById(R.id.ll_abc);
        changeFrame = findViewById(R.id.fl_change);
        blendPreview = findViewById(R.id.q1);
        blendSeek = findViewById(R.id.seek_1);
        initBlendSeek();
        blenderPanel = findViewById(R.id.ll_blender);
        bgPanel = findViewById(R.id.ll_bg);
        effectPanel = findViewById(R.id.ll_effect);
        adjustPanel = findViewById(R.id.ll_adjust);
        opacityPanel = findViewById(R.id.ll_opacity);
        opacitySeek = findViewById(R.id.seek_opacity);
        initOpacitySeek();
        effectList = findViewById(R.id.hlv_effect);
        bgList = findViewById(R.id.hlv_bg);
        brightSeek = findViewById(R.id.seekBright);
        contrastSeek = findViewById(R.id.seekContrast);
        saturateSeek = findViewById(R.id.seekSaturate);
        brightIcon = findViewById(R.id.imgiconBright);
        brightIcon.setOnClickListener(this);
        contrastIcon = findViewById(R.id.imgiconContrast);
        contrastIcon.setOnClickListener(this);
        saturateIcon = findViewById(R.id.imgiconSaturate);
        saturateIcon.setOnClickListener(this);
        contrastSeek.setOnSeekBarChangeListener(new FilterSeekListener());
        brightSeek.setOnSeekBarChangeListener(new FilterSeekListener());
        saturateSeek.setOnSeekBarChangeListener(new FilterSeekListener());
    }

    /**
     * Rebuilds the adjusted image from the tab's source photo on every call, so repeated
     * adjustments do not stack on each other.
     */
    public void applyFilters() {
        if (selectedTab == 0) {
            this.baseBitmap = SplashActivity.pickedBitmap;
        } else {
            this.baseBitmap = SplashActivity.savedBitmap;
        }
        // Tab 1 has no second photo until the gallery pick returns one
        if (this.baseBitmap == null) {
            return;
        }
        // Brightness is an offset added to each color channel: progress 65 adds 0, 85 adds 20 and
        // 45 subtracts 20.
        float brightness = ((float) brightSeek.getProgress()) - 65.0f;
        // Contrast scales each color channel: progress 0 keeps it at 1.0 and progress 20 gives
        // 1.2.
        float contrast = 1.0f + (((float) contrastSeek.getProgress()) / 100.0f);
        // Saturation factor: progress 238 gives 1.0, which leaves colors unchanged, and progress 0
        // gives about 0.07, which is close to gray.
        float sat = ((float) (saturateSeek.getProgress() + 18)) / 256.0f;
        // Row-major 4x5 matrix: red, green and blue are each multiplied by contrast and get
        // brightness added, while alpha is untouched. Example: red 100 with contrast 1.2 and
        // brightness 20 becomes 140.
        float[] floatArray = new float[]{contrast, 0.0f, 0.0f, 0.0f, brightness, 0.0f, contrast, 0.0f, 0.0f, brightness, 0.0f, 0.0f, contrast, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

        ColorMatrix matrix = new ColorMatrix(floatArray);
        Bitmap adjustedBitmap = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        Canvas canvas = new Canvas(adjustedBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // First pass draws the source through the contrast and brightness matrix into
        // adjustedBitmap.
        canvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, paint);
        this.filteredBitmap = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        canvas = new Canvas(this.filteredBitmap);
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(sat);
        paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
        // Second pass draws that result through the saturation matrix into filteredBitmap.
        canvas.drawBitmap(adjustedBitmap, 0.0f, 0.0f, paint);
        // Both views show the same result bitmap.
        firstImage.setImageBitmap(this.filteredBitmap);
        backgroundView.setImageBitmap(this.filteredBitmap);
    }

    /**
     * Views of the second tab's frame: the photo on top and the background photo under it.
     */
    public final void initOverlayViews() {
        overlayFrame = findViewById(R.id.main_frm2);
        overlayImage = findViewById(R.id.img);
        backgroundView = findViewById(R.id.background);
    }

    /**
     * Draws the view as it currently looks into a new ARGB_8888 bitmap of its size; the view must
     * already be laid out, since Bitmap.createBitmap rejects a zero width or height.
     */
    public final Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Initializing the AdMob interstitial.
     *
     * @param currentActivity
     */
    public final void initInterstitialAd(final Context currentActivity) {
        // The ad unit id comes from LauncherActivity.adConfig, which must be set before this runs.
        interstitialAd = new InterstitialAd(currentActivity);
        interstitialAd.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a fresh ad as soon as one closes, so the next save has one ready.
                reloadInterstitialAd();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                // Logs the load with the ad unit id; analytics must already be set, which onCreate
                // does before calling this method.
                Bundle params = new Bundle();
                params.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
                EditingActivity.this.analytics.logEvent("AdMobInterLoaded", params);
            }
        });
    }

    /**
     * Sets up the AdManager interstitial shown when the sticker screen opens; it loads once here
     * and again after each close, and load failures are logged. It is separate from the AdMob
     * interstitial shown after saving.
     */
    public final void loadAds() {
        AdManager.init(this, "YOUR_APP_KEY", AdManager.AdType.INTERSTITIAL);

        AdManager.setInterstitialListener(new InterstitialCallback() {
            @Override
            public void onInterstitialAdLoadFailed(AdError adError) {
                Log.e("print", "onInterstitialAdLoadFailed: " + adError.getErrorMessage());
            }

            @Override
            public void onInterstitialAdClosed() {
                // Loads the next ad after a close so it is ready for the next sticker tap.
                AdManager.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {
            }

            @Override
            public void onInterstitialAdShowFailed(AdError adError) {
            }

            @Override
            public void onInterstitialAdReady() {
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdOpened() {
            }
        });
        AdManager.loadInterstitial();
    }

    /**
     * Commits the dialog for the textdialogdone key: it either rewrites the selected text or adds
     * a new one, then wires the tap listener that selects it. Other keys only reset the labels.
     */
    public final void onTextDone() {
        if (doneAction.matches("textdialogdone")) {
            // Empty input shows a toast and returns with the dialog still open.
            if (this.textInput.getText().toString().equals("")) {
                Toast.makeText(this, "add text first", Toast.LENGTH_SHORT).show();
                return;
            }
            // Resets the labels, marks text editing active and swaps the save icon before closing
            // the dialog and the open rows.
            setDialogLabels("", "", "Text");
            textEditing = true;
            saveButton.setImageResource(R.mipmap.ic_done_text);
            textDialog.dismiss();
            editCallback.onEditFinished();
            textPanel.setVisibility(View.GONE);
            textPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
            // Text is read from the input before any branch so both branches use the same string.
            String typed = this.textInput.getText().toString();
            if (this.editTextMode) {
                editTextMode = false;
                currentTextSticker = this.textItems.get(selectedViewId).getView();
                // The sticker takes the input's current on-screen width and height, with centred
                // gravity in its params.
                currentTextSticker.setLayoutParams(new FrameLayout.LayoutParams(this.textInput.getWidth(), this.textInput.getHeight(), Gravity.CENTER));
                currentTextSticker.setText(typed);
                currentTextSticker.setGravity(this.textInput.getGravity());
                // Applies the same 16 floor as the size seek bar's listener; for example progress
                // 12 becomes 16.
                if (textSizeSeek.getProgress() <= 15) {
                    textSizeSeek.setProgress(16);
                }
                currentTextSticker.setTextSize1(textSizeSeek.getProgress());
                // White is the starting color of every new or re-entered text
                currentTextSticker.setTextColor(Color.WHITE);
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel2.setVisibility(View.VISIBLE);
                bottomPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                bottomPanel2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                // Replaces the entry at the same index, so ids and indices stay aligned.
                this.textItems.set(selectedViewId, new TextItem(this.selectedViewId, currentTextSticker, typed));
                currentText = this.textItems.get(selectedViewId).getText();
                selectedTextView = EditingActivity.this.textItems.get(EditingActivity.this.selectedViewId).getView();
            } else {
                // Hides the controls of existing texts before the new one is added.
                deselectAllStickers();
                currentTextSticker = new TextStickerView(getApplicationContext(), textListener);
                currentTextSticker.setLayoutParams(new FrameLayout.LayoutParams(this.textInput.getWidth(), this.textInput.getHeight(), Gravity.CENTER));
                currentTextSticker.setText(typed);
                currentTextSticker.setGravity(this.textInput.getGravity());
                if (textSizeSeek.getProgress() <= 15) {
                    textSizeSeek.setProgress(16);
                }
                currentTextSticker.setTextSize1(textSizeSeek.getProgress());
                currentTextSticker.setTextColor(Color.WHITE);
                // The view id and the textItems index are both nextViewId, which is raised only
                // after the add at the end of this branch.
                currentTextSticker.setId(this.nextViewId);
                selectedViewId = this.nextViewId;
                saveLayout.addView(currentTextSticker);
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel2.setVisibility(View.VISIBLE);
                bottomPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                bottomPanel2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                // The new text fades in with an animation.
                currentTextSticker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
                this.textItems.add(new TextItem(this.nextViewId, currentTextSticker, typed));
                currentText = this.textItems.get(selectedViewId).getText();
                selectedTextView = EditingActivity.this.textItems.get(EditingActivity.this.selectedViewId).getView();
                this.nextViewId++;
            }
            // Tapping a text selects it: its id becomes selectedViewId and its entry fills
            // currentText and selectedTextView; only bottomPanel is shown.
            currentTextSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomPanel.setVisibility(View.VISIBLE);
                    bottomPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    selectedViewId = v.getId();
                    currentText = EditingActivity.this.textItems.get(v.getId()).getText();
                    selectedTextView = EditingActivity.this.textItems.get(EditingActivity.this.selectedViewId).getView();
                }
            });
        } else if (doneAction.matches("fontdone")) {
            setDialogLabels("", "", "Text");
        } else {
            setDialogLabels("", "", "Text");
        }
    }

    /**
     * Starts a load only when the ad exists and isn't already loaded, and logs the attempt with
     * the ad unit id.
     */
    public final void reloadInterstitialAd() {
        if (this.interstitialAd != null && !this.interstitialAd.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            this.analytics.logEvent("AdMobInterLoading", params);
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Ends all text and sticker editing, hides the five tool panels and plays the bottom animation
     * on their container; each tool button calls it before opening its own panel.
     */
    public final void hideBottomPanels() {
        editCallback.onEditFinished();
        blenderPanel.setVisibility(View.GONE);
        bgPanel.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        adjustPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);
        toolPanels.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
    }

    /**
     * Request 4: onActivityResult stores the photo as SplashActivity.savedBitmap and sends it to
     * crop.
     */
    public final void pickImageFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 4);
    }

    /**
     * Request 766: onActivityResult shows the picked photo in firstImage.
     */
    public final void pickImageForBlend() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 766);
    }

    /**
     * Shows the text dialog with the given text and resets size, alignment and action keys; the
     * same method serves both adding and editing, told apart by editTextMode.
     */
    public final void showTextDialog(CharSequence text) {
        textPanel.setVisibility(View.VISIBLE);
        textPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        textSizeSeek.setProgress(30);
        // The close and done listeners are set again on each open, replacing the ones set before.
        closeDialogButton = textDialog.findViewById(R.id.ll_closedialog);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When editing an existing text the main bar stays hidden so the text rows remain
                // in use; for a new text it comes back.
                if (EditingActivity.this.editTextMode) {
                    EditingActivity.this.findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                } else {
                    EditingActivity.this.findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                }
                EditingActivity.this.textDialog.dismiss();
            }
        });
        doneDialogButton = textDialog.findViewById(R.id.ll_donedialog);
        doneDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextDone();
            }
        });
        // Sets the keys that route the done button and ENTER into onTextDone's commit branch.
        setDialogLabels("textDialogclose", "textdialogdone", "Text");
        textInput = textDialog.findViewById(R.id.edittext);
        // Resets the input to size 30 to match the size seek bar reset above.
        textInput.setTextSize(30.0f);
        textInput.requestFocus();
        // The align cycle restarts from the centre
        textInput.setGravity(Gravity.CENTER);
        textAlign = 1;
        alignButton.setImageResource(R.mipmap.ic_align_center);
        // Puts the cursor after the last character so typing continues the text.
        textInput.setText(text);
        textInput.setSelection(this.textInput.getText().length());
        textInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // ENTER commits the text. BACK restores the main bar and consumes the event
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    onTextDone();
                    return true;
                } else if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                } else {
                    EditingActivity.this.findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                    return true;
                }
            }
        });
        // Sizes the dialog window to fill the screen, working from a copy of the shown window's
        // attributes.
        textDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // The dialog fills the screen
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        textLabel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        saveLayout.invalidate();
    }

    /**
     * Hides the control items of every text sticker still in saveLayout; image stickers are not
     * affected.
     */
    public final void deselectAllStickers() {
        for (int i = 0; i < this.textItems.size(); i++) {
            // Looks up each item's view by id; a deleted text yields null, fails the instanceof
            // test and is skipped.
            View child = saveLayout.findViewById(this.textItems.get(i).getId());
            if (child instanceof TextStickerView) {
                final TextStickerView textStickerView = (TextStickerView) child;
                textStickerView.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder under external storage, creating
     * the folder if needed. Errors are printed, and false tells the caller that the write failed
     */
    public final boolean saveBitmapToFile(Bitmap output) {
        File pictureFileDir = Environment.getExternalStorageDirectory();
        File pictureFile = new File(pictureFileDir.getAbsolutePath() + "/" + AppConstants.FOLDER_NAME);
        // mkdirs returns false when the folder already exists, which is not treated as an error.
        pictureFile.mkdirs();
        // File name from the current time in seconds with a .jpeg extension.
        String photoFile = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        pictureFile = new File(pictureFile, photoFile);
        pictureFile.renameTo(pictureFile);
        String filename = "file://" + pictureFileDir.getAbsolutePath() + "/" + AppConstants.FOLDER_NAME + photoFile;
        String filepath = pictureFileDir.getAbsolutePath() + "/" + AppConstants.FOLDER_NAME + photoFile;
        try {
            OutputStream outputStream = new FileOutputStream(pictureFile);
            output.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filepath))));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Handles results by request code: 4 for the second tab's gallery photo, 5 for the crop
     * screen, 11 for the save screen, 123 for chosen stickers and 766 for the first tab's blend
     * photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from every request are ignored
        if (resultCode == RESULT_OK) {
            int i;
            switch (requestCode) {
                case 4:
                    try {
                        // If decoding fails, the crop screen does not open
                        SplashActivity.savedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Request 5: case 5 shows SplashActivity.savedBitmap when the crop screen
                    // returns RESULT_OK.
                    startActivityForResult(new Intent(this, CropActivity.class), 5);
                    return;
                case 5:
                    this.backgroundView.setImageBitmap(SplashActivity.savedBitmap);
                    // Alpha 150 of 255 matches the starting value of the opacity seek bar.
                    this.backgroundView.setAlpha(150);
                    return;
                case 11:
                    // Passes success up to this screen's caller and closes the editor after a
                    // save.
                    setResult(RESULT_OK);
                    finish();
                    return;
                case 123:
                    // Adds one image sticker per entry the sticker screen left in StickerData,
                    // selecting each in turn so the last one added stays in edit mode.
                    for (i = 0; i < StickerData.stickers.size(); i++) {
                        final StickerView sticker = new StickerView(this);
                        this.stickerId = StickerData.stickers.get(i).getStickerId();
                        sticker.setImageResource(this.stickerId);
                        sticker.setOperationListener(new StickerView.OperationListener() {
                            @Override
                            public void onDelete() {
                                // Drops the sticker from both the list and the canvas.
                                EditingActivity.this.stickers.remove(sticker);
                                EditingActivity.this.saveLayout.removeView(sticker);
                            }

                            @Override
                            public void onSelect(StickerView stickerView) {
                                // Ends edit mode on the previous sticker before the tapped one
                                // takes over.
                                EditingActivity.this.selectedSticker.setInEdit(false);
                                EditingActivity.this.selectedSticker = stickerView;
                                EditingActivity.this.selectedSticker.setInEdit(true);
                            }

                            @Override
                            public void onMoveToTop(StickerView stickerView) {
                                // Moves the sticker to the end of the stickers list unless it is
                                // already last; saveLayout's child order is not changed here.
                                int position = EditingActivity.this.stickers.indexOf(stickerView);
                                if (position != EditingActivity.this.stickers.size() - 1) {
                                    EditingActivity.this.stickers.add(EditingActivity.this.stickers.remove(position));
                                }
                            }
                        });
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                        sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                        saveLayout.addView(sticker, lp);
                        this.stickers.add(sticker);
                        // selectSticker ends edit mode on the previous sticker;
                        // deselectAllStickers then hides only text controls.
                        selectSticker(sticker);
                        deselectAllStickers();
                    }
                    return;
                case 766:
                    // If decoding fails, bitmap stays null and setImageBitmap(null) clears
                    // firstImage.
                    Uri imageUri = data.getData();
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    firstImage.setImageBitmap(bitmap);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first ends text editing and restores the save icon.
        textEditing = false;
        saveButton.setImageResource(R.mipmap.ic_save);
        switch (v.getId()) {
            case R.id.blend1:
                // Each blend button resets the seek bar and gives changeFrame new full-size params
                // with zero margins, so a switch between left-margin and right-margin modes starts
                // unshifted.
                blendSeek.setProgress(0);
                blendPreview.setImageResource(R.mipmap.blend1);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.layoutParams = layoutParams;
                layoutParams.leftMargin = 0;
                this.layoutParams.topMargin = 0;
                getWindowManager().getDefaultDisplay().getSize(this.screenSize);
                changeFrame.setLayoutParams(this.layoutParams);
                blendMode = 1;
                // Modes 1 and 2 clear firstImage's filter; modes 3 and 4 apply
                // ImageFilters.blendFilter to it.
                ImageFilters.resetFilter(this.firstImage);
                return;
            case R.id.blend2:
                blendSeek.setProgress(0);
                blendPreview.setImageResource(R.mipmap.blend2);
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.layoutParams = layoutParams;
                layoutParams.leftMargin = 0;
                this.layoutParams.topMargin = 0;
                getWindowManager().getDefaultDisplay().getSize(this.screenSize);
                changeFrame.setLayoutParams(this.layoutParams);
                blendMode = 2;
                ImageFilters.resetFilter(this.firstImage);
                return;
            case R.id.blend3:
                blendSeek.setProgress(0);
                blendPreview.setImageResource(R.mipmap.blend3);
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.layoutParams = layoutParams;
                layoutParams.leftMargin = 0;
                this.layoutParams.topMargin = 0;
                getWindowManager().getDefaultDisplay().getSize(this.screenSize);
                changeFrame.setLayoutParams(this.layoutParams);
                blendMode = 3;
                ImageFilters.blendFilter(this.firstImage);
                return;
            case R.id.blend4:
                blendSeek.setProgress(0);
                blendPreview.setImageResource(R.mipmap.blend4);
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.layoutParams = layoutParams;
                layoutParams.leftMargin = 0;
                this.layoutParams.topMargin = 0;
                getWindowManager().getDefaultDisplay().getSize(this.screenSize);
                changeFrame.setLayoutParams(this.layoutParams);
                blendMode = 4;
                ImageFilters.blendFilter(this.firstImage);
                return;
            case R.id.imgiconBright:
                // Highlights the chosen adjust icon and shows only its seek bar; hidden bars keep
                // their values and still feed applyFilters.
                this.brightIcon.setImageResource(R.drawable.briw);
                this.contrastIcon.setImageResource(R.drawable.cont);
                this.saturateIcon.setImageResource(R.drawable.sat);
                this.brightSeek.setVisibility(View.VISIBLE);
                this.contrastSeek.setVisibility(View.GONE);
                this.saturateSeek.setVisibility(View.GONE);
                return;
            case R.id.imgiconContrast:
                this.brightIcon.setImageResource(R.drawable.bri);
                this.contrastIcon.setImageResource(R.drawable.contw);
                this.saturateIcon.setImageResource(R.drawable.sat);
                this.brightSeek.setVisibility(View.GONE);
                this.contrastSeek.setVisibility(View.VISIBLE);
                this.saturateSeek.setVisibility(View.GONE);
                return;
            case R.id.imgiconSaturate:
                this.brightIcon.setImageResource(R.drawable.bri);
                this.contrastIcon.setImageResource(R.drawable.cont);
                this.saturateIcon.setImageResource(R.drawable.satw);
                this.brightSeek.setVisibility(View.GONE);
                this.contrastSeek.setVisibility(View.GONE);
                this.saturateSeek.setVisibility(View.VISIBLE);
                return;
            case R.id.iv_back:
                // Closes the editor without saving.
                finish();
                return;
            case R.id.iv_save:
                if (textEditing) {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                    deselectAllStickers();
                    editCallback.onEditFinished();
                    textEditing = false;
                    saveButton.setImageResource(R.mipmap.ic_save);
                    textColorPicker.setVisibility(View.GONE);
                    fontList.setVisibility(View.GONE);
                    fontGrid.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                    fontDrawer.setVisibility(View.GONE);
                    if (!defaultPanel || selectedViewId == lastTextId) {
                        defaultPanel = true;
                        bottomPanel.setVisibility(View.GONE);
                        textColorPicker.setVisibility(View.GONE);
                        bottomPanel2.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                // Closes every tool panel and hides the tab icon, then captures and saves the
                // canvas.
                hideBottomPanels();
                this.tabIcon.setVisibility(View.GONE);
                saveEditedImage();
                return;
            case R.id.iv_tab:
                // In the first tab the icon picks a new blend photo; in the second it swaps which
                // photo is on top, toggled by showFirst.
                if (selectedTab == 0) {
                    pickImageForBlend();
                    return;
                } else if (showFirst) {
                    showFirst = false;
                    backgroundView.setImageBitmap(SplashActivity.pickedBitmap);
                    overlayImage.setImageBitmap(SplashActivity.savedBitmap);
                    return;
                } else {
                    showFirst = true;
                    overlayImage.setImageBitmap(SplashActivity.pickedBitmap);
                    backgroundView.setImageBitmap(SplashActivity.savedBitmap);
                    return;
                }
            case R.id.ll_1:
                // The first row means blend modes plus opacity in tab 0 and a new background photo
                // in tab 1, matching the labels updateTabView sets.
                hideBottomPanels();
                if (selectedTab == 0) {
                    blenderPanel.setVisibility(View.VISIBLE);
                    opacityPanel.setVisibility(View.VISIBLE);
                    return;
                } else {
                    pickImageFromGallery();
                    return;
                }
            case R.id.ll_2:
                hideBottomPanels();
                if (selectedTab == 0) {
                    bgPanel.setVisibility(View.VISIBLE);
                    return;
                } else {
                    opacityPanel.setVisibility(View.VISIBLE);
                    return;
                }
            case R.id.ll_3:
                hideBottomPanels();
                effectPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.ll_4:
                hideBottomPanels();
                adjustPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.ll_5:
                hideBottomPanels();
                // The list is cleared before the sticker screen opens, so case 123 adds only the
                // new picks.
                StickerData.stickers.clear();
                startActivityForResult(new Intent(this, AddStickerActivity.class), 123);
                // Shows the AdManager interstitial as the sticker screen opens.
                AdManager.showInterstitial("DefaultInterstitial");
                return;
            case R.id.ll_6:
                hideBottomPanels();
                openTextTool();
                return;
            case R.id.ll_7:
                hideBottomPanels();
                // Mirrors firstImage and backgroundView by toggling rotationY between 0 and 180
                // degrees, each checked on its own.
                if (firstImage.getRotationY() == 0.0f) {
                    firstImage.setRotationY(180.0f);
                } else {
                    firstImage.setRotationY(0.0f);
                }
                if (backgroundView.getRotationY() == 0.0f) {
                    backgroundView.setRotationY(180.0f);
                    return;
                } else {
                    backgroundView.setRotationY(0.0f);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        // Starts the AdManager interstitial, then sets analytics before the AdMob setup and first
        // load, which both log through it.
        loadAds();
        analytics = FirebaseAnalytics.getInstance(this);
        initInterstitialAd(this);
        reloadInterstitialAd();
        // baseBitmap must be set before initViews, whose setupPreviews draws from it.
        baseBitmap = SplashActivity.pickedBitmap;
        initViews();
        // Effects and backgrounds come after initViews, which finds the lists they fill.
        initBlendModes();
        initBgAdapter();
        setupToolbarIcons();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.onResume(this);
    }

    /**
     * Sets the blend seek bar to 0..50, reads the screen size and gives changeFrame full-size
     * params with zero margins, which the listener then shifts.
     */
    public final void initBlendSeek() {
        this.blendSeek.setProgress(0);
        this.blendSeek.setMax(50);
        this.screenSize = new Point();
        this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams.leftMargin = 0;
        this.layoutParams.topMargin = 0;
        getWindowManager().getDefaultDisplay().getSize(this.screenSize);
        changeFrame.setLayoutParams(this.layoutParams);
        this.blendSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slides the overlay frame by a share of the screen width
                if (EditingActivity.this.blendMode == 1 || EditingActivity.this.blendMode == 3) {
                    // Example: progress 25 on a 1080 px wide screen gives 270 px; the maximum of
                    // 50 gives 540, half the width.
                    progress = (int) (((float) progress) * EditingActivity.this.screenSize.x / 100.0f);
                    EditingActivity.this.layoutParams.leftMargin = progress;
                    EditingActivity.this.layoutParams.topMargin = 0;
                    changeFrame.setLayoutParams(layoutParams);
                } else if (EditingActivity.this.blendMode == 2 || EditingActivity.this.blendMode == 4) {
                    progress = (int) (((float) progress) * EditingActivity.this.screenSize.x / 100.0f);
                    // Right-margin modes leave leftMargin as it is; the blend buttons reset it to
                    // 0 when the mode changes.
                    EditingActivity.this.layoutParams.rightMargin = progress;
                    EditingActivity.this.layoutParams.topMargin = 0;
                    changeFrame.setLayoutParams(layoutParams);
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

    /**
     * The range is 0..255 and it starts at 150, the same alpha the crop result applies.
     */
    public final void initOpacitySeek() {
        this.opacitySeek.setMax(255);
        this.opacitySeek.setProgress(150);
        this.opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sets the same alpha on both photos so they fade together.
                EditingActivity.this.firstImage.setAlpha(progress);
                EditingActivity.this.backgroundView.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Ends edit mode on the previous sticker, if any, and puts the given one in edit mode.
     */
    public final void selectSticker(StickerView stickerView) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        this.selectedSticker = stickerView;
        this.selectedSticker.setInEdit(true);
    }

    /**
     * Hides the main bar and the text rows, then opens the dialog for a new text.
     */
    public final void openTextTool() {
        findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
        textColorPicker.setVisibility(View.GONE);
        fontList.setVisibility(View.GONE);
        fontGrid.setVisibility(View.GONE);
        fontDrawer.setVisibility(View.GONE);
        editTextMode = false;
        showTextDialog("");
    }

    /**
     * Builds the background choices, each pairing a row image with the full background that getBg
     * returns.
     */
    public final void buildBgItems() {
        bgItems = new ArrayList<>();
        // Position 0 holds only one resource, and the click handler treats it as no background.
        bgItems.add(new BackgroundItem(R.mipmap.no_image));
        bgItems.add(new BackgroundItem(R.mipmap.bgt1, R.mipmap.bg1));
        bgItems.add(new BackgroundItem(R.mipmap.bgt2, R.mipmap.bg2));
        bgItems.add(new BackgroundItem(R.mipmap.bgt3, R.mipmap.bg3));
        bgItems.add(new BackgroundItem(R.mipmap.bgt4, R.mipmap.bg4));
        bgItems.add(new BackgroundItem(R.mipmap.bgt5, R.mipmap.bg5));
        bgItems.add(new BackgroundItem(R.mipmap.bgt6, R.mipmap.bg6));
        bgItems.add(new BackgroundItem(R.mipmap.bgt7, R.mipmap.bg7));
        bgItems.add(new BackgroundItem(R.mipmap.bgt8, R.mipmap.bg8));
        bgItems.add(new BackgroundItem(R.mipmap.bgt9, R.mipmap.bg9));
        bgItems.add(new BackgroundItem(R.mipmap.bgt10, R.mipmap.bg10));
        bgItems.add(new BackgroundItem(R.mipmap.bgt11, R.mipmap.bg11));
        bgItems.add(new BackgroundItem(R.mipmap.bgt12, R.mipmap.bg12));
        bgItems.add(new BackgroundItem(R.mipmap.bgt13, R.mipmap.bg13));
        bgItems.add(new BackgroundItem(R.mipmap.bgt14, R.mipmap.bg14));
        bgItems.add(new BackgroundItem(R.mipmap.bgt15, R.mipmap.bg15));
    }

    public final void initBgAdapter() {
        buildBgItems();
        bgAdapter = new BackgroundAdapter(this, bgItems);
        bgList.setAdapter(bgAdapter);
        bgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                bgAdapter.setSelectedPosition(pos);
                bgAdapter.notifyDataSetChanged();
                // Position 0 clears the background image; any other position shows that item's
                // full background.
                if (pos == 0) {
                    bgImage.setImageResource(0);
                } else {
                    bgImage.setImageResource(EditingActivity.this.bgItems.get(pos).getBg());
                }
            }
        });
    }

    /**
     * Fills the effect row with 18 entries that use the same drawable; a tapped position n from 1
     * up applies ImageFilters.filterN to both photos, and 0 removes filters.
     */
    public final void initBlendModes() {
        for (int i = 0; i < 18; i++) {
            effectIds.add(R.drawable.backkk);
        }
        effectAdapter = new BlendModeAdapter(this, effectIds);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                effectAdapter.setSelectedPosition(pos);
                effectAdapter.notifyDataSetChanged();
                if (pos == 0) {
                    ImageFilters.resetFilter(firstImage);
                    ImageFilters.resetFilter(backgroundView);
                } else if (pos == 1) {
                    ImageFilters.filter1(backgroundView);
                    ImageFilters.filter1(firstImage);
                } else if (pos == 2) {
                    ImageFilters.filter2(backgroundView);
                    ImageFilters.filter2(firstImage);
                } else if (pos == 3) {
                    ImageFilters.filter3(backgroundView);
                    ImageFilters.filter3(firstImage);
                } else if (pos == 4) {
                    ImageFilters.filter4(backgroundView);
                    ImageFilters.filter4(firstImage);
                } else if (pos == 5) {
                    ImageFilters.filter5(backgroundView);
                    ImageFilters.filter5(firstImage);
                } else if (pos == 6) {
                    ImageFilters.filter6(backgroundView);
                    ImageFilters.filter6(firstImage);
                } else if (pos == 7) {
                    ImageFilters.filter7(backgroundView);
                    ImageFilters.filter7(firstImage);
                } else if (pos == 8) {
                    ImageFilters.filter8(backgroundView);
                    ImageFilters.filter8(firstImage);
                } else if (pos == 9) {
                    ImageFilters.filter9(backgroundView);
                    ImageFilters.filter9(firstImage);
                } else if (pos == 10) {
                    ImageFilters.filter10(backgroundView);
                    ImageFilters.filter10(firstImage);
                } else if (pos == 11) {
                    ImageFilters.filter11(backgroundView);
                    ImageFilters.filter11(firstImage);
                } else if (pos == 12) {
                    ImageFilters.filter12(backgroundView);
                    ImageFilters.filter12(firstImage);
                } else if (pos == 13) {
                    ImageFilters.filter13(backgroundView);
                    ImageFilters.filter13(firstImage);
                } else if (pos == 14) {
                    ImageFilters.filter14(backgroundView);
                    ImageFilters.filter14(firstImage);
                } else if (pos == 15) {
                    ImageFilters.filter15(backgroundView);
                    ImageFilters.filter15(firstImage);
                } else if (pos == 16) {
                    ImageFilters.filter16(backgroundView);
                    ImageFilters.filter16(firstImage);
                } else if (pos == 17) {
                    ImageFilters.filter17(backgroundView);
                    ImageFilters.filter17(firstImage);
                } else if (pos == 18) {
                    ImageFilters.filter18(backgroundView);
                    ImageFilters.filter18(firstImage);
                }
            }
        });
    }

    /**
     * Redraws the screen for the selected tab: tab 0 shows the blend frame, tab 1 the overlay
     * frame with its two photos, and both relabel the first two tool rows.
     */
    public final void updateTabView() {
        if (this.selectedTab == 0) {
            hideBottomPanels();
            overlayFrame.setVisibility(View.GONE);
            mainFrame.setVisibility(View.VISIBLE);
            tabIcon.setImageResource(R.mipmap.tab1);
            icon1.setImageResource(R.mipmap.ic_blend);
            label1.setText("Blender");
            icon2.setImageResource(R.mipmap.background);
            label2.setText("bg");
        } else if (this.selectedTab == 1) {
            hideBottomPanels();
            mainFrame.setVisibility(View.GONE);
            overlayFrame.setVisibility(View.VISIBLE);
            // The first picked photo goes on top in the overlay frame.
            overlayImage.setImageBitmap(SplashActivity.pickedBitmap);
            tabIcon.setImageResource(R.mipmap.tab2);
            icon1.setImageResource(R.mipmap.ic_gallery);
            label1.setText("Change pic");
            icon2.setImageResource(R.mipmap.opacity);
            label2.setText("Opacity");
            // With no second photo yet the background is cleared and the gallery opens; case 4 and
            // then case 5 show the photo once it is cropped.
            if (SplashActivity.savedBitmap == null) {
                backgroundView.setImageResource(0);
                pickImageFromGallery();
            } else {
                backgroundView.setImageBitmap(SplashActivity.savedBitmap);
            }
            // A new touch listener is attached each time tab 1 is shown.
            backgroundView.setOnTouchListener(new ImageTouchListener());
        }
    }

    /**
     * secondImage shows the photo as it is and firstImage a copy whose edges fade out over a
     * 10-pixel blur.
     */
    public final void setupPreviews() {
        this.secondImage.setImageBitmap(this.baseBitmap);
        this.firstImage.setImageBitmap(blurBitmapEdges(this.baseBitmap, 10));
    }

    /**
     * Shows the AdMob interstitial only when one has finished loading, logging the show with the
     * ad unit id.
     */
    public final void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            this.analytics.logEvent("AdMobInterShow", params);
            this.interstitialAd.show();
        }
    }

    /**
     * Returns a copy of bmp whose border fades to transparent: a blurred inset rectangle is drawn
     * as a mask, then the photo is drawn through it.
     */
    public Bitmap blurBitmapEdges(Bitmap bmp, int maskSize) {
        try {
            Bitmap blurMask = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            Canvas canvas1 = new Canvas(blurMask);
            Paint blurPaint = new Paint();
            blurPaint.setAntiAlias(true);
            blurPaint.setMaskFilter(new BlurMaskFilter((float) maskSize, BlurMaskFilter.Blur.NORMAL));
            Path path = new Path();
            // Traces a rectangle inset by maskSize from each edge; for a 500 by 400 bitmap with
            // maskSize 10 it runs from (10,10) to (490,390), and the blur softens its edges.
            path.moveTo((float) maskSize, (float) maskSize);
            path.lineTo((float) (canvas1.getWidth() - maskSize), (float) maskSize);
            path.lineTo((float) (canvas1.getWidth() - maskSize), (float) (canvas1.getHeight() - maskSize));
            path.lineTo((float) maskSize, (float) (canvas1.getHeight() - maskSize));
            path.lineTo((float) maskSize, (float) maskSize);
            path.close();
            canvas1.drawPath(path, blurPaint);
            // SRC_IN keeps photo pixels only where the mask has alpha, scaled by that alpha, so
            // the blurred band becomes the fade.
            blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas1.drawBitmap(bmp, 0.0f, 0.0f, blurPaint);
            return blurMask;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the input bitmap is returned unchanged; if bmp is null, null comes
            // back.
            return bmp;
        }
    }

    public final void onInitHook() {
    }

    /**
     * Listener for the three adjust seek bars that reacts only when a drag ends.
     */
    public class FilterSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Redraws the filtered bitmap once per drag instead of on every progress step.
            applyFilters();
        }
    }
}

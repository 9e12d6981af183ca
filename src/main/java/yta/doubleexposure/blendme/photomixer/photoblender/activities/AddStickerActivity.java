/*
 * Lets the user pick up to nine stickers from category grids shown through a side drawer.
 * StickerData holds static state: stickerResults is the list the grid shows for the current
 * category, and stickers is the running selection. Because that selection is static, picks made
 * earlier in the process count toward the limit and appear in the counter on entry. A drawer item
 * rebuilds stickerResults from another id array and attaches a new adapter. A tap toggles a
 * sticker, and Done returns RESULT_OK.
 */
package yta.doubleexposure.blendme.photomixer.photoblender.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import yta.doubleexposure.blendme.photomixer.photoblender.R;

import adapters.StickerAdapter;

import model.Sticker;

import app.sticker.StickerData;

public class AddStickerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    public GridView stickerGrid;
    public StickerAdapter stickerAdapter;

    public RelativeLayout drawerOpenButton;
    public DrawerLayout drawerLayout;

    public ImageView doneButton;
    public TextView selectedCountText;

    /**
     * Assigns drawerLayout, which onCreate needs right after this call to open the drawer and
     * which onBackPressed reads. The click listener reads drawerLayout only at click time, so
     * assigning the field after setting the listener works.
     */
    public final void initDrawer() {
        drawerOpenButton = findViewById(R.id.iv_Drawer_Open);

        drawerOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colors instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Builds a new adapter over the current StickerData.stickerResults each time, so it must run
     * after buildStickerResults for the chosen category.
     */
    public final void setupAdapter() {
        stickerAdapter = new StickerAdapter(this, StickerData.stickerResults);
        stickerGrid.setAdapter(stickerAdapter);
    }

    public final void setupStickerGrid() {
        // Resource id arrays are set up before the first build, and the grid opens on stickerIdsA,
        // the same array the first drawer item uses.
        StickerData.initResourceIds();
        StickerData.buildStickerResults(StickerData.stickerIdsA);

        stickerGrid = findViewById(R.id.gridStickerList);

        setupAdapter();

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list the current adapter shows, which is stickerResults as
                // last built.
                Sticker selectedSticker = StickerData.stickerResults.get(position);
                // A selected sticker is unselected and removed. An unselected one is added only
                // while fewer than 9 are chosen. At 9 the tap only shows a toast, though the
                // counter and grid are still refreshed. For example, with 9 chosen, tapping a
                // chosen one drops the count to 8.
                if (selectedSticker.isSelected()) {
                    selectedSticker.setSelected(false);
                    StickerData.stickers.remove(selectedSticker);
                } else {
                    if (StickerData.stickers.size() == 9) {
                        Toast.makeText(AddStickerActivity.this, "Can't select more then 9 stickers", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedSticker.setSelected(true);
                        StickerData.stickers.add(selectedSticker);
                    }
                }
                selectedCountText.setText(StickerData.stickers.size() + "/9 Stickers Selected");
                // Redraws the cells so each cell's look matches the flag just changed.
                stickerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each category item rebuilds stickerResults from its own id array and reattaches an
        // adapter; any other item only closes the drawer.
        if (id == R.id.category1) {
            StickerData.buildStickerResults(StickerData.stickerIdsA);
            setupAdapter();
        } else if (id == R.id.category2) {
            StickerData.buildStickerResults(StickerData.stickerIdsR);
            setupAdapter();
        } else if (id == R.id.category3) {
            StickerData.buildStickerResults(StickerData.stickerIdsE);
            setupAdapter();
        } else  if (id == R.id.category4) {
            StickerData.buildStickerResults(StickerData.stickerIdsB);
            setupAdapter();
        } else  if (id == R.id.category5) {
            StickerData.buildStickerResults(StickerData.helloIds);
            setupAdapter();
        } else  if (id == R.id.category6) {
            StickerData.buildStickerResults(StickerData.stickerIdsS2);
            setupAdapter();
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; requesting it after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_sticker);

        selectedCountText = findViewById(R.id.tv_Stickers);
        // Shows any count left in the static selection, for example "3/9 Stickers Selected".
        selectedCountText.setText(StickerData.stickers.size() + "/9 Stickers Selected");

        doneButton = findViewById(R.id.iv_Done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a result code goes back; the selection itself stays in
                // StickerData.stickers.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // The grid is set up first, then the drawer; initDrawer must precede the next line because
        // it assigns drawerLayout.
        setupStickerGrid();

        initDrawer();
        drawerLayout.openDrawer(Gravity.LEFT);
    }

}

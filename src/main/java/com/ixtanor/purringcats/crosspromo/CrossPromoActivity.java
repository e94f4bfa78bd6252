/*
 * Shows the promoted apps for one wall as a full-screen list and opens an entry's link when it is
 * tapped. onCreate registers this activity with the shared CrossPromoLogic, stores built-in
 * defaults if no set is loaded, and starts a download when data is missing or over a day old. Each
 * set the logic loads afterwards calls refreshData here, which rebuilds the list.
 */
package com.ixtanor.purringcats.crosspromo;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.ixtanor.purringcats.R;

import java.util.List;

public class CrossPromoActivity extends ListActivity implements AdapterView.OnItemClickListener, CrossPromoRefreshable {
    private CrossPromoConsts.APPLICATION_WALLS wall;
    private List<CrossPromoItem> rowItems;
    private ImageButton btnClose;
    private CrossPromoLogic crossPromoLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cross_promo);
        // Read before initialize because initialize can call refreshData at once, and the switch
        // there needs wall to be set.
        wall = CrossPromoConsts.APPLICATION_WALLS.detachFrom(getIntent());
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new ButtonCloseOnClickListener());
        crossPromoLogic = CrossPromoLogic.getInstance();
        crossPromoLogic.initialize("wp-purringcats", this);
        if (null == crossPromoLogic.getCrossPromoSet()) {
            // Saving also reloads the file, so the defaults reach refreshData; their null download
            // date makes the next check ask for a download.
            crossPromoLogic.saveCrossPromoSet(CrossPromoSet.initial("wp-purringcats"));
        }
        if (crossPromoLogic.ifDownloadNewData()) {
            crossPromoLogic.downloadData();
        }
        getListView().setOnItemClickListener(this);
        refreshData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries without a URL ignore the tap; the view intent lets the system choose which app
        // opens the link.
        if (null != rowItems.get(position).url && rowItems.get(position).url.length() > 0) {
            Intent PlayStoreIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(rowItems.get(position).url));
            startActivity(PlayStoreIntent);
        }
    }

    private class ButtonCloseOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CrossPromoActivity.this.finish();
        }
    }

    @Override
    public void refreshData() {
        switch (wall) {
            case WALL_LAUNCHER:
                rowItems = crossPromoLogic.getCrossPromoSet().wall;
                break;
            case WALL_MENU:
                rowItems = crossPromoLogic.getCrossPromoSet().wall1;
                break;
            case WALL_APPLICATION:
                rowItems = crossPromoLogic.getCrossPromoSet().wall2;
                break;
            default:
                break;
        }
        // A new adapter is built on each call, so the rows follow the most recently loaded set.
        CrossPromoListViewAdapter adapter = new CrossPromoListViewAdapter(this, R.layout.custom_list_item, rowItems);
        setListAdapter(adapter);
    }

}

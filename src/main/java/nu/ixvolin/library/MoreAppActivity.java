/*
 * Shows the apps saved by MoreApp as a list of images and opens an app's store page when a row is
 * tapped. onCreate reads the moreapp2 preferences and keeps only entries with a positive measured
 * max width. If no entry qualifies, the activity closes at once.
 */
package nu.ixvolin.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MoreAppActivity extends Activity implements AdapterView.OnItemClickListener{
    ListView listView;
    ImageListAdapter listAdapter;
    /**
     * Package names in display order, filled together with the image list so that one row position
     * indexes both.
     */
    List<String> packetNameList = new ArrayList<>();
    SharedPreferences sharedPrefs;
    @Override
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapp_offline);
        sharedPrefs = getSharedPreferences("moreapp2", MODE_PRIVATE);

        // The count defaults to 0 here, so nothing is listed before MoreApp has stored a
        // catalogue.
        int i, width,appCount = sharedPrefs.getInt(MoreApp.APP_COUNT, 0);

        List<StringIntClass> imgWList = new ArrayList<StringIntClass>();

        for (i = 0; i < appCount; i++) {

            width = sharedPrefs.getInt(MoreApp.MAX_WIDTH + (i + 1), 0);
            if (width > 0) {
                imgWList.add(new StringIntClass(sharedPrefs.getString(MoreApp.IMG_URL + (i + 1), ""), width));
                // An entry without a stored package falls back to this app's own package name.
                packetNameList.add(sharedPrefs.getString(MoreApp.PACKET + (i + 1), getPackageName()));
            }
        }
        if (imgWList.size() > 0) {
            listView = (ListView) findViewById(R.id.listView);

            StringIntClass[] imgWUrls = new StringIntClass[imgWList.size()];

            listAdapter = new ImageListAdapter(imgWList.toArray(imgWUrls));
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(this);
        } else finish();
    }

    public void showAppInMarket(String packet)
    {
        // The market URI opens an installed store app; if none can handle it,
        // ActivityNotFoundException leads to the web store page instead.
        final Uri uri = Uri.parse("market://details?id=" + packet);final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packet)));
        }
      }


        @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the package list are ignored.
        if(position< packetNameList.size())
        {
            showAppInMarket(packetNameList.get(position));
        }
    }
}

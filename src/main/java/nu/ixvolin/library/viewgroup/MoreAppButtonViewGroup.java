/*
 * A button view that shows itself only when the "moreapp2" preferences hold a checked version and
 * at least one app with a positive stored width. Each constructor inflates the button layout into
 * this view and then wires it up. A grey icon marks a version already opened with an unchanged
 * image count. Clicking starts MoreAppActivity and records the checked version as clicked.
 */
package nu.ixvolin.library.viewgroup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import nu.ixvolin.library.MoreApp;
import nu.ixvolin.library.MoreAppActivity;
import nu.ixvolin.library.R;

public class MoreAppButtonViewGroup extends RelativeLayout {

	public static final String LAST_CLICK_VERSION = "lastClickVersion";

	public static final String LAST_CHECKED_VERSION = "lastUpdateVersion";

	public MoreAppButtonViewGroup(Context context) {
		super(context);
		// Inflation must come first, because initInstances looks up child views that only exist
		// once the layout is inflated.
		initInflate();
		initInstances();
	}

	public MoreAppButtonViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInflate();
		initInstances();
		initWithAttrs(attrs);
	}

	public MoreAppButtonViewGroup(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initInflate();
		initInstances();
		initWithAttrs(attrs);
	}

	private void initInflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views directly as children of this
		// layout.
		inflater.inflate(R.layout.moreapp_btn_layout, this);
	}

	private void initInstances() {
		final SharedPreferences sharedPrefs = getContext().getSharedPreferences("moreapp2", Context.MODE_PRIVATE);

		final ImageView imageView = (ImageView) findViewById(R.id.ivMoreApp);
		final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlBtn);

		
		if (!sharedPrefs.contains(LAST_CHECKED_VERSION)) {
			relativeLayout.setVisibility(View.GONE);
		} else {
		
			// If APP_COUNT is missing, the default of -1 makes the loop run zero times, so the
			// count is 0 and the button is hidden.
			int appCount = sharedPrefs.getInt(MoreApp.APP_COUNT, -1);
			int lastLoadedImgCount=sharedPrefs.getInt("loadedImgCount",0);
			int loadedImgCount = 0;
			
			// Count apps whose image has been loaded (stored with a positive width)
			for (int i = 1; i <= appCount; i++) {
				if(sharedPrefs.getInt(MoreApp.MAX_WIDTH+i, 0)>0){
					loadedImgCount++;
				}
			}
			// The count is saved for the next construction. For example, if it was 2 then and is 3
			// now, the icon stays in its default state even when the versions match.
			sharedPrefs.edit().putInt("loadedImgCount",loadedImgCount).apply();
			
			// The version defaults "-2" and "-1" differ, so a missing click version never counts
			// as a match.
			if (loadedImgCount > 0) {
	
				// Already seen this version with the same images: show the grey icon
				if (sharedPrefs.getString(LAST_CLICK_VERSION, "-2").equals(
						sharedPrefs.getString(LAST_CHECKED_VERSION, "-1")) && lastLoadedImgCount==loadedImgCount) {
					imageView.setImageResource(R.drawable.newapp_grey);
				}
	
				relativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						relativeLayout.getContext().startActivity(
								new Intent(relativeLayout.getContext(),
										MoreAppActivity.class));
						// After this, the next construction shows grey unless the image count
						// changes.
						sharedPrefs.edit()
								.putString(
										LAST_CLICK_VERSION,
										sharedPrefs.getString(
												LAST_CHECKED_VERSION, "-3"))
								.apply();
						// Switches the icon right away instead of waiting for the view to be
						// rebuilt.
						imageView.setImageResource(R.drawable.newapp_grey);
					}
				});
	
			} else {
				relativeLayout.setVisibility(View.GONE);
			}
		}
	}

	private void initWithAttrs(AttributeSet attrs) {
	}
}

/*
 * Custom list row that inflates listview_item_image into itself and loads a remote image into it
 * with Glide. setImageUrl takes a URL and a width hint and derives the request size from the
 * default display. Once the image has been decoded, it resizes the vForeground view to the
 * drawable's intrinsic size. The screen-size helpers query the display afresh on every call;
 * nothing is cached.
 */
package nu.ixvolin.library;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageListItem extends RelativeLayout {


    /**
     * Every constructor inflates the layout first, so setImageUrl can later find imageView and
     * vForeground by id.
     */
    public ImageListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public ImageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public ImageListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views directly under this RelativeLayout.
        inflater.inflate(R.layout.listview_item_image, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("glide", "onSizeChanged = " + w + "," + h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void initInstances() {
    }

    private void initWithAttrs(AttributeSet attrs) {
    }


    // Largest of the screen width, screen height and the given width
    public int getMaxWidth(int minWidth) {
        int maxWidth;
        int mWidth;
        int mHeight;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getSize exists only from API 13, so older devices use the deprecated getters.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            mWidth = display.getWidth();  // deprecated
            mHeight = display.getHeight();  // deprecated
        } else {
            Point size = new Point();
            display.getSize(size);
            mWidth = size.x;
            mHeight = size.y;
        }

        // Example: on a 1080x1920 display, minWidth 500 returns 1920 and minWidth 2400 returns
        // 2400. Both screen sides are compared, so the result does not depend on orientation.
        maxWidth = mWidth;
        if (maxWidth < mHeight) maxWidth = mHeight;
        if (maxWidth < minWidth) maxWidth = minWidth;

        return maxWidth;
    }

    /**
     * Returns the default display's current width in pixels.
     */
    public int getScreenWidth() {
        int retv = 0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {

            retv = display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            retv = size.x;
        }
        return retv;
    }

    /**
     * Same lookup as getScreenWidth, returning the height instead.
     */
    public int getScreenHeight() {

        int retv = 0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            retv = display.getHeight();
        } else {
            Point size = new Point();
            display.getSize(size);
            retv = size.y;
        }
        return retv;
    }

    /**
     * Requests the image inside a box as wide as the screen and as tall as getMaxWidth of the
     * hint, and fitCenter scales it into imageView. Example: on a 1080x1920 screen with maxWidth
     * 2400, the override is 1080 by 2400.
     */
    public void setImageUrl(StringIntClass imageWUrls) {
        int w = getMaxWidth(imageWUrls.maxWidth);

        Log.d("glide", "w = " + w + ",maxw = " + imageWUrls.maxWidth);

        Glide.with(getContext())
                .load(imageWUrls.url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .override(getScreenWidth(), w)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its normal failure handling, here
                        // the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (resource != null) {
                            Log.d("glide", "onResourceReady555 = " + resource.getIntrinsicWidth() + "," + resource.getIntrinsicHeight());

                            // Sizes the foreground view to match the decoded drawable. Returning
                            // false afterwards lets Glide still set the drawable into imageView.
                            findViewById(R.id.vForeground).getLayoutParams().width = resource.getIntrinsicWidth();
                            findViewById(R.id.vForeground).getLayoutParams().height = resource.getIntrinsicHeight();

                        }
                        return false;
                    }
                })
                .fitCenter()
                .into((ImageView) findViewById(R.id.imageView));
    }


}

package nu.ixvolin.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One ImageListItem row per image of MoreAppActivity's list.
 */
public class ImageListAdapter extends BaseAdapter {
    StringIntClass[] imgWUrls;

    public ImageListAdapter(StringIntClass[] imgWUrls) {
        this.imgWUrls = imgWUrls;
    }

    @Override
    public int getCount() {
        return imgWUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return imgWUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageListItem item;
        // Android hands back a row that scrolled away; it is reused for the new image.
        if (convertView instanceof ImageListItem) {
            item = (ImageListItem) convertView;
        } else {
            item = new ImageListItem(parent.getContext());
        }
        item.setImageUrl(imgWUrls[position]);
        return item;
    }
}

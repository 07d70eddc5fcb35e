package finger.print.lotto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scanner image that, while isDrawLine is set, draws the scan line across its width at y.
 */
public class MyImageView extends ImageView {

	public boolean isDrawLine = false;
	public int y = 0;
	public Bitmap lineBitmap;

	public MyImageView(Context context) {
		super(context);
		initInstances();
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInstances();
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initInstances();
	}

	private void initInstances() {
		lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// MainActivity clears lineBitmap in onDestroy, after which no line is drawn.
		if (isDrawLine && lineBitmap != null) {
			canvas.drawBitmap(lineBitmap, null, new Rect(0, y, getWidth(), y + lineBitmap.getHeight()), null);
		}
	}
}

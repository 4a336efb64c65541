/*
 * Keeps each grid cell square and publishes its width, less 10 px, in the static CellWidth that
 * both image adapters read.
 */
package epic.backup.restore.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ImagesHeightAdjuster extends LinearLayout {

    public static int CellWidth;

    public ImagesHeightAdjuster(Context context) {
        super(context);
    }

    public ImagesHeightAdjuster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImagesHeightAdjuster(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes height follow width; the last cell
        // measured sets CellWidth.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        CellWidth = getMeasuredWidth() - 10;

    }

}

/*
 * Holds one set of screen measurements (percentage slices of width and height, plus density and
 * pixel metrics) and keeps a single shared copy behind synchronized static accessors. saveInstance
 * replaces the shared copy with the object passed in. getInstance returns that copy, or a new
 * all-zero object if nothing has been saved yet.
 */
package epic.backup.restore.video.configs;

import android.content.Context;
import android.content.res.Resources;

public class SizeScreen {
    public int WIDTH = 0;
    public int W_1_PERCENT = 0;
    public int W_2_PERCENT = 0;
    public int W_3_PERCENT = 0;
    public int W_4_PERCENT = 0;
    public int W_5_PERCENT = 0;
    public int W_10_PERCENT = 0;
    public int W_15_PERCENT = 0;
    public int W_20_PERCENT = 0;
    public int W_25_PERCENT = 0;
    public int W_30_PERCENT = 0;
    public int W_35_PERCENT = 0;
    public int W_40_PERCENT = 0;
    public int W_45_PERCENT = 0;
    public int W_50_PERCENT = 0;

    public int HEIGHT = 0;
    public int H_1_PERCENT = 0;
    public int H_2_PERCENT = 0;
    public int H_3_PERCENT = 0;
    public int H_4_PERCENT = 0;
    public int H_5_PERCENT = 0;
    public int H_10_PERCENT = 0;
    public int H_15_PERCENT = 0;
    public int H_20_PERCENT = 0;
    public int H_25_PERCENT = 0;
    public int H_30_PERCENT = 0;
    public int H_35_PERCENT = 0;
    public int H_40_PERCENT = 0;
    public int H_45_PERCENT = 0;
    public int H_50_PERCENT = 0;

    public int DENSITY_DPI = 0;
    public float XDPI = 0f;
    public float YDPI = 0f;
    public float SCALE_DENSITY = 0f;
    public int PX_WIDTH = 0;
    public int PX_HEIGHT = 0;

    private static volatile SizeScreen instanceScreenSize = null;

    public static synchronized SizeScreen getInstance() {
        if (instanceScreenSize == null) {
            instanceScreenSize = new SizeScreen();
        }
        return instanceScreenSize;
    }

    public static synchronized void saveInstance(final SizeScreen currentSize) {
        if (instanceScreenSize == null) {
            instanceScreenSize = new SizeScreen();
        }
        // Stores the caller's object itself, so later changes to its fields are seen by every
        // getInstance caller.
        instanceScreenSize = currentSize;
    }

    public static float PxToDp(float value, Context context) {
        Resources r = context.getResources();
        // Divides by the density relative to 160 dpi: at 480 dpi the factor is 3, so 300 px gives
        // 100 dp.
        return (value / (r.getDisplayMetrics().densityDpi / 160f));
    }
}

/*
 * Keeps one shared set of screen measurements (dpi, pixel sizes, density and width and height
 * steps) as public fields, reached through a lazily created singleton. Nothing here assigns the
 * fields, so they hold Java's zero defaults until set. The static PxToDp helper stands apart from
 * the instance and reads the density straight from a Context.
 */
package epic.backup.restore.audio.configs;

import android.content.Context;

public class SizeScreen {
    private static volatile SizeScreen instanceScreenSize;

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized SizeScreen getInstance() {
        if (instanceScreenSize == null) {
            instanceScreenSize = new SizeScreen();
        }
        return instanceScreenSize;
    }

    /**
     * Replaces the shared instance outright; passing null makes the next getInstance call build a
     * fresh, all-zero instance.
     */
    public static synchronized void saveInstance(SizeScreen mSizeScreen) {
        if (instanceScreenSize == null) {
            instanceScreenSize = new SizeScreen();
        }
        instanceScreenSize = mSizeScreen;
    }

    /**
     * densityDpi divided by the 160 dpi baseline gives the scale factor, e.g. densityDpi 480 gives
     * 3.0, so 300 px becomes 100 dp.
     */
    public static float PxToDp(float px, Context context) {
        float displayDensity = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        return px / displayDensity;
    }

    public float XDPI;
    public float YDPI;
    public int WIDTH;
    public int HEIGHT;
    public int W_1_PERCENT;
    public int W_2_PERCENT;
    public int W_3_PERCENT;
    public int W_4_PERCENT;
    public int W_5_PERCENT;
    public int W_10_PERCENT;
    public int W_15_PERCENT;
    public int W_20_PERCENT;
    public int W_25_PERCENT;
    public int W_30_PERCENT;
    public int W_35_PERCENT;
    public int W_40_PERCENT;
    public int W_45_PERCENT;
    public int W_50_PERCENT;
    public int H_1_PERCENT;
    public int H_2_PERCENT;
    public int H_3_PERCENT;
    public int H_4_PERCENT;
    public int H_5_PERCENT;
    public int H_10_PERCENT;
    public int H_15_PERCENT;
    public int H_20_PERCENT;
    public int H_25_PERCENT;
    public int H_30_PERCENT;
    public int H_35_PERCENT;
    public int H_40_PERCENT;
    public int H_45_PERCENT;
    public int H_50_PERCENT;
    public float SCALE_DENSITY;
    public int DENSITY_DPI;
    public int PX_HEIGHT;
    public int PX_WIDTH;


}

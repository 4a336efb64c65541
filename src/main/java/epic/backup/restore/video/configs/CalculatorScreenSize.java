/*
 * Turns a screen height and width into a SizeScreen holding each dimension and its fixed
 * percentage slices, from 1 to 50 percent. initCalScreen fills a new object through
 * calHeightScreen and then calWidthScreen. Both of those methods also work on an existing object
 * and return the same instance they were given.
 */
package epic.backup.restore.video.configs;

public class CalculatorScreenSize {

    private final int PERCENT = 100;

    public CalculatorScreenSize() {
    }

    public SizeScreen initCalScreen(int height, int width) {
        final SizeScreen size = new SizeScreen();
        calHeightScreen(size, height);
        calWidthScreen(size, width);
        return size;
    }

    public SizeScreen calHeightScreen(SizeScreen size, int height) {

        size.HEIGHT = height;
        size.H_1_PERCENT = height / PERCENT;
        // Each slice multiplies before dividing by PERCENT, so integer division truncates only
        // once: for a height of 1080, H_3_PERCENT is 3240 / 100 = 32, whereas 3 * H_1_PERCENT
        // would give 30.
        size.H_2_PERCENT = (height * 2) / PERCENT;
        size.H_3_PERCENT = (height * 3) / PERCENT;
        size.H_4_PERCENT = (height * 4) / PERCENT;
        size.H_5_PERCENT = (height * 5) / PERCENT;
        size.H_10_PERCENT = (height * 10) / PERCENT;
        size.H_15_PERCENT = (height * 15) / PERCENT;
        size.H_20_PERCENT = (height * 20) / PERCENT;
        size.H_25_PERCENT = (height * 25) / PERCENT;
        size.H_30_PERCENT = (height * 30) / PERCENT;
        size.H_35_PERCENT = (height * 35) / PERCENT;
        size.H_40_PERCENT = (height * 40) / PERCENT;
        size.H_45_PERCENT = (height * 45) / PERCENT;
        size.H_50_PERCENT = (height * 50) / PERCENT;

        return size;
    }

    public SizeScreen calWidthScreen(SizeScreen size, int width) {

        size.WIDTH = width;
        // Width slices follow the same rule; a width of 720 gives W_5_PERCENT = 3600 / 100 = 36.
        size.W_1_PERCENT = width / PERCENT;
        size.W_2_PERCENT = (width * 2) / PERCENT;
        size.W_3_PERCENT = (width * 3) / PERCENT;
        size.W_4_PERCENT = (width * 4) / PERCENT;
        size.W_5_PERCENT = (width * 5) / PERCENT;
        size.W_10_PERCENT = (width * 10) / PERCENT;
        size.W_15_PERCENT = (width * 15) / PERCENT;
        size.W_20_PERCENT = (width * 20) / PERCENT;
        size.W_25_PERCENT = (width * 25) / PERCENT;
        size.W_30_PERCENT = (width * 30) / PERCENT;
        size.W_35_PERCENT = (width * 35) / PERCENT;
        size.W_40_PERCENT = (width * 40) / PERCENT;
        size.W_45_PERCENT = (width * 45) / PERCENT;
        size.W_50_PERCENT = (width * 50) / PERCENT;

        return size;
    }
}

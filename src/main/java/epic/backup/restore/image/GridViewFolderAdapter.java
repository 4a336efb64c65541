/*
 * Fills a folder grid. Each cell looks up a folder key by position in
 * ImagesFilesConst.hashMapKeys, fetches that folder's file list from organizedByFolder, and
 * decodes up to two small previews. getView first sizes the previews from
 * ImagesHeightAdjuster.CellWidth and stores that size in the static imagesize.
 * detectImageScaleRatio then divides by imagesize, so previews are decoded only after a size is
 * set.
 */
package epic.backup.restore.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import epic.backup.restore.ImageRecover.ImagesFilesConst;
import epic.backup.restore.R;

import java.io.File;
import java.io.FileInputStream;

/**
 * One grid cell per folder key, showing previews of that folder's first two files. It reads the
 * static collections in ImagesFilesConst.
 */
public class GridViewFolderAdapter extends BaseAdapter {


    private Context context;
    /**
     * Preview side in pixels, shared static state written by getView and read by
     * detectImageScaleRatio.
     */
    static int imagesize;

    public GridViewFolderAdapter(Context context) {
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View v = convertView;
        if (v == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.item_maingridview, parent, false);
        }
        final ImageView imageview = v.findViewById(R.id.grid_item_image1);
        final ImageView imageview2 = v.findViewById(R.id.grid_item_image2);
        final TextView text = v.findViewById(R.id.folder);
        text.setText(" Folder  " + position);
        // Two previews sit side by side in one cell, each half its width less 25 px; e.g.
        // CellWidth 500 gives 225.
        imagesize = ((ImagesHeightAdjuster.CellWidth / 2)) - 25;
        imageview.getLayoutParams().height = imagesize;
        imageview2.getLayoutParams().height = imagesize;
        imageview.getLayoutParams().width = imagesize;
        imageview2.getLayoutParams().width = imagesize;
        int images_array_Size = ImagesFilesConst.organizedByFolder.get(ImagesFilesConst.hashMapKeys.get(position)).size();
        // Folders with zero or one file fall back to the no_image drawable for the empty slots.
        if (images_array_Size >= 1) {
            imageview.setImageBitmap(decodeImageForPreview(ImagesFilesConst.organizedByFolder.get(ImagesFilesConst.hashMapKeys.get(position)).get(0)));
        } else {
            imageview.setImageResource(R.drawable.no_image);
        }
        if (images_array_Size >= 2) {
            imageview2.setImageBitmap(decodeImageForPreview(ImagesFilesConst.organizedByFolder.get(ImagesFilesConst.hashMapKeys.get(position)).get(1)));
        } else {
            imageview2.setImageResource(R.drawable.no_image);
        }


        return v;
    }

    @Override
    public int getCount() {

        // One cell per entry in organizedByFolder.
        return ImagesFilesConst.organizedByFolder.size();

    }

    @Override
    public Object getItem(int position) {
        return ImagesFilesConst.organizedByFolder.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Reads only the image bounds, since inJustDecodeBounds decodes no pixels, and divides the
     * longer side by imagesize. The division is integer, so floor has nothing left to round: a
     * 3000x4000 photo with imagesize 225 gives 4000/225 = 17. Any failure prints the trace and
     * returns 0.
     */
    public static int detectImageScaleRatio(File f) {
        int Ratio = 0;
        try {
            int outHeight = 0, outWidth = 0;
            FileInputStream input_for_scale = new FileInputStream(f);
            BitmapFactory.Options view_preview_options = new BitmapFactory.Options();
            view_preview_options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input_for_scale, null,
                    view_preview_options);
            input_for_scale.close();
            outHeight = view_preview_options.outHeight;
            outWidth = view_preview_options.outWidth;

            if (outHeight >= outWidth) {

                Ratio = (int) (Math
                        .floor(outHeight / imagesize));
            } else {
                Ratio = (int) (Math
                        .floor(outWidth / imagesize));
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return Ratio;
    }

    /**
     * Decodes at the sample size from detectImageScaleRatio, in RGB_565 at two bytes per pixel.
     * Returns null if opening or decoding throws; a sample size of 0 or 1 decodes at full size.
     */
    public static Bitmap decodeImageForPreview(File f) {
        Bitmap source_bitmap = null;
        try {
            FileInputStream input_for_scale = new FileInputStream(f);
            BitmapFactory.Options view_preview_options = new BitmapFactory.Options();
            view_preview_options.inPreferredConfig = Bitmap.Config.RGB_565;
            view_preview_options.inSampleSize = detectImageScaleRatio(f);
            source_bitmap = BitmapFactory.decodeStream(
                    input_for_scale, null, view_preview_options);
            input_for_scale.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return source_bitmap;
    }


}

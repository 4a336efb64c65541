/*
 * Backs the image grid of ImageView_Activity. Every count, item and view call resolves
 * folderPosition to a key through hashMapKeys, then to a file list in organizedByFolder. Each
 * bound cell gets a preview decoded at a sample size derived from ImagesHeightAdjuster.CellWidth.
 * Its frame and background are chosen from ImageView_Activity.selectedImagePosition.
 */
package epic.backup.restore.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import epic.backup.restore.ImageRecover.ImagesFilesConst;
import epic.backup.restore.R;

import java.io.File;
import java.io.FileInputStream;

/**
 * Grid of every file in one folder, chosen by folderPosition through
 * ImagesFilesConst.hashMapKeys.
 */
public class ImagesviewItemAdapter extends BaseAdapter {

    Context context;
    /**
     * Index into hashMapKeys, as passed by ImageView_Activity; fixed for the adapter's lifetime.
     */
    int folderPosition;
    Activity imgActivity;

    ImagesviewItemAdapter(Context context, int position) {
        this.context = context;
        folderPosition=position;
    }

    @Override
    public int getCount() {
        // One cell per file in the chosen folder.
        return ImagesFilesConst.organizedByFolder.get(ImagesFilesConst.hashMapKeys.get(folderPosition)).size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the File at that position in the folder's list.
        return ImagesFilesConst.organizedByFolder.get(ImagesFilesConst.hashMapKeys.get(folderPosition)).get(position);

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View v = convertView;
        if (v == null) {

            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.image_activity_grid_item, parent, false);
        }
        final ImageView imageview = v
                .findViewById(R.id.imagepreview);
        final ImageView imageviewContainer = v
                .findViewById(R.id.imageViewframe);

        // Views are recycled, so the frame and the cell's background that a tap sets are set for
        // both states on every bind to match selectedImagePosition.
        if(ImageView_Activity.selectedImagePosition.contains(position)){
            imageviewContainer.setImageResource(R.drawable.gridviewitemselected);
            v.setBackgroundResource(R.drawable.gridviewitemselected);
        }else{
            imageviewContainer.setImageResource(R.drawable.gridviewitem);
            v.setBackgroundResource(R.drawable.gridviewitem);
        }
        // Decoding happens during binding and opens the file twice, once for bounds and once for
        // pixels. A null bitmap clears the preview.
        imageview.setImageBitmap(decodeImageForPreview(ImagesFilesConst.organizedByFolder.get(ImagesFilesConst.hashMapKeys.get(folderPosition)).get(position)));

        return v;

    }

    /**
     * Takes the same bounds-only measurement as GridViewFolderAdapter but divides by the full
     * CellWidth: a 4000x3000 photo with CellWidth 490 gives 4000/490 = 8. CellWidth is 0 until a
     * cell has been measured. In that case the division throws, the exception is printed and 0 is
     * returned.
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
                        .floor(outHeight / ImagesHeightAdjuster.CellWidth));
            } else {
                Ratio = (int) (Math
                        .floor(outWidth / ImagesHeightAdjuster.CellWidth));
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return Ratio;
    }

    /**
     * Returns null when the file cannot be opened or decoded; a sample size of 0 or 1 means no
     * subsampling.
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

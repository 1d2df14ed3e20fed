/*
 * Shows one cell per cursor row: a channel image decoded from the row's "rawdata" blob and, for
 * rows whose "number" starts with "tvinput.", the row's "name" as a caption. getView moves the
 * shared cursor to the requested position and then reads columns by name, so the cursor must hold
 * "number", "name" and "rawdata". The image is decoded in two passes that reuse one options
 * object. The first pass reads only the bounds, and the second decodes a downsampled RGB_565
 * bitmap sized by calculateInSampleSize.
 */
package com.cyvavex.robyte.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavex.robyte.R;

public class ChannelAdapter extends BaseAdapter {
    protected Context context;
    protected int resource;
    protected Cursor cursor;
    /**
     * Every getView call reuses this object, and each call rewrites inJustDecodeBounds,
     * inSampleSize and inPreferredConfig before decoding, so no setting carries over from one row
     * to the next.
     */
    final BitmapFactory.Options options = new BitmapFactory.Options();

    public ChannelAdapter(Context context, int resource, Cursor cursor) {
        super();
        this.context = context;
        this.resource = resource;
        this.cursor = cursor;
    }

    @Override
    public int getCount() {
        // A null cursor gives an empty list instead of an exception.
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(resource, parent, false);
        }
        // All rows share one cursor, so its position must be set here before any column is read.
        cursor.moveToPosition(position);

        ImageView imageView = (ImageView) v.findViewById(R.id.channel_image);
        TextView name = (TextView) v.findViewById(R.id.channel_name);

        // Other rows hide the caption with GONE, so a recycled view never keeps the previous row's
        // name.
        if(cursor.getString(cursor.getColumnIndex("number")).startsWith("tvinput.")) {
            name.setVisibility(View.VISIBLE);
            name.setText(cursor.getString(cursor.getColumnIndex("name")));
        } else {
            name.setVisibility(View.GONE);
        }

        byte[] data = cursor.getBlob(cursor.getColumnIndex("rawdata"));

        if (data != null) {
            options.inJustDecodeBounds = true;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSize(options, 219, 218);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try {
                // A decode that fails here, by throwing or returning null, falls back to the
                // placeholder image, as a null blob does.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.no_channel);
                }
            } catch (Exception e) {
                imageView.setImageResource(R.drawable.no_channel);
            }
        } else {
            imageView.setImageResource(R.drawable.no_channel);
        }

        return v;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 1000 wide, 800 high image against 219 by 218 gives halves of 500 and 400.
        // Since 400 > 218 and 500 > 219, the size doubles to 2; then 400 / 2 = 200 is not above
        // 218, so 2 is returned and the decode is 500 by 400. Both decoded sides stay at or above
        // the request, and an image already within both limits keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Only swaps the reference and does not notify observers itself.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }
}

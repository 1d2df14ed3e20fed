/*
 * A LinearLayout whose height follows its width: each measure pass reads a float factor from
 * resources and forces an exact height from it, keeping cells at a fixed aspect ratio.
 */
package com.cyvavex.robyte.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.cyvavex.robyte.R;

public class ChannelCellLinearLayout extends LinearLayout {

    protected Context context;

    public ChannelCellLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;

        TypedValue typedValue = new TypedValue();
        float adjust;
        // Passing true resolves resource references before the float is read.
        getResources().getValue(R.dimen.channel_cell_height_factor, typedValue, true);
        adjust = typedValue.getFloat();
        
        // Height is a fixed fraction of the width
        height = (int) (width * adjust);
        // The width spec passes through unchanged; for example, width 400 with factor 0.5 gives an
        // EXACTLY height of 200, and the int cast drops any fraction.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

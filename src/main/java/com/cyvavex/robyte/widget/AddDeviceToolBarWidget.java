/*
 * A platform Toolbar with no added behaviour, built from layout attributes through the
 * two-argument constructor.
 */
package com.cyvavex.robyte.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class AddDeviceToolBarWidget extends Toolbar {
    public AddDeviceToolBarWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

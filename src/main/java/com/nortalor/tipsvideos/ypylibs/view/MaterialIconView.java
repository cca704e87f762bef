package com.nortalor.tipsvideos.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button; its label is one of the icon_* strings.
 */
public class MaterialIconView extends AppCompatTextView {

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}

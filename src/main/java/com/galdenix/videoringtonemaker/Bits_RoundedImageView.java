package com.galdenix.videoringtonemaker;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Image view with rounded corners (setCornerRadius), used by the grid cells.
 */
public class Bits_RoundedImageView extends RoundedImageView {
    public Bits_RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

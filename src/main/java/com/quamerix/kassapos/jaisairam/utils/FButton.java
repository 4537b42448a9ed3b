/*
 * A plain AppCompatButton with only the two-argument constructor that layout inflation calls.
 */
package com.quamerix.kassapos.jaisairam.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The button used in the dialog layouts.
 */
public class FButton extends AppCompatButton {

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

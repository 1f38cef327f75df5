/*
 * TextView subclass with only the two-argument constructor that layout inflation calls, so
 * instances come from XML.
 */
package com.ralvaza.prontuarioLite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small count or label badge that the layouts hold; the screens use it as a TextView.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A plain EditText subclass for the login screens; both constructors pass their arguments straight
 * to EditText.
 */
package com.game.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The login screens' text field.
 */
public class ExtendEditText extends EditText {

	public ExtendEditText(Context context) {
		super(context);
	}

	public ExtendEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package app.ui;

import android.graphics.Paint;

public class Constants {

	/**
	 * Zero. TextViewPlus uses it as the fill limit and as "no extra spacing".
	 */
	public final static int NONE = 0;
	
	private static final Paint DEFAULT_PAINT = new Paint();

}

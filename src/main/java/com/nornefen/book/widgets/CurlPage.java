// Stand-in for the page-curl library's CurlPage (a GL mesh texture holder): keeps the two sides' bitmaps.
package com.nornefen.book.widgets;

import android.graphics.Bitmap;

public class CurlPage {

	public static final int SIDE_FRONT = 1;
	public static final int SIDE_BACK = 2;
	public static final int SIDE_BOTH = 3;

	Bitmap front, back;

	// side 1 front, 2 back, 3 both
	public void setTexture(Bitmap texture, int side) {
		// side is a bit mask: 3 sets both bits, so one bitmap fills the front and the back.
		if ((side & SIDE_FRONT) != 0) {
			front = texture;
		}
		if ((side & SIDE_BACK) != 0) {
			back = texture;
		}
	}
}

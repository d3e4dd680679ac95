package com.sydebex.mybillposters.constants;

import android.os.Environment;

/**
 * Values shared by the screens and helpers that implement this interface.
 */
public interface MBPCommonValues {

	/** The captured or downloaded poster image, on external storage. */
	String TEMP_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/mbp_temp.jpg";

	/** Shop window post durations; the position is the duration sent (0 is the free week). */
	String[] POST_DURATION_STR_ARR = { "1 Week (Free)", "3 Weeks", "1 Month" };

	/** Community board post durations; the chosen label is sent as it stands. */
	String[] CB_POST_DURATION_STR_ARR = { "1 Week", "2 Weeks", "1 Month" };
}

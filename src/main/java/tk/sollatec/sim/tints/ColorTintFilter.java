package tk.sollatec.sim.tints;

import java.awt.Color;
import java.awt.image.RescaleOp;

/**
 * Moves each pixel's colour toward mixColor by mixValue: 0 leaves it, 1 makes it mixColor.
 * Three factors, one per colour band, leave alpha as it is.
 */
public class ColorTintFilter extends RescaleOp {
	public ColorTintFilter(Color mixColor, float mixValue) {
		super(new float[] {1 - mixValue, 1 - mixValue, 1 - mixValue},
				new float[] {mixColor.getRed() * mixValue, mixColor.getGreen() * mixValue, mixColor.getBlue() * mixValue}, null);
	}
}

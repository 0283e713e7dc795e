package tk.sollatec.sim;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Image helpers shared by the screens.
 */
public class Images {
	/**
	 * The default screen's configuration; images made compatible with it draw without conversion.
	 */
	public static final GraphicsConfiguration GFX_CONF = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();

	/**
	 * Draws the text once into a translucent image sized to it.
	 */
	public static BufferedImage renderImage(String text, Color color, Font font) {
		FontMetrics fm = new Canvas().getFontMetrics(font);
		BufferedImage img = GFX_CONF.createCompatibleImage(fm.stringWidth(text), fm.getHeight(), Transparency.TRANSLUCENT);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, 0, fm.getAscent());
		g.dispose();
		return img;
	}
}

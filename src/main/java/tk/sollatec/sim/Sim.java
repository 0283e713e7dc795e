/*
 * Main window and shared resources. The static block loads six classpath images and copies each
 * into an image compatible with Images.GFX_CONF. The constants give canvas size, the black hole's
 * physics position, gravity, tick rate, colours and fonts that the other panels read. The frame
 * shows one content component at a time through setContent, beginning with SplashPanel. Once the
 * frame is displayable, adding and removing panels calls their addNotify and removeNotify, which
 * GameScreen and SplashPanel use to start and stop their work.
 */
package tk.sollatec.sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class Sim extends JFrame {
	public static final int CANVAS_HEIGHT = 720;
	/**
	 * Works out to y = 340, and BLACKHOLE_X below to x = 470: the physics centre of attraction.
	 */
	public static final int BLACKHOLE_Y = CANVAS_HEIGHT / 2 - 20;
	public static final int CANVAS_WIDTH = 960;
	public static final int BLACKHOLE_X = CANVAS_WIDTH / 2 - 10;
	public static final double G = 6.67;
	public static final double C = 300 * 10;
	/**
	 * Update rate; GameScreen's timer period is 1000 / 60 = 16 ms.
	 */
	public static final int UPS = 60;
	public static BufferedImage BACKGROUND_IMAGE;
	public static BufferedImage BLACKHOLE_IMAGE;
	public static BufferedImage SHIP_IMAGE;
	public static BufferedImage SHIPNOTHRUST_IMAGE;
	public static BufferedImage HONEYCOMB;
	public static BufferedImage THUMBNAIL;
	public static Color BACKGROUND_SHADE = Color.RED;
	public static Font WFONT = new Font("Verdana", Font.BOLD, 15);
	public static final Color HIGHLIGHT_ORANGE = new Color(237, 140, 0, 240);
	public static final Color FILL_GRAY = new Color(0, 0, 0, 150);
	public static final Color BORDER_BLACK = new Color(0, 0, 0);
	public static final Color BACKGROUND = new Color(0x40, 0x40, 0x40);
	public static final Font niceFont = new Font("Verdana", Font.BOLD, 18);
	
	static {
		try {
			BACKGROUND_IMAGE = convImage(ImageIO.read(ClassLoader.getSystemResourceAsStream("background.jpg")), false);
			BLACKHOLE_IMAGE = convImage(ImageIO.read(ClassLoader.getSystemResourceAsStream("black-hole.png")), true);
			SHIP_IMAGE = convImage(ImageIO.read(ClassLoader.getSystemResourceAsStream("ship.png")), true);
			SHIPNOTHRUST_IMAGE = convImage(ImageIO.read(ClassLoader.getSystemResourceAsStream("ship-nothrust.png")), true);
			HONEYCOMB = convImage(ImageIO.read(ClassLoader.getSystemResourceAsStream("honey.png")), true);
			THUMBNAIL = convImage(ImageIO.read(ClassLoader.getSystemResourceAsStream("thumbnail.png")), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static BufferedImage convImage(BufferedImage img, boolean translucent) {
		// The copy is marked translucent for images drawn over others and opaque for the
		// background, then filled by drawing the source onto it.
		BufferedImage buffy = Images.GFX_CONF.createCompatibleImage(img.getWidth(), img.getHeight(), translucent ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
		buffy.createGraphics().drawImage(img, 0, 0, null, null);
		return buffy;
	}
	
	public Sim() {
		super("Black Hole Simulator");
		setLayout(new BorderLayout());
		setContent(new SplashPanel(this));
		setSize(new Dimension(CANVAS_WIDTH, CANVAS_HEIGHT));
		setResizable(false);
		setLocationRelativeTo(null);
		setIconImage(THUMBNAIL);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	public static void main(String[] argv) {
		// These system properties are set before any Swing component is created.
		System.setProperty("awt.useSystemAAFontSettings", "false");
        System.setProperty("swing.aatext", "true");
		Sim frame = new Sim();
		frame.setVisible(true);
	}
	
	public JComponent currentComponent;

	/**
	 * Only one component sits in the centre: the previous one is removed first, and revalidate
	 * plus repaint lay out and draw the new one.
	 */
	public void setContent(JComponent comp) {
		if(currentComponent != null)
			remove(currentComponent);
		currentComponent = comp;
		add(comp, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

}

package tk.sollatec.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The window, splash, menu, help and exit, driven as Sim.main sets them up. Needs a display.
 */
public class SimTest {
	static {
		// Loads MouseEvent before any window exists: loading it on the event thread while the
		// toolkit thread builds one for the pointer deadlocks.
		MouseEvent.getMouseModifiersText(0);
	}

	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for(Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	public void startShowsSplashInFixedWindow() throws Exception {
		Sim sim = start();
		assertEquals("Black Hole Simulator", sim.getTitle());
		assertEquals(960, sim.getWidth());
		assertEquals(720, sim.getHeight());
		assertTrue(sim.currentComponent instanceof SplashPanel);
		// Painting draws the rendered texts and the tiles; a missing image fails here.
		BufferedImage img = new BufferedImage(sim.getWidth(), sim.getHeight(), BufferedImage.TYPE_INT_ARGB);
		onEdt(() -> sim.currentComponent.paint(img.createGraphics()));
	}

	@Test
	public void clickOrKeyFlashesAndShowsMenuOnce() throws Exception {
		Sim clicked = start();
		Component splash = clicked.currentComponent;
		click(splash);
		until(() -> clicked.currentComponent instanceof MenuPanel);
		// The flash is the orange background that the tiled panel paints.
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> splash.paint(img.createGraphics()));
		Color flash = new Color(img.getRGB(0, 0));
		assertTrue(flash.getRed() > flash.getGreen() && flash.getGreen() > flash.getBlue());
		Sim typed = start();
		onEdt(() -> typed.dispatchEvent(new KeyEvent(typed, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x')));
		until(() -> typed.currentComponent instanceof MenuPanel);
		// The splash's key listener is gone, so later typing can't start the menu again.
		assertEquals(0, clicked.getKeyListeners().length);
		assertEquals(0, typed.getKeyListeners().length);
	}

	@Test
	public void menuHasTitleWithIconAndThreeButtons() throws Exception {
		Sim sim = menu();
		JLabel title = find(sim, JLabel.class, "Black Hole Simulator");
		assertNotNull(title.getIcon());
		for(String text : new String[] {"Start", "Help", "Exit"})
			assertFalse(find(sim, XButton.class, text).isFocusable());
	}

	@Test
	public void helpOpensModalDialogUntilGotIt() throws Exception {
		Sim sim = menu();
		SwingUtilities.invokeLater(clicker(find(sim, XButton.class, "Help")));
		until(() -> dialog() != null);
		JDialog help = dialog();
		assertTrue(help.isModal());
		assertTrue(help.isUndecorated());
		assertEquals(350, help.getWidth());
		assertEquals(300, help.getHeight());
		click(find(help, XButton.class, "Got it."));
		until(() -> dialog() == null);
		click(find(sim, XButton.class, "Start"));
		assertTrue(sim.currentComponent instanceof GameScreen);
	}

	@Test
	public void exitEndsTheProgramWithStatusZero() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), SimTest.class.getName()).inheritIO().start();
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	/**
	 * Run by the exit test in a JVM of its own: opens the menu and clicks Exit.
	 */
	public static void main(String[] argv) throws Exception {
		click(find(menu(), XButton.class, "Exit"));
		// Reached only if Exit did not end the program.
		System.exit(1);
	}

	static Sim start() throws Exception {
		Sim.main(new String[0]);
		Sim sim = null;
		for(Frame f : Frame.getFrames())
			if(f instanceof Sim && f.isShowing())
				sim = (Sim) f;
		return sim;
	}

	static Sim menu() throws Exception {
		Sim sim = start();
		click(sim.currentComponent);
		until(() -> sim.currentComponent instanceof MenuPanel);
		return sim;
	}

	static JDialog dialog() {
		for(Window w : Window.getWindows())
			if(w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	static <T extends JLabel> T find(Container c, Class<T> type, String text) {
		for(Component child : c.getComponents()) {
			if(type.isInstance(child) && text.equals(((JLabel) child).getText()))
				return type.cast(child);
			if(child instanceof Container) {
				T found = find((Container) child, type, text);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	static Runnable clicker(Component c) {
		return () -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	static void click(Component c) throws Exception {
		onEdt(clicker(c));
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void until(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while(!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}

/*
 * These tests drive a real window. Each one opens the menu through the SimTest helpers and clicks
 * Start, then sets GameScreen's fields directly on the event thread through onEdt. It waits with
 * until for effects that only appear once the game has run for a while. The last test checks
 * ColorTintFilter on its own against one pixel. After each test every window is disposed, so the
 * next test starts with none.
 */
package tk.sollatec.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static tk.sollatec.sim.SimTest.click;
import static tk.sollatec.sim.SimTest.find;
import static tk.sollatec.sim.SimTest.menu;
import static tk.sollatec.sim.SimTest.onEdt;
import static tk.sollatec.sim.SimTest.until;

import java.awt.Color;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

import tk.sollatec.sim.tints.ColorTintFilter;

/**
 * The game as the menu's Start begins it, and the rules it steps by. Needs a display.
 */
public class GameScreenTest {
	/**
	 * Set by play; key and endMessage read it, so play must run first.
	 */
	private Sim sim;

	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for(Window w : Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * The click runs to completion through invokeAndWait, so currentComponent already holds the
	 * game screen when this returns.
	 */
	private GameScreen play() throws Exception {
		sim = menu();
		click(find(sim, XButton.class, "Start"));
		return (GameScreen) sim.currentComponent;
	}

	private void key(int id, int code) throws Exception {
		// The event is sent to the frame because the game's key listeners are attached there.
		onEdt(() -> sim.dispatchEvent(new KeyEvent(sim, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	private String endMessage() {
		// This works only while the message label is the end screen's first child, as its
		// constructor adds it before the button panel.
		return ((JLabel) ((GameEndScreen) sim.currentComponent).getComponent(0)).getText();
	}

	@Test
	public void playStepsShipTowardHoleAndCountsHours() throws Exception {
		GameScreen game = play();
		// A positive hoursElapsed shows that the game has stepped; by then the ship must be right
		// of x 180 and rotation above 0.
		until(() -> game.hoursElapsed > 0);
		assertTrue(game.shipBody.x > 180);
		assertTrue(game.rotation > 0);
	}

	@Test
	public void steerKeysTurnAndThrustUntilReleased() throws Exception {
		GameScreen game = play();
		// Each pair holds a key code and the sign rotationDelta must take while that key is held.
		int[][] turns = {{KeyEvent.VK_LEFT, 1}, {KeyEvent.VK_A, 1}, {KeyEvent.VK_RIGHT, -1}, {KeyEvent.VK_D, -1}};
		for(int[] turn : turns) {
			key(KeyEvent.KEY_PRESSED, turn[0]);
			assertEquals(turn[1], (int) Math.signum(game.rotationDelta));
			key(KeyEvent.KEY_RELEASED, turn[0]);
			assertEquals(0, game.rotationDelta, 0);
		}
		for(int code : new int[] {KeyEvent.VK_UP, KeyEvent.VK_W}) {
			key(KeyEvent.KEY_PRESSED, code);
			assertTrue(game.thrust);
			key(KeyEvent.KEY_RELEASED, code);
			assertFalse(game.thrust);
		}
		// Left turns the nose anticlockwise on screen, which is a negative rotation.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A);
		onEdt(() -> {
			double before = game.shipRotation;
			game.update(0);
			assertTrue(game.shipRotation < before);
		});
	}

	@Test
	public void nearerTheHoleTimeSlowsAndHoursTakeMoreTicks() throws Exception {
		GameScreen game = play();
		// At 120 pixels from the hole, the dilation must fall below 0.9 and the ticks per hour
		// must rise above their base.
		onEdt(() -> game.shipBody.x = Sim.BLACKHOLE_X - 120);
		until(() -> game.timeDilation < 0.9);
		assertTrue(game.hourTickerMod > GameScreen.HOUR_TICKER_MOD_BASE);
	}

	@Test
	public void fallingInEndsWithEventHorizonOverLastFrame() throws Exception {
		GameScreen game = play();
		// Inside the horizon the dilation is NaN, and that frame is drawn tinted all the same.
		onEdt(() -> game.shipBody.x = Sim.BLACKHOLE_X - 10);
		until(() -> sim.currentComponent instanceof GameEndScreen);
		assertEquals("You passed the event horizon!", endMessage());
		// Once the game has ended, no key listener is left on the frame.
		assertEquals(0, sim.getKeyListeners().length);
	}

	@Test
	public void leavingTheScreenEndsWithShipLost() throws Exception {
		GameScreen game = play();
		onEdt(() -> game.shipBody.x = -101);
		until(() -> sim.currentComponent instanceof GameEndScreen);
		assertEquals("Your ship was lost in space.", endMessage());
	}

	@Test
	public void endScreenLeadsToMenuAndAFreshGame() throws Exception {
		GameScreen first = play();
		onEdt(() -> first.shipBody.x = -101);
		until(() -> sim.currentComponent instanceof GameEndScreen);
		click(find(sim, XButton.class, "Back to menu"));
		click(find(sim, XButton.class, "Start"));
		GameScreen again = (GameScreen) sim.currentComponent;
		assertNotSame(first, again);
		// Only the new screen may react to the key, so the ended game's listener must be gone.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		assertTrue(again.thrust);
		assertFalse(first.thrust);
	}

	@Test
	public void gravityPullsAndThrustAtRotationZeroPushesUp() throws Exception {
		GameScreen game = play();
		onEdt(() -> {
			GameScreen.Body ship = game.shipBody;
			// With zero velocity and the ship level with the hole, gravity acts only along x: vx
			// turns positive toward the hole and vy stays exactly 0.
			ship.vx = ship.vy = 0;
			ship.x = Sim.BLACKHOLE_X - 200;
			ship.y = Sim.BLACKHOLE_Y;
			game.update(1);
			assertTrue(ship.vx > 0);
			assertEquals(0, ship.vy, 0);
			// Clearing vx isolates thrust; at rotation 0 it must make vy negative, which is up on
			// screen.
			ship.vx = 0;
			game.shipRotation = 0;
			game.thrust = true;
			game.update(1);
			assertTrue(ship.vy < 0);
		});
	}

	@Test
	public void tintMovesWhiteTowardRedByTheMixAndKeepsAlpha() {
		BufferedImage img = Images.GFX_CONF.createCompatibleImage(1, 1, Transparency.TRANSLUCENT);
		img.setRGB(0, 0, 0x80FFFFFF);
		// At a mix of 0.25, each band becomes band×0.75 plus red's band×0.25. Red is
		// 191.25+63.75=255, and green and blue are 191.25, stored as 0xBF, while alpha stays 0x80.
		assertEquals(0x80FFBFBF, new ColorTintFilter(Color.RED, 0.25F).filter(img, null).getRGB(0, 0));
		assertEquals(0x80FFFFFF, new ColorTintFilter(Color.RED, 0).filter(img, null).getRGB(0, 0));
		assertEquals(0x80FF0000, new ColorTintFilter(Color.RED, 1).filter(img, null).getRGB(0, 0));
	}
}

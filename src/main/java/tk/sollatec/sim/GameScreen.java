/*
 * Runs the playable simulation: a Swing timer, started when the panel is added to a displayable
 * frame, moves the ship under the black hole's gravity and the player's thrust, then repaints. Key
 * presses on the parent frame set rotationDelta and thrust, and the next update() reads them. Each
 * tick derives timeDilation from the ship's distance to the black hole. That value scales the
 * physics step, the turn rate, the red tint and the number of ticks in a displayed hour. When the
 * ship touches the hole or leaves the canvas margin, endGame stops the timer and swaps in the end
 * screen with a snapshot.
 */
package tk.sollatec.sim;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;

import tk.sollatec.sim.tints.ColorTintFilter;

public class GameScreen extends JPanel {
	
	/**
	 * A point mass with position, velocity, per-step force and collision radius; update() changes
	 * only the ship's fields, so the hole stays where addNotify places it.
	 */
	public class Body {
		public double m;
		public double x, y;
		public double vx, vy;
		/**
		 * Force for the current step only; update() zeroes it before adding gravity, so nothing
		 * carries over between ticks.
		 */
		public double fx, fy;
		public double r;
		public boolean isBlackHole;
		
		public Body(double m, double r, double x, double y, boolean bh) {
			this.m = m;
			this.r = r;
			this.x = x;
			this.y = y;
			this.isBlackHole = bh;
		}
		public Body() {
		}
	}
	
	/**
	 * Holds both bodies after addNotify, but update and paint reach them through shipBody and
	 * blackHole rather than by iterating this list.
	 */
	public List<Body> bodies = new LinkedList<>();
	private Timer ticker;
	private long last;
	public static final int HOUR_TICKER_MOD_BASE = 60;
	/**
	 * Ticks per displayed hour, recomputed every tick from timeDilation.
	 */
	public int hourTickerMod = HOUR_TICKER_MOD_BASE;
	public int hourTicks = 0;
	public double rotationDelta = 0;
	public double shipRotation = 0;
	public Body shipBody;
	public Body blackHole;
	public boolean thrust = false;
	public double rotation = 0;
	public double escapeRadius = 5000 * Math.sqrt(0.0007411111111111111);
	public int hoursElapsed = 0;
	public Sim parent;
	public KeyAdapter keys;
	/**
	 * The listener is registered on the parent frame and kept in keys so endGame can detach it
	 * when the game is over.
	 */
	public GameScreen(Sim parent) {
		this.parent = parent;
		this.parent.addKeyListener(keys = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				switch(e.getKeyCode()) {
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_A:
					// update() reads only the sign: a positive value decreases shipRotation, which
					// with screen y pointing down turns the ship counterclockwise.
					rotationDelta = 10;
					break;
				case KeyEvent.VK_RIGHT: 
				case KeyEvent.VK_D:
					rotationDelta = -10;
					break;
				case KeyEvent.VK_UP:
				case KeyEvent.VK_W:
					thrust = true;
					break;
				}
			}
			@Override
			public void keyReleased(KeyEvent e) {
				switch(e.getKeyCode()) {
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_A:
					// Releasing either turn key zeroes the delta, so letting go of one while the
					// other is still held stops the turn.
					rotationDelta = 0;
					break;
				case KeyEvent.VK_RIGHT: 
				case KeyEvent.VK_D:
					rotationDelta = 0;
					break;
				case KeyEvent.VK_UP:
				case KeyEvent.VK_W:
					thrust = false;
					break;
				}
			}
		});
	}
	/**
	 * 1 means normal time. Example: at 120 px from the hole, sqrt(1 - 30/120) = sqrt(0.75) ≈
	 * 0.866.
	 */
	double timeDilation = 1;
	@Override
	public void addNotify() {
		super.addNotify();
		// Seeded here so the first tick measures elapsed time from when the panel was attached.
		last = System.currentTimeMillis();
		// Period is 1000 / 60 = 16 ms after integer division; the action runs on the event
		// dispatch thread.
		ticker = new Timer(1000 / Sim.UPS, e -> {
			//Time dilation from the distance to the black hole
			timeDilation = Math.sqrt(1 - 30.0 / Math.sqrt(Math.pow(shipBody.x - Sim.BLACKHOLE_X, 2) + Math.pow(shipBody.y - Sim.BLACKHOLE_Y, 2))); 
			//Calculate time
			long elapsedTime = (-1 * (last - (last = System.currentTimeMillis())));
			// The line above stores the new time in last and yields now minus the old value; t
			// expresses that in nominal ticks, e.g. 33 ms / 16.67 ≈ 1.98, so a late tick advances
			// the simulation further.
			double t = elapsedTime / (1000.0 / Sim.UPS); 
			// The background spin uses undilated wall time.
			rotation += t * 0.002;
			// Closer in, more ticks make an hour. At dilation 0.5 the limit is 120 ticks instead
			// of 60.
			hourTickerMod = (int) (HOUR_TICKER_MOD_BASE / timeDilation);
			hourTicks++;
			// The counter rolls over by subtraction: with a limit of 60, tick 61 counts an hour
			// and leaves 1.
			if(hourTicks > hourTickerMod) {
				hourTicks -= hourTickerMod;
				hoursElapsed++;
			}
			// The physics step shrinks with the square of the dilation, e.g. 0.866² ≈ 0.75 of t.
			update(t * timeDilation * timeDilation);
			// Draws synchronously inside the timer callback, so each frame shows the state just
			// computed.
			paintImmediately(getBounds());
		});
		bodies.add(blackHole = new Body(90, 0.001, Sim.BLACKHOLE_X, Sim.BLACKHOLE_Y, true));
		bodies.add(shipBody = new Body(1, 30, 180, 335, false));
		// The timer starts only after both bodies exist, so the first action never reads a null
		// shipBody.
		ticker.start();
	}
	
	@Override
	public void removeNotify() {
		if(ticker.isRunning())
			ticker.stop();
		super.removeNotify();
	}
	
	@Override
	public void paintComponent(Graphics graphics) {
		// Draw order: background, black hole image spun about the panel centre, tinted ship, then
		// the elapsed-time text.
		Graphics2D g = (Graphics2D) graphics;
		//Draw background
		g.drawImage(Sim.BACKGROUND_IMAGE, 0, 0, null, null);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// The hole image spins about the panel's centre; physics uses Sim.BLACKHOLE_X/Y instead.
		g.translate(getWidth() / 2, getHeight() / 2);
		g.rotate(rotation);
		g.drawImage(Sim.BLACKHOLE_IMAGE, -Sim.BLACKHOLE_IMAGE.getWidth() / 2, -Sim.BLACKHOLE_IMAGE.getHeight() / 2, null, null);
		// Undoing both transforms restores screen coordinates, where ship.x and ship.y are
		// measured.
		g.rotate(-rotation);
		g.translate(-getWidth() / 2, -getHeight() / 2);
		//Draw entities
		Body ship = shipBody;
		BufferedImage shipImg = thrust ? Sim.SHIP_IMAGE : Sim.SHIPNOTHRUST_IMAGE;
		// Tint strength grows as time slows: dilation 0.866 gives a red strength of about 0.134.
		ColorTintFilter ctf = new ColorTintFilter(Color.RED, 1 - (float) timeDilation);
		g.translate(ship.x, ship.y);
		g.rotate(shipRotation);
		// The image is drawn through the filter and centred on the ship's position and rotation.
		g.drawImage(shipImg, ctf, -shipImg.getWidth() / 2, -shipImg.getHeight() / 2);
		g.rotate(-shipRotation);
		g.translate(-ship.x, -ship.y);
		// Example: 200 hours gives 8 days, so 1 week and 1 day, with 200 % 24 = 8 hours, shown as
		// "1 week, 1 day, 8 hours".
		int days = hoursElapsed / 24;
		int weeks = days / 7;
		days = days % 7;
		int hours = hoursElapsed % 24;
		String disp;
		// Hours alone appear only while both weeks and days are zero; once weeks is positive, days
		// is printed even at 0.
		if(weeks == 0 && days == 0)
			disp = String.format("%d hour%s", hours, hours > 1 ? "s" : "");
		else if(days > 0 && weeks == 0)
			disp = String.format("%d day%s, %d hour%s", days, days > 1 ? "s" : "", hours, hours > 1 ? "s" : "");
		else
			disp = String.format("%d week%s, %d day%s, %d hour%s", weeks, weeks > 1 ? "s" : "", days, days > 1 ? "s" : "", hours, hours > 1 ? "s" : "");
		// Example: dilation 0.866 appends " [87% normal time]".
		disp += String.format(" [%.0f%% normal time]", timeDilation * 100);
		Rectangle2D dp = Sim.niceFont.getStringBounds(disp, g.getFontRenderContext());
		int dw = (int) dp.getWidth();
		g.setColor(Color.WHITE);
		g.setFont(Sim.niceFont);
		// Centred horizontally on the canvas width using the measured string width, with the
		// baseline at y = 50.
		g.drawString(disp, Sim.CANVAS_WIDTH / 2 - dw / 2, 50);
	}
	/**
	 * Advances only the ship by one step of length t. Gravity and thrust give an acceleration,
	 * velocity is updated first, and position then uses the new velocity.
	 */
	public void update(double t) {
		Body ship = shipBody;
		Body hole = blackHole;
		double dx = hole.x - ship.x, dy = hole.y - ship.y;
		double distSq = dx * dx + dy * dy;
		// Contact means the centres are within the summed radii, 30 + 0.001 px.
		if(distSq <= (ship.r + hole.r) * (ship.r + hole.r))
			endGame("You passed the event horizon!");
		// The ship may drift up to 100 px past any canvas edge before the game ends.
		if(shipBody.x < -100 || shipBody.x > Sim.CANVAS_WIDTH + 100 || shipBody.y < -100 || shipBody.y > Sim.CANVAS_HEIGHT + 100) {
			endGame("Your ship was lost in space.");
			return;
		}
		ship.fy = 0;
		ship.fx = 0;
		double dist = Math.sqrt(dx * dx + dy * dy);
		// Newtonian attraction with Sim.G. Example: at distance 100, 6.67 × 1 × 90 / 10000 ≈
		// 0.060, applied along the unit vector toward the hole.
		double force = Sim.G * (ship.m * hole.m) / (dist * dist);
		ship.fx += force * dx / dist;
		ship.fy += force * dy / dist;
		//Calculate thrust force
		double thrustForce = 0.0075;
		// Turning is scaled by dilation, so the ship turns more slowly near the hole.
		if(rotationDelta > 0)
			shipRotation -= 0.05 * timeDilation;
		if(rotationDelta < 0)
			shipRotation += 0.05 * timeDilation;
		double ax = ship.fx / ship.m;
		double ay = ship.fy / ship.m;
		if(thrust) {
			// At shipRotation 0 the thrust points toward negative y (up the screen); -sin(-r)
			// equals sin(r), so rotating tilts it sideways.
			ax += thrustForce * -Math.sin(-shipRotation) / ship.m;
			ay += thrustForce * -Math.cos(shipRotation) / ship.m;
		}
		//Integrate velocity, then position
		ship.vx += ax * t;
		ship.vy += ay * t;
		ship.x += ship.vx * t;
		ship.y += ship.vy * t;
	}
	/**
	 * Set on the first endGame call so the end screen is built only once.
	 */
	private boolean ended = false;
	private void endGame(String msg) {
		// The timer is stopped before the guard, so even a repeated call leaves it stopped.
		ticker.stop();
		if(ended) return;
		ended = true;
		BufferedImage scrshot = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
		// Renders the current frame into an off-screen image for the end screen to show.
		paintComponent(scrshot.createGraphics());
		// Detaching the listener keeps keys from changing thrust or rotation after the game has
		// ended.
		parent.removeKeyListener(keys);
		parent.setContent(new GameEndScreen(parent, scrshot, msg));
	}
}

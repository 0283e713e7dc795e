/*
 * Title screen: three text images are rendered once and drawn with the ship image along one
 * chained transform. A mouse click on the panel, or any key typed on the frame, runs start. From a
 * new thread, start queues two event-thread tasks in order: flash the panel orange, then replace
 * the content with MenuPanel. The frame-level key listener is removed in removeNotify.
 */
package tk.sollatec.sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SplashPanel extends TiledPanel {
	private final Sim game;

	public SplashPanel(Sim game) {
		this.game = game;
		setLayout(new BorderLayout());
		add(new JPanel() {
			private BufferedImage banner;
			private BufferedImage message;
			private BufferedImage copyright;
			{
				setOpaque(false);
				// Text is rendered to images once here, so painting only draws images.
				banner = Images.renderImage("Black Hole Simulator", Color.WHITE, Sim.WFONT.deriveFont(55F));
				message = Images.renderImage("click to begin!", Color.WHITE, Sim.WFONT.deriveFont(15F).deriveFont(Font.BOLD | Font.ITALIC));
				copyright = Images.renderImage("Copyright \u00a9 Jane Doe, John Roe 2016, All Rights Reserved", Color.WHITE, Sim.WFONT.deriveFont(9F));
			}

			@Override
			public void paintComponent(Graphics graphics) {
				Graphics2D g = (Graphics2D) graphics;
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				// One transform is reused: each translate is relative to the previous position,
				// and the 30° rotation is undone after the ship so the banner and message stay
				// level.
				AffineTransform at = new AffineTransform();
				at.translate(50, 150);
				int x = getWidth() / 7, y = getHeight() / 5;
				at.translate(x - 80, y -50);
				at.rotate(Math.toRadians(30));
				g.drawImage(Sim.SHIP_IMAGE, at, null);
				at.rotate(-Math.toRadians(30));
				at.translate(70, 50);
				g.drawImage(banner, at, null);
				at.translate(getWidth() / 2 - 50, 80);
				g.drawImage(message, at, null);
				g.drawImage(copyright, 10, getHeight() - copyright.getHeight(), null);
			}
		}, BorderLayout.CENTER);

		Runnable start = () ->  {
			// invokeLater tasks run in queue order, so the orange flash is painted before the menu
			// replaces this panel.
			new Thread(() -> {
				SwingUtilities.invokeLater(() -> {
					setBackground(Sim.HIGHLIGHT_ORANGE);
					paintImmediately(getBounds());
				});
				SwingUtilities.invokeLater(() -> game.setContent(new MenuPanel(game)));
			}).start();
		};
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				start.run();
			}
		});

		//Any random keypresses
		game.addKeyListener(keys = new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				start.run();
			}
		});
	}
	
	/**
	 * Kept so removeNotify can detach the listener from the frame.
	 */
	private KeyAdapter keys;
	
	@Override
	public void removeNotify() {
		// Removing the listener stops key presses on later screens from running start again.
		super.removeNotify();
		game.removeKeyListener(keys);
	}

}

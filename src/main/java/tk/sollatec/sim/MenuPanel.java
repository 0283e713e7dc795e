/*
 * Builds the main menu: a title label with the thumbnail icon at the top and a centred column of
 * Start, Help and Exit buttons. Start replaces the frame's content with a new GameScreen. Help
 * opens a modal, undecorated instruction dialog, and Exit ends the JVM. Each nested panel is
 * non-opaque so the TiledPanel background shows through, and glue on both axes centres the button
 * column.
 */
package tk.sollatec.sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class MenuPanel extends TiledPanel {
	public MenuPanel(Sim game) {
		setLayout(new BorderLayout());
		// One 22-point font shared by every button, with a 12-point variant for the help text.
		Font labelFont = Sim.WFONT.deriveFont(22F);
		add(new JPanel() {
			{
				setOpaque(false);
				// The empty border pushes the title 150 px down from the top edge.
				setBorder(BorderFactory.createEmptyBorder(150, 30, 0, 10));
				add(new JLabel("Black Hole Simulator", JLabel.CENTER) {
					{
						setOpaque(false);
						setForeground(Color.WHITE);
						setFont(Sim.WFONT.deriveFont(45F));
						setIcon(new ImageIcon(Sim.THUMBNAIL));
					}
					@Override
					public void paintComponent(Graphics g) {
						Graphics2D g2d = (Graphics2D) g;
						g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
						super.paintComponent(g2d);
					}
				});
			}
		}, BorderLayout.NORTH);
		add(new JPanel() {
			{
				setOpaque(false);
				setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
				add(Box.createHorizontalGlue());
				add(new JPanel() {
					{
						setOpaque(false);
						setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
						add(Box.createVerticalGlue());
						add(new JPanel() {
							{
								setOpaque(false);
								// GridLayout with 0 rows and 1 column splits the 88 px height
								// among the three buttons: two 10 px gaps leave about 22 px per
								// button.
								setPreferredSize(new Dimension(75, 88));
								setLayout(new GridLayout(0, 1, 10, 10));
								add(new XButton(labelFont, "Start", JLabel.CENTER, () -> {
									// Once setContent adds the GameScreen, its addNotify creates
									// the bodies and starts the timer.
									game.setContent(new GameScreen(game));
								}));
								add(new XButton(labelFont, "Help", JLabel.CENTER, () -> {
									// The dialog is modal, so jd.setVisible(true) below blocks
									// until "Got it." hides it.
									JDialog jd = new JDialog(game, "Help", true) {
										{
											// Alias needed because inside the nested TiledPanel
											// and its lambda, this refers to the panel, not the
											// dialog.
											JDialog thisDialog = this;
											setLayout(new BorderLayout());
											setUndecorated(true);
											add(new TiledPanel() {
												{
													setLayout(new BorderLayout());
													add(new JTextPane() {
														{
															setOpaque(false);
															setForeground(Color.WHITE);
															// Not focusable, so the text pane cannot take
															// keyboard focus.
															setFocusable(false);
															setFont(labelFont.deriveFont(12F));
															setText("Use the right/left/up arrow keys to navigate the black hole. Don't get too close, or you won't be able to escape!\n\nAs you approach the center, time will slow down and your observed ship will be redshifted. The time displayed at the top of the screen is the time from the perspective of a person inside the ship.");
															setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
														}
													}, BorderLayout.CENTER);
													add(new XButton(labelFont, "Got it.", JLabel.CENTER, () -> {
														// Hiding returns control to the blocked setVisible
														// call, and dispose releases the dialog's resources.
														thisDialog.setVisible(false);
														thisDialog.dispose();
													}), BorderLayout.SOUTH);
													setBorder(BorderFactory.createEmptyBorder(0, 50, 20, 50));
												}
											}, BorderLayout.CENTER);
											setPreferredSize(new Dimension(350, 300));
											// pack sizes the dialog from the 350×300 preferred
											// size set just above.
											pack();
											setLocationRelativeTo(game);
											getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Sim.HIGHLIGHT_ORANGE));
										}
									};
									jd.setVisible(true);
								}));
								add(new XButton(labelFont, "Exit", JLabel.CENTER, () -> System.exit(0)));
							}
						});
						add(Box.createVerticalGlue());
					}
				});
				add(Box.createHorizontalGlue());
			}
		}, BorderLayout.CENTER);
	}
}

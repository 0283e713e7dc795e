/*
 * Shows how a game ended. The panel paints the given frame image at its origin and covers it with
 * the translucent gray fill, so the frame shows through darkened. The message label sits centred
 * over it, and a button near the bottom replaces the window's content with a new menu panel.
 */
package tk.sollatec.sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * End of a game: the last frame darkened, the message over it and a button back to the menu.
 */
public class GameEndScreen extends JPanel {
	private final BufferedImage screenshot;

	public GameEndScreen(Sim parent, BufferedImage screenshot, String message) {
		this.screenshot = screenshot;
		setLayout(new BorderLayout());
		add(new JLabel(message, JLabel.CENTER) {
			{
				setForeground(Color.WHITE);
				setFont(Sim.WFONT.deriveFont(35F));
			}
		}, BorderLayout.CENTER);
		add(new JPanel() {
			{
				setOpaque(false);
				// The 150-pixel bottom inset lifts the button clear of the window's lower edge.
				setBorder(BorderFactory.createEmptyBorder(0, 0, 150, 0));
				add(new XButton(Sim.niceFont, "Back to menu", JLabel.CENTER, () -> parent.setContent(new MenuPanel(parent))) {
					{
						setPreferredSize(new Dimension(200, 40));
					}
				});
			}
		}, BorderLayout.SOUTH);
	}

	@Override
	public void paintComponent(Graphics g) {
		// The image is drawn first so that the fill painted after it darkens it.
		g.drawImage(screenshot, 0, 0, null);
		g.setColor(Sim.FILL_GRAY);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}

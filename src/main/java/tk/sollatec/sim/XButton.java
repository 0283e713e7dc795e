package tk.sollatec.sim;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A label that acts as a button: white text on a gray fill, and a click runs the action.
 */
public class XButton extends JLabel {
	public XButton(Font font, String text, int horizontalAlignment, Runnable action) {
		super(text, horizontalAlignment);
		setFont(font);
		setForeground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(Sim.BORDER_BLACK));
		// Keys must keep reaching the listeners on the frame.
		setFocusable(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				action.run();
			}
		});
	}

	@Override
	public void paintComponent(Graphics g) {
		// The fill is translucent, so it is painted here rather than by an opaque label.
		g.setColor(Sim.FILL_GRAY);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}

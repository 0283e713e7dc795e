package tk.sollatec.sim;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel that paints its background colour with the honeycomb tiled over it.
 */
public class TiledPanel extends JPanel {
	public TiledPanel() {
		setBackground(Sim.BACKGROUND);
	}

	@Override
	public void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		int w = Sim.HONEYCOMB.getWidth(), h = Sim.HONEYCOMB.getHeight();
		for(int x = 0; x < getWidth(); x += w)
			for(int y = 0; y < getHeight(); y += h)
				g.drawImage(Sim.HONEYCOMB, x, y, null);
	}
}

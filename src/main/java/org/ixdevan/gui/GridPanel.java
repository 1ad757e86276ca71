/*
 * Draws each cell as a block filled with its element's colour, then overlays light grey lines at
 * the start of each column and row.
 */
package org.ixdevan.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.ixdevan.object.Grid;
import org.ixdevan.object.GridElement;

class GridPanel extends JPanel {

	private Grid grid;
	
	public GridPanel() {
		setPreferredSize(new Dimension(750, 750));
	}
	
	public void setGrid(Grid grid) {
		this.grid = grid;
		repaint();
	}
	
	public void paintComponent(Graphics g) {
		if (grid != null) {
			
			Dimension size = getSize();
			// Cell size uses integer division, so 750 px over 50 cells gives 15 px, while 40 cells
			// give 18 px and leave 30 px unpainted. The code expects at least one column, because
			// it reads getGrid()[0].
			int w = size.width / grid.getGrid().length;
			int h = size.height / grid.getGrid()[0].length;
			
			for (int x = 0; x < grid.getGrid().length; x++) {
				for (int y = 0; y < grid.getGrid()[x].length; y++) { 
					GridElement element = grid.getGrid()[x][y];
					
		             g.setColor(element.getColor());
		             g.fillRect(x * w, y * h, w, h);
				}
			}
			
	         // draw grid
	        g.setColor(Color.LIGHT_GRAY);
	        for (int x = 0; x < grid.getGrid().length; x++) {
	        	int posx = x * w;
	            g.drawLine(posx, 0, posx, size.height);
	        }
	 
	        for (int y = 0; y < grid.getGrid()[0].length; y++) {
	        	int posy = y * h;
	            g.drawLine(0, posy, size.width, posy);
	        }
		}
	}
}

/*
 * Display window holding one GridPanel. setGrid passes the model to the panel, and repaint is
 * overridden so that each repaint of the frame, including those from the generation thread, also
 * repaints the panel.
 */
package org.ixdevan.gui;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

import org.ixdevan.object.Grid;

public class GridGui extends JFrame {
	 
	private GridPanel grid;
	
	private Grid matrix;
	
	public GridGui() {
		super("ArtDialog");
		
		Container con = this.getContentPane();
		con.setLayout(new BorderLayout());
		con.add(grid = new GridPanel(), BorderLayout.CENTER);
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLocation(350, 0);
		pack();
		setVisible(true);
	}
	 
	public void setGrid(Grid matrix) {
		this.matrix = matrix;
		grid.setGrid(matrix);
		repaint();
	}
	
	public void repaint() {
		super.repaint();
		grid.repaint();
	}
}

/*
 * Background loop that, until setRunning(false), sleeps timer milliseconds, advances the grid one
 * generation and repaints the display. Exceptions are printed and the loop keeps going.
 */
package org.ixdevan.gui;

import org.ixdevan.object.Grid;

public class GenerationHandler extends Thread {
	
	private int timer;
	
	private boolean running = true;
	
	private GridGui gridGui;
	private Grid grid;
	
	public GenerationHandler(GridGui gridGui, Grid grid) {
		this.grid = grid;
		this.gridGui = gridGui;
	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	public synchronized void run() {
		while (running) {
			try {
				Thread.sleep(timer);
				grid.nextGeneration();
				gridGui.repaint();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void setTimer(int time) {
		timer = time;
	}
}

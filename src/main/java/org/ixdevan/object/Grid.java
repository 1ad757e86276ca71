/*
 * Keeps a 2D array of cells and a table of agents keyed by id, and advances them one generation at
 * a time. initGrid must run first, since it creates both structures that nextGeneration and
 * addAgent use. Each generation ages every occupied cell, then asks every agent for its next
 * position against that aged grid, and only then writes the agents into their new cells. Because
 * all moves are chosen before any cell is written, agents read the same grid state no matter which
 * order the table is enumerated in.
 */
package org.ixdevan.object;

import java.awt.Color;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Grid {

	private GridElement[][] grid;
	public Vector agentProperties;
	private Hashtable agents;
	private int agentCounter = 0;
	public boolean flat;

	/**
	 * Agents land on random cells. When two share a cell, only the later one's GridElement stays,
	 * but both remain in the agents table. A size below 1 keeps the grid as it is.
	 */
	public void initGrid(int width, int height, Vector agentProperties) {		
		if (width < 1 || height < 1)
			return;
		this.agentProperties = agentProperties;
		// Ids restart at zero, so agent ids match the keys of the fresh agents table.
		agentCounter = 0;
		agents = new Hashtable();
		grid = new GridElement[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				grid[x][y] = new GridElement();
			}
		}
						
		// make groups
		
		boolean randColor = false;
		
		// With only one group, each agent gets its own random color instead of the group color.
		if (agentProperties.size() == 1) {
			randColor = true;
		}
		
		for (int x = 0; x < agentProperties.size(); x++) {
			AgentProperties p = (AgentProperties) agentProperties.get(x);
			System.out.println(p.agentCount);
			for (int y = 0; y < p.agentCount; y++) {			
				int x1 = (int) (Math.random() * width);
				int y1 = (int) (Math.random() * height);
				if (randColor) {
					Color col = new Color((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255));			
					addAgent(x1,y1,col,x);
				} else {
					addAgent(x1,y1,p.c,x);				
				}
			}
		}
	}

	public GridElement[][] getGrid() {
		return grid;
	}

	/**
	 * The cell is replaced outright, so an agent already there loses its cell but keeps its table
	 * entry.
	 */
	public void addAgent(int x, int y, Color c, int group) {
		grid[x][y] = new GridElement(agentCounter, group, c);
		agents.put(new Integer(agentCounter), new Agent(agentCounter, group, c, new Point(x, y)));		
		agentCounter++;			
	}

	public void nextGeneration() {
		for (int x = 0; x < grid.length; x++) {
			for (int y = 0; y < grid[x].length; y++) {				
				GridElement e = grid[x][y];
				
				try {
					// For an empty cell the group is -1, so this get throws and the empty catch
					// leaves the cell as it is.
					AgentProperties p = (AgentProperties) agentProperties.get(e.group);					
					// With trailLength 3, a cell goes from count 0 to 1 to 2 and is cleared on the
					// next generation.
					if (e.getAgentId() != -1 && e.getTrailCount() < p.trailLength-1) {
						e.setTrailCount(e.getTrailCount() + 1);
					} else {
						if (e.getAgentId()!= -1)
							grid[x][y] = new GridElement();
					}
				} catch (Exception ex) {
				}
			}
		}
		Enumeration en = agents.keys();
		while (en.hasMoreElements()) {
			Integer i = (Integer) en.nextElement();			
			Agent a = (Agent) agents.get(i);
			
			AgentProperties p = (AgentProperties) agentProperties.get(a.group);
			a.nextPosition(flat, agents, grid, p);			
		}
		// An agent that moves overwrites its target cell, so when two agents pick the same cell,
		// the one enumerated later keeps it.
		en = agents.keys();
		while (en.hasMoreElements()) {
			Integer i = (Integer) en.nextElement();
			Agent a = (Agent) agents.get(i);
			if (a.nextPosition == null) {
				agents.remove(i);
				grid[a.curPosition.x][a.curPosition.y] = new GridElement();

			} else {
				grid[a.nextPosition.x][a.nextPosition.y] = new GridElement(i.intValue(), a.group, a.color);
				a.updatePosition();
			}
		}
	}
}

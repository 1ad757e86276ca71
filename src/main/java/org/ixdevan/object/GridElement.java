/*
 * Holds one grid cell: the id, group and color of the agent that occupies it or left a trail
 * there, plus how many generations ago that was. An empty cell has id and group -1 and is white.
 */
package org.ixdevan.object;

import java.awt.Color;

public class GridElement {

	private int agentId;
	private Color color;
	private int trailCount;
	public int group;

	/**
	 * Starts the trail count at zero, which marks a freshly occupied cell.
	 */
	public GridElement(int agentId, int group, Color color) {	
		this(agentId, group, color, 0);
	}

	public GridElement() {
		this(-1, -1, Color.WHITE, 0);
	}

	public GridElement(int agentId, int group, Color color, int trailCount) {
		this.agentId = agentId;
		this.color = color;
		this.group = group;
		this.trailCount = trailCount;
	}

	public int getAgentId() {
		return agentId;
	}
	public Color getColor() {
		return color;
	}
	public int getTrailCount() {
		return trailCount;
	}
	public void setAgentId(int id) {
		agentId = id;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public void setTrailCount(int count) {
		trailCount = count;
	}
}

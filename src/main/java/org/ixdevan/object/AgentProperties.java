/*
 * Per-group settings: the three movement chances, how many agents initGrid places, how many
 * generations a trail lasts, and the group color.
 */
package org.ixdevan.object;

import java.awt.Color;

public class AgentProperties {
	public int persistence;
	public int sociability;
	public int property;
	public int agentCount;
	public int trailLength;
	public Color c;

	public AgentProperties(Color c) {
		this.c = c;
	}
	
	public String toString() {
		return agentCount + " " + trailLength;
	}
}

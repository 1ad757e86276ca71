package org.ixdevan.object;

import java.awt.Color;
import java.awt.Point;
import java.util.Hashtable;

/**
 * A mover on the grid. direction is a numpad code from 1 to 9 without 5, where 10 - d is the
 * opposite code: 1↔9, 2↔8, 3↔7, 4↔6.
 */
public class Agent {
	//---- Fields ---------------------------------------------------------------

	private int id;
	/**
	 * Stores the last chance outcome from persistence(). Each change of outcome reverses the
	 * heading.
	 */
	private boolean persistenceFlip = false;
	private int direction;
	public Color color;
	public Point curPosition;
	public Point nextPosition;
	public int group;
	//---- Constructor ----------------------------------------------------------

	public Agent(int id, int group, Color color, Point curPosition) {
		this.id = id;
		this.color = color;
		this.curPosition = curPosition;
		this.group = group;
		direction = random();
	}

	//---- Methods --------------------------------------------------------------
	
	public void nextPosition(boolean flat, Hashtable agents, GridElement[][] grid, AgentProperties props) {
		// Take the persistence direction first. If the property chance hits, or there is
		// no persistence direction, a sociability direction replaces it when one is found.
		// If there is still no direction, move in a random direction.
		
		int persistence = props.persistence;
		int sociability = props.sociability;
		int property = props.property;
				
		int direction1 = persistence(persistence);
		boolean keep = chance(property);
		if (keep ||  direction1 == -1) {
			int direction2 = sociability(flat, agents, grid, sociability);
			if (direction2 != -1)
				direction1 = direction2;
		}
		
		if (direction1 == -1)
			direction1 = random();
		
		nextPosition = neighbourPoint(direction1, curPosition, flat, grid);
		direction = direction1;
	}
	
	/**
	 * Follows the neighbour's direction when the sociability chance hits, otherwise takes its
	 * opposite. Returns -1 when no neighbour qualifies.
	 */
	private int sociability(boolean flat, Hashtable agents, GridElement[][] grid, int sociability) {
		int trailDirection = findTrail(flat, agents, grid);
		if (trailDirection != -1) {
			boolean chance = chance(sociability);
			if (chance) {
				return trailDirection;
			} else {
				return 10 - trailDirection;
			}
		}
		return -1;		
	}

	/**
	 * Returns the direction the found agent last moved in, not the direction towards its cell. On
	 * a tie the first cell in 1..9 order wins, because the comparison is strict.
	 */
	private int findTrail(boolean flat, Hashtable agents, GridElement[][] grid) {
		// Search for lowest "trail count" in neighbourhood (trail of another agent of the same group).
		// Trail count is a number saying how long that place has been abandoned.		
		// Set bestTrail at 10000 so the trail value can't be bigger than this.
		
		int bestTrail = 10000;
		int bestDirection = -1;
		
		for (int x = 1; x < 10; x++) {
			if (x == 5)
				continue;
			Point neighbour = neighbourPoint(x, curPosition, flat, grid);
			GridElement test = grid[neighbour.x][neighbour.y];
			
			if ((test.getAgentId() != id) && (test.group == group)) {
				if (bestTrail > test.getTrailCount()) {
					bestTrail = test.getTrailCount();				
					// If the agent is no longer in the table, the count still becomes the best but
					// the direction is left as it was.
					Agent agent = (Agent) agents.get(new Integer(test.getAgentId()));
					if (agent != null)
						bestDirection = agent.direction;
				}
			}
		}
		
		return bestDirection;		
	}
	
	
	/**
	 * A value of 50 means purely random movement. Otherwise the max(p, 100 - p) chance decides
	 * between keeping or reversing the heading and a random step.
	 */
	private int persistence(int persistence) {
		// In case of unknown behavior, return -1 (so something random will be called later).
		int direction = -1;
		if (persistence == 50) {
			direction = random();
		} else {
			boolean chance = chance(persistence);
			if (chance) {
				boolean c = chance(Math.max(persistence, 100 - persistence));
				if (!c) {
					return random();
				} else {
					// Reverse only when this step's outcome differs from the stored one. A random
					// step leaves the stored outcome unchanged.
					if (persistenceFlip!=chance) {
						persistenceFlip = chance;
						direction = 10 - this.direction;
					} else {
						direction = this.direction;					
					}
				}
			} else {
				// Same as rule above.
				boolean c = chance(Math.max(persistence, 100 - persistence));
				if (!c) {
					return random();
				} else {
					if (persistenceFlip!=chance) {
						persistenceFlip = chance;
						direction = 10 - this.direction;
					} else {
						direction = this.direction;					
					}
				}
			}
		}
		if (direction == -1)
			System.out.println("ERROR");
		return direction;
	}
		
	// Picks a random numpad direction from 1 to 9, excluding the centre (5).
	private int random() {		
		int direction = 5;
		while (direction == 5) {
			// This yields 0..9. Rejecting 0 and 5 leaves eight equally likely codes.
			direction = (int) (Math.random() * 10);
			if (!(direction >= 1 && direction <= 9)) {
				direction = 5;
			}
		}
		return direction;
	}

	// Transform the 9 numpad directions (left->right, top->down) to the neighbouring point.
	private static Point neighbourPoint(int nr, Point point, boolean flat, GridElement[][] grid) {
		switch (nr) {
			case 1:
				return gridBounds(flat, grid, new Point(point.x - 1, point.y - 1));
			case 2:
				return gridBounds(flat, grid, new Point(point.x, point.y - 1));
			case 3:
				return gridBounds(flat, grid, new Point(point.x + 1, point.y - 1));
			case 4:
				return gridBounds(flat, grid, new Point(point.x - 1, point.y));
			case 6:
				return gridBounds(flat, grid, new Point(point.x + 1, point.y));
			case 7:
				return gridBounds(flat, grid, new Point(point.x - 1, point.y + 1));
			case 8:
				return gridBounds(flat, grid, new Point(point.x, point.y + 1));
			case 9:
				return gridBounds(flat, grid, new Point(point.x + 1, point.y + 1));
		}
		System.out.println("ERROR " + nr);
		return new Point(point.x, point.y);
	}

	// When "flat", a point over the edge of the grid is clamped to the edge.
	// When !flat, it wraps around to the opposite side.
	private static Point gridBounds(boolean flat, GridElement[][] grid, Point point) {
		// Changes the given Point and returns it. Wrapping handles only one cell of overshoot,
		// which is all neighbourPoint produces.
		if (point != null)
			if (flat) {
				if (point.x < 0)
					point.setLocation(0, point.y);
				if (point.y < 0)
					point.setLocation(point.x, 0);
				if (point.x >= grid.length)
					point.setLocation(grid.length - 1, point.y);
				if (point.y >= grid[0].length)
					point.setLocation(point.x, grid[0].length - 1);
			} else {
				if (point.x < 0)
					point.setLocation(grid.length - 1, point.y);
				if (point.y < 0)
					point.setLocation(point.x, grid[0].length - 1);
				if (point.x >= grid.length)
					point.setLocation(0, point.y);
				if (point.y >= grid[0].length)
					point.setLocation(point.x, 0);
			}
		return point;
	}

	/**
	 * A draw from 0..99 hits when it is at most value, so the odds are (value + 1)/100. chance(30)
	 * hits 31 of 100 draws, and 99 or more always hits.
	 */
	private boolean chance(int value) {
		int rand = (int) (Math.random() * 100);
		if (rand <= value) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Copies nextPosition rather than sharing it. nextPosition stays null until the next call to
	 * nextPosition.
	 */
	public void updatePosition() {
		curPosition = new Point(nextPosition.x, nextPosition.y);
		nextPosition = null;		
	}
}

/*
 * Tests Grid and Agent directly, with no windows. Each test places agent 0 alone on a square grid
 * of one group and calls nextGeneration repeatedly. head finds the agent's cell (id 0, trail count
 * 0), and trail counts every cell that still carries id 0, the head included. The tests check
 * single-cell steps, wrapping and flat edges, a kept heading at full persistence, and a trail
 * count capped at trailLength.
 */
package org.ixdevan.object;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The movement and trail rules that a running simulation rests on, straight on Grid and Agent.
 */
class GridTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts with a fresh grid and
	 * properties.
	 */
	private Grid grid = new Grid();
	private AgentProperties props = new AgentProperties(Color.RED);

	/** A square grid of one group that holds a single agent, id 0, at (x, y). */
	private void oneAgent(int size, boolean flat, int x, int y) {
		Vector list = new Vector();
		list.add(props);
		grid.flat = flat;
		grid.initGrid(size, size, list);
		grid.addAgent(x, y, props.c, 0);
	}

	/** The agent's own cell: the one its id wrote this generation. */
	private Point head() {
		GridElement[][] cells = grid.getGrid();
		for (int x = 0; x < cells.length; x++)
			for (int y = 0; y < cells[x].length; y++)
				if (cells[x][y].getAgentId() == 0 && cells[x][y].getTrailCount() == 0)
					return new Point(x, y);
		return null;
	}

	private int trail() {
		int count = 0;
		for (GridElement[] column : grid.getGrid())
			for (GridElement e : column)
				if (e.getAgentId() == 0)
					count++;
		return count;
	}

	@Test
	void agentStepsToANeighbourWrappingOnToroidAndStayingAtFlatEdges() {
		props.persistence = 50;
		// By the second test's rule, a trail length of 1 leaves only the head marked, so head
		// stays unique.
		props.trailLength = 1;
		for (boolean flat : new boolean[] { false, true }) {
			oneAgent(5, flat, 0, 0);
			boolean edge = false;
			Point p = head();
			for (int g = 0; g < 200; g++) {
				grid.nextGeneration();
				Point n = head();
				int dx = Math.abs(n.x - p.x);
				int dy = Math.abs(n.y - p.y);
				if (flat) {
					assertTrue(dx <= 1 && dy <= 1);
					// On a flat grid a zero step counts as being held back at an edge, starting
					// from the corner (0,0).
					edge |= dx + dy == 0;
				} else {
					// On a toroid the distance wraps: moving from x 0 to x 4 on size 5 gives
					// min(4, 1) = 1. The larger axis must be exactly 1, so staying still fails
					// here.
					assertEquals(1, Math.max(Math.min(dx, 5 - dx), Math.min(dy, 5 - dy)));
					edge |= dx == 4 || dy == 4;
				}
				p = n;
			}
			assertTrue(edge);
		}
	}

	@Test
	void fullPersistenceKeepsTheHeadingAndTheTrailLastsTrailLengthGenerations() {
		props.persistence = 100;
		props.trailLength = 3;
		oneAgent(10, false, 5, 5);
		Point p = head();
		Point step = null;
		for (int g = 1; g <= 8; g++) {
			grid.nextGeneration();
			Point n = head();
			// Adding 10 before the modulo keeps the step non-negative: moving from x 0 to x 9
			// gives 9, the same as any other -1 step, so a kept heading also matches across a
			// wrap.
			Point d = new Point((n.x - p.x + 10) % 10, (n.y - p.y + 10) % 10);
			if (step != null)
				assertEquals(step, d);
			// After g generations the count is g + 1, capped at 3: g 1 gives 2, and g 2 through 8
			// give 3.
			assertEquals(Math.min(g + 1, 3), trail());
			step = d;
			p = n;
		}
	}
}

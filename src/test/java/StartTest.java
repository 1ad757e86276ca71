/*
 * Each test builds a fresh Start and takes two of its windows: the displayable ControlGui and the
 * displayable frame titled "ArtDialog". It then drives the ControlGui's Swing controls the way a
 * user would, finding each control from the label or button text beside it. It checks the effect
 * on control.grid, control.agentProperties and any GenerationHandler thread. Grid snapshots taken
 * before and after an action, and short sleeps, show whether generations ran, stopped or left the
 * grid alone.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.ixdevan.gui.ControlGui;
import org.ixdevan.gui.GenerationHandler;
import org.ixdevan.object.AgentProperties;
import org.ixdevan.object.GridElement;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test a job, through the windows that Start opens, working their controls as a user would.
 */
class StartTest {
	private ControlGui control;
	private Frame art;

	/**
	 * Frame.getFrames also returns frames that earlier tests disposed, so the isDisplayable checks
	 * keep these fields on this test's own windows.
	 */
	@BeforeEach
	void start() {
		new Start();
		for (Frame f : Frame.getFrames()) {
			if (f.isDisplayable() && f instanceof ControlGui)
				control = (ControlGui) f;
			else if (f.isDisplayable() && "ArtDialog".equals(f.getTitle()))
				art = f;
		}
	}

	@AfterEach
	void close() {
		// The run is stopped before the windows go, so that a handler thread from this test is not
		// seen by a later test's handlerAlive check.
		control.stopGeneration();
		control.dispose();
		art.dispose();
	}

	/** The component offset places after the label or button with this text. */
	private static Component find(Container c, String text, int offset) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if ((k instanceof JLabel && text.equals(((JLabel) k).getText()))
					|| (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())))
				return c.getComponent(i + offset);
			// Every Swing JComponent extends Container, so this cast holds for the children
			// searched here.
			Component found = find((Container) k, text, offset);
			if (found != null)
				return found;
		}
		return null;
	}

	private JTextField enter(String label, String text) {
		JTextField field = (JTextField) find(control, label, 1);
		field.setText(text);
		// postActionEvent fires the field's action listeners as pressing Enter would, which
		// setText alone does not do.
		field.postActionEvent();
		return field;
	}

	private void click(String text) {
		((AbstractButton) find(control, text, 0)).doClick();
	}

	/**
	 * Cells marked -1 are empty, so the result holds agent heads and trail cells alike.
	 */
	private Vector<GridElement> occupied() {
		Vector<GridElement> cells = new Vector<GridElement>();
		for (GridElement[] column : control.grid.getGrid())
			for (GridElement e : column)
				if (e.getAgentId() != -1)
					cells.add(e);
		return cells;
	}

	/**
	 * Every cell's id and trail count are joined in column order, so two equal strings mean an
	 * unchanged grid.
	 */
	private String cells() {
		StringBuilder b = new StringBuilder();
		for (GridElement[] column : control.grid.getGrid())
			for (GridElement e : column)
				b.append(e.getAgentId()).append(':').append(e.getTrailCount()).append(' ');
		return b.toString();
	}

	private AgentProperties group(int nr) {
		return (AgentProperties) control.agentProperties.get(nr);
	}

	private boolean handlerAlive() {
		// getAllStackTraces lists only live threads, so a handler whose run has ended is not
		// counted.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof GenerationHandler);
	}

	@Test
	void startOpensBothWindowsWithFiftyAgentsInTheirOwnColours() {
		assertTrue(control.isVisible() && art.isVisible());
		assertEquals("ControlFrame", control.getTitle());
		assertEquals(50, control.grid.getGrid().length);
		assertEquals(50, control.grid.getGrid()[0].length);
		assertEquals(1, control.agentProperties.size());
		assertEquals(50, group(0).agentCount);
		HashSet<Object> colours = new HashSet<Object>();
		for (GridElement e : occupied()) {
			assertEquals(0, e.getTrailCount());
			colours.add(e.getColor());
		}
		// With no trails yet, each occupied cell is a head. Fewer than 50 are allowed, so some
		// agents may end up in the same cell.
		assertTrue(occupied().size() > 40 && occupied().size() <= 50);
		// A colour set as large as the occupied set means that no two agents share a colour.
		assertEquals(occupied().size(), colours.size());
	}

	@Test
	void startRunsGenerationsAndStopLeavesTheGridAsItIs() throws Exception {
		String before = cells();
		click("Start");
		// 300 ms of running must change the snapshot and leave at least one trail cell.
		Thread.sleep(300);
		assertNotEquals(before, cells());
		assertTrue(occupied().stream().anyMatch(e -> e.getTrailCount() > 0));
		click("Stop");
		// The 200 ms wait gives the handler thread time to end; two snapshots 100 ms apart must
		// then match.
		Thread.sleep(200);
		assertFalse(handlerAlive());
		String stopped = cells();
		Thread.sleep(100);
		assertEquals(stopped, cells());
	}

	@Test
	void speedSliderSetsTheDelayOfARunningSimulation() throws Exception {
		click("Start");
		((JSlider) find(control, "speed", 1)).setValue(0);
		// Slider value 0 shows as 500 in the field two places after the label.
		assertEquals("500", ((JTextField) find(control, "speed", 2)).getText());
		Thread.sleep(100);
		String slow = cells();
		Thread.sleep(250);
		// After 100 ms to settle, no generation may land in the next 250 ms at this setting.
		assertEquals(slow, cells());
	}

	@Test
	void gridTypeBoxChoosesFlatOrToroid() {
		JComboBox box = (JComboBox) find(control, "GridType", 1);
		// Index 1 selects a flat grid and index 0 a toroid.
		box.setSelectedIndex(1);
		assertTrue(control.grid.flat);
		box.setSelectedIndex(0);
		assertFalse(control.grid.flat);
	}

	@Test
	void gridSizeStopsTheRunAndRebuildsTheGrid() throws Exception {
		click("Start");
		((JTextField) find(control, "GridHeight", 1)).setText("30");
		enter("GridWidth", "20");
		Thread.sleep(100);
		assertFalse(handlerAlive());
		assertEquals(20, control.grid.getGrid().length);
		assertEquals(30, control.grid.getGrid()[0].length);
		// Only cells with trail count 0 are heads, and the rebuilt grid must hold between 1 and 50
		// of them.
		long agents = occupied().stream().filter(e -> e.getTrailCount() == 0).count();
		assertTrue(agents > 0 && agents <= 50);

		assertEquals("Err", enter("GridWidth", "twenty").getText());
	}

	@Test
	void agentGroupsGetOneTabAndSettingsEachAndTheirOwnColour() {
		enter("NrOfAgentGroup", "3");
		// The tab pane is found as the ancestor of the "persistence" slider's label, so it is the
		// pane of per-group tabs.
		JTabbedPane tab = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, find(control, "persistence", 0));
		assertEquals(3, tab.getTabCount());
		assertEquals(3, control.agentProperties.size());
		// The grid and the window share a single properties list, so a group's settings reach the
		// grid without copying.
		assertSame(control.agentProperties, control.grid.agentProperties);
		for (GridElement e : occupied())
			assertEquals(group(e.group).c, e.getColor());

		// Text that is not a number falls back to a single group.
		enter("NrOfAgentGroup", "three");
		assertEquals(1, tab.getTabCount());
		assertEquals(1, control.agentProperties.size());
	}

	@Test
	void groupSlidersStoreTheirValueForTheGroup() {
		((JSlider) find(control, "persistence", 1)).setValue(10);
		((JSlider) find(control, "sociability", 1)).setValue(20);
		((JSlider) find(control, "property", 1)).setValue(30);
		assertEquals(10, group(0).persistence);
		assertEquals(20, group(0).sociability);
		assertEquals(30, group(0).property);
		assertEquals("10", ((JTextField) find(control, "persistence", 2)).getText());
		assertEquals("20", ((JTextField) find(control, "sociability", 2)).getText());
		assertEquals("30", ((JTextField) find(control, "property", 2)).getText());
	}

	@Test
	void agentCountStopsTheRunAndRebuildsWithThatManyAgents() {
		click("Start");
		enter("NrOfAgents", "5");
		// Finding a "Start" button again is how the test sees that the run has ended.
		assertNotNull(find(control, "Start", 0));
		assertEquals(5, group(0).agentCount);
		assertTrue(occupied().size() > 0);
		for (GridElement e : occupied())
			assertTrue(e.getAgentId() < 5 && e.getTrailCount() == 0);

		assertEquals("Err", enter("NrOfAgents", "five").getText());
		// After bad input the field shows "Err" and the stored count stays at 5.
		assertEquals(5, group(0).agentCount);
	}

	@Test
	void trailLengthIsStoredWithoutARebuild() {
		GridElement[][] before = control.grid.getGrid();
		String cells = cells();
		enter("TrailLength", "3");
		assertEquals(3, group(0).trailLength);
		// The same array and the same snapshot show that only the value was stored, with no
		// rebuild.
		assertSame(before, control.grid.getGrid());
		assertEquals(cells, cells());
	}

	@Test
	void clearStopsPrintsEachGroupAndRebuilds() {
		GridElement[][] before = control.grid.getGrid();
		click("Start");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Printed output is captured here; the finally block puts System.out back even if the
		// click throws.
		System.setOut(new PrintStream(printed, true));
		try {
			click("Clear");
		} finally {
			System.setOut(out);
		}
		assertNotNull(find(control, "Start", 0));
		assertTrue(printed.toString().startsWith("50 10\n---------\n"));
		// A new grid array proves that the grid was rebuilt after the printing.
		assertNotSame(before, control.grid.getGrid());
	}
}

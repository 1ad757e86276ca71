/*
 * Builds the grid model and both windows, then sizes the grid from the control window's fields and
 * its agent groups before handing it to the display.
 */
import org.ixdevan.gui.ControlGui;
import org.ixdevan.gui.GridGui;
import org.ixdevan.object.Grid;

public class Start {
	
	public Start() {
		Grid grid = new Grid();
		
		GridGui gridGui = new GridGui();
		
		ControlGui controlGui = new ControlGui(gridGui, grid);
		
		grid.initGrid(controlGui.getGridWidth(), controlGui.getGridHeight(), controlGui.agentProperties);
		gridGui.setGrid(grid);
		
	}

	public static void main(String[] args) {
		new Start();
	}
}

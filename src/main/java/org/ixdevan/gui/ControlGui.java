/*
 * Main control window for grid type, speed, grid size, number of agent groups, and the Clear and
 * Start/Stop buttons. It owns the GenerationHandler thread and exposes grid, gridGui and
 * agentProperties, which the AgentControlGui tabs also use. Changing size, pressing Clear or
 * changing the group count stops the run and rebuilds the model with initGrid followed by setGrid.
 * A new group count also replaces the agentProperties vector and the tabs.
 */
package org.ixdevan.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.ixdevan.object.AgentProperties;
import org.ixdevan.object.Grid;

public class ControlGui extends JFrame implements ActionListener, ChangeListener {
	private JComboBox gridType;
	
	private JTextField gridWidth;
	private JTextField gridHeight;
	private JTextField agentGroup;
	private JSlider speed;
	private JTextField speedField;
	private JToggleButton runButton;
	private JButton clear;
	
	public GridGui gridGui;
	public Grid grid;
	
	private GenerationHandler handler;
	
	private JTabbedPane tab;
	/**
	 * Null until the constructor runs setVariables(true); setGroup later replaces it with a new
	 * Vector rather than clearing it.
	 */
	public Vector agentProperties;
	 
	public ControlGui(GridGui gridGui, Grid grid) {
		super("ControlFrame");
		this.grid = grid;
		this.gridGui = gridGui;
		
		Container container = this.getContentPane();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		
		// Grid type
		JPanel gridTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		container.add(gridTypePanel);
		gridTypePanel.add(new JLabel("GridType"));
		gridTypePanel.add(gridType = new JComboBox(new String[]{"Toroid", "Flat"}));
		
		// Speed
		JPanel speedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		container.add(speedPanel);
		speedPanel.add(new JLabel("speed"));
		speedPanel.add(speed = new JSlider(0, 500));
		speedPanel.add(speedField = new JTextField(3));
		speedField.setEditable(false);
		
		// grid size
		JPanel gridSizePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		container.add(gridSizePanel);
		gridSizePanel.add(new JLabel("GridWidth"));
		gridSizePanel.add(gridWidth = new JTextField(3));
		gridSizePanel.add(new JLabel("GridHeight"));
		gridSizePanel.add(gridHeight = new JTextField(3));
		
		// agentgroup
		JPanel groupPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		container.add(groupPanel);
		groupPanel.add(new JLabel("NrOfAgentGroup"));
		groupPanel.add(agentGroup = new JTextField(3));
		
		// Agent panels
		container.add(tab = new JTabbedPane());
		
		
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		container.add(buttonPanel);
		buttonPanel.add(clear = new JButton("Clear"));
		buttonPanel.add(runButton = new JToggleButton("Start"));
		
		// Defaults are set before any listener is registered, so they fire no events. The later
		// setVariables(true) builds the first group and agentProperties, which Start reads after
		// construction.
		startVariables();
		
		runButton.addActionListener(this);
		clear.addActionListener(this);
		gridWidth.addActionListener(this);
		gridHeight.addActionListener(this);
		
		speed.addChangeListener(this);
		
		gridType.addActionListener(this);
		agentGroup.addActionListener(this);
		
		setVariables(true);
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		pack();
		setVisible(true);
	}
	 
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == runButton) {
			if (runButton.isSelected()) {
				startGeneration();
			}else {
				stopGeneration();
			}
		} else if ((e.getSource() == gridWidth) || (e.getSource() == gridHeight)) {
			stopGeneration();
			grid.initGrid(getGridWidth(), getGridHeight(), agentProperties);
			gridGui.setGrid(grid);
		} else if (e.getSource() == clear) {
			stopGeneration();
			
			try {
				Thread.sleep(100);
			} catch(Exception ex) {
				
			}
			
			// Clear prints each group's properties to standard output before rebuilding.
			for (int x = 0; x < agentProperties.size(); x++) {
				AgentProperties agent  = (AgentProperties)agentProperties.get(x);
				System.out.println(agent);
			}
			System.out.println("---------");
			
			grid.initGrid(getGridWidth(), getGridHeight(), agentProperties);
			gridGui.setGrid(grid);
		}
		
		// This is a separate if chain from the one above. Grid type only flips the flat flag and
		// does not rebuild the grid.
		if (e.getSource() == gridType) {
			setVariables(false);
		} else if (e.getSource() == agentGroup) {
			stopGeneration();
			setVariables(true);
			grid.initGrid(getGridWidth(), getGridHeight(), agentProperties);
			gridGui.setGrid(grid);
		}
	}
	
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == speed) {
			if (handler != null) {
				// The delay is inverted from the slider: the default value 490 gives max 500 minus
				// 490, which is 10 ms, and a value of 0 gives 500 ms.
				handler.setTimer(speed.getMaximum() - speed.getValue());
			}
			setVariables(false);
		}
	}
	
	private void setVariables(boolean setGroup) {
		// Index 0 is "Toroid", so only that choice clears flat.
		if (gridType.getSelectedIndex() == 0) {
			grid.flat = false;
		} 
		else {
			grid.flat = true;
		}
	
		speedField.setText((speed.getMaximum() - speed.getValue())+"");
		
		if (setGroup) {
			setGroup();
		}
	}
	
	private void setGroup() {
		
		// If the field does not parse, one group is used. Zero or a negative count skips the loop
		// and leaves an empty vector.
		int group = 1; 
		
		try {
			group = Integer.parseInt(agentGroup.getText());
		} catch (Exception e) {
	
		}
		
		tab.removeAll();
		agentProperties = new Vector();
	
		
		for (int x = 0; x < group; x++) {
			// random color
			Color col = new Color((int)(Math.random() * 255), (int)(Math.random() * 255), (int)(Math.random() * 255));
			
			AgentProperties agent = new AgentProperties(col);
			agentProperties.add(agent);
			// Tab titles are the 0-based group indices.
			tab.add(x+"", new AgentControlGui(agent, this));
		}
		
		// The grid gets the same Vector instance, so tab edits reach it directly.
		grid.agentProperties = agentProperties; // hand the new list to the grid
		
		// The frame is resized to fit the new set of tabs.
		pack();
	}
	
	private void startGeneration() {
		setVariables(false);
		runButton.setSelected(true);
		// Each start creates a new thread. Its delay is set before start() so the first sleep
		// already uses it.
		handler = new GenerationHandler(gridGui, grid);
		handler.setTimer(speed.getMaximum() - speed.getValue());
		handler.start();
		
		runButton.setText("Stop");
	}
	
	/**
	 * It only flags the thread and drops the reference, so the thread may finish its current step
	 * after this returns. It can be called when nothing is running.
	 */
	public void stopGeneration() {
		runButton.setSelected(false);
		
		if (handler != null) {
			handler.setRunning(false);
		}
		handler = null;
		
		runButton.setText("Start");
	}
	
	private void startVariables() {
		gridType.setSelectedIndex(0);
		
		gridWidth.setText("50");
		gridHeight.setText("50");
		
		speed.setValue(490);
		
		agentGroup.setText("1");
	}
	
	/**
	 * On bad input this shows "Err" and returns 0.
	 */
	public int getGridWidth() {
		try {
			return Integer.parseInt(gridWidth.getText());
		} catch (Exception e) {
			gridWidth.setText("Err");
		}
		return 0;
	}
	
	/**
	 * On bad input this returns 0, and the message it leaves will itself fail to parse on the next
	 * read.
	 */
	public int getGridHeight() {
		try {
			return Integer.parseInt(gridHeight.getText());
		} catch (Exception e) {
			gridHeight.setText("Wrong number format");
		}
		return 0;
	}
}

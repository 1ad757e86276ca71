/*
 * Tab panel for one agent group, with sliders and text fields that write straight into a shared
 * AgentProperties object. Slider moves and Enter in TrailLength copy every widget value into that
 * object at once. Enter in NrOfAgents also stops the run and rebuilds the grid through the owning
 * ControlGui's public grid and gridGui fields. The same AgentProperties instance sits in
 * ControlGui's agentProperties vector, so edits reach the grid without being passed along.
 */
package org.ixdevan.gui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.ixdevan.object.AgentProperties;

public class AgentControlGui extends JPanel implements ActionListener, ChangeListener {
	private JTextField trailLength;
	private JTextField agentNr;
	private JSlider persistence;
	private JSlider sociability;
	private JSlider property;
	
	private JTextField persistenceField;
	private JTextField sociabilityField;
	private JTextField propertyField;
	
	private AgentProperties properties;
	private ControlGui control;
	 
	public AgentControlGui(AgentProperties properties, ControlGui control) {
		this.control = control;
		this.properties = properties;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// persistence
		JPanel persistencePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(persistencePanel);
		persistencePanel.add(new JLabel("persistence"));
		persistencePanel.add(persistence = new JSlider(0, 100));
		persistencePanel.add(persistenceField = new JTextField(3));
		persistenceField.setEditable(false);
		
		// sociability
		JPanel sociabilityPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(sociabilityPanel);
		sociabilityPanel.add(new JLabel("sociability"));
		sociabilityPanel.add(sociability = new JSlider(0, 100));
		sociabilityPanel.add(sociabilityField = new JTextField(3));
		sociabilityField.setEditable(false);
		
		// Property
		JPanel propertyPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(propertyPanel);
		propertyPanel.add(new JLabel("property"));
		propertyPanel.add(property = new JSlider(0, 100));
		propertyPanel.add(propertyField = new JTextField(3));
		propertyField.setEditable(false);
		
		// Agent
		JPanel agentPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(agentPanel);
		agentPanel.add(new JLabel("NrOfAgents"));
		agentPanel.add(agentNr= new JTextField(3));
		agentPanel.add(new JLabel("TrailLength"));
		agentPanel.add(trailLength = new JTextField(3));
		
		trailLength.addActionListener(this);
		
		persistence.addChangeListener(this);
		sociability.addChangeListener(this);
		property.addChangeListener(this);
		agentNr.addActionListener(this);
		 
		// The panel takes the group's colour, and the four sub-panels are made non-opaque so that
		// colour shows behind every row.
		setBackground(properties.c);
		agentPanel.setOpaque(false);
		persistencePanel.setOpaque(false);
		sociabilityPanel.setOpaque(false);
		propertyPanel.setOpaque(false);
		
		// Defaults are written into the widgets first, then copied into properties, so the object
		// matches what the panel shows from the start.
		startVariables();
		setVariables();
	}
	
	private void startVariables() {
		agentNr.setText("50");
		trailLength.setText("10");
		persistence.setValue(50);
		sociability.setValue(50);
		property.setValue(50);
	}
	
	public void actionPerformed(ActionEvent e) {
		// A new agent count only takes effect when the grid is rebuilt, so the run is stopped
		// first. The 100 ms pause gives the handler thread time to leave its loop; it does not
		// wait on the thread itself.
		if (e.getSource() == agentNr) {
			control.stopGeneration();
			try {
				Thread.sleep(100);
			} catch(Exception ex) { }
			setVariables();
			control.grid.initGrid(control.getGridWidth(), control.getGridHeight(), control.agentProperties);
			control.gridGui.setGrid(control.grid);
		} else if (e.getSource() == trailLength) {
			setVariables();
		}
	}
	
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == persistence){
			setVariables();
		}else if (e.getSource() == sociability) {
			setVariables();
		} else if (e.getSource() == property) {
			setVariables();
		}
	}

	/**
	 * Every slider and field is copied on each call, whichever widget fired. If a number fails to
	 * parse, the old value stays in properties and the field shows "Err". For example, typing
	 * "abc" in TrailLength keeps the previous trail length, and "Err" keeps failing until the text
	 * is replaced.
	 */
	private void setVariables() {
		properties.persistence = persistence.getValue();
		properties.property = property.getValue();
		properties.sociability = sociability.getValue();
		
		try {
			properties.trailLength = Integer.parseInt(trailLength.getText());
		} catch (Exception e) {
			trailLength.setText("Err");
		}
		
		try {
			properties.agentCount = Integer.parseInt(agentNr.getText());
		} catch (Exception e) {
			agentNr.setText("Err");
		}
		
		
		// The read-only fields beside each slider mirror the slider's current value.
		persistenceField.setText(persistence.getValue()+"");
		sociabilityField.setText(sociability.getValue()+"");
		propertyField.setText(property.getValue()+"");
	}
}

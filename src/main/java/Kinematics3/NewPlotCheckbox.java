/*
 * Grouped checkbox that, when selected, sets DrawNewKinematicsOnTheSamePlot to false. The
 * AddPlotCheckbox checkbox sets the same flag to true.
 */
package Kinematics3;

import additional.TCheckbox;

import java.awt.CheckboxGroup;

class NewPlotCheckbox extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		kinematics.DrawNewKinematicsOnTheSamePlot = false;
	}

	NewPlotCheckbox(ThreeBodyKinematics kinematics, String label,
			CheckboxGroup group, boolean state, int w, int h) {

		super(label, group, state, w, h);
		this.kinematics = kinematics;
	}
}

/*
 * Grouped checkbox that, when selected, sets DrawNewKinematicsOnTheSamePlot to true. The
 * NewPlotCheckbox checkbox sets the same flag to false.
 */
package Kinematics3;

import additional.TCheckbox;

import java.awt.CheckboxGroup;

class AddPlotCheckbox extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		kinematics.DrawNewKinematicsOnTheSamePlot = true;
	}

	AddPlotCheckbox(ThreeBodyKinematics kinematics, String label,
			CheckboxGroup group, boolean state, int w, int h) {

		super(label, group, state, w, h);
		this.kinematics = kinematics;
	}
}

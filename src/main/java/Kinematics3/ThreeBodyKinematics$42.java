/*
 * Grouped checkbox that, when selected, sets DrawNewKinematicsOnTheSamePlot to false. The $41
 * checkbox sets the same flag to true.
 */
package Kinematics3;

import additional.TCheckbox;

import java.awt.CheckboxGroup;

class ThreeBodyKinematics$42 extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		kinematics.DrawNewKinematicsOnTheSamePlot = false;
	}

	ThreeBodyKinematics$42(ThreeBodyKinematics threebodykinematics, String s,
			CheckboxGroup checkboxgroup, boolean flag, int i, int j) {

		super(s, checkboxgroup, flag, i, j);
		kinematics = threebodykinematics;
	}
}

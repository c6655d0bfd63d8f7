/*
 * Grouped checkbox that, when selected, sets DrawNewKinematicsOnTheSamePlot to true. The $42
 * checkbox sets the same flag to false.
 */
package Kinematics3;

import additional.TCheckbox;

import java.awt.CheckboxGroup;

class ThreeBodyKinematics$41 extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		kinematics.DrawNewKinematicsOnTheSamePlot = true;
	}

	ThreeBodyKinematics$41(ThreeBodyKinematics threebodykinematics, String s,
			CheckboxGroup checkboxgroup, boolean flag, int i, int j) {

		super(s, checkboxgroup, flag, i, j);
		kinematics = threebodykinematics;
	}
}

/*
 * Button action that only sets StopCalculation to true. It stops nothing itself, and whatever
 * happens next depends on the code that reads the flag.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ThreeBodyKinematics$2 extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.StopCalculation = true;
	}

	ThreeBodyKinematics$2(ThreeBodyKinematics threebodykinematics, String s, int i, int j,
			Font basicfont, Color col_bg_main) {

		super(s, i, j, basicfont, col_bg_main);
		kinematics = threebodykinematics;
	}
}

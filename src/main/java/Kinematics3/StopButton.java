/*
 * Button action that only sets StopCalculation to true. It stops nothing itself, and whatever
 * happens next depends on the code that reads the flag.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class StopButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.StopCalculation = true;
	}

	StopButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

/*
 * Button action that hands all of its work to setDefaultValues on the shared kinematics object and
 * passes no arguments of its own.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class DefaultValuesButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.setDefaultValues();
	}

	DefaultValuesButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

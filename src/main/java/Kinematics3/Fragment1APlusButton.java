/*
 * Button action that calls val_Fragment1Changed with both flags true; the Fragment1AMinusButton to
 * Fragment1ZMinusButton buttons cover the other three flag pairs.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class Fragment1APlusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_Fragment1Changed(true, true);
	}

	Fragment1APlusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

/*
 * Button action that calls val_Fragment1Changed with both flags false; the Fragment1APlusButton to
 * Fragment1ZPlusButton buttons cover the remaining three flag combinations.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class Fragment1ZMinusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_Fragment1Changed(false, false);
	}

	Fragment1ZMinusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

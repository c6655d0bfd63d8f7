/*
 * Button action that calls val_Fragment1Changed with true then false; the Fragment1APlusButton,
 * Fragment1ZPlusButton and Fragment1ZMinusButton buttons cover the remaining flag combinations.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class Fragment1AMinusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_Fragment1Changed(true, false);
	}

	Fragment1AMinusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

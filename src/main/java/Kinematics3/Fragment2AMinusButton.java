/*
 * Button action that calls val_Fragment2Changed with true then false; the Fragment2APlusButton,
 * Fragment2ZPlusButton and Fragment2ZMinusButton buttons cover the remaining flag combinations.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class Fragment2AMinusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_Fragment2Changed(true, false);
	}

	Fragment2AMinusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

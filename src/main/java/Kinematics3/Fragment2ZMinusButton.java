/*
 * Button action that calls val_Fragment2Changed with both flags false; the Fragment2APlusButton to
 * Fragment2ZPlusButton buttons cover the remaining three flag combinations.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class Fragment2ZMinusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_Fragment2Changed(false, false);
	}

	Fragment2ZMinusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

/*
 * Button action that calls val_Fragment2Changed with both flags true; the Fragment2AMinusButton to
 * Fragment2ZMinusButton buttons cover the other three flag pairs.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class Fragment2APlusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_Fragment2Changed(true, true);
	}

	Fragment2APlusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

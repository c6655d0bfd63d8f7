/*
 * Button action that creates the 3D view frame with 500 and 350 on its first use, places it at
 * (100, 100), and then shows it.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class _3DViewButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		// The null check builds the frame only once. Later presses show the same frame and do not
		// move it back to (100, 100).
		if (kinematics._3dFrame == null) {
			kinematics._3dFrame = new _3DViewFrame(kinematics, 500, 350);
			kinematics._3dFrame.setLocation(100, 100);
		}
		kinematics._3dFrame.show();
	}

	_3DViewButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

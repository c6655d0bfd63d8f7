/*
 * Button action that creates the 3D view frame with 500 and 350 on its first use, places it at
 * (100, 100), and then shows it.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ThreeBodyKinematics$4 extends TButton {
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

	ThreeBodyKinematics$4(ThreeBodyKinematics threebodykinematics, String s, int i, int j,
			Font basicfont, Color col_bg_main) {

		super(s, i, j, basicfont, col_bg_main);
		kinematics = threebodykinematics;
	}
}

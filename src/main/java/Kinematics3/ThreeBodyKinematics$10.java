/*
 * Button action that sets the shared map_fragment field to 20, then shows mapframe at the x
 * position of Frag2Rect and a y of 250.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ThreeBodyKinematics$10 extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		// The fragment number is stored before the frame is moved and shown.
		kinematics.map_fragment = 20;
		kinematics.mapframe.setLocation(kinematics.Frag2Rect.x, 250);
		kinematics.mapframe.setVisible(true);
	}

	ThreeBodyKinematics$10(ThreeBodyKinematics threebodykinematics, String s, int i, int j,
			Font basicfont, Color col_bg_main) {

		super(s, i, j, basicfont, col_bg_main);
		kinematics = threebodykinematics;
	}
}

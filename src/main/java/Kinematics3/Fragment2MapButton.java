/*
 * Button action that sets the shared map_fragment field to 20, then shows mapframe at the x
 * position of Frag2Rect and a y of 250.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class Fragment2MapButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		// The fragment number is stored before the frame is moved and shown.
		kinematics.map_fragment = 20;
		kinematics.mapframe.setLocation(kinematics.Frag2Rect.x, 250);
		kinematics.mapframe.setVisible(true);
	}

	Fragment2MapButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}

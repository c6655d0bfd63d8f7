/*
 * Sets map_fragment to 10 and then opens mapframe at y 250, aligned with the x of Frag1Rect.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class Fragment1MapButton extends TButton {
	ThreeBodyKinematics kinematics;

	// Show the map for the first fragment
	public void doJob() {
	  // The code is set before setVisible, so it is already in place when the frame appears.
	  kinematics.map_fragment = 10;
	  kinematics.mapframe.setLocation(kinematics.Frag1Rect.x, 250);
	  kinematics.mapframe.setVisible(true);
	}
	
	Fragment1MapButton(ThreeBodyKinematics kinematics, String label, int w, int h, Font font, Color color) {
      super(label, w, h, font, color);
      this.kinematics = kinematics;
    }
}

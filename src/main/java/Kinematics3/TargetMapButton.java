/*
 * Sets map_fragment to 2 and then opens mapframe at y 250, aligned with the x of TargRect.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class TargetMapButton extends TButton {
	ThreeBodyKinematics kinematics;

	// Show the map for the target
	public void doJob() {
      // The code is set before setVisible, so it is already in place when the frame appears.
      kinematics.map_fragment = 2;
      kinematics.mapframe.setLocation(kinematics.TargRect.x, 250);
      kinematics.mapframe.setVisible(true);
	}
	
	TargetMapButton(ThreeBodyKinematics kinematics, String label, int w, int h, Font font, Color color) {
      super(label, w, h, font, color);
      this.kinematics = kinematics;
    }
}

/*
 * Passes the text of the val_dE field, the bounds 0.0 and 10.0 and the current o.dE_detector to
 * doubleValueChanged, and stores the returned value in o.dE_detector.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the detector energy resolution
class ThreeBodyKinematics$49 extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
	  kinematics.o.dE_detector = kinematics.doubleValueChanged(ThreeBodyKinematics._access$val_dE(kinematics).getText(), 0.0, 10.0, kinematics.o.dE_detector, ThreeBodyKinematics._access$val_dE(kinematics));
	}
	
	ThreeBodyKinematics$49(ThreeBodyKinematics kinematics, int x, int y, Color color, Button b) {
      super(x, y, color, b);
      // doJob reads kinematics, so the reference passed here must not be null.
      this.kinematics = kinematics;
    }
}

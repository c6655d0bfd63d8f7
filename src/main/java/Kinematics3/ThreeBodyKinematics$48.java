/*
 * Passes the text of the val_dEbeam field, the bounds 0.0 and 10.0 and the current o.dEbeam to
 * doubleValueChanged, and stores the returned value in o.dEbeam.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the beam-energy width
class ThreeBodyKinematics$48 extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
      kinematics.o.dEbeam = kinematics.doubleValueChanged(ThreeBodyKinematics._access$val_dEbeam(kinematics).getText(), 0.0, 10.0, kinematics.o.dEbeam, ThreeBodyKinematics._access$val_dEbeam(kinematics));
	}
	
	ThreeBodyKinematics$48(ThreeBodyKinematics kinematics, int x, int y, Color color, Button b) {
      super(x, y, color, b);
      // doJob reads kinematics, so the reference passed here must not be null.
      this.kinematics = kinematics;
    }
}

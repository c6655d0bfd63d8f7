/*
 * Passes the text of the val_Nfi field, the bounds 1 and 10000 and the current o.Nfi to
 * intValueChanged, and stores the returned value in o.Nfi.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the number of azimuthal-angle steps
class ThreeBodyKinematics$47 extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
	  // Unlike the Ne and Nth fields, N_MonteCarlo is not recomputed here, because that total is
	  // only Ne*Nth.
	  kinematics.o.Nfi = kinematics.intValueChanged(ThreeBodyKinematics._access$val_Nfi(kinematics).getText(), 1, 10000, kinematics.o.Nfi, ThreeBodyKinematics._access$val_Nfi(kinematics));
	}
	
	ThreeBodyKinematics$47(ThreeBodyKinematics kinematics, int x, int y, Color color, Button b) {
      super(x, y, color, b);
      this.kinematics = kinematics;
    }
}

/*
 * Passes the text of the val_Nth field, the bounds 1 and 10000 and the current o.Nth to
 * intValueChanged, and stores the returned value in o.Nth.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the number of polar-angle steps
class ThreeBodyKinematics$46 extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
	  kinematics.o.Nth = kinematics.intValueChanged(ThreeBodyKinematics._access$val_Nth(kinematics).getText(), 1, 10000, kinematics.o.Nth, ThreeBodyKinematics._access$val_Nth(kinematics));
	  // This matches the energy-step field, so the total stays Ne*Nth whichever count is edited
	  // last; for example, Ne 20 with Nth 30 gives 600.
	  kinematics.o.N_MonteCarlo = kinematics.o.Ne * kinematics.o.Nth;
	}
	
	ThreeBodyKinematics$46(ThreeBodyKinematics kinematics, int x, int y, Color color, Button b) {
      super(x, y, color, b);
      this.kinematics = kinematics;
    }
}

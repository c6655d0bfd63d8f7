/*
 * Passes the text of the val_Nth field, the bounds 1 and 10000 and the current o.Nth to
 * intValueChanged, and stores the returned value in o.Nth.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the number of polar-angle steps
class NthValueField extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
	  kinematics.o.Nth = kinematics.intValueChanged(kinematics.val_Nth.getText(), 1, 10000, kinematics.o.Nth, kinematics.val_Nth);
	  // This matches the energy-step field, so the total stays Ne*Nth whichever count is edited
	  // last; for example, Ne 20 with Nth 30 gives 600.
	  kinematics.o.N_MonteCarlo = kinematics.o.Ne * kinematics.o.Nth;
	}
	
	NthValueField(ThreeBodyKinematics kinematics, int w, int h, Color color, Button bt) {
      super(w, h, color, bt);
      this.kinematics = kinematics;
    }
}

/*
 * Passes the text of the val_Ne field, the bounds 1 and 10000 and the current o.Ne to
 * intValueChanged, and stores the returned value in o.Ne.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the number of energy steps
class NeValueField extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
          kinematics.o.Ne = kinematics.intValueChanged(kinematics.val_Ne.getText(), 1, 10000, kinematics.o.Ne, kinematics.val_Ne);
	      // The point count is rebuilt after every edit because it is the product of both step
	      // counts; for example, Ne 200 with Nth 50 gives 10000.
	      kinematics.o.N_MonteCarlo = kinematics.o.Ne * kinematics.o.Nth;
	}
	
	NeValueField(ThreeBodyKinematics kinematics, int w, int h, Color color, Button bt) {
      super(w, h, color, bt);
      this.kinematics = kinematics;
    }
}

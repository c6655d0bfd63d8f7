/*
 * Passes the text of the val_Ne field, the bounds 1 and 10000 and the current o.Ne to
 * intValueChanged, and stores the returned value in o.Ne.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the number of energy steps
class ThreeBodyKinematics$45 extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
          kinematics.o.Ne = kinematics.intValueChanged(ThreeBodyKinematics._access$val_Ne(kinematics).getText(), 1, 10000, kinematics.o.Ne, ThreeBodyKinematics._access$val_Ne(kinematics));
	      // The point count is rebuilt after every edit because it is the product of both step
	      // counts; for example, Ne 200 with Nth 50 gives 10000.
	      kinematics.o.N_MonteCarlo = kinematics.o.Ne * kinematics.o.Nth;
	}
	
	ThreeBodyKinematics$45(ThreeBodyKinematics kinematics, int x, int y, Color color, Button b) {
      super(x, y, color, b);
      this.kinematics = kinematics;
    }
}

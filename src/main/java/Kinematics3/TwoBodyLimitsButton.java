/*
 * A button that flips the Show2BodyLimits flag on kinematics and relabels the bt_2BodyLimits
 * button to match the new state.
 */
package Kinematics3;

import additional.NucleusName;
import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class TwoBodyLimitsButton extends TButton {
	ThreeBodyKinematics kinematics;

	// Show/Hide two-body limits for part of the projectile (target)
	public void doJob() {
      String BtLabel;
      
      // The label names fragments 0 and 1 as one combined nucleus, using the sums of their mass
      // numbers and charges, paired with fragment 2.
      BtLabel = " 2-body ("+NucleusName.getNucleusName(kinematics.o.m[0]+kinematics.o.m[1], kinematics.o.z[0]+kinematics.o.z[1])
                +","+NucleusName.getNucleusName(kinematics.o.m[2], kinematics.o.z[2])+") locus ";
      // The flag is flipped and the label gets the opposite verb, so the button always offers the
      // action the next click will perform: if the locus was just hidden, the label says Show.
      if(kinematics.Show2BodyLimits) {
      	kinematics.Show2BodyLimits = false;
      	BtLabel = " Show"+BtLabel;
      } else {
      	kinematics.Show2BodyLimits = true;
      	BtLabel = " Hide"+BtLabel;
      }
      kinematics.bt_2BodyLimits.setLabel(BtLabel);
	}
	
	TwoBodyLimitsButton(ThreeBodyKinematics kinematics, String label, int w, int h, Font font, Color color) {
      super(label, w, h, font, color);
      this.kinematics = kinematics;
    }
}

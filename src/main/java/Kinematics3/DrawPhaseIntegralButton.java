/*
 * A button that creates the phase-space frame the first time it is needed, reloads it when the
 * kinematics has changed, shows it, and then starts its calculation. Each call after the first
 * reuses the same TBPframe.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class DrawPhaseIntegralButton extends TButton {
	ThreeBodyKinematics kinematics;

	// Show the phase-space volume frame and start its recalculation if needed
	public void doJob() {
      // The frame is built and placed only once; later clicks keep its current position.
      if(kinematics.TBPframe == null) {
      	kinematics.TBPframe = new ThreeBodyPhaseSpaceFrame(kinematics, "3-body Kinematics: Phase-Space Volume", 500, 350);
      	kinematics.TBPframe.setLocation(50, 50);
      }
      // setKinematics and the menu refresh run before show, so the frame is never shown holding
      // stale data.
      if(kinematics.RecalculatePhaseVolume) {
      	kinematics.TBPframe.pi.setKinematics(kinematics.o);
      	kinematics.TBPframe.updateViewMenuItems();
      }
      kinematics.TBPframe.show();
      // Clearing the flag first means a later click does not start another calculation unless
      // something sets RecalculatePhaseVolume again.
      if(kinematics.RecalculatePhaseVolume) {
      	kinematics.RecalculatePhaseVolume = false;
      	// notify must be called while holding the monitor of pi, or Java throws
      	// IllegalMonitorStateException. It wakes one thread waiting on that object after
      	// StartCalculation has been reset.
      	synchronized(kinematics.TBPframe.pi) {
  	      kinematics.TBPframe.pi.StartCalculation = 0;
  	      kinematics.TBPframe.pi.notify();
      	}
      }
	}
	
	DrawPhaseIntegralButton(ThreeBodyKinematics kinematics, String label, int w, int h, Font font, Color color) {
      super(label, w, h, font, color);
      this.kinematics = kinematics;
    }
}

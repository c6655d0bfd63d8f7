/*
 * Checkbox that turns DoMonteCarlo on when selected and off when unselected. If CanNotDoMonteCarlo
 * is set, it refuses instead: it unticks chbox_MonteCarlo and posts command 4 to mf.
 */
package Kinematics3;

import additional.TCheckbox;

class ThreeBodyKinematics$43 extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		// In the refusing branch DoMonteCarlo is left unchanged. notify runs inside mf's lock
		// because Java requires the monitor to be held for it.
		if (kinematics.CanNotDoMonteCarlo) {
			ThreeBodyKinematics._access$chbox_MonteCarlo(kinematics).setState(
					false);
			synchronized (kinematics.mf) {
				kinematics.mf.MessageAndCommandType = 4;
				kinematics.mf.notify();
			}
		} else {
			kinematics.DoMonteCarlo = true;
		}
	}

	 @Override
	public void doIfUnSelectedJob() {
		kinematics.DoMonteCarlo = false;
	}

	ThreeBodyKinematics$43(ThreeBodyKinematics threebodykinematics, String s, boolean flag, int i, int j) {

		super(s, flag, i, j);
		kinematics = threebodykinematics;
	}
}

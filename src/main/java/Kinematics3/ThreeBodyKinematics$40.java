/*
 * Checkbox action that clears chbox_Detector and then posts command 6 to mf.
 */
package Kinematics3;

import additional.TCheckbox;

class ThreeBodyKinematics$40 extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		ThreeBodyKinematics._access$chbox_Detector(kinematics).setState(false);
		// notify requires mf's monitor, so the command code is written and signalled under the
		// same lock.
		synchronized (kinematics.mf) {
			kinematics.mf.MessageAndCommandType = 6;
			kinematics.mf.notify();
		}
	}

	ThreeBodyKinematics$40(ThreeBodyKinematics threebodykinematics, String s, boolean flag, int i, int j) {

		super(s, flag, i, j);
		kinematics = threebodykinematics;
	}
}

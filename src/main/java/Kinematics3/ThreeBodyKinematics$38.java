/*
 * Checkbox action that ticks chbox_inPlane and then posts command 5 to mf.
 */
package Kinematics3;

import additional.TCheckbox;

class ThreeBodyKinematics$38 extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		ThreeBodyKinematics._access$chbox_inPlane(kinematics).setState(true);
		// notify may only be called while holding mf's monitor, so the command code is written and
		// signalled inside the same lock.
		synchronized (kinematics.mf) {
			kinematics.mf.MessageAndCommandType = 5;
			kinematics.mf.notify();
		}
	}

	ThreeBodyKinematics$38(ThreeBodyKinematics threebodykinematics, String s, boolean flag, int i, int j) {

		super(s, flag, i, j);
		kinematics = threebodykinematics;
	}
}

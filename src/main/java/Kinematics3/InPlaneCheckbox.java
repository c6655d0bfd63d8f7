/*
 * Checkbox action that ticks chbox_inPlane and then posts command 5 to mf.
 */
package Kinematics3;

import additional.TCheckbox;

class InPlaneCheckbox extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.chbox_inPlane.setState(true);
		// notify may only be called while holding mf's monitor, so the command code is written and
		// signalled inside the same lock.
		synchronized (kinematics.mf) {
			kinematics.mf.MessageAndCommandType = 5;
			kinematics.mf.notify();
		}
	}

	InPlaneCheckbox(ThreeBodyKinematics kinematics, String label, boolean state, int w, int h) {

		super(label, state, w, h);
		this.kinematics = kinematics;
	}
}
